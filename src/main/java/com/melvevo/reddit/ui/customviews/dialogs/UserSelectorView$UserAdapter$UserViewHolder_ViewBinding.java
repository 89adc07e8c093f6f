/*
 * Binds a user row holder's personView and radioButton from the row view when constructed and
 * empties them in unbind, which may only run once per binding.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.PersonView;

public class UserSelectorView$UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserSelectorView.UserAdapter.UserViewHolder target;

  public UserSelectorView$UserAdapter$UserViewHolder_ViewBinding(
      UserSelectorView.UserAdapter.UserViewHolder target, View source) {
    this.target = target;

    target.personView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'personView'", PersonView.class);
    // Same lookup as above, but the view must be a RadioButton.
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    UserSelectorView.UserAdapter.UserViewHolder target = this.target;
    // A null target means unbind already ran, so the binding is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personView = null;
    target.radioButton = null;
  }
}
