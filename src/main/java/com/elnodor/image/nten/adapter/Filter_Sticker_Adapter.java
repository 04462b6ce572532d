/*
 * Feeds a list view with one image per BLStickerInfo, taken from its drawable resource id. The
 * list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.elnodor.image.nten.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.BLStickerInfo;

import java.util.List;

/**
 * Sticker thumbnails for the horizontal sticker list.
 */
public class Filter_Sticker_Adapter extends BaseAdapter {

    private final Activity activity;
    private final List<BLStickerInfo> data;

    public Filter_Sticker_Adapter(Activity activity, List<BLStickerInfo> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BLStickerInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list rather than the
        // sticker.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their image is reset; new rows are inflated without
        // attaching, because the list view adds them itself.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_sticker)).setImageResource(getItem(position).getDrawableId());
        return convertView;
    }
}
