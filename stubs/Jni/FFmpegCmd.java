// Stand-in for the Epmedia (VideoHandle) library: runs the ffmpeg binary (for every ffmpeg front end in stubs/) and probes with ffprobe
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    /** Runs ffmpeg with the given arguments (without the binary) on a background thread; duration in microseconds, 0 = read from ffmpeg's log. */
    public static void exec(final List<String> args, final long duration, final OnEditorListener listener) {
        new Thread(() -> {
            try {
                Result result = run(args, duration, (done, total) -> listener.onProgress(Math.min(1f, done / (float) total)), p -> {
                });
                if (result.code == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            } catch (Exception e) {
                listener.onFailure();
            }
        }).start();
    }

    /**
     * Runs ffmpeg in the calling thread (the binary added, a leading "ffmpeg" dropped) and reports
     * progress in microseconds against the total given, or read from ffmpeg's log when 0. The other
     * ffmpeg front ends in stubs/ run their commands through it too.
     */
    public static Result run(List<String> args, long total, Progress progress, Consumer<Process> started)
            throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg.path", "ffmpeg"), "-y", "-nostdin", "-nostats", "-progress", "pipe:1"));
        cmd.addAll(!args.isEmpty() && args.get(0).equals("ffmpeg") ? args.subList(1, args.size()) : args);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        started.accept(p);
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String last = "";
        String line;
        while ((line = r.readLine()) != null) {
            String t = line.trim();
            if (total <= 0 && t.startsWith("Duration: ") && !t.startsWith("Duration: N/A")) {
                String[] hms = t.substring(10, t.indexOf(',')).split(":");
                total = (long) ((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000000);
            } else if (t.startsWith("out_time_ms=")) {
                if (!t.endsWith("N/A") && total > 0) {
                    progress.onProgress(Long.parseLong(t.substring(12)), total);
                }
            } else if (!t.matches("^\\w+=.*")) {
                last = t;
            }
        }
        return new Result(p.waitFor(), last);
    }

    public interface Progress {
        void onProgress(long doneMicros, long totalMicros);
    }

    /** ffmpeg's exit code and the last line it logged. */
    public static final class Result {
        public final int code;
        public final String last;

        Result(int code, String last) {
            this.code = code;
            this.last = last;
        }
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
