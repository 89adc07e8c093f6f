/*
 * Wires a PersonViewHolder to its row layout. personView is required, while personDelete may be
 * absent. unbind clears both fields and throws if it is called a second time.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.PersonView;

public class PersonViewHolder_ViewBinding implements Unbinder {
  private PersonViewHolder target;

  public PersonViewHolder_ViewBinding(PersonViewHolder target, View source) {
    this.target = target;

    target.personView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'personView'", PersonView.class);
    // A missing person_delete yields null here instead of an exception, matching the @Nullable
    // field.
    target.personDelete = source.findViewById(R.id.person_delete);
  }

  @Override
  public void unbind() {
    PersonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personView = null;
    target.personDelete = null;
  }
}
