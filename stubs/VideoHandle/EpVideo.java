// Stand-in for the Epmedia (VideoHandle) library: one input video with its clip and crop settings
package VideoHandle;

public class EpVideo {
    String videoPath;
    boolean isClip;
    float clipStart;
    float clipDuration;
    String crop;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps duration seconds from start seconds. */
    public EpVideo clip(float start, float duration) {
        isClip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public EpVideo clip(int start, int duration) {
        return clip((float) start, (float) duration);
    }

    /** Crops a width x height area whose top-left corner is (x, y); sizes are made even for the encoder. */
    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + ((int) width / 2 * 2) + ":" + ((int) height / 2 * 2) + ":" + (int) x + ":" + (int) y;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
