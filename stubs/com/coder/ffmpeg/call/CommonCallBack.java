// Stand-in for the FFmpegCommand library: callback of a command run by the ffmpeg binary
package com.coder.ffmpeg.call;

public abstract class CommonCallBack {
    public void onStart() {
    }

    /** progress in percent, pts in microseconds of output written. */
    public void onProgress(int progress, long pts) {
    }

    public void onCancel() {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onComplete() {
    }
}
