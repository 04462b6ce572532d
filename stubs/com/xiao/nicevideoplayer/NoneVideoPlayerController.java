// Stand-in for the NiceVideoPlayer library: a controller without controls that is told of play state changes
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public class NoneVideoPlayerController extends FrameLayout {

    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    /** playState is one of NiceVideoPlayer's STATE_ constants, or STATE_VIDEO_SIZE_KNOWN. */
    public void onPlayStateChanged(int playState) {
    }
}
