/*
 * Lists videos as MediaModel rows with a Glide thumbnail and the duration, and shows a compression
 * status label on at most one row. setCompressPosition records which row and what progress, then
 * refreshes that row so convert redraws its label; every other row hides it when bound.
 */
package com.elnodor.image.nten.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class CompressVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * NO_POSITION means no row shows a compression label.
     */
    private int compressPosition = RecyclerView.NO_POSITION;
    /**
     * Read as a percent: 100 shows the finished text, -100 the failed text, and any other value,
     * e.g. 42, shows "压缩中 42%".
     */
    private int compressProgress;

    public CompressVidAdapter(List<MediaModel> data) {
        super(R.layout.item_compress_vid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);
        helper.setText(R.id.tv_item1, item.getDuration());
        int position = getItemPosition(item);
        TextView textView = helper.getView(R.id.tv_item2);
        if (position == compressPosition) {
            textView.setVisibility(View.VISIBLE);
            if (compressProgress == 100) {
                textView.setText("压缩完成~");
            } else if (compressProgress == -100) {
                textView.setText("压缩失败！");
            } else {
                textView.setText("压缩中 " + compressProgress + "%");
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setCompressPosition(int position, int compressProgress) {
        compressPosition = position;
        this.compressProgress = compressProgress;
        // Only the given row is refreshed; a row that showed the label before keeps it on screen
        // until that row is bound again.
        notifyItemChanged(compressPosition);
    }
}
