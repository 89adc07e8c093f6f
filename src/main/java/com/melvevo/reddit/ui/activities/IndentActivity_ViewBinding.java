/*
 * Binds an IndentActivity to its inflated layout. The superclass constructor binds the shared
 * toolbar views first. This class then wires a debounced click on the invert-colors view to
 * target.invertColors() and collects ten required text views into target.indentViews. unbind()
 * reverses this: it clears the target, the array and the click listener, and then calls
 * super.unbind().
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class IndentActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private IndentActivity target;

  /**
   * The view is kept only so unbind() can detach its click listener.
   */
  private View invertColorsView;

  public IndentActivity_ViewBinding(final IndentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.invert_colors, "method 'invertColors'");
    invertColorsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invertColors();
      }
    });
    // The order is view_indent_1 through view_indent_9 and then view_indent_0, so indentViews[9]
    // is view_indent_0. Each lookup is required, so a missing id fails here and does not leave a
    // gap in the array.
    target.indentViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.view_indent_1, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_2, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_3, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_4, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_5, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_6, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_7, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_8, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_9, "field 'indentViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.view_indent_0, "field 'indentViews'", TextView.class));
  }

  @Override
  public void unbind() {
    IndentActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a second unbind() call reaches the exception
    // above and does not run twice.
    this.target = null;

    target.indentViews = null;

    invertColorsView.setOnClickListener(null);
    invertColorsView = null;

    // The superclass unbinds last, after this class has released its own fields and listener.
    super.unbind();
  }
}
