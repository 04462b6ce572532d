// Stand-in for the RxFFmpeg library: runs commands with the ffmpeg binary and reads media info with ffprobe
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import Jni.FFmpegCmd;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs the command (a leading "ffmpeg" stands for the binary) on an io thread; events arrive on the main thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                FFmpegCmd.Result result = FFmpegCmd.run(Arrays.asList(command), 0,
                        (done, total) -> emitter.onNext(new RxFFmpegProgress((int) Math.min(100, done * 100 / total), done / 1000)),
                        p -> emitter.setCancellable(p::destroy));
                if (result.code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(new Exception(result.last));
                }
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Media info as "key=value unit;" entries: the video stream's bit rate (kb/s) and frame rate (fps). */
    public String getMediaInfo(String path) {
        Map<String, String> m = new HashMap<>();
        try {
            Process p = new ProcessBuilder(System.getProperty("ffprobe.path", "ffprobe"), "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=bit_rate,r_frame_rate", "-of", "flat", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = r.readLine()) != null) {
                int eq = line.indexOf('=');
                m.put(line.substring(0, eq), line.substring(eq + 1).replace("\"", ""));
            }
            p.waitFor();
        } catch (Exception e) {
            return "";
        }
        // Only these two video entries come back here, while the library's getMediaInfo also
        // reports file and other stream details.
        StringBuilder sb = new StringBuilder();
        String bps = m.get("streams.stream.0.bit_rate");
        if (bps != null && !"N/A".equals(bps)) {
            sb.append("videostream_codecpar_bit_rate=").append(Long.parseLong(bps) / 1000).append(" kb/s;");
        }
        String fr = m.get("streams.stream.0.r_frame_rate");
        if (fr != null && fr.contains("/") && !fr.endsWith("/0")) {
            String[] nd = fr.split("/");
            sb.append(String.format(java.util.Locale.US, "videostream_r_frame_rate=%.2f fps;", Double.parseDouble(nd[0]) / Double.parseDouble(nd[1])));
        }
        return sb.toString();
    }
}
