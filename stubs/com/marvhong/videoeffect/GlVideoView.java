// Stand-in for the VideoEffect library: a TextureView preview (no GL) handing its SurfaceTexture on; colour filters shown through the layer paint
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.marvhong.videoeffect.filter.base.GlFilter;

public class GlVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private IVideoSurface videoSurface;

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void init(IVideoSurface videoSurface) {
        this.videoSurface = videoSurface;
        if (isAvailable()) {
            videoSurface.onCreated(getSurfaceTexture());
        }
    }

    /**
     * Only the filter's colorMatrix is applied, so other filters preview unfiltered here; the
     * library renders each GlFilter in OpenGL.
     */
    public void setFilter(GlFilter filter) {
        Paint paint = null;
        if (filter != null && filter.colorMatrix != null) {
            paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix));
        }
        setLayerPaint(paint);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (videoSurface != null) {
            videoSurface.onCreated(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
