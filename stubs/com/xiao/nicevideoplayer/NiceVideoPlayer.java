// Stand-in for the NiceVideoPlayer library: a FrameLayout playing a video with android.media.MediaPlayer into a TextureView
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_VIDEO_SIZE_KNOWN = 8;

    private String url;
    private int currentState = STATE_IDLE;
    private NoneVideoPlayerController controller;
    private MediaPlayer mediaPlayer;
    private FitTextureView textureView;
    private Surface surface;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(NoneVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the video and starts playing it as soon as the view's surface is ready. */
    public void setUpStart(String url) {
        this.url = url;
        start();
    }

    public void start() {
        if (currentState != STATE_IDLE) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            textureView.setVideoSize(width, height);
            if (width > 0 && height > 0 && controller != null) {
                controller.onPlayStateChanged(STATE_VIDEO_SIZE_KNOWN);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(currentState == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(currentState == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING);
            }
            return true;
        });
        textureView = new FitTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Plays again from where it paused, or from the start after completion. */
    public void restart() {
        if (currentState == STATE_PAUSED || currentState == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        }
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    /** Releases the MediaPlayer and its surface; the player can be started again. */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        currentState = STATE_IDLE;
    }

    /**
     * Only the player is released here, while the library's release also leaves full-screen or
     * tiny-window mode and resets the controller.
     */
    public void release() {
        releasePlayer();
    }

    private void setState(int state) {
        currentState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    /** Centred TextureView keeping the video's aspect ratio inside the space given. */
    private static class FitTextureView extends TextureView {
        private int videoWidth;
        private int videoHeight;

        FitTextureView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                if (w * videoHeight > h * videoWidth) {
                    w = h * videoWidth / videoHeight;
                } else {
                    h = w * videoHeight / videoWidth;
                }
            }
            setMeasuredDimension(w, h);
        }
    }
}
