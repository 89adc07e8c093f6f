/*
 * Binds the image, text and button children of an EmptyStateView found under a source view, and
 * releases them on unbind; each instance serves one target and can be unbound once.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.reddit.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  public EmptyStateView_ViewBinding(EmptyStateView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws here, so the
    // three fields are non-null once binding succeeds.
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_utils_view, "field 'emptyImageView'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_utils_text, "field 'emptyTextView'", TextView.class);
    target.emptyButton = Utils.findRequiredViewAsType(source, R.id.empty_utils_button, "field 'emptyButton'", Button.class);
  }

  @Override
  public void unbind() {
    EmptyStateView target = this.target;
    // Target is cleared by the first unbind, so calling unbind twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImageView = null;
    target.emptyTextView = null;
    target.emptyButton = null;
  }
}
