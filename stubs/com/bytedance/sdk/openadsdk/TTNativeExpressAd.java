// Stand-in for the Pangle ad SDK: a loaded express (banner/feed) ad (never produced by this stand-in).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();
}
