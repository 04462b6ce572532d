/*
 * Base for editing screens that read their input paths from the launching intent, preview video in
 * a looping VideoView, ask for storage permission before saving, and report the outcome of an
 * editor job through a listener. Subclasses call the load methods and initTopBar; the top bar's
 * right button leads through save() to their doSave(). Job callbacks are posted to the UI thread,
 * where they close the progress dialog or loading view, register or delete the output file, and
 * either finish the screen or pass the result to a SaveListener.
 */
package com.elnodor.image.nten.activity.function;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.activity.SimplePlayer;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.util.FileUtils;
import com.elnodor.image.nten.util.MediaUtils;
import com.elnodor.image.nten.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public abstract class BaseFunActivity extends AdActivity {

    /**
     * Intent extra keys; the code that starts these screens must use the same strings.
     */
    protected final static String VIDEO_PATHS = "videoPaths";
    protected final static String IMAGE_PATHS = "imagePaths";
    protected final static String VIDEO_PATH = "videoPath";
    protected ArrayList<String> videoPaths;
    protected ArrayList<String> imagePaths;
    protected String videoPath;

    protected ProgressDialog mProgressDialog;

    /**
     * Returns false for a missing or empty list and leaves videoPaths untouched, so callers should
     * stop on false.
     */
    protected boolean loadVideoPaths() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(VIDEO_PATHS);
        if (paths == null || paths.isEmpty())
            return false;
        videoPaths = paths;
        return true;
    }

    protected boolean loadImagePaths() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(IMAGE_PATHS);
        if (paths == null || paths.isEmpty())
            return false;
        imagePaths = paths;
        return true;
    }

    /**
     * Same contract as the list loaders: no path means false, and videoPath keeps its earlier
     * value.
     */
    protected boolean loadVideoPath() {
        String path = getIntent().getStringExtra(VIDEO_PATH);
        if (TextUtils.isEmpty(path))
            return false;
        videoPath = path;
        return true;
    }

    protected void playVideo(VideoView videoView, String path) {
        videoView.setVideoPath(path);

        // Seeking to 0 and restarting on completion makes the preview loop until the view is
        // stopped.
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });

        videoView.start();
    }

    protected OnEditorListener onEditorListener(String savePath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                // Editor callbacks may arrive on a worker thread, so all view work is posted to
                // the UI thread.
                runOnUiThread(() -> {
                    hideLoading();
                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    // The title is the text after the last '/', for example "/sdcard/out/a.mp4"
                    // gives "a.mp4"; with no slash, lastIndexOf is -1 and the whole path is used.
                    SimplePlayer.Companion.playVideo(
                            mContext,
                            savePath.substring(savePath.lastIndexOf("/") + 1),
                            savePath
                    );
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    hideLoading();
                    // The failed output is removed from the media store entries and from disk.
                    MediaUtils.deleteVideo(mContext, savePath);
                    MediaUtils.deletePicture(mContext, savePath);
                    FileUtils.deleteFile(savePath);
                });
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    protected void initTopBar(QMUITopBarLayout topBar, String title) {
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The right button goes to save(), which is the route to doSave() here.
        topBar.addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image).setOnClickListener(v -> save());
    }

    protected void save() {
        // doSave is passed as the callback of the request for read and write storage permission.
        MyPermissionsUtils.requestPermissionsTurn(mActivity,
                () -> doSave(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    protected abstract void doSave();

    protected void showProgressDialog() {
        showProgressDialog("处理中...");
    }

    /**
     * The message is applied only when a new dialog is built. Because progressDialogDismiss drops
     * a showing dialog, the next call builds a fresh one with the new message. The dialog cannot
     * be cancelled by back or by an outside touch, so it stays until it is dismissed.
     */
    protected void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The dialog is dropped only if it was showing; otherwise the same instance is kept for reuse.
     */
    protected void progressDialogDismiss() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Only the first SaveListener is used and any extra ones are ignored; passing none is allowed.
     */
    protected OnEditorListener getOnEditorListener(final String savePath, final boolean successFinish, SaveListener... listeners) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();

                    MediaUtils.refreshSystemMedia(mContext, savePath);

                    if (listeners != null && listeners.length > 0) {
                        listeners[0].success();
                    }

                    // When successFinish is false the screen stays open, and only the listener
                    // reacts.
                    if (successFinish) {
                        Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, savePath);

                    MediaUtils.refreshSystemMedia(mContext, savePath);
                    // The output file is deleted and the user is told the video could not be
                    // processed.
                    FileUtils.delFile(savePath);
                    Toast.makeText(getApplicationContext(), "可能格式不支持或已处理过，请更换视频", Toast.LENGTH_SHORT).show();

                    if (listeners != null && listeners.length > 0) {
                        listeners[0].failure();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    public interface SaveListener {
        void success();

        void failure();
    }

}
