/*
 * Binds Tab4Frament's views with ButterKnife. The constructor looks up ten views into the
 * fragment's fields. For the seven qib buttons it also sets a debouncing click listener that calls
 * onClick. Each button is also kept in its own field so unbind can remove its listener. unbind
 * nulls every field and may be called only once.
 */
package com.elnodor.image.nten.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Tab4Frament_ViewBinding implements Unbinder {
    private Tab4Frament target;

    /**
     * Holds qib1 for unbind. The six fields below do the same for qib2 to qib7, in order.
     */
    private View view7f090292;

    private View view7f090293;

    private View view7f090294;

    private View view7f090295;

    private View view7f090296;

    private View view7f090297;

    private View view7f090298;

    public Tab4Frament_ViewBinding(final Tab4Frament target, View source) {
        this.target = target;

        View view;
        target.ivtitle = Utils.findRequiredViewAsType(source, R.id.ivtitle, "field 'ivtitle'", ImageView.class);
        // The description names both the field and the method, so an error for a missing qib1
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
        // castView checks that the found view is a QMUIAlphaImageButton before storing it, and
        // fails with an exception naming the field otherwise.
        target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
        view7f090292 = view;
        // Clicks that arrive before the debouncer re-enables itself are dropped, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
        target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
        view7f090293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
        target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
        view7f090294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib4, "field 'qib4' and method 'onClick'");
        target.qib4 = Utils.castView(view, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
        view7f090295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv, ivtitle and move_npc are bound as fields only and get no listener.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qib5, "field 'qib5' and method 'onClick'");
        target.qib5 = Utils.castView(view, R.id.qib5, "field 'qib5'", QMUIAlphaImageButton.class);
        view7f090296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib6, "field 'qib6' and method 'onClick'");
        target.qib6 = Utils.castView(view, R.id.qib6, "field 'qib6'", QMUIAlphaImageButton.class);
        view7f090297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib7, "field 'qib7' and method 'onClick'");
        target.qib7 = Utils.castView(view, R.id.qib7, "field 'qib7'", QMUIAlphaImageButton.class);
        view7f090298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // move_npc is looked up through the other R class, the same one that Tab4Frament's
        // @BindView uses for it.
        target.move_npc = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.move_npc, "field 'move_npc'", TextView.class);
    }

    @Override
    public void unbind() {
        Tab4Frament target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else is what makes that check catch a repeat call.
        this.target = null;

        // Clearing these fields releases the fragment's references to its views.
        target.ivtitle = null;
        target.qib1 = null;
        target.qib2 = null;
        target.qib3 = null;
        target.qib4 = null;
        target.tv = null;
        target.qib5 = null;
        target.qib6 = null;
        target.qib7 = null;
        target.move_npc = null;

        // Detaching each listener breaks the link from the button back to the fragment, which the
        // anonymous class holds.
        view7f090292.setOnClickListener(null);
        view7f090292 = null;
        view7f090293.setOnClickListener(null);
        view7f090293 = null;
        view7f090294.setOnClickListener(null);
        view7f090294 = null;
        view7f090295.setOnClickListener(null);
        view7f090295 = null;
        view7f090296.setOnClickListener(null);
        view7f090296 = null;
        view7f090297.setOnClickListener(null);
        view7f090297 = null;
        view7f090298.setOnClickListener(null);
        view7f090298 = null;
    }
}
