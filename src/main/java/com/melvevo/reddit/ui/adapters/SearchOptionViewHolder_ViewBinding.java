/*
 * Binds the seven view fields of a SearchOptionViewHolder to views found by id in the row, and
 * clears them again on unbind. Each lookup is optional, so a layout without a given id leaves that
 * field null, which the holder checks before every use.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

public class SearchOptionViewHolder_ViewBinding implements Unbinder {
  private SearchOptionViewHolder holder;

  public SearchOptionViewHolder_ViewBinding(SearchOptionViewHolder holder, View view) {
    this.holder = holder;

    holder.searchTextView = Utils.findOptionalViewAsType(view, R.id.searchTv, "field 'searchTextView'", BabushkaText.class);
    holder.infoTv = Utils.findOptionalViewAsType(view, R.id.infoTv, "field 'infoTv'", TextView.class);
    holder.icon = Utils.findOptionalViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
    holder.descriptionTv = Utils.findOptionalViewAsType(view, R.id.descriptionTv, "field 'descriptionTv'", LinkTextView.class);
    holder.favoriteIv = Utils.findOptionalViewAsType(view, R.id.favoriteIv, "field 'favoriteIv'", ImageView.class);
    holder.subredditCustomView = Utils.findOptionalViewAsType(view, R.id.subredditCustomView, "field 'subredditCustomView'", SubredditCustomView.class);
    holder.thumbnail = Utils.findOptionalViewAsType(view, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchOptionViewHolder holder = this.holder;
    // A second unbind fails, because the first one cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling the fields drops the holder's references to the row's views.
    holder.searchTextView = null;
    holder.infoTv = null;
    holder.icon = null;
    holder.descriptionTv = null;
    holder.favoriteIv = null;
    holder.subredditCustomView = null;
    holder.thumbnail = null;
  }
}
