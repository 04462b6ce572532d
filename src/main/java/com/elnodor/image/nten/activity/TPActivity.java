/*
 * Casts one file at a time from a list to the device behind App's dlnaPlayer, and shows the
 * current file's number, name and preview and the connected device. Play, pause and stop each go
 * through checkConnected first, which opens the device dialog when nothing is connected. Once a
 * device connects, connectSuccessful redraws the screen and plays the current file. Prev and next
 * wrap around the list, and they cast again only when a device is already connected.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnodor.image.nten.App;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toupin.lib.screening.bean.MediaInfo;
import com.toupin.lib.screening.listener.DLNAControlCallback;

import java.util.ArrayList;

/**
 * Casts pictures (TYPE 1), videos (TYPE 2) or audio (TYPE 3) to the connected device. The files
 * come as MODEL_LIST or as one MODEL; AUTO_PLAY 1 (the default) casts the first at once.
 */
public class TPActivity extends BaseActivity {

    private ArrayList<MediaModel> modelList;
    /**
     * One of the MediaInfo type constants, TYPE_IMAGE when the extra is absent; it picks the
     * title, the preview and the media type sent to the device.
     */
    private int type;
    /**
     * Index of the file shown and cast; it starts at 0 and move() keeps it inside the list.
     */
    private int position;
    private ImageView ivPreview;
    private TextView tvName;
    private TextView tvDevice;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tp;
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("TYPE", MediaInfo.TYPE_IMAGE);
        // MODEL_LIST takes precedence; the single MODEL extra is read only when no list was sent.
        modelList = getIntent().getParcelableArrayListExtra("MODEL_LIST");
        if (modelList == null) {
            modelList = new ArrayList<>();
            MediaModel model = getIntent().getParcelableExtra("MODEL");
            if (model != null) {
                modelList.add(model);
            }
        }
        if (modelList.isEmpty()) {
            showToast("没有可投屏的文件");
            finish();
            return;
        }

        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        // Any type other than image or video gets the audio title.
        topBar.setTitle(type == MediaInfo.TYPE_IMAGE ? "图片投屏" : type == MediaInfo.TYPE_VIDEO ? "视频投屏" : "音频投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ivPreview = findViewById(R.id.iv_preview);
        tvName = findViewById(R.id.tv_name);
        tvDevice = findViewById(R.id.tv_device);

        findViewById(R.id.tv_play).setOnClickListener(v -> play());
        findViewById(R.id.tv_pause).setOnClickListener(v -> {
            if (checkConnected()) {
                App.getContext().dlnaPlayer.pause(callback("已暂停"));
            }
        });
        findViewById(R.id.tv_stop).setOnClickListener(v -> {
            if (checkConnected()) {
                App.getContext().dlnaPlayer.stop(callback("已停止"));
            }
        });
        findViewById(R.id.tv_prev).setOnClickListener(v -> move(-1));
        findViewById(R.id.tv_next).setOnClickListener(v -> move(1));
        // A picture has nothing to pause; a single file has nothing to step through.
        findViewById(R.id.tv_pause).setVisibility(type == MediaInfo.TYPE_IMAGE ? View.GONE : View.VISIBLE);
        int stepVisibility = modelList.size() > 1 ? View.VISIBLE : View.GONE;
        findViewById(R.id.tv_prev).setVisibility(stepVisibility);
        findViewById(R.id.tv_next).setVisibility(stepVisibility);

        showCurrent();
        if (getIntent().getIntExtra("AUTO_PLAY", 1) == 1) {
            play();
        }
    }

    private void showCurrent() {
        MediaModel model = modelList.get(position);
        tvName.setText((position + 1) + "/" + modelList.size() + "  " + model.getName());
        if (type == MediaInfo.TYPE_AUDIO) {
            // Audio has no frame to load, so a fixed icon is shown.
            ivPreview.setImageResource(R.mipmap.ic_tp);
        } else {
            Glide.with(this).load(model.getPath()).into(ivPreview);
        }
        // The label reads the connection state only when showCurrent runs: on start, on each step
        // and after a connection.
        tvDevice.setText(App.getContext().isConnected && App.getContext().deviceInfo != null
                ? "当前设备：" + App.getContext().deviceInfo.getName() : "未连接设备");
    }

    private void move(int step) {
        // Adding the size before % keeps the sum non-negative, because Java's % keeps the
        // dividend's sign. With 3 files, stepping back from 0 gives (0 - 1 + 3) % 3 = 2, and
        // stepping on from 2 gives (2 + 1 + 3) % 3 = 0.
        position = (position + step + modelList.size()) % modelList.size();
        showCurrent();
        // Stepping while disconnected only changes the preview and never opens the device dialog.
        if (App.getContext().isConnected) {
            play();
        }
    }

    private boolean checkConnected() {
        if (!App.getContext().isConnected) {
            showToast("请先连接设备");
            showConnectDialog();
            return false;
        }
        return true;
    }

    private void play() {
        if (!checkConnected()) {
            return;
        }
        MediaModel model = modelList.get(position);
        MediaInfo mediaInfo = new MediaInfo();
        // The media id is the list position as text, for example "0" for the first file.
        mediaInfo.setMediaId(String.valueOf(position));
        mediaInfo.setMediaName(model.getName());
        mediaInfo.setUri(model.getPath());
        mediaInfo.setMediaType(type);
        // The callback closes this dialog whether start() succeeds or fails.
        showLoading("正在投屏");
        App.getContext().dlnaPlayer.setDataSource(mediaInfo);
        App.getContext().dlnaPlayer.start(callback("投屏成功"));
    }

    /**
     * Shared by play, pause and stop. Both outcomes call hideLoading, which does nothing after
     * pause or stop because no loading dialog was opened for them.
     */
    private DLNAControlCallback callback(String successMessage) {
        return new DLNAControlCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                showToast(successMessage);
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode) {
                hideLoading();
                showToast("操作失败，请重新连接设备");
            }
        };
    }

    /**
     * Runs after a device connects through the dialog that checkConnected opened. It redraws so
     * the device label is current, then casts the file that was waiting.
     */
    @Override
    public void connectSuccessful() {
        showCurrent();
        play();
    }
}
