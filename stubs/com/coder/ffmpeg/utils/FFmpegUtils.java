// Stand-in for the FFmpegCommand library: builds ffmpeg argument arrays
package com.coder.ffmpeg.utils;

public class FFmpegUtils {

    /** Converts to the container named by the target's extension, with that container's default codecs. */
    public static String[] transformVideo(String srcFile, String targetFile) {
        return new String[]{"ffmpeg", "-y", "-i", srcFile, targetFile};
    }
}
