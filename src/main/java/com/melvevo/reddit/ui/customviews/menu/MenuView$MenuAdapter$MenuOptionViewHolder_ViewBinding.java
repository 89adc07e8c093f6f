/*
 * Fills the title, subtitle, icon and indicator fields of a full menu option row from its inflated
 * layout, and clears them again on unbind. Each lookup fails at once if its id is absent or the
 * view has a different type, so the row layout must contain all four ids.
 */
package com.melvevo.reddit.ui.customviews.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class MenuView$MenuAdapter$MenuOptionViewHolder_ViewBinding implements Unbinder {
  private MenuView.MenuAdapter.MenuOptionViewHolder target;

  public MenuView$MenuAdapter$MenuOptionViewHolder_ViewBinding(
      MenuView.MenuAdapter.MenuOptionViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.bb_option_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.bb_option_subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.bb_option_icon, "field 'icon'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.bb_option_indicator, "field 'indicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuView.MenuAdapter.MenuOptionViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.indicator = null;
  }
}
