/*
 * Binds Tab2Frament's four view fields from its root view. It also attaches click listeners to
 * img, more1 and more2, each forwarding to onClick. unbind clears the fields and detaches those
 * listeners.
 */
package com.elnodor.image.nten.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.unoigut.ntiepgg.oyhis.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  private View imgView;

  private View more1View;

  private View more2View;

  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    // Ids come from two R classes: the imported one and the fully qualified
    // com.elnodor.image.nten.R. This matches the ids used in the fragment's annotations.
    target.tabList = Utils.findRequiredViewAsType(source, com.elnodor.image.nten.R.id.tabList, "field 'tabList'", RecyclerView.class);
    // move_npc is bound only as a field; its touch handling is set in init, not here.
    target.move_npc = Utils.findRequiredViewAsType(source, R.id.move_npc, "field 'move_npc'", TextView.class);
    view = Utils.findRequiredView(source, com.elnodor.image.nten.R.id.img, "method 'onClick'");
    imgView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps calls onClick, and
    // so showVideoAd, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.more1, "method 'onClick'");
    more1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.image.nten.R.id.more2, "method 'onClick'");
    more2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    // target is set to null first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv1 = null;
    target.tabList = null;
    target.move_npc = null;

    // Removing the listeners drops their reference to the fragment through views that may outlive
    // it.
    imgView.setOnClickListener(null);
    imgView = null;
    more1View.setOnClickListener(null);
    more1View = null;
    more2View.setOnClickListener(null);
    more2View = null;
  }
}
