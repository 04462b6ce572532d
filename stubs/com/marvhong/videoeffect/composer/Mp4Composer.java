// Stand-in for the VideoEffect library: exports the video with the chosen filter by the ffmpeg binary on a background thread
package com.marvhong.videoeffect.composer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.marvhong.videoeffect.ComproserParams;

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
            List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg.path", "ffmpeg"), "-y", "-nostdin", "-nostats", "-progress", "pipe:1", "-i", params.srcPath));
            if (params.filter == null || params.filter.vf == null) {
                cmd.addAll(Arrays.asList("-c", "copy"));
            } else {
                cmd.addAll(Arrays.asList("-vf", params.filter.vf));
            }
            cmd.add(params.destPath);
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long total = 0;
            String last = "";
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (total == 0 && t.startsWith("Duration: ") && !t.startsWith("Duration: N/A")) {
                    String[] hms = t.substring(10, t.indexOf(',')).split(":");
                    total = (long) ((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000000);
                } else if (t.startsWith("out_time_ms=")) {
                    if (!t.endsWith("N/A") && total > 0) {
                        listener.onProgress(Math.min(1.0, Long.parseLong(t.substring(12)) / (double) total));
                    }
                } else if (!t.matches("^\\w+=.*")) {
                    last = t;
                }
            }
            int code = process.waitFor();
            if (canceled) {
                return;
            }
            if (code == 0) {
                listener.onCompleted();
            } else {
                listener.onFailed(new Exception(last));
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
