// Stand-in for the image-edit library's ImageViewTouch: the image view under the paint layer.
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the library's class, this view has no pinch or double-tap zoom.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
