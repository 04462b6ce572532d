/*
 * View binder for MainActivity: it looks up three required views by id in a root view and writes
 * them into the activity's fields. unbind clears those fields once and throws if it is called
 * again.
 */
package com.elnodor.image.nten;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
   private MainActivity target;

   public MainActivity_ViewBinding(MainActivity target) {
      // Uses the window's decor view, so it must run after the content view has been set.
      this(target, target.getWindow().getDecorView());
   }

   public MainActivity_ViewBinding(MainActivity target, View source) {
      this.target = target;

      // A required lookup throws if the id is missing or the view has a different type.
      target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
      target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
      target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
   }

   @Override
   public void unbind() {
      MainActivity target = this.target;
      // The target is cleared on the first unbind, so a second call hits this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.viewPager = null;
      target.tabSegment = null;
      target.bannerView = null;
   }
}
