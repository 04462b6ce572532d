/*
 * Binds each Integer item, used as a drawable resource ID, into the row's iv ImageView through
 * Glide, with the ic_empty placeholder shown until the load finishes.
 */
package com.elnodor.image.nten.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;

public class AllPosterAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public AllPosterAdapter() {
        super(R.layout.item_all_poster_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        Glide.with(helper.itemView).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) helper.getView(R.id.iv));
    }
}
