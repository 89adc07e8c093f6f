/*
 * Binds SearchGenericActivity's filter container and options view after the base class binds its
 * own views, and on unbind clears them before the base bindings.
 */
package com.melvevo.reddit.ui.search;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SearchGenericActivity_ViewBinding extends SearchAbstractActivity_ViewBinding {
  private SearchGenericActivity target;

  public SearchGenericActivity_ViewBinding(SearchGenericActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups, so a layout missing either view, or holding the wrong type, fails here
    // instead of at first use.
    target.expandableFilters = Utils.findRequiredViewAsType(source, R.id.expandable_filters, "field 'expandableFilters'", ExpandableLayout.class);
    target.searchOptionsView = Utils.findRequiredViewAsType(source, R.id.search_options_view, "field 'searchOptionsView'", SearchOptionsView.class);
  }

  @Override
  public void unbind() {
    SearchGenericActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableFilters = null;
    target.searchOptionsView = null;

    super.unbind();
  }
}
