/*
 * Binds ShowActivity's list, top bar and banner container from a view tree into its fields, and
 * clears them again through unbind(). The one-argument constructor searches the activity's window
 * decor view, so it must run after the content view has been set. Each lookup fails with an error
 * naming the field if the id is missing or the view has another type.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  public ShowActivity_ViewBinding(ShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    this.target = target;

    target.list1 = Utils.findRequiredViewAsType(source, R.id.list, "field 'list1'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShowActivity target = this.target;
    // A second unbind() finds no target left and throws, so one binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list1 = null;
    target.topBar = null;
    target.bannerView = null;
  }
}
