// Stand-in for the LitePal library: the app only initialises it, and no model is stored through it.
package org.litepal;

import android.content.Context;

public class LitePal {

    /**
     * The body is empty here, while LitePal keeps the context.
     */
    public static void initialize(Context context) {
    }
}
