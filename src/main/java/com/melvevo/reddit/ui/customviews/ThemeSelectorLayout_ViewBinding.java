/*
 * Fills and clears the four view fields of a ThemeSelectorLayout from the root view it is given.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class ThemeSelectorLayout_ViewBinding implements Unbinder {
  private ThemeSelectorLayout target;

  public ThemeSelectorLayout_ViewBinding(ThemeSelectorLayout target, View source) {
    this.target = target;

    // The colour swatch is looked up as a plain View with no type check, since only its background
    // is used. The other three views are checked against their declared types, and a missing or
    // mismatched view fails here.
    target.themeColor = Utils.findRequiredView(source, R.id.theme_color, "field 'themeColor'");
    target.themeTitle = Utils.findRequiredViewAsType(source, R.id.theme_title, "field 'themeTitle'", TextView.class);
    target.themeSummary = Utils.findRequiredViewAsType(source, R.id.theme_summary, "field 'themeSummary'", TextView.class);
    target.themeRevert = Utils.findRequiredViewAsType(source, R.id.theme_revert, "field 'themeRevert'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ThemeSelectorLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call fail with the
    // exception above instead of running a second time.
    this.target = null;

    target.themeColor = null;
    target.themeTitle = null;
    target.themeSummary = null;
    target.themeRevert = null;
  }
}
