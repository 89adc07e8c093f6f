/*
 * Looks up the four optional views of a SettingModelViewHolder by id and stores them in its
 * fields, leaving any missing view null; unbind nulls them again.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class SettingModelViewHolder_ViewBinding implements Unbinder {
  private SettingModelViewHolder holder;

  public SettingModelViewHolder_ViewBinding(SettingModelViewHolder holder, View view) {
    this.holder = holder;

    holder.searchTextView = Utils.findOptionalViewAsType(view, R.id.searchTv, "field 'searchTextView'", BabushkaText.class);
    holder.summaryTv = Utils.findOptionalViewAsType(view, R.id.summaryTv, "field 'summaryTv'", TextView.class);
    holder.sectionTv = Utils.findOptionalViewAsType(view, R.id.sectionTv, "field 'sectionTv'", TextView.class);
    holder.icon = Utils.findOptionalViewAsType(view, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingModelViewHolder holder = this.holder;
    // Only one unbind is allowed; after it the holder reference is null and a repeat call throws
    // IllegalStateException.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.searchTextView = null;
    holder.summaryTv = null;
    holder.sectionTv = null;
    holder.icon = null;
  }
}
