/*
 * Binds each TabModel to an item_tab row with its icon resource and title; the list passed in
 * becomes the adapter's data.
 */
package com.elnodor.image.nten.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.TabModel;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {

    public TabAdapter(List<TabModel> data) {
        super(R.layout.item_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabModel item) {
        helper.setImageResource(R.id.iv_img, item.img);
        helper.setText(R.id.tv_title, item.title);
    }
}
