/*
 * Binds integer colours to swatch rows through FrameColorAdapter's shared convert.
 */
package com.elnodor.image.nten.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;

import java.util.List;

/**
 * Colour swatches with one checked by position; the checked swatch is drawn larger.
 */
public class PictureColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public PictureColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // getItemPosition looks the value up in the data, so a colour listed twice takes the index
        // of its first occurrence in both rows.
        FrameColorAdapter.convert(helper, item, getItemPosition(item) == baseCheckPosition);
    }
}
