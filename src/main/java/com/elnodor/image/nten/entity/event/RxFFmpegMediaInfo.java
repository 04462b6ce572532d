/*
 * Reads a media file's description from RxFFmpeg once, in the constructor, and pulls out the video
 * bit rate and frame rate. The getters then return these cached values. If a key is absent from
 * the description, the defaults of 400 and 50 remain.
 */
package com.elnodor.image.nten.entity.event;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private final String path;
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";
    /**
     * Default kept when the description has no bit-rate entry.
     */
    private float bitRate = 400;
    private float frameRate = 50;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // The description is split on ';' into entries, and each entry is split on '=' into a key
        // and a value. Entries without an '=' are skipped.
        String[] infoArray = mediaInfo.split(";");
        for (String info : infoArray){
            String[] infos = info.split("=");
            if (infos.length>1){
                if (infos[0].equals(BIT_RATE_TITLE)){
                    // The text before the last space is parsed, so a value of the form "N unit"
                    // yields N. A value with no space makes substring throw.
                    bitRate = Float.parseFloat(infos[1].substring(0,infos[1].lastIndexOf(" ")));
                }
                if (infos[0].equals(FRAME_RATE_TITLE)){
                    frameRate = Float.parseFloat(infos[1].substring(0,infos[1].lastIndexOf(" ")));
                }
            }
        }
    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" + "bitRate=" + bitRate + ", frameRate=" + frameRate + '\'' + '}');
    }
}
