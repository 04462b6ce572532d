package com.elnodor.image.nten.video;

import java.util.Locale;

public class VideoUtils {

    /**
     * Milliseconds as mm:ss, e.g. 75000 gives "01:15".
     */
    public static String formatTimeUnit(int msec) {
        int seconds = msec / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The length from start to end (both in seconds) after a label, e.g. ("时长：", 75, 0) gives
     * "时长：01:15".
     */
    public static String formatTimeUnit1(String label, int end, int start) {
        return label + formatTimeUnit((end - start) * 1000);
    }
}
