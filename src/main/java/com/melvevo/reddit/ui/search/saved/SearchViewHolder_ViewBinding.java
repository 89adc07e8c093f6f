/*
 * Binds the five SearchViewHolder view fields from a row view and clears them on unbind. Each
 * lookup is optional, so an id absent from the layout leaves that field null instead of failing.
 * That is why SearchViewHolder null-checks every bound view before use.
 */
package com.melvevo.reddit.ui.search.saved;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class SearchViewHolder_ViewBinding implements Unbinder {
  private SearchViewHolder target;

  public SearchViewHolder_ViewBinding(SearchViewHolder target, View source) {
    this.target = target;

    target.searchTextView = Utils.findOptionalViewAsType(source, R.id.searchTextView, "field 'searchTextView'", BabushkaText.class);
    target.infoTv = Utils.findOptionalViewAsType(source, R.id.infoTv, "field 'infoTv'", TextView.class);
    target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.editBtn = Utils.findOptionalViewAsType(source, R.id.edit_btn, "field 'editBtn'", ImageView.class);
    target.menuBtn = Utils.findOptionalViewAsType(source, R.id.menu_btn, "field 'menuBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchViewHolder target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder keeps no references to the row's views after unbind.
    target.searchTextView = null;
    target.infoTv = null;
    target.icon = null;
    target.editBtn = null;
    target.menuBtn = null;
  }
}
