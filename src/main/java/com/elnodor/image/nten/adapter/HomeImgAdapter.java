package com.elnodor.image.nten.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;

public class HomeImgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeImgAdapter() {
        super(R.layout.item_home_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id; Glide is bound to the row view and shows ic_empty
        // until it loads.
        Glide.with(helper.itemView).load(item).placeholder(R.mipmap.ic_empty).into((ImageView) helper.getView(R.id.iv));
    }
}
