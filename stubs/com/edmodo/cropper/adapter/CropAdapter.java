// Stand-in for the cropper's CropAdapter: a list of crop ratios; the checked one is drawn in the check colour.
package com.edmodo.cropper.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.model.CropModel;

import java.util.Arrays;
import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.Holder> {

    public interface Listener {
        void onItemClick(CropModel model);
    }

    private final List<CropModel> mModels = Arrays.asList(
            new CropModel("自由", false, 1, 1),
            new CropModel("1:1", true, 1, 1),
            new CropModel("4:3", true, 4, 3),
            new CropModel("3:4", true, 3, 4),
            new CropModel("16:9", true, 16, 9),
            new CropModel("9:16", true, 9, 16));
    private int mCheckColor = Color.BLUE;
    private int mChecked;
    private Listener mListener;

    public CropAdapter setCheckColor(int color) {
        mCheckColor = color;
        return this;
    }

    public CropAdapter setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(mModels.get(position).getName());
        view.setTextColor(position == mChecked ? mCheckColor : Color.GRAY);
        view.setOnClickListener(v -> {
            int old = mChecked;
            mChecked = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(mChecked);
            if (mListener != null) {
                mListener.onItemClick(mModels.get(mChecked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
