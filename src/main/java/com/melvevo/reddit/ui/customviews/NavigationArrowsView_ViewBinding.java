/*
 * Links a NavigationArrowsView's fields to views under the source view. The up and down arrows are
 * looked up as required. The go-top, collapse, reply and search buttons are optional and stay null
 * when the layout lacks their ids. This matches the null checks NavigationArrowsView makes before
 * wiring them. unbind then releases every field.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class NavigationArrowsView_ViewBinding implements Unbinder {
  private NavigationArrowsView target;

  public NavigationArrowsView_ViewBinding(NavigationArrowsView target, View source) {
    this.target = target;

    target.upButton = Utils.findRequiredViewAsType(source, R.id.arrows_up_button, "field 'upButton'", ImageButton.class);
    target.downButton = Utils.findRequiredViewAsType(source, R.id.arrows_down_button, "field 'downButton'", ImageButton.class);
    target.goTopButton = Utils.findOptionalViewAsType(source, R.id.top_button, "field 'goTopButton'", ImageButton.class);
    target.collapseButton = Utils.findOptionalViewAsType(source, R.id.collapse_button, "field 'collapseButton'", ImageButton.class);
    target.replyButton = Utils.findOptionalViewAsType(source, R.id.reply_button, "field 'replyButton'", ImageButton.class);
    target.searchButton = Utils.findOptionalViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    NavigationArrowsView target = this.target;
    // Nulling the target before the fields makes a repeated unbind throw instead of silently
    // clearing already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upButton = null;
    target.downButton = null;
    target.goTopButton = null;
    target.collapseButton = null;
    target.replyButton = null;
    target.searchButton = null;
  }
}
