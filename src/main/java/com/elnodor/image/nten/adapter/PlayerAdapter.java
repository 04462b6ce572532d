/*
 * Rows for MediaModel items; it is built with no data, so items are handed to the adapter later.
 */
package com.elnodor.image.nten.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.MediaModel;

/**
 * Local videos: a frame of the video as thumbnail, the file name and the duration.
 */
public class PlayerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // Glide decodes the thumbnail from the file path on each bind.
        Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_duration, item.getDuration());
    }
}
