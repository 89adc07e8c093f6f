/*
 * Fills and clears the two view fields of a SubscribeView from the root view it is given. The
 * constructor looks up each view by id and fails if one is absent or of another type. unbind nulls
 * both fields and may run only once; a second call throws IllegalStateException.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SubscribeView_ViewBinding implements Unbinder {
  private SubscribeView target;

  public SubscribeView_ViewBinding(SubscribeView target, View source) {
    this.target = target;

    target.subscribeButtonLabel = Utils.findRequiredViewAsType(source, R.id.subscribe_button_label, "field 'subscribeButtonLabel'", TextView.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.subscribe_button, "field 'subscribeButton'", SubscribeImageButton.class);
  }

  @Override
  public void unbind() {
    SubscribeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscribeButtonLabel = null;
    target.subscribeButton = null;
  }
}
