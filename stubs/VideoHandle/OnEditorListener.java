// Stand-in for the Epmedia (VideoHandle) library: callback of an edit run by ffmpeg
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
