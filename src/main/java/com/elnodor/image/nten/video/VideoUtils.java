package com.elnodor.image.nten.video;

import com.elnodor.image.nten.util.MediaUtils;

public class VideoUtils {

    /**
     * Milliseconds as mm:ss, e.g. 75000 gives "01:15".
     */
    public static String formatTimeUnit(int msec) {
        return MediaUtils.formatDuration(msec);
    }

    /**
     * The length from start to end (both in seconds) after a label, e.g. ("时长：", 75, 0) gives
     * "时长：01:15".
     */
    public static String formatSecondsBetween(String label, int end, int start) {
        return MediaUtils.formatDurationBetween(label, end * 1000L, start * 1000L);
    }
}
