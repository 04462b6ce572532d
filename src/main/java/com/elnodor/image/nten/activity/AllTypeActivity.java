/*
 * Lists the categories from TabModel.getData in a two-column grid and opens ShowActivity for the
 * tapped one, with banner ads on the page. init sets the title and back button, then the grid
 * layout and spacing, then the adapter and its click listener.
 */
package com.elnodor.image.nten.activity;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.adapter.TabAdapter;
import com.elnodor.image.nten.decoration.GridSpaceItemDecoration;
import com.elnodor.image.nten.entity.TabModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

public class AllTypeActivity extends AdActivity {
    @BindView(com.elnodor.image.nten.R.id.list)
    RecyclerView tabList;
    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private TabAdapter tabAdapter;
    private int checkPos = -1;

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_show;
    }

    @Override
    protected void init() {
        topBar.setTitle("全部分类");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tabList.setLayoutManager(new GridLayoutManager(mActivity,2));
        // Uses 10dp of horizontal and vertical spacing, converted to pixels for the screen
        // density; the span count 2 must match the layout manager's.
        tabList.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mActivity,10),QMUIDisplayHelper.dp2px(mActivity,10)));
        tabAdapter = new TabAdapter(TabModel.getData());
        tabList.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) ->{
            // The adapter position is passed as the category index, so the order of
            // TabModel.getData decides which detail page each cell opens.
            ShowActivity.showDetail(mActivity,position);
        });
        showSecondPageAd_TwoBanner(this.bannerView, findViewById(R.id.bannerView2));
    }

}
