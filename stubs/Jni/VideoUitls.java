// Stand-in for the Epmedia (VideoHandle) library: media duration read with ffprobe
package Jni;

public class VideoUitls {

    /** Duration of the media file in microseconds, 0 if it cannot be read. */
    public static long getDuration(String url) {
        String s = FFmpegCmd.probe("-show_entries", "format=duration", "-of", "default=nw=1:nk=1", url);
        try {
            return (long) (Double.parseDouble(s) * 1000000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
