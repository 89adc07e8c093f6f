/*
 * Looks up the optional subtitle text view in the given item view, then throws
 * NullPointerException from the constructor. unbind throws IllegalStateException on every call.
 */
package com.melvevo.lemmy.ui.saved;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class DataViewHolder_ViewBinding implements Unbinder {
  public DataViewHolder_ViewBinding(DataViewHolder target, View source) {
    BabushkaText uploadTextView = Utils.findOptionalViewAsType(source, R.id.subtitle, "field 'uploadTextView'", BabushkaText.class);
    // The holder declares no matching field, so binding always fails
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
