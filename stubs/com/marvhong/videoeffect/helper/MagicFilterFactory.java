// Stand-in for the VideoEffect library: maps a filter kind to an ffmpeg filter (and a preview colour matrix)
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.filter.base.GlFilter;

public class MagicFilterFactory {

    public static GlFilter getFilter(MagicFilterType type) {
        switch (type) {
            case WARM:
                return GlFilter.mix(1.1f, 0, 0, 0, 1.0f, 0, 0, 0, 0.85f);
            case COOL:
                return GlFilter.mix(0.85f, 0, 0, 0, 1.0f, 0, 0, 0, 1.15f);
            case ANTIQUE:
                return GlFilter.mix(0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f);
            case INKWELL:
                return GlFilter.mix(0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f);
            case NOSTALGIA:
                return GlFilter.mix(0.5f, 0.4f, 0.1f, 0.3f, 0.6f, 0.1f, 0.2f, 0.3f, 0.4f);
            case ROMANCE:
                return GlFilter.mix(1.1f, 0.1f, 0, 0, 0.9f, 0.1f, 0.1f, 0, 1.0f);
            case SUNRISE:
                return GlFilter.mix(1.15f, 0.05f, 0, 0.05f, 1.05f, 0, 0, 0, 0.9f);
            case SUNSET:
                return GlFilter.mix(1.2f, 0.1f, 0, 0, 0.9f, 0, 0, 0, 0.8f);
            case EMERALD:
                return GlFilter.mix(0.8f, 0, 0, 0.1f, 1.1f, 0.1f, 0, 0.1f, 0.9f);
            case CALM:
                return GlFilter.mix(0.8f, 0.1f, 0.1f, 0.1f, 0.8f, 0.1f, 0.1f, 0.1f, 0.8f);
            case SKETCH:
                return new GlFilter("hue=s=0,edgedetect=mode=wires,negate", null);
            case SHARPEN:
                return new GlFilter("unsharp=5:5:1.5", null);
            case BRIGHTNESS:
                return new GlFilter("eq=brightness=0.15", new float[]{1, 0, 0, 0, 38, 0, 1, 0, 0, 38, 0, 0, 1, 0, 38, 0, 0, 0, 1, 0});
            case CONTRAST:
                return new GlFilter("eq=contrast=1.4", new float[]{1.4f, 0, 0, 0, -51, 0, 1.4f, 0, 0, -51, 0, 0, 1.4f, 0, -51, 0, 0, 0, 1, 0});
            case SATURATION:
                return new GlFilter("eq=saturation=1.8", null);
            default:
                return new GlFilter(null, null);
        }
    }
}
