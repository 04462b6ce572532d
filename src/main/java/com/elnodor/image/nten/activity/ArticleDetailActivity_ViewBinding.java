/*
 * Finds ArticleDetailActivity's top bar, progress web view and banner container by id in a layout
 * and stores them in its fields, then clears them in unbind. Each lookup throws if the view is
 * absent or is not of the expected class.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.elnodor.image.nten.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    // Bound as a plain ViewGroup, so any container type in the layout is accepted.
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind may run once; a second call throws because target is already null.
    this.target = null;

    target.topBar = null;
    target.webView = null;
    target.bannerView = null;
  }
}
