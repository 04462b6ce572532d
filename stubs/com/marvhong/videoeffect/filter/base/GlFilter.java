// Stand-in for the VideoEffect library: a filter as an ffmpeg -vf expression plus an optional colour matrix for the preview
package com.marvhong.videoeffect.filter.base;

public class GlFilter {
    /** ffmpeg video filter, null for none. */
    public final String vf;
    /** 4x5 android ColorMatrix for the preview, null when the preview cannot show it. */
    public final float[] colorMatrix;

    public GlFilter(String vf, float[] colorMatrix) {
        this.vf = vf;
        this.colorMatrix = colorMatrix;
    }

    /** A filter that mixes r, g, b by the 3x3 matrix m (rows r, g, b). */
    public static GlFilter mix(float... m) {
        String vf = String.format(java.util.Locale.US, "colorchannelmixer=%.3f:%.3f:%.3f:0:%.3f:%.3f:%.3f:0:%.3f:%.3f:%.3f:0",
                m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8]);
        return new GlFilter(vf, new float[]{
                m[0], m[1], m[2], 0, 0,
                m[3], m[4], m[5], 0, 0,
                m[6], m[7], m[8], 0, 0,
                0, 0, 0, 1, 0});
    }
}
