// Stand-in for the VideoEffect library: exports the video with the chosen filter by the ffmpeg binary on a background thread
package com.marvhong.videoeffect.composer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.marvhong.videoeffect.ComproserParams;

import Jni.FFmpegCmd;

public class Mp4Composer {
    private final ComproserParams params;
    private Listener listener;
    private volatile Process process;
    private volatile boolean canceled;

    public Mp4Composer(ComproserParams params) {
        this.params = params;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(this::run).start();
        return this;
    }

    public void cancel() {
        canceled = true;
        if (process != null) {
            process.destroy();
        }
    }

    private void run() {
        try {
            List<String> cmd = new ArrayList<>(Arrays.asList("-i", params.srcPath));
            if (params.filter == null || params.filter.vf == null) {
                cmd.addAll(Arrays.asList("-c", "copy"));
            } else {
                cmd.addAll(Arrays.asList("-vf", params.filter.vf));
            }
            cmd.add(params.destPath);
            FFmpegCmd.Result result = FFmpegCmd.run(cmd, 0,
                    (done, total) -> listener.onProgress(Math.min(1.0, done / (double) total)), p -> process = p);
            if (canceled) {
                return;
            }
            if (result.code == 0) {
                listener.onCompleted();
            } else {
                listener.onFailed(new Exception(result.last));
            }
        } catch (Exception e) {
            if (!canceled) {
                listener.onFailed(e);
            }
        }
    }

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }
}
