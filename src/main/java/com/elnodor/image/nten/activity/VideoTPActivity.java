/*
 * Shows the first video of MODEL_LIST with its name and offers casting, cutting and mosaic.
 * Casting passes the whole list, so TPActivity can step through every selected video, while the
 * tools get only the first video's path. A missing or empty list closes the screen before any
 * button is set up.
 */
package com.elnodor.image.nten.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.function.BeautifyMosaicActivity;
import com.elnodor.image.nten.activity.function.CutActivity;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toupin.lib.screening.bean.MediaInfo;

import java.util.ArrayList;

/**
 * The video chosen on the home tab (first of MODEL_LIST): cast it, or open the video tools.
 */
public class VideoTPActivity extends BaseActivity {

    private ArrayList<MediaModel> modelList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_tp;
    }

    @Override
    protected void init() {
        modelList = getIntent().getParcelableArrayListExtra("MODEL_LIST");
        if (modelList == null || modelList.isEmpty()) {
            showToast("请选择视频");
            finish();
            return;
        }
        // Read once and captured by the cut and mosaic listeners, so both always act on the first
        // video.
        String path = modelList.get(0).getPath();
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("视频投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.iv_preview));
        ((TextView) findViewById(R.id.tv_name)).setText(modelList.get(0).getName());

        // TYPE_VIDEO makes TPActivity show a pause button and a video title, and AUTO_PLAY 1 makes
        // it cast at once.
        findViewById(R.id.tv_tp).setOnClickListener(v -> startActivity(new Intent(mContext, TPActivity.class)
                .putParcelableArrayListExtra("MODEL_LIST", modelList)
                .putExtra("TYPE", MediaInfo.TYPE_VIDEO)
                .putExtra("AUTO_PLAY", 1)));
        findViewById(R.id.tv_cut).setOnClickListener(v -> CutActivity.show(mContext, path));
        findViewById(R.id.tv_mosaic).setOnClickListener(v -> BeautifyMosaicActivity.Companion.show(mContext, path));
    }
}
