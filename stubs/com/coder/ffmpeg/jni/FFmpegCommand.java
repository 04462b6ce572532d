// Stand-in for the FFmpegCommand library: runs a command with the ffmpeg binary, blocking the calling thread
package com.coder.ffmpeg.jni;

import java.util.Arrays;

import com.coder.ffmpeg.call.CommonCallBack;

import Jni.FFmpegCmd;

public class FFmpegCommand {

    public static void runCmd(String[] command, CommonCallBack callBack) {
        callBack.onStart();
        try {
            FFmpegCmd.Result result = FFmpegCmd.run(Arrays.asList(command), 0,
                    (done, total) -> callBack.onProgress((int) Math.min(100, done * 100 / total), done), p -> {
                    });
            if (result.code == 0) {
                callBack.onComplete();
            } else {
                callBack.onError(result.code, result.last);
            }
        } catch (Exception e) {
            callBack.onError(-1, e.getMessage());
        }
    }
}
