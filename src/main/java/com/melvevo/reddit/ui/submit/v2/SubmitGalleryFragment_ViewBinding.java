/*
 * Connects SubmitGalleryFragment's recycler and limit-text fields to views found by id in the
 * inflated layout, after the parent's bindings, and clears them on unbind.
 */
package com.melvevo.reddit.ui.submit.v2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SubmitGalleryFragment_ViewBinding extends SubmitAbsctractFragment_ViewBinding {
  private SubmitGalleryFragment target;

  public SubmitGalleryFragment_ViewBinding(SubmitGalleryFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imageLimitView = Utils.findRequiredViewAsType(source, R.id.image_limit, "field 'imageLimitView'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmitGalleryFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageLimitView = null;

    // The subclass fields are cleared before the parent releases its own bindings.
    super.unbind();
  }
}
