// Stand-in for the beautify library's OpacityBar: the served HoloColorPicker OpacityBar under this package name.
package com.yyx.beautifylib.view.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class OpacityBar extends com.larswerkman.holocolorpicker.OpacityBar {

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
