// Stand-in for the VideoEffect library: source, destination, filter and size of an export
package com.marvhong.videoeffect;

import com.marvhong.videoeffect.filter.base.GlFilter;

public class ComproserParams {
    public String srcPath;
    public String destPath;
    public GlFilter filter;
    public Resolution inputResolution;
}
