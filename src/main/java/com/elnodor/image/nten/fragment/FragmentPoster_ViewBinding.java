/*
 * Binds the RecyclerView with id list into FragmentPoster.list from the fragment's root view, and
 * sets it back to null on unbind.
 */
package com.elnodor.image.nten.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnodor.image.nten.R;

public class FragmentPoster_ViewBinding implements Unbinder {
  private FragmentPoster target;

  public FragmentPoster_ViewBinding(FragmentPoster target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentPoster target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
