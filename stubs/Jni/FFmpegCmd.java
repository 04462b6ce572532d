// Stand-in for the Epmedia (VideoHandle) library: runs the ffmpeg binary and probes with ffprobe
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    /** Runs ffmpeg with the given arguments (without the binary) on a background thread; duration in microseconds, 0 = read from ffmpeg's log. */
    public static void exec(final List<String> args, final long duration, final OnEditorListener listener) {
        new Thread(() -> {
            try {
                List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg.path", "ffmpeg"), "-y", "-nostdin", "-nostats", "-progress", "pipe:1"));
                cmd.addAll(args);
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                long total = duration;
                String line;
                while ((line = r.readLine()) != null) {
                    String t = line.trim();
                    if (total <= 0 && t.startsWith("Duration: ") && !t.startsWith("Duration: N/A")) {
                        String[] hms = t.substring(10, t.indexOf(',')).split(":");
                        total = (long) ((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000000);
                    } else if (t.startsWith("out_time_ms=") && !t.endsWith("N/A") && total > 0) {
                        listener.onProgress(Math.min(1f, Long.parseLong(t.substring(12)) / (float) total));
                    }
                }
                if (p.waitFor() == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            } catch (Exception e) {
                listener.onFailure();
            }
        }).start();
    }

    /** Runs ffprobe -v error with the given arguments and returns its standard output. */
    public static String probe(String... args) {
        try {
            List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffprobe.path", "ffprobe"), "-v", "error"));
            cmd.addAll(Arrays.asList(args));
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
            }
            p.waitFor();
            return sb.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
