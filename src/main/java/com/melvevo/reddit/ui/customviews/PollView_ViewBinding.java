/*
 * Binds PollView's option container and info text by id from a source view, and nulls them again
 * on unbind.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class PollView_ViewBinding implements Unbinder {
  private PollView target;

  @UiThread
  public PollView_ViewBinding(PollView target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type, so the layout
    // must hold both ids.
    target.optionContainer = Utils.findRequiredViewAsType(source, R.id.option_container, "field 'optionContainer'", ViewGroup.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PollView target = this.target;
    // The target is cleared just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionContainer = null;
    target.infoTv = null;
  }
}
