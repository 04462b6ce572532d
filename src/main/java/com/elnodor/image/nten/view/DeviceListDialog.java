package com.elnodor.image.nten.view;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.lxj.xpopup.core.BottomPopupView;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNADeviceConnectListener;

import java.util.ArrayList;

/**
 * The renderers found on the network. Tapping one connects to it; once connected the activity's
 * connectSuccessful() runs and the list closes.
 */
public class DeviceListDialog extends BottomPopupView {

    private final BaseActivity activity;
    private BaseQuickAdapter<DeviceInfo, BaseViewHolder> adapter;
    private TextView tvTip;

    public DeviceListDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_device_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTip = findViewById(R.id.tv_tip);
        RecyclerView rvDevice = findViewById(R.id.rv_device);
        adapter = new BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_device) {
            @Override
            protected void convert(BaseViewHolder holder, DeviceInfo item) {
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> connect(adapter.getItem(position)));
        rvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDevice.setAdapter(adapter);
        findViewById(R.id.tv_refresh).setOnClickListener(v -> search());
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Whichever screen shows the list gets the device changes while it is open.
        App.getContext().setDlnaRegistryListener(list -> {
            if (isShow()) {
                setNewInstance();
            }
        });
        search();
    }

    /**
     * Shows the devices found so far.
     */
    public void setNewInstance() {
        adapter.setNewInstance(new ArrayList<>(App.getContext().deviceInfoList));
        tvTip.setText(adapter.getData().isEmpty() ? "正在搜索同一网络下的设备…" : "点击设备进行连接");
    }

    /**
     * Starts a new search; the first one also starts the DLNA service.
     */
    private void search() {
        setNewInstance();
        if (App.getContext().isInitDLNA) {
            DLNAManager.getInstance().startBrowser();
        } else {
            App.getContext().initDLNAManager();
        }
    }

    private void connect(DeviceInfo deviceInfo) {
        activity.showLoading("正在连接");
        App.getContext().dlnaPlayer.setConnectListener(new DLNADeviceConnectListener() {
            @Override
            public void onConnect(DeviceInfo info, int result) {
                activity.hideLoading();
                if (result == 100000) {
                    App.getContext().deviceInfo = info;
                    App.getContext().isConnected = true;
                    ToastUtils.showLong("连接设备成功");
                    dismiss();
                    activity.connectSuccessful();
                }
            }

            @Override
            public void onDisconnect(DeviceInfo info, int errorCode, int subErrorCode) {
                activity.hideLoading();
                ToastUtils.showLong("连接设备失败");
                App.getContext().isConnected = false;
            }
        });
        App.getContext().setDeviceInfo(deviceInfo);
    }
}
