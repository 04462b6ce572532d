/*
 * Shows the first picture passed in MODEL_LIST and the count of all of them, then passes the whole
 * list to the casting or splicing screen. Drawing and web input open with no extras. A missing or
 * empty list closes the screen at once, so every button below can rely on modelList having an
 * element.
 */
package com.elnodor.image.nten.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toupin.lib.screening.bean.MediaInfo;

import java.util.ArrayList;

/**
 * The pictures chosen on the home tab (MODEL_LIST): cast them, or open the picture tools.
 */
public class ImageTPActivity extends BaseActivity {

    /**
     * The list taken from the launching intent; this same instance is passed on to TPActivity and
     * SplicingActivity.
     */
    private ArrayList<MediaModel> modelList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_tp;
    }

    @Override
    protected void init() {
        modelList = getIntent().getParcelableArrayListExtra("MODEL_LIST");
        if (modelList == null || modelList.isEmpty()) {
            showToast("请选择图片");
            finish();
            // finish() does not stop init(), so this return is what keeps modelList.get(0) from
            // throwing on an empty list.
            return;
        }
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("图片投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Glide.with(this).load(modelList.get(0).getPath()).into((ImageView) findViewById(R.id.iv_preview));
        ((TextView) findViewById(R.id.tv_name)).setText("已选择 " + modelList.size() + " 张图片");

        // TYPE_IMAGE gives TPActivity the picture title and hides its pause button.
        findViewById(R.id.tv_tp).setOnClickListener(v -> startActivity(new Intent(mContext, TPActivity.class)
                .putParcelableArrayListExtra("MODEL_LIST", modelList)
                .putExtra("TYPE", MediaInfo.TYPE_IMAGE)
                .putExtra("AUTO_PLAY", 1)));
        findViewById(R.id.tv_splicing).setOnClickListener(v -> startActivity(new Intent(mContext, SplicingActivity.class)
                .putParcelableArrayListExtra("MODEL_LIST", modelList)));
        findViewById(R.id.tv_draw).setOnClickListener(v -> startActivity(new Intent(mContext, DrawActivity.class)));
        findViewById(R.id.tv_web).setOnClickListener(v -> startActivity(new Intent(mContext, WebInputActivity.class)));
    }
}
