package com.elnodor.image.nten.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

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
        View view = helper.getView(R.id.v_item);
        view.setBackgroundColor(item);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int size = getItemPosition(item) == baseCheckPosition ? 28 : 24;
        layoutParams.width = layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), size);
        view.setLayoutParams(layoutParams);
    }
}
