/*
 * Shows a list of drawable resource IDs, setting each Integer item directly as the iv_item image
 * without Glide or a placeholder.
 */
package com.elnodor.image.nten.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
