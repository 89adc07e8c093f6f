/*
 * Binds and releases the title view of a menu button row. The constructor looks up bb_option_title
 * in the inflated row and assigns it to the holder, and unbind drops that reference.
 */
package com.melvevo.reddit.ui.customviews.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class MenuView$MenuAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
  private MenuView.MenuAdapter.ButtonViewHolder target;

  public MenuView$MenuAdapter$ButtonViewHolder_ViewBinding(MenuView.MenuAdapter.ButtonViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.bb_option_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    // Because this.target is cleared before the field, a second unbind call finds null and throws
    // instead of running twice.
    MenuView.MenuAdapter.ButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
