package com.elnodor.image.nten.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.base.BaseFragment;
import com.elnodor.image.nten.entity.MediaModel;

import java.util.ArrayList;

/**
 * The pictures side by side, all the same height.
 */
public class HorizontalFragment extends BaseFragment {

    public LinearLayout llSplicing;

    private final ArrayList<MediaModel> modelList;

    public HorizontalFragment(ArrayList<MediaModel> modelList) {
        this.modelList = modelList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal;
    }

    @Override
    protected void initKotlinWidget() {
        llSplicing = requireView().findViewById(R.id.ll_splicing);
        for (MediaModel model : modelList) {
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            llSplicing.addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(model.getPath()).into(imageView);
        }
    }
}
