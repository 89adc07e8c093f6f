/*
 * Fills the text, date, remove and copy button fields of a draft row holder from its inflated row
 * view, and nulls them on unbind. ButterKnife.bind(this, v) in the holder's constructor reaches
 * this class by its name, so the fields are set before the holder wires its listeners.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class DraftSelectorView$DraftAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DraftSelectorView.DraftAdapter.MyViewHolder target;

  public DraftSelectorView$DraftAdapter$MyViewHolder_ViewBinding(DraftSelectorView.DraftAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row layout or the view
    // has another type, so a layout change fails at holder creation.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_button, "field 'removeButton'", ImageButton.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_button, "field 'copyButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second unbind throws rather than running
    // again.
    DraftSelectorView.DraftAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.date = null;
    target.removeButton = null;
    target.copyButton = null;
  }
}
