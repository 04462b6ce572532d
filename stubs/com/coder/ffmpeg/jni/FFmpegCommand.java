// Stand-in for the FFmpegCommand library: runs a command with the ffmpeg binary, blocking the calling thread
package com.coder.ffmpeg.jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.coder.ffmpeg.call.CommonCallBack;

public class FFmpegCommand {

    public static void runCmd(String[] command, CommonCallBack callBack) {
        callBack.onStart();
        try {
            List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg.path", "ffmpeg"), "-y", "-nostdin", "-nostats", "-progress", "pipe:1"));
            cmd.addAll(Arrays.asList(command).subList(command[0].equals("ffmpeg") ? 1 : 0, command.length));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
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
                        long pts = Long.parseLong(t.substring(12));
                        callBack.onProgress((int) Math.min(100, pts * 100 / total), pts);
                    }
                } else if (!t.matches("^\\w+=.*")) {
                    last = t;
                }
            }
            int code = p.waitFor();
            if (code == 0) {
                callBack.onComplete();
            } else {
                callBack.onError(code, last);
            }
        } catch (Exception e) {
            callBack.onError(-1, e.getMessage());
        }
    }
}
