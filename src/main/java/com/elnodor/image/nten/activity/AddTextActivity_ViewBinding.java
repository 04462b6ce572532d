/*
 * Attaches AddTextActivity's annotated view fields and its changeSize click handler to views found
 * in a layout, and detaches them again in unbind. The one-argument constructor searches the
 * activity's decor view.
 */
package com.elnodor.image.nten.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AddTextActivity_ViewBinding implements Unbinder {
  private AddTextActivity target;

  /**
   * Kept so unbind can remove the click listener from the changeSize view.
   */
  private View view2131296406;

  public AddTextActivity_ViewBinding(AddTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTextActivity_ViewBinding(final AddTextActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // naming the field in the message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.mSbPaintSize = Utils.findRequiredViewAsType(source, R.id.scrawl_paint_size_sb, "field 'mSbPaintSize'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.changeSize, "method 'onViewClick'");
    view2131296406 = view;
    // The debouncing listener drops clicks that arrive in quick succession and forwards one to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTextActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.editText = null;
    target.mSbPaintSize = null;

    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
