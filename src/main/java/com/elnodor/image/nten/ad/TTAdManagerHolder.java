/*
 * Starts the ad SDK with the app id, the app name and the user's personalised-ads choice, and
 * stores that choice in SharedPreferences. The choice reaches the SDK only through the config
 * built in init, so updateNotice alone changes nothing until init runs again.
 */
package com.elnodor.image.nten.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;

/**
 * 穿山甲 SDK 初始化，个性化推荐开关保存在 SharedPreferences
 */
public class TTAdManagerHolder {

    private static final String SP_NAME = "ad_setting";
    private static final String KEY_NOTICE = "personal_ads";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        Context context = App.getContext();
        TTAdSdk.init(context, buildConfig(context), callback);
    }

    private static TTAdConfig buildConfig(Context context) {
        // The choice goes in as a JSON list whose personal_ads_type is "1" when on and "0" when
        // off.
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(context.getString(R.string.app_name))
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (getNoticeState() ? "1" : "0") + "\"}]")
                .build();
    }

    /**
     * 个性化推荐是否开启，默认开启
     */
    public static boolean getNoticeState() {
        return getSp().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        // apply() writes to disk in the background, but getNoticeState sees the new value at once.
        getSp().edit().putBoolean(KEY_NOTICE, open).apply();
    }

    private static SharedPreferences getSp() {
        return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
