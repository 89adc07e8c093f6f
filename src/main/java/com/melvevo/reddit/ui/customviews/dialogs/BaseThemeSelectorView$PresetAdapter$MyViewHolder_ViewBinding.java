/*
 * Implements ButterKnife's Unbinder for the preset adapter's view holder type, looking up a
 * required TextView in the source view by a numeric resource id.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseThemeSelectorView$PresetAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public BaseThemeSelectorView$PresetAdapter$MyViewHolder_ViewBinding(BaseThemeSelectorView$PresetAdapter$MyViewHolder holder, View source) {
    // findRequiredViewAsType throws with a message naming field 'title' if no view has this id or
    // the view is not a TextView.
    TextView title = Utils.findRequiredViewAsType(source, 2131363425, "field 'title'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
