/*
 * Lists the videos from VideoModel.getVideos() in a vertical RecyclerView and plays the tapped one
 * in SimplePlayer, with a back button in the top bar and ad banners below. The views come in
 * through the @BindView fields, init() wires them up, and getContentViewId() names the layout that
 * must contain their ids.
 */
package com.elnodor.image.nten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.adapter.VideoAdapter;
import com.elnodor.image.nten.entity.VideoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

public class VideoActivity extends AdActivity {

    /**
     * Launch helper; the int travels in the intent under the key "type".
     */
    public static void startJump(Context context,int type){
        Intent intent = new Intent(context,VideoActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.image.nten.R.id.list1)
    RecyclerView list1;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private VideoModel model;
    private VideoAdapter videoAdapter;

    @Override
    protected void init() {
        topBar.setTitle("全部资讯");
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });

        // mActivity comes from the base class and serves as the context for the layout manager and
        // the player.
        list1.setLayoutManager(new LinearLayoutManager(mActivity));
        videoAdapter = new VideoAdapter(VideoModel.getVideos());
        list1.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped row's model is kept in the field, and its title and url go to the
                // player.
                model = videoAdapter.getItem(position);
                SimplePlayer.Companion.playVideo(mActivity, model.title, model.url);
            }
        });

        // Hands both banner containers to the shared AdActivity throttle; the second container is
        // looked up here because it has no bound field.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));

    }

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_video;
    }

}
