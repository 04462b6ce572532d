// Stand-in for the VideoEffect library: receives the preview view's SurfaceTexture
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface IVideoSurface {
    void onCreated(SurfaceTexture surfaceTexture);
}
