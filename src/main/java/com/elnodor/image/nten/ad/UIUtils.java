/*
 * Reads the screen size from the display metrics of the given context and converts pixels to dp.
 */
package com.elnodor.image.nten.ad;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    /**
     * Divides by density and adds 0.5 before the cast, so positive values round to the nearest dp:
     * 1000 px at density 2.75 is 363.6, plus 0.5, which becomes 364.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
