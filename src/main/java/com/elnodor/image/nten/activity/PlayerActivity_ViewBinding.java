/*
 * Binds views under a root view into fields of a PlayerActivity and sends taps on two of them, add
 * and img, to its onClick method. Each lookup fails if its view is missing or has the wrong type.
 * The two tapped views are kept so unbind can detach their listeners. unbind also nulls the
 * activity's fields and may run only once per binding.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View addView;

  private View imgView;

  /**
   * Uses the window's decor view as the root, so the activity must have set its content layout
   * before this runs.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // No cast is applied here, so any view type with this id is accepted.
    target.move = Utils.findRequiredView(source, R.id.move, "field 'move'");
    target.bannerView2 = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    // The img view gets a click handler but no field on the activity; imgView keeps it only so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.topBar = null;
    target.rv = null;
    target.move = null;
    target.bannerView2 = null;
    target.bannerView = null;

    addView.setOnClickListener(null);
    addView = null;
    imgView.setOnClickListener(null);
    imgView = null;
  }
}
