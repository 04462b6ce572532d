// Stand-in for QMUI's arch module: the app only initialises the swipe-back manager, and nothing reads what it would keep.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    /**
     * Unlike QMUI's init, which registers activity lifecycle callbacks on the application, this
     * body registers nothing.
     */
    public static void init(Application application) {
    }
}
