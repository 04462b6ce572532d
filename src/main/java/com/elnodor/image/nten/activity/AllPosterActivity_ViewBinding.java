/*
 * Looks up AllPosterActivity's four bound views by id in a layout and assigns them to the
 * activity's fields, then nulls them in unbind. The one-argument constructor searches the
 * activity's decor view, and each lookup throws if the id is absent or the view has another type.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class AllPosterActivity_ViewBinding implements Unbinder {
  private AllPosterActivity target;

  public AllPosterActivity_ViewBinding(AllPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllPosterActivity_ViewBinding(AllPosterActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    // The banner id comes from a different R class than the other three, so the layout must hold a
    // view under that package's id.
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AllPosterActivity target = this.target;
    // Blocks a second unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.viewPager = null;
    target.tabSegment = null;
    target.bannerView = null;
  }
}
