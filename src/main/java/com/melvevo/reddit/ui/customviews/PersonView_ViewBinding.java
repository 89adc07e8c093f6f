/*
 * Links a PersonView's fields to views under the source view. The username is looked up as
 * required, and the avatar and info line as optional, so they stay null in layouts without them.
 * unbind clears all three fields after dropping the target, so a second call throws.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class PersonView_ViewBinding implements Unbinder {
  private PersonView target;

  public PersonView_ViewBinding(PersonView target, View source) {
    this.target = target;

    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.person_username, "field 'usernameTv'", TextView.class);
    target.userAvatarIv = Utils.findOptionalViewAsType(source, R.id.person_avatar, "field 'userAvatarIv'", AvatarImageView.class);
    target.userInfoTv = Utils.findOptionalViewAsType(source, R.id.person_info, "field 'userInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTv = null;
    target.userAvatarIv = null;
    target.userInfoTv = null;
  }
}
