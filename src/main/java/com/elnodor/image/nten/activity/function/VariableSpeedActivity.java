package com.elnodor.image.nten.activity.function;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.util.FileUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import Jni.VideoUitls;
import VideoHandle.EpEditor;

/**
 * Plays a video at 0.5x to 2x; saving writes a copy at the chosen speed.
 */
public class VariableSpeedActivity extends BaseFunActivity {

    public static final class Companion {
        public static void show(Context context, String path) {
            context.startActivity(new Intent(context, VariableSpeedActivity.class).putExtra(VIDEO_PATH, path));
        }
    }

    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private float speed = 1f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_variable_speed;
    }

    @Override
    protected void init() {
        initTopBar((QMUITopBarLayout) findViewById(R.id.topBar), "变速播放");
        if (!loadVideoPath()) {
            showToast("视频地址有误！");
            finish();
            return;
        }
        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applySpeed();
        });
        ((RadioGroup) findViewById(R.id.rg_speed)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_speed_1) {
                speed = 0.5f;
            } else if (checkedId == R.id.rb_speed_2) {
                speed = 0.75f;
            } else if (checkedId == R.id.rb_speed_4) {
                speed = 1.5f;
            } else if (checkedId == R.id.rb_speed_5) {
                speed = 2f;
            } else {
                speed = 1f;
            }
            applySpeed();
        });
        playVideo(videoView, videoPath);
    }

    private void applySpeed() {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }

    @Override
    protected void doSave() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        showLoading("");
        String outPath = App.getContext().getVideoPath() + "/video_" + FileUtils.getRandomFileName()
                + videoPath.substring(videoPath.lastIndexOf("."));
        // Video timestamps are divided by the speed; the sound (if any) is tempo-shifted to match.
        String filter = hasAudio()
                ? "-filter_complex [0:v]setpts=PTS/" + speed + "[v];[0:a]atempo=" + speed + "[a] -map [v] -map [a]"
                : "-filter:v setpts=PTS/" + speed;
        long duration = (long) (VideoUitls.getDuration(videoPath) / speed);
        EpEditor.execCmd("-i " + videoPath + " " + filter + " " + outPath, duration, onEditorListener(outPath));
    }

    private boolean hasAudio() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }
}
