/*
 * Holds process-wide ad settings in static fields that any class may read or change at runtime.
 * vacation takes one of the VACATION_ constants; together with adDisable and isHuawei(), it
 * decides in AdActivity and AdFragment which ads appear. The app id and the slot ids are plain
 * holders: the setters store them and the getters return them unchanged.
 */
package com.elnodor.image.nten.ad;

import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;

/**
 * 穿山甲广告配置
 */
public class AdConfig {

    public static final int VACATION_WORKING = 0;     // 工作时间
    public static final int VACATION_OFF_WORK = 1;    // 非工作时间
    public static final int VACATION_HOLIDAY = 2;        // 节假日，展示全屏视频广告
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;    // 华为渠道不展示弹窗广告
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;    // 华为渠道不展示banner广告

    public static final String AD_LOG_TAG = "广告TAG";

    public static boolean isShowAd = true;

    /**
     * Defaults to false, so ads stay enabled until something sets it.
     */
    public static boolean adDisable;
    /**
     * Starts in off-work mode: the dialog ad and the second banner are allowed, and no full-screen
     * video is shown.
     */
    public static int vacation = VACATION_OFF_WORK; // 日期设置
    public static boolean isShowSplashAd = true; // 是否展示开屏广告

    private static String AD_APP_ID = "1"; // 广告 AppId
    //友盟id
    public static String UmengId="YOUR_UMENG_APP_KEY";

    /**
     * Slot ids start empty, and the setters below are the only way to change them.
     */
    private static String SplashCodeId = ""; // 闪屏广告id
    private static String VideoCodeId = "";  // 全屏视频广告位id
    private static String DialogCodeId = ""; // 弹窗广告id
    private static String BannerCodeId = ""; // banner广告位id
    private static String BannerCodeId_600x150 = ""; // 600x150 banner广告位id
    private static String FeedCodeId = ""; // feed广告位id

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String codeId) {
        SplashCodeId = codeId;
    }

    public static void setVideoCodeId(String codeId) {
        VideoCodeId = codeId;
    }

    public static void setDialogCodeId(String codeId) {
        DialogCodeId = codeId;
    }

    public static void setBannerCodeId(String codeId) {
        BannerCodeId = codeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String codeId) {
        BannerCodeId_600x150 = codeId;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    public static boolean isHuawei() {
        // Compares the build's channel string resource with "huawei", case-sensitively;
        // App.getContext() must return a live context when this runs.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }
}
