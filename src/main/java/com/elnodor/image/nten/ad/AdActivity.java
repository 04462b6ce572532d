/*
 * Base activity that decides when ads appear and routes ad-closed events back to the screen that
 * asked for them. Each instance is registered with the default EventBus for its lifetime. Global
 * switches in AdConfig (adDisable, vacation, Huawei channel) gate every ad, while static fields
 * shared by all screens throttle second-page ads and remember which class opened the current video
 * ad. AdManager, given this activity, does the actual loading.
 */
package com.elnodor.image.nten.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.elnodor.image.nten.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    public static long lastWatchVideo;
    public static boolean onlyOneVideo = true;

    public static long lastShowDialog; // 上次加载二次进入广告的时间
    /**
     * 360 * 10000 = 3,600,000 ms, which is one hour.
     */
    public static long AdDelay = 360 * 10000L; // 二次进入广告的最小间隔（毫秒）

    protected boolean isShowDialog = false;
    /**
     * Class name of the screen that opened the full-screen video ad; shared with AdFragment and
     * matched in adClose.
     */
    public static String curVideoClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets adClose and adDialogClose receive events; onDestroy unregisters so the
        // bus does not keep a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 展示全屏视频广告，广告关闭后回调 adCloseCallBack()
     */
    public void showVideoAd() {
        if (AdConfig.adDisable) {
            adCloseCallBack();
            return;
        }

        // 保存当前 class
        curVideoClass = this.getClass().getName();
        // With ads disabled, or outside holiday mode, no video is shown and adCloseCallBack runs
        // at once, so callers get the callback in every case.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // 节假日加载全屏视频广告
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        } else {
            // 不展示视频广告，直接回调 close
            adCloseCallBack();
        }

    }

    /**
     * 非工作时间才加载弹窗广告
     */
    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) return;

        // Hua Wei can't show dialog ad
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) return;

        // 显示广告
        isShowDialog = true;
        // isShowDialog stays true until an ADDialogCloseEvent clears it.
        AdManager.getInstance().setActivity(this).loadDialogAdNew();

    }

    /**
     * Huawei with vacation offWorkNoBannerAd doesn't show banner ad
     */
    private void showBannerAd(ViewGroup bannerView) {
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) return;

        // 显示广告
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView);

    }

    /**
     * 加载二次进入的广告
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup bannerView1, ViewGroup bannerView2) {
        if (AdConfig.adDisable) return;

        long nowTimeStamp = System.currentTimeMillis();
        // The timestamp is static and is updated before any ad loads, so the one-hour window
        // covers all screens. For example, if the last ads loaded at 0 ms and this screen opens at
        // 1,800,000 ms, the difference is under 3,600,000, so neither the dialog nor the banners
        // load.
        if (nowTimeStamp - lastShowDialog < AdDelay) {
            return;
        }

        // 过了加载时间，加载广告
        lastShowDialog = nowTimeStamp;

        // 非工作时间加载弹窗广告
        loadDialogAd();
        // In working mode only bannerView1 is filled: vacation 0 makes loadDialogAd return at once
        // and skips the second banner.
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
            // 非工作时间才加载第二个banner广告
            showBannerAd(bannerView2);
        }

        showBannerAd(bannerView1);

    }

    /**
     * Same throttle and dialog rule as the two-banner version, with a single container.
     */
    protected void showSecondPage_OneBanner(ViewGroup bannerView1) {
        if (AdConfig.adDisable) return;

        long nowTimeStamp = System.currentTimeMillis();
        if (nowTimeStamp - lastShowDialog < AdDelay) {
            return;
        }

        // 过了加载时间，加载广告
        lastShowDialog = nowTimeStamp;

        // 非工作时间加载弹窗广告
        loadDialogAd();

        showBannerAd(bannerView1);

    }

    /**
     * No throttle applies here; only adDisable stops this ad.
     */
    protected void showFeedAd(ViewGroup expressAdView) {
        if (AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).loadExpressAd(expressAdView);
    }

    /**
     * 广告关闭回调方法，子 Activity 可重写此方法
     */
    protected void adCloseCallBack() {
    }

    /**
     * 广告关闭接收事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) { // 不加 event 会提示注解错误
        // 此广告是当前 Activity 打开的，则回调 Activity 广告关闭事件
        if (this.getClass().getName().equals(curVideoClass)) {
            // Clearing the marker before the callback makes only the first matching subscriber
            // react to one close event.
            curVideoClass = null;
            adCloseCallBack();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) { // 不加 event 会提示注解错误
        // Resets the flag that loadDialogAd sets when the dialog ad reports it has closed.
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

}
