/*
 * Wires a preset row holder to view_holder_theme. The theme preview, remove button and share
 * button are all required lookups, so a layout lacking any of them, or holding one of the wrong
 * type, makes the lookup throw. unbind clears all three fields and this binding's reference to the
 * holder, and a repeat call throws.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ThemeView;

public class PresetSelectorView$PresetAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PresetSelectorView.PresetAdapter.MyViewHolder target;

  public PresetSelectorView$PresetAdapter$MyViewHolder_ViewBinding(PresetSelectorView.PresetAdapter.MyViewHolder target,
      View source) {
    // The target is kept so that unbind can later clear the very fields it fills here.
    this.target = target;

    target.themeView = Utils.findRequiredViewAsType(source, R.id.theme, "field 'themeView'", ThemeView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove, "field 'removeButton'", ImageButton.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PresetSelectorView.PresetAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeView = null;
    target.removeButton = null;
    target.shareButton = null;
  }
}
