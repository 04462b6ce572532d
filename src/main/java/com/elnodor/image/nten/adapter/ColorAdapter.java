package com.elnodor.image.nten.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.util.ThisUtils;

/**
 * Color swatches taken from ThisUtils.getTextColor(), with single selection kept by position.
 */
public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ThisUtils.getTextColor());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View view = helper.getView(R.id.iv_item);
        // The cast requires the item_color background to be a GradientDrawable; mutate() keeps
        // each row's colors off the state that rows from the same resource share.
        GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
        background.setStroke(SizeUtils.dp2px(1), item);
        background.setCornerRadius(SizeUtils.dp2px(15));
        // The row's position is found by looking up the color value in the list, so if a color
        // appears twice, both rows compare against the first index.
        if (getItemPosition(item) == baseCheckPosition) {
            background.setColor(item);
        } else {
            // Unchecked swatches are transparent inside, so they show only the 1dp colored
            // stroke.
            background.setColor(Color.TRANSPARENT);
        }
    }
}
