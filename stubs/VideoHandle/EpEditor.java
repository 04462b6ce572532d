// Stand-in for the Epmedia (VideoHandle) library: clip, crop, merge and raw commands run by the ffmpeg binary
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jni.FFmpegCmd;

public class EpEditor {

    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        if (video.isClip) {
            cmd.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
        }
        cmd.add("-i");
        cmd.add(video.videoPath);
        List<String> filters = new ArrayList<>();
        if (video.crop != null) {
            filters.add(video.crop);
        }
        if (option.width > 0 && option.height > 0) {
            filters.add("scale=" + option.width + ":" + option.height);
        }
        if (!filters.isEmpty()) {
            cmd.add("-vf");
            cmd.add(String.join(",", filters));
        }
        cmd.add(option.outPath);
        FFmpegCmd.exec(cmd, 0, listener);
    }

    /** Joins the videos in order, each scaled (letterboxed) to the output size; audio is kept when every input has some. */
    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>();
        boolean audio = true;
        for (EpVideo v : videos) {
            cmd.add("-i");
            cmd.add(v.videoPath);
            audio &= !FFmpegCmd.probe("-select_streams", "a", "-show_entries", "stream=index", "-of", "csv=p=0", v.videoPath).isEmpty();
        }
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            graph.append("[").append(i).append(":v]");
            if (option.width > 0 && option.height > 0) {
                String w = String.valueOf(option.width / 2 * 2);
                String h = String.valueOf(option.height / 2 * 2);
                graph.append("scale=").append(w).append(":").append(h).append(":force_original_aspect_ratio=decrease,pad=")
                        .append(w).append(":").append(h).append(":(ow-iw)/2:(oh-ih)/2,");
            }
            graph.append("setsar=1,fps=30,format=yuv420p[v").append(i).append("];");
            concat.append("[v").append(i).append("]");
            if (audio) {
                graph.append("[").append(i).append(":a]aresample=44100,aformat=channel_layouts=stereo[a").append(i).append("];");
                concat.append("[a").append(i).append("]");
            }
        }
        graph.append(concat).append("concat=n=").append(videos.size()).append(":v=1:a=").append(audio ? 1 : 0).append("[v]").append(audio ? "[a]" : "");
        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]"));
        if (audio) {
            cmd.addAll(Arrays.asList("-map", "[a]"));
        }
        cmd.add(option.outPath);
        FFmpegCmd.exec(cmd, 0, listener);
    }

    /** Runs ffmpeg with the given arguments, each one whole (a path may hold spaces); duration in microseconds for progress. */
    public static void execCmd(String[] cmd, long duration, OnEditorListener listener) {
        FFmpegCmd.exec(Arrays.asList(cmd), duration, listener);
    }

    public static class OutputOption {
        String outPath;
        int width;
        int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
