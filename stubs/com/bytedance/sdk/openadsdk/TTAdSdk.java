// Stand-in for the Pangle ad SDK: initialisation always succeeds; no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean sInitSuccess;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Calls success before init returns; the SDK initialises asynchronously.
        sInitSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
