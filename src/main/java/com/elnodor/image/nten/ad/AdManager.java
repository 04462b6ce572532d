/*
 * Loads and shows ads through the ad SDK for the activity last passed to setActivity. That
 * activity supplies the screen size for each request and hosts full-screen ads, so it must be set
 * before any load. Full-screen video and interstitial ads share loadFullScreenAd, which either
 * shows the ad at once or keeps a preload in videoAd until showVideoAdOnce uses it. Screens
 * waiting on a full-screen ad resume on an EventBus close event. That event is posted even when
 * ads are disabled or loading fails, as long as the ad was meant to be shown.
 */
package com.elnodor.image.nten.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 全屏视频、插屏、banner、信息流广告。视频广告关闭或加载失败时发送 ADCloseEvent，
 * 插屏广告关闭或加载失败时发送 ADDialogCloseEvent，等待广告的操作由此继续。
 */
public class AdManager {

    /**
     * One shared instance, created on first use; it keeps the last activity it was given.
     */
    private static AdManager instance;

    private Activity activity;
    /**
     * Only preloads fill this. showVideoAdOnce clears it before showing, so the same ad is never
     * shown twice.
     */
    private TTFullScreenVideoAd videoAd; // 预加载的全屏视频广告

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 加载全屏视频广告
     *
     * @param show 加载完成后是否立即展示，否则留到 showVideoAdOnce()
     */
    public void loadFullVideoAd(boolean show) {
        if (AdConfig.adDisable) {
            // Posting at once lets a waiting screen continue as if the ad had closed; a preload
            // has no one waiting, so it posts nothing.
            if (show) EventBus.getDefault().post(new ADCloseEvent());
            return;
        }
        loadFullScreenAd(AdConfig.getVideoCodeId(), show, false);
    }

    /**
     * 展示一次全屏视频广告：有预加载的广告就用掉它，否则加载后展示
     */
    public void showVideoAdOnce() {
        if (videoAd != null) {
            TTFullScreenVideoAd ad = videoAd;
            videoAd = null;
            showFullScreenAd(ad, false);
        } else {
            loadFullVideoAd(true);
        }
    }

    /**
     * 新插屏广告
     */
    public void loadDialogAdNew() {
        if (AdConfig.adDisable) {
            EventBus.getDefault().post(new ADDialogCloseEvent());
            return;
        }
        loadFullScreenAd(AdConfig.getDialogCodeId(), true, true);
    }

    public void showBannerBottom(ViewGroup container) {
        if (AdConfig.adDisable) return;
        loadExpress(AdConfig.getBannerCodeId(), container);
    }

    public void loadExpressAd(ViewGroup container) {
        if (AdConfig.adDisable) return;
        loadExpress(AdConfig.getFeedCodeId(), container);
    }

    /**
     * The request for one ad place, as wide as the screen and height dp tall (0: as the ad needs).
     */
    private AdSlot adSlot(String codeId, float height) {
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), height)
                .build();
    }

    private void loadFullScreenAd(String codeId, boolean show, boolean dialog) {
        // The height is the full screen height in dp, for example 2340 px at density 3 gives 780.
        AdSlot adSlot = adSlot(codeId, UIUtils.px2dip(activity, UIUtils.getScreenHeight(activity)));
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "full screen ad error: " + code + " " + message);
                // A failed preload posts nothing and leaves videoAd null, so the next
                // showVideoAdOnce loads afresh.
                if (show) postClose(dialog);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (show) {
                    showFullScreenAd(ad, dialog);
                } else {
                    // A later preload replaces one that was never shown.
                    videoAd = ad;
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    private void showFullScreenAd(TTFullScreenVideoAd ad, boolean dialog) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                postClose(dialog);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // runOnUiThread moves the show onto the activity's main thread, whichever thread delivered
        // the load.
        activity.runOnUiThread(() -> ad.showFullScreenVideoAd(activity));
    }

    /**
     * Interstitials post ADDialogCloseEvent and video ads post ADCloseEvent, so each kind of
     * waiter hears only its own close.
     */
    private void postClose(boolean dialog) {
        if (dialog) {
            EventBus.getDefault().post(new ADDialogCloseEvent());
        } else {
            EventBus.getDefault().post(new ADCloseEvent());
        }
    }

    private void loadExpress(String codeId, ViewGroup container) {
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot(codeId, 0), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "express ad error: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; an empty result leaves the container as it was.
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                // Posting to the container moves the view change onto its UI thread; old views are
                // removed first so repeated loads don't stack ads.
                container.post(() -> {
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                    ad.render();
                });
            }
        });
    }
}
