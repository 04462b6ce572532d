package com.elnodor.image.nten.fragment;

import android.widget.LinearLayout;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.entity.MediaModel;

import java.util.ArrayList;

/**
 * The pictures side by side, all the same height.
 */
public class HorizontalFragment extends VerticalFragment {

    public HorizontalFragment(ArrayList<MediaModel> modelList) {
        super(modelList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_horizontal;
    }

    @Override
    protected LinearLayout.LayoutParams pictureParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
