// Stand-in for the beautify library's ColorPicker: the served HoloColorPicker ColorPicker under this package name.
package com.yyx.beautifylib.view.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
