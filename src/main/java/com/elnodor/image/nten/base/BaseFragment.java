/*
 * Inflates getLayoutId(), binds ButterKnife to the inflated view and runs init();
 * initKotlinWidget() runs later, in onViewCreated. mContext and mActivity are set on attach, so
 * both hooks can use them.
 */
package com.elnodor.image.nten.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // init runs before the view is returned, so getView() is still null here and views must
        // come from the ButterKnife fields.
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /**
     * Kotlin 控件在 onViewCreated 之后才能访问
     */
    protected void initKotlinWidget() {
    }
}
