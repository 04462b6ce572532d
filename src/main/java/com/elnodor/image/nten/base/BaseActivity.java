/*
 * Gives every screen a fixed start-up order and shared helpers: one loading dialog, short tip
 * dialogs, toasts, a back-press hook and the device dialog for casting. Subclasses supply the
 * layout id and init().
 */
package com.elnodor.image.nten.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elnodor.image.nten.view.DeviceListDialog;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;

    private QMUITipDialog loadingDialog;
    protected DeviceListDialog deviceListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before the layout, ButterKnife binds the views once they are inflated, and
        // mContext is set before init so subclasses can use it there.
        setContentViewBefore();
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * setContentView 之前调用
     */
    protected void setContentViewBefore() {
    }

    public void showLoading(String msg) {
        // Closing any earlier dialog first keeps at most one loading dialog and never drops the
        // reference to one that is still open.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is open, so it can follow any operation.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    private void showTip(View view, String msg, int iconType) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip closes itself after 1.5 seconds, timed on the given view's handler.
        view.postDelayed(tipDialog::dismiss, 1500);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed to intercept back; its default keeps the normal
        // behaviour.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * 显示投屏设备列表，设备连接成功后回调 connectSuccessful()
     */
    public void showConnectDialog() {
        // One dialog is created on first use and reused for every later showing.
        if (deviceListDialog == null) {
            deviceListDialog = new DeviceListDialog(this);
        }
        new XPopup.Builder(this).asCustom(deviceListDialog).show();
    }

    public void connectSuccessful() {
    }
}
