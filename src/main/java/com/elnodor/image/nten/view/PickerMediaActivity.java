/*
 * Lists the device's images or videos, chosen by the type in the PickerMediaParameter extra, in a
 * four-column grid, and lets the user pick some. Once the storage read permission is granted, load
 * queries MediaStore on a worker thread and hands the list to the adapter on the UI thread. The
 * selected list alone drives both the tile badges and the counter, and toggle and done hold it
 * between the parameter's min and max. done returns the picks together with the request code as
 * the activity result.
 */
package com.elnodor.image.nten.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.MediaModel;
import com.elnodor.image.nten.entity.PickerMediaParameter;
import com.elnodor.image.nten.util.MediaUtils;
import com.elnodor.image.nten.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/**
 * Grid of the pictures or videos on shared storage, newest first. Tapping selects in order (the
 * number on a tile is its place in the result); 完成 returns them once at least min are chosen.
 */
public class PickerMediaActivity extends BaseActivity {

    /**
     * These extra keys are shared with PickerMediaContract, which writes PARAMETER and reads
     * RESULT and REQUEST_CODE.
     */
    public static final String PARAMETER = "PARAMETER";
    public static final String RESULT = "RESULT";
    public static final String REQUEST_CODE = "REQUEST_CODE";

    private PickerMediaParameter parameter;
    /**
     * Order matters: a model's index here plus one is the number on its tile, and the list is
     * returned in this order.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private BaseQuickAdapter<MediaModel, BaseViewHolder> adapter;
    private TextView tvCount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void init() {
        // The parameter extra must be present, because every later step reads parameter.
        // PickerMediaContract always puts it.
        parameter = (PickerMediaParameter) getIntent().getSerializableExtra(PARAMETER);
        boolean video = parameter.getType() == PickerMediaParameter.TYPE_VIDEO;

        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(video ? "选择视频" : "选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvCount = findViewById(R.id.tv_count);
        findViewById(R.id.tv_done).setOnClickListener(v -> done());

        adapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_picker_media) {
            @Override
            protected void convert(BaseViewHolder holder, MediaModel item) {
                Glide.with(mActivity).load(item.getPath()).into((ImageView) holder.getView(R.id.iv_media));
                holder.setText(R.id.tv_duration, video ? item.getDuration() : "");
                // indexOf goes by MediaModel's equals. A tile gets a badge only when its item
                // matches one in selected; for example, the second pick shows 2.
                int index = selected.indexOf(item);
                holder.setText(R.id.tv_check, index >= 0 ? String.valueOf(index + 1) : "");
                // Selected tiles get the primary colour and the others a translucent black.
                holder.setBackgroundColor(R.id.tv_check, index >= 0 ? getResources().getColor(R.color.colorPrimary) : 0x66000000);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> toggle(adapter.getItem(position)));
        adapter.setEmptyView(R.layout.empty_view);
        RecyclerView rvMedia = findViewById(R.id.rv_media);
        rvMedia.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMedia.setAdapter(adapter);
        // Shows 0/max before anything has loaded.
        updateCount();

        // load runs only after the read permission is granted.
        MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> load(video), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void load(boolean video) {
        showLoading("加载中...");
        // The MediaStore query runs off the main thread. Only the adapter update is posted back,
        // because views may only be changed on the UI thread.
        new Thread(() -> {
            Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = video
                    ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION}
                    : new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
            ArrayList<MediaModel> list = new ArrayList<>();
            // Sorted by date added, newest first. Columns are read by position, so the projection
            // order (name, path, duration) must match the indexes 0, 1 and 2 below.
            Cursor cursor = getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty, so the adapter shows its empty view.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MediaModel model = new MediaModel();
                    model.setName(cursor.getString(0));
                    model.setPath(cursor.getString(1));
                    if (video) {
                        // Duration exists only in the video projection, so index 2 is read only
                        // then.
                        model.setDuration(MediaUtils.formatDuration(cursor.getLong(2)));
                    }
                    list.add(model);
                }
                cursor.close();
            }
            runOnUiThread(() -> {
                hideLoading();
                adapter.setNewInstance(list);
            });
        }).start();
    }

    private void toggle(MediaModel model) {
        // Tapping a picked item unpicks it, which moves every later pick's number down by one.
        if (selected.contains(model)) {
            selected.remove(model);
        } else if (parameter.getMax() == 1) {
            selected.clear();
            selected.add(model);
        } else if (selected.size() >= parameter.getMax()) {
            showToast("最多选择" + parameter.getMax() + "个");
            return;
        } else {
            selected.add(model);
        }
        // The whole grid is redrawn because removing one pick changes the numbers on every later
        // tile.
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        tvCount.setText("已选择 " + selected.size() + "/" + parameter.getMax());
    }

    private void done() {
        // With a min of 0, an empty result can be returned.
        if (selected.size() < parameter.getMin()) {
            showToast("请至少选择" + parameter.getMin() + "个");
            return;
        }
        Intent intent = new Intent();
        // The request code goes back with the list so the result can be matched to the launch that
        // asked for it.
        intent.putParcelableArrayListExtra(RESULT, selected);
        intent.putExtra(REQUEST_CODE, parameter.getRequestCode());
        setResult(RESULT_OK, intent);
        finish();
    }
}
