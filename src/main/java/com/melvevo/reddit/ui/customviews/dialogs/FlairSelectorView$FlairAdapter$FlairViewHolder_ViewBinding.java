/*
 * Fills the rich flair view, CSS text and edit button fields of a flair row holder from its row
 * view, and nulls them on unbind; the holder's ButterKnife.bind call reaches this class by name.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.RichFlairView;

public class FlairSelectorView$FlairAdapter$FlairViewHolder_ViewBinding implements Unbinder {
  private FlairSelectorView.FlairAdapter.FlairViewHolder target;

  public FlairSelectorView$FlairAdapter$FlairViewHolder_ViewBinding(FlairSelectorView.FlairAdapter.FlairViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or has the wrong view type, so a
    // mismatched row layout fails when the holder is created.
    target.richFlairView = Utils.findRequiredViewAsType(source, R.id.rich_flair_view, "field 'richFlairView'", RichFlairView.class);
    target.css = Utils.findRequiredViewAsType(source, R.id.css, "field 'css'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is nulled first, so only the first unbind clears fields and any later call
    // throws.
    FlairSelectorView.FlairAdapter.FlairViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richFlairView = null;
    target.css = null;
    target.editButton = null;
  }
}
