/*
 * Shows color swatches for Integer color values and enlarges the one equal to checkedColor.
 * updateCheck switches the checked color to the tapped row's value and refreshes the old and new
 * rows so convert resizes them.
 */
package com.elnodor.image.nten.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * The checked row is tracked by color value, not index, so every row holding an equal color is
     * drawn as checked.
     */
    private int checkedColor = Color.BLACK;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // checkedColor is an int, so item is unboxed and the colors are compared by value.
        convert(helper, item, checkedColor == item);
    }

    /**
     * Paints one swatch; PictureColorAdapter draws its swatches the same way.
     */
    static void convert(BaseViewHolder helper, Integer item, boolean checked) {
        View view = helper.getView(R.id.v_item);
        view.setBackgroundColor(item);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (checked) {
            // The checked swatch is 28dp square and the others 24dp; the cast needs the view's
            // parent to be a FrameLayout.
            layoutParams.width = layoutParams.height = QMUIDisplayHelper.dp2px(view.getContext(), 28);
        } else {
            layoutParams.width = layoutParams.height = QMUIDisplayHelper.dp2px(view.getContext(), 24);
        }
        view.setLayoutParams(layoutParams);
    }

    public void updateCheck(int position) {
        // If no row holds the current color, e.g. black absent from the list, getItemPosition
        // gives -1 here.
        int oldPosition = getItemPosition(checkedColor);
        checkedColor = getItem(position);
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    public int getCheckedColor() {
        return checkedColor;
    }
}
