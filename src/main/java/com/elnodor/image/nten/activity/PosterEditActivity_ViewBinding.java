/*
 * Binds the poster editor's views into fields of a PosterEditActivity and sends taps on the four
 * edit buttons to its onViewClick, which tells them apart by view id. Each lookup fails if its
 * view is missing, so the layout must hold every id used here. The four button views are kept so
 * unbind can remove their listeners. unbind also nulls every bound field and may run only once.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.muzhi.camerasdk.library.views.HorizontalListView;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.view.StickerView;
import com.elnodor.image.nten.view.TextStickerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PosterEditActivity_ViewBinding implements Unbinder {
  private PosterEditActivity target;

  private View edit1View;

  private View edit2View;

  private View edit3View;

  private View edit4View;

  /**
   * Binds against the window's decor view, so the activity's content layout must already be set.
   */
  public PosterEditActivity_ViewBinding(PosterEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosterEditActivity_ViewBinding(final PosterEditActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup also checks the view's class and fails with the field's description in its
    // message if the view is of another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker, "field 'stickerView'", StickerView.class);
    target.textStickerView = Utils.findRequiredViewAsType(source, R.id.textStickerView, "field 'textStickerView'", TextStickerView.class);
    target.mHlvSticker = Utils.findRequiredViewAsType(source, R.id.sticker_listview, "field 'mHlvSticker'", HorizontalListView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.unoigut.ntiepgg.oyhis.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.edit1, "method 'onViewClick'");
    edit1View = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same handler as edit1; onViewClick switches on the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.edit2, "method 'onViewClick'");
    edit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit3, "method 'onViewClick'");
    edit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit4, "method 'onViewClick'");
    edit4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PosterEditActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.iv = null;
    target.stickerView = null;
    target.textStickerView = null;
    target.mHlvSticker = null;
    target.contentView = null;
    target.bannerView = null;

    // Listeners are cleared before the references are dropped because each anonymous listener
    // holds the activity it was bound to.
    edit1View.setOnClickListener(null);
    edit1View = null;
    edit2View.setOnClickListener(null);
    edit2View = null;
    edit3View.setOnClickListener(null);
    edit3View = null;
    edit4View.setOnClickListener(null);
    edit4View = null;
  }
}
