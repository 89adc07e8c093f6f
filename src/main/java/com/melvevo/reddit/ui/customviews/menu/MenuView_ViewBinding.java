/*
 * Looks up the menu's list view by bb_options and stores it in the MenuView field, and unbind
 * nulls that field. A second unbind call throws, because the first call clears target.
 */
package com.melvevo.reddit.ui.customviews.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class MenuView_ViewBinding implements Unbinder {
  private MenuView target;

  public MenuView_ViewBinding(MenuView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bb_options, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
