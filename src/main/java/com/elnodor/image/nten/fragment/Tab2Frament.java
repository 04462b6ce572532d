/*
 * Home tab. A list shows the first eight videos and a three-column grid shows the first six
 * categories; below them are a swipe strip and three buttons. Each action records its choice in
 * clickPos, checkPos or model, then calls showVideoAd. fragmentAdClose, called through AdFragment,
 * opens the screen for that choice. It checks clickPos, then checkPos, then model, and afterwards
 * resets all three.
 */
package com.elnodor.image.nten.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elnodor.image.nten.activity.AllTypeActivity;
import com.elnodor.image.nten.activity.PlayerActivity;
import com.elnodor.image.nten.activity.ShowActivity;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.activity.VideoActivity;
import com.elnodor.image.nten.ad.AdFragment;
import com.elnodor.image.nten.adapter.TabAdapter;
import com.elnodor.image.nten.adapter.VideoAdapter;
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration;
import com.elnodor.image.nten.entity.TabModel;
import com.elnodor.image.nten.entity.VideoModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

import java.util.List;

public class Tab2Frament extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(com.elnodor.image.nten.R.id.tabList)
    RecyclerView tabList;


    private VideoAdapter videoAdapter;
    private TabAdapter tabAdapter;
    /**
     * -1 means no button or swipe is pending; 0 to 2 select the screen opened after the ad.
     */
    private int clickPos = -1;
    /**
     * Grid position of the tapped category, or -1 when none is pending.
     */
    private int checkPos = -1;


    @BindView(R.id.move_npc)
    TextView move_npc;

    @Override
    protected int getLayoutId() {
        return com.elnodor.image.nten.R.layout.fragment_tab2;
    }

    private float mCurPosX;
    private float mPosX;
    @Override
    protected void init() {
        rv1.setLayoutManager(new LinearLayoutManager(getContext()));
        List<VideoModel> videos = VideoModel.getVideos();
        // subList is a view over the first eight videos and throws if getVideos returns fewer than
        // eight.
        videoAdapter = new VideoAdapter(videos.subList(0, 8));
        rv1.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Stored before the ad, so fragmentAdClose can play this video once the ad closes.
                model = videoAdapter.getItem(position);
                showVideoAd();
            }
        });

        tabList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The 10dp gaps are converted to pixels for the current screen density, and the span count
        // 3 matches the grid.
        tabList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 10), QMUIDisplayHelper.dp2px(getContext(), 10)));
        List<TabModel> data = TabModel.getData();
        // Throws if getData returns fewer than six categories.
        tabAdapter = new TabAdapter(data.subList(0, 6));
        tabList.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            checkPos = position;
            showVideoAd();
        });


        // A rightward swipe on move_npc opens the player
        move_npc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mPosX is where the touch went down, and mCurPosX is the latest x seen in a move.
                // A touch with no move leaves them equal.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mCurPosX = mPosX;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a rightward movement of more than 77 pixels counts. For example,
                        // down at 100 and a last move at 200 gives 100, which is over 77, so the
                        // player opens. A move to 150 gives 50, or a leftward swipe gives a
                        // negative value, and either is ignored.
                        if((mCurPosX - mPosX > 0) && (Math.abs(mCurPosX - mPosX) > 77)){
                            clickPos = 0;
                            showVideoAd();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        break;
                }

                // Returning true for every event keeps the later move and up events coming to this
                // view.
                return true;
            }
        });
    }


    @OnClick({com.elnodor.image.nten.R.id.img, R.id.more1, com.elnodor.image.nten.R.id.more2})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.elnodor.image.nten.R.id.img:
                clickPos = 0;
                break;
            case R.id.more1:
                clickPos = 1;
                break;
            case com.elnodor.image.nten.R.id.more2:
                clickPos = 2;
                break;
        }
        // Runs for all three buttons; the navigation itself waits until the ad closes.
        showVideoAd();
    }

    private VideoModel model;

    @Override
    protected void fragmentAdClose() {
        // Posting to topBar runs the navigation on the main thread, queued after the current work.
        topBar.post(() -> {
            // If more than one choice is pending, clickPos wins, then checkPos, then model, and
            // only one screen opens.
            if (clickPos != -1) {
                switch (clickPos) {
                    case 0:
                        startActivity(new Intent(mContext, PlayerActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, AllTypeActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, VideoActivity.class));
                        break;
                }
            } else if (checkPos != -1) {
                ShowActivity.showDetail(mContext, checkPos);
            } else if (model != null) {
                SimplePlayer.Companion.playVideo(getContext(), model.title, model.url);
            }
            // All three are reset so that the next ad close does not repeat this navigation.
            clickPos = -1;
            checkPos = -1;
            model = null;
        });
    }
}
