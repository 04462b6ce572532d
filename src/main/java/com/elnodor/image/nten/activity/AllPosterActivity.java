/*
 * Shows poster templates in twelve scrollable tabs, each backed by a FragmentPoster that reports
 * picks back through choosePoster. The Intent decides the mode: start opens the page at a tab for
 * browsing, while choosePoster(Activity,int) also sets "choose" and waits for a result under
 * request code 101. In choose mode a pick returns the image id to the caller at once. Otherwise
 * the id is stored and a video ad is shown, and adCloseCallBack opens the editor with that stored
 * id when the ad closes. Banner ads fill both banner containers.
 */
package com.elnodor.image.nten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.base.BaseFragment;
import com.elnodor.image.nten.fragment.FragmentPoster;
import com.elnodor.image.nten.util.ChoosePosterListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.unoigut.ntiepgg.oyhis.R;

import java.util.ArrayList;
import java.util.List;

public class AllPosterActivity extends AdActivity implements ChoosePosterListener {

    @BindView(com.elnodor.image.nten.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.elnodor.image.nten.R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(com.elnodor.image.nten.R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Carries the picked image from choosePoster to adCloseCallBack; it stays 0 until a poster is
     * picked.
     */
    private int clickImgId;
    private boolean isChooseMode;

    @Override
    protected int getContentViewId() {
        return com.elnodor.image.nten.R.layout.activity_all_poster;
    }

    @Override
    protected void init() {
        // Read before the pages are built because choosePoster uses it to choose between returning
        // a result and showing an ad.
        isChooseMode = getIntent().getBooleanExtra("choose",false);
        topBar.setTitle("海报模板库");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        initPages();
        showSecondPageAd_TwoBanner(this.bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Opens the editor for the poster picked before the ad, so choosePoster must already have
        // set clickImgId.
        PosterEditActivity.startEdit(mContext,clickImgId);
    }

    @Override
    public void choosePoster(int imgId) {
        if(isChooseMode){
            Intent intent = new Intent();
            intent.putExtra("imgId",imgId);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            this.clickImgId = imgId;
            showVideoAd();
        }
    }

    private void initPages() {
        // tabName and position are read with the same index and the loop runs to 12, so both
        // arrays must keep twelve entries; a shorter one would throw
        // ArrayIndexOutOfBoundsException.
        String[] tabName = {"创意","节日","早晚安","招聘","节气","2021","美食","生日","七夕","运动","极简","粉色"};
        int[] position = {0,1,2,3,4,5,6,7,8,9,10,11};
        int horizontalOffset = QMUIDisplayHelper.dp2px(mContext, 16);
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        List<BaseFragment> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            String name = tabName[i];
            tabSegment.addTab(tabBuilder.setText(name).setColor(Color.parseColor("#6D413E"),Color.parseColor("#FFFFFF")).build(mContext));
            FragmentPoster poster = new FragmentPoster();
            // Each fragment gets its tab index and this activity as listener, so the fragment on
            // tab 3 is given position 3 and sends its picks here.
            poster.setPosition(position[i],this);
            list.add(poster);
        }
        QMUITabIndicator indicator = new QMUITabIndicator(QMUIDisplayHelper.dp2px(mContext, 2), false, true);
        tabSegment.setIndicator(indicator);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        tabSegment.setItemSpaceInScrollMode(horizontalOffset);
        tabSegment.setPadding(horizontalOffset, 0, horizontalOffset, 0);
        // Runs after all tabs are added so the segment lays out the full set.
        tabSegment.notifyDataChanged();
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(),list));
        viewPager.setCurrentItem(0, false);
        // false keeps the tab texts built above instead of taking titles from PageAdapter, which
        // defines none.
        tabSegment.setupWithViewPager(viewPager, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps the requested index, so a position below 0 selects the first tab and
        // one above 11 selects the last.
        viewPager.setCurrentItem(getIntent().getIntExtra("position",0));
    }

    /**
     * Serves the fragment list built once in initPages; the list is never changed, so getCount
     * returns 12.
     */
    private class PageAdapter extends FragmentPagerAdapter{
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    public static void start(Context context,int position){
        Intent intent = new Intent(context,AllPosterActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    public static void choosePoster(Activity activity,int position){
        Intent intent = new Intent(activity,AllPosterActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("choose",true);
        // The caller receives request code 101 in onActivityResult, with "imgId" in the data when
        // a poster was picked in choose mode.
        activity.startActivityForResult(intent,101);
    }
}
