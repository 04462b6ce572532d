/*
 * Lists large files with name and size and a check button per row. Checked items live in
 * checkModels, which the row button toggles and allCheck fills or clears, and the Listener is told
 * whether every row is now checked. Tapping a row opens a bottom sheet with the file's name and
 * full path.
 */
package com.elnodor.image.nten.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.LargeFileModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> implements
        OnItemClickListener {

    /**
     * Membership goes through contains and remove, so it depends on LargeFileModel equality.
     */
    private final ArrayList<LargeFileModel> checkModels = new ArrayList<>();

    private Listener mListener;

    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_large_file, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, LargeFileModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getSize());
        QMUIAlphaImageButton img = helper.getView(R.id.qib_item);
        if (checkModels.contains(item)) {
            img.setImageResource(R.mipmap.dagou);
        } else {
            img.setImageResource(R.mipmap.budagou);
        }
        // The button changes its own icon and the list directly without notifying the adapter, so
        // the row is not rebound.
        img.setOnClickListener((v) -> {
            if (checkModels.contains(item)) {
                checkModels.remove(item);
                img.setImageResource(R.mipmap.budagou);
                if (mListener != null) {
                    // Unchecking any row means not all rows are checked, so false is sent without
                    // counting.
                    mListener.onCheckChange(false);
                }
            } else {
                checkModels.add(item);
                img.setImageResource(R.mipmap.dagou);
                if (mListener != null) {
                    // All rows count as checked when the list size equals the item count, e.g. 4
                    // of 4.
                    mListener.onCheckChange(checkModels.size() == getItemCount());
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LargeFileModel item = getItem(position);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.CustomDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_large_file);
        TextView tv_name = bottomSheetDialog.findViewById(R.id.tv_name);
        // Each view is looked up in dialog_large_file and filled only when it is found.
        if (tv_name != null) {
            tv_name.setText(item.getName());
        }
        TextView tv_path = bottomSheetDialog.findViewById(R.id.tv_path);
        if (tv_path != null) {
            tv_path.setText("路径：\n");
            tv_path.append(item.getPath());
        }
        TextView tv_know = bottomSheetDialog.findViewById(R.id.tv_know);
        if (tv_know != null) {
            tv_know.setOnClickListener((v) -> {
                bottomSheetDialog.dismiss();
            });
        }
        bottomSheetDialog.show();
    }

    public void allCheck(boolean check) {
        // Clearing first means checking all never adds duplicates; every row is then redrawn to
        // match.
        checkModels.clear();
        if (check) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public ArrayList<LargeFileModel> getCheckModels() {
        // Returns the live list, so a caller's changes show in the icons after the next rebind.
        return checkModels;
    }

    public interface Listener {
        void onCheckChange(boolean allCheck);
    }

    public LargeFileAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }
}
