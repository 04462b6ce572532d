// Stand-in for the Pangle ad SDK: an ad load or render error (the app reads nothing from it).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    /**
     * Drops code and msg, which the SDK's error keeps.
     */
    public CSJAdError(int code, String msg) {
    }
}
