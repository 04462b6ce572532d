/*
 * Binds AllTypeActivity's list, top bar and banner container by id within a layout and clears them
 * in unbind. Lookups throw if a view is missing or has another type, and unbind can run only once.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AllTypeActivity_ViewBinding implements Unbinder {
  private AllTypeActivity target;

  public AllTypeActivity_ViewBinding(AllTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllTypeActivity_ViewBinding(AllTypeActivity target, View source) {
    this.target = target;

    target.tabList = Utils.findRequiredViewAsType(source, R.id.list, "field 'tabList'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // The banner id comes from the other package's R class, unlike the list and the top bar.
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AllTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.tabList = null;
    target.topBar = null;
    target.bannerView = null;
  }
}
