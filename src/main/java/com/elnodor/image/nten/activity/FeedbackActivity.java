/*
 * Collects feedback text and confirms submission with a toast. init sets the title, a custom back
 * icon and banner ads. Tapping the submit button checks the text and either shows a warning or
 * confirms and closes the screen.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.image.nten.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

public class FeedbackActivity extends AdActivity {


    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.image.nten.R.id.etContent)
    EditText etContent;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftImageButton(com.elnodor.image.nten.R.mipmap.back_white_icon,com.elnodor.image.nten.R.id.qmui_topbar_item_left_back).setOnClickListener(v -> finish());
        showSecondPageAd_TwoBanner(this.bannerView, findViewById(R.id.bannerView2));
    }

    @OnClick({com.elnodor.image.nten.R.id.btnSubmit})
    public void onViewClick(View view){
        if(view.getId() == com.elnodor.image.nten.R.id.btnSubmit){
            // Trimming makes whitespace-only input count as empty, so the screen stays open and
            // shows a warning.
            if(etContent.getText().toString().trim().isEmpty()){
                Toast.makeText(mActivity, "未输入内容", Toast.LENGTH_SHORT).show();
            }else{
                // The text is only checked for emptiness; this method sends it nowhere before
                // finishing.
                Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
