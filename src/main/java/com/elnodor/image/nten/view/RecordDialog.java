/*
 * A bottom popup whose record button toggles on whether a MediaRecorder is held: when it is null
 * the tap starts recording, otherwise it stops. start names the file from the current time,
 * prepares and starts the recorder, and posts a ticker that shows the elapsed time every second.
 * stop finishes the file, has MediaUtils refresh the media index, and posts the event. onDismiss
 * runs on every close; if a recorder is still held, it stops and releases it and deletes the file.
 * A non-null recorder is the state the three share.
 */
package com.elnodor.image.nten.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.RecordEvent;
import com.elnodor.image.nten.util.MediaUtils;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records from the microphone into the app's audio folder. Stopping saves the file and posts a
 * RecordEvent; cancelling or closing the popup throws the recording away.
 */
public class RecordDialog extends BottomPopupView {

    /**
     * Bound to the main looper so the ticker may update tvTime.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private TextView tvTime;
    private TextView tvRecord;

    /**
     * Reposts itself every 1000 ms, so it ends only when removeCallbacks runs in stop or
     * onDismiss.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(MediaUtils.formatDuration(System.currentTimeMillis() - startTime));
            handler.postDelayed(this, 1000);
        }
    };

    public RecordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTime = findViewById(R.id.tv_time);
        tvRecord = findViewById(R.id.tv_record);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        tvRecord.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop();
            }
        });
    }

    private void start() {
        // The name is built from the time to the second, with an .m4a ending to match the MPEG-4
        // container and AAC encoder set below.
        String name = "录音_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".m4a";
        path = App.getContext().getAudioPath() + "/" + name;
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and file, then prepare and
            // start. Any step may throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed start releases and clears the recorder, so the next tap tries start again
            // and onDismiss has nothing to delete.
            recorder.release();
            recorder = null;
            ToastUtils.showShort("录音启动失败");
            return;
        }
        // Timing begins only after a successful start. Both the shown time and the posted duration
        // count from here.
        startTime = System.currentTimeMillis();
        tvRecord.setText("停止录音");
        handler.post(ticker);
    }

    private void stop() {
        // The duration in ms is taken before stopping and formatted by MediaUtils for the event.
        long duration = System.currentTimeMillis() - startTime;
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data; onDismiss throws the file away
            ToastUtils.showShort("录音时间太短");
            dismiss();
            return;
        }
        // Cleared before dismiss, so onDismiss finds no recorder and keeps the saved file.
        recorder.release();
        recorder = null;
        MediaUtils.refreshSystemMedia(getContext(), path);
        // The name is the part after the last slash; for example, dir/a.m4a gives a.m4a.
        String name = path.substring(path.lastIndexOf("/") + 1);
        EventBus.getDefault().post(new RecordEvent(name, path, MediaUtils.formatDuration(duration)));
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Stops the ticker on every way out, including back or outside taps that never reach stop.
        handler.removeCallbacks(ticker);
        // A recorder still held here means no stop succeeded, so the unfinished file is deleted.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing recorded yet
            }
            recorder.release();
            recorder = null;
            new File(path).delete();
        }
    }
}
