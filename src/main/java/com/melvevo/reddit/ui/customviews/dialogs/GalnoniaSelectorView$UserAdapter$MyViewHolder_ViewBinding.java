/*
 * Binds the galnonia row holder to its layout. The constructor looks up galnonia_custom_view in
 * source as a GalnoniaCustomView, and that lookup fails if the id is absent or the view has
 * another type.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;

public class GalnoniaSelectorView$UserAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public GalnoniaSelectorView$UserAdapter$MyViewHolder_ViewBinding(GalnoniaSelectorView$UserAdapter$MyViewHolder target,
      View source) {
    GalnoniaCustomView galnoniaCustomView = Utils.findRequiredViewAsType(source, R.id.galnonia_custom_view, "field 'galnoniaCustomView'", GalnoniaCustomView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
