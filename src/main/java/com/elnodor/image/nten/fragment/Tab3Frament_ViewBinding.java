/*
 * Binds Tab3Frament's views with ButterKnife. The constructor fills topBar, rv1 and move, and
 * routes clicks on img, more1 and iv_banner to onClick. It keeps those three clickable views so
 * unbind can later remove their listeners, null the fragment's fields, and refuse a second call.
 */
package com.elnodor.image.nten.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    private Tab3Frament target;

    /**
     * Keeps the img view so unbind can remove the listener set on it. The two fields below do the
     * same for more1 and iv_banner.
     */
    private View view7f09017f;

    private View view7f090217;

    private View view7f090193;

    public Tab3Frament_ViewBinding(final Tab3Frament target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field when the view is missing from source or has
        // another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
        target.move = Utils.findRequiredView(source, com.elnodor.image.nten.R.id.move, "field 'move'");
        view = Utils.findRequiredView(source, com.elnodor.image.nten.R.id.img, "method 'onClick'");
        view7f09017f = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more1, "method 'onClick'");
        view7f090217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.elnodor.image.nten.R.id.iv_banner, "method 'onClick'");
        view7f090193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Tab3Frament target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.rv1 = null;
        target.move = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // classes above.
        view7f09017f.setOnClickListener(null);
        view7f09017f = null;
        view7f090217.setOnClickListener(null);
        view7f090217 = null;
        view7f090193.setOnClickListener(null);
        view7f090193 = null;
    }
}
