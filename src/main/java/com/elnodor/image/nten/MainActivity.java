/*
 * Main screen built on the AdActivity template: getContentViewId supplies the layout, and init
 * builds the tabs, then the pages, links the two, loads ads and gives App a device listener. That
 * listener refreshes the inherited device list dialog whenever the DLNA device list changes while
 * the dialog is showing. onDestroy resets the shared DLNA state in App and destroys the manager,
 * so the next screen has to start DLNA again.
 */
package com.elnodor.image.nten;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.ad.AdManager;
import com.elnodor.image.nten.base.BaseFragment;
import com.elnodor.image.nten.fragment.SettingFragment;
import com.elnodor.image.nten.fragment.Tab2Frament;
import com.elnodor.image.nten.fragment.Tab3Frament;
import com.elnodor.image.nten.fragment.Tab4Frament;
import com.elnodor.image.nten.fragment.TpFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNARegistryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen with five tabs and five fragment pages. Tab i selects page i, so the order in
 * initTabs must match the order in initPages.
 */
public class MainActivity extends AdActivity {
   /**
    * ButterKnife fills these fields through MainActivity_ViewBinding, so they cannot be private.
    */
   @BindView(R.id.tabs)
   QMUITabSegment tabSegment;
   @BindView(R.id.pager)
   QMUIViewPager viewPager;
   @BindView(com.unoigut.ntiepgg.oyhis.R.id.bannerView)
   FrameLayout bannerView;


   private ArrayList<BaseFragment> mPages;
   private Map<String, Boolean> dialogMap = new HashMap<>();

   @Override
   protected int getContentViewId() {
      return R.layout.activity_main;
   }


   @Override
   protected void init() {
      // Applies the fade animations to the transition that opened this screen.
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      initTabs();
      initPages();
      showDialogAd();

      /**
       * 重新刷新
       */
      App.getContext().setDlnaRegistryListener(new DLNARegistryListener() {
         @Override
         public void onDeviceChanged(List<DeviceInfo> devices) {
            if (deviceListDialog != null && deviceListDialog.isShow()) {
               deviceListDialog.setNewInstance();
            }
         }
      });
      DLNAManager.setIsDebugMode(false);
   }


   /**
    * 弹窗广告
    */
   private void showDialogAd() {
      // When ads are disabled, the method returns before both the full video ad and the banners.
      if (AdConfig.adDisable) return;
      // Only VACATION_HOLIDAY also loads the full video ad. Banners load for any value.
      if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {//全屏视频广告
         AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
      }
      // The second banner container is looked up with findViewById because it has no bound field.
      showSecondPageAd_TwoBanner(bannerView, findViewById(com.unoigut.ntiepgg.oyhis.R.id.bannerView2));
   }


   private void initTabs() {
      // The same builder is reused for all five tabs, so settings made for earlier tabs carry over
      // unless a later call overrides them.
      QMUITabBuilder builder = tabSegment.tabBuilder();
      builder.setTypeface(null, Typeface.DEFAULT_BOLD);
      // Normal and selected text both use 11sp, so only the icon and typeface change on selection.
      builder.setSelectedIconScale(1.0f)
              .setTextSize(QMUIDisplayHelper.sp2px(this, 11),
                      QMUIDisplayHelper.sp2px(this, 11))
              .setDynamicChangeIconColor(false);

      QMUITab homeTab = builder
              .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
              .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
              .setText("首页")
              .setDynamicChangeIconColor(false)
              .skinChangeWithTintColor(false)
              .build(this);

      QMUITab filmTab = builder
              .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
              .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
              .setText("影视")
              .setDynamicChangeIconColor(false)
              .skinChangeWithTintColor(false)
              .build(this);

      // The poster tab uses the tab5 icons and sits third, so it selects Tab3Frament. The video
      // edit tab uses the tab3 icons and selects Tab4Frament.
      QMUITab posterTab = builder
              .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
              .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
              .setText("海报")
              .build(this);

      QMUITab videoEditTab = builder
              .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
              .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
              .setText("视频编辑")
              .setDynamicChangeIconColor(false)
              .skinChangeWithTintColor(false)
              .build(this);

      QMUITab settingTab = builder
              .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
              .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
              .setText("我的")
              .setDynamicChangeIconColor(false)
              .skinChangeWithTintColor(false)
              .build(this);

      tabSegment.addTab(homeTab);
      tabSegment.addTab(filmTab);
      tabSegment.addTab(posterTab);
      tabSegment.addTab(videoEditTab);
      tabSegment.addTab(settingTab);
      // Called once after all the addTab calls, so the segment is rebuilt with all five tabs
      // together.
      tabSegment.notifyDataChanged();
   }


   private void initPages() {
      mPages = new ArrayList<>();
      TpFragment homeFragment = new TpFragment();
      Tab2Frament tab2Frament = new Tab2Frament();
      Tab4Frament tab4Frament = new Tab4Frament();
      SettingFragment settingFragment = new SettingFragment();

      // The add order here is the page index that each tab's position maps to.
      mPages.add(homeFragment);
      mPages.add(tab2Frament);
      mPages.add(new Tab3Frament());
      mPages.add(tab4Frament);
      mPages.add(settingFragment);

      PageAdapter mAdapter = new PageAdapter(getSupportFragmentManager(), mPages);
      viewPager.setAdapter(mAdapter);
      // Swiping is turned off, so pages change only when a tab is tapped.
      viewPager.setSwipeable(false);
      // False keeps the tabs built by hand above instead of making tabs from adapter titles.
      tabSegment.setupWithViewPager(viewPager, false);
   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Clearing the flag makes the next initDLNAManager call run the manager init again. Clearing
      // the listener stops device callbacks from reaching this destroyed screen's dialog.
      App.getContext().isInitDLNA = false;
      App.getContext().setDlnaRegistryListener(null);
      DLNAManager.getInstance().destroy();
   }

   /**
    * Returns the same fragment instances held in mPages. The position must be within 0..4.
    */
   private class PageAdapter extends FragmentPagerAdapter {
      /**
       * The same list object as mPages, so getCount is always five here.
       */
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


}
