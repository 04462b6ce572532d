// Stand-in for the VideoEffect library: the filter kinds offered
package com.marvhong.videoeffect.helper;

public enum MagicFilterType {
    NONE, WARM, COOL, ANTIQUE, INKWELL, NOSTALGIA, ROMANCE, SUNRISE, SUNSET, EMERALD, CALM, SKETCH, SHARPEN, BRIGHTNESS, CONTRAST, SATURATION
}
