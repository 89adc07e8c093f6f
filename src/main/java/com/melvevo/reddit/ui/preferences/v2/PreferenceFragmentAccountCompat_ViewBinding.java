/*
 * Binds the views of an account settings layout into fields of a PreferenceFragmentAccountCompat
 * and later clears them again. The constructor looks up each view by resource id inside the given
 * source view, casts it to the expected class and stores it on the target's field. unbind drops
 * the target reference first and then nulls the same fields, so the fragment no longer holds views
 * once its layout is gone. Each binding object can be unbound only once.
 */
package com.melvevo.reddit.ui.preferences.v2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.DelayedProgress;

public class PreferenceFragmentAccountCompat_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; set to null by unbind, which also marks the binding
   * as cleared.
   */
  private PreferenceFragmentAccountCompat target;

  public PreferenceFragmentAccountCompat_ViewBinding(
      PreferenceFragmentAccountCompat target, View source) {
    this.target = target;

    // This is the only optional lookup: if the layout has no R.id.progress, progressBar is left
    // null instead of failing.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress, "field 'progressBar'", DelayedProgress.class);
    // Each remaining lookup is required; ButterKnife fails with an exception naming the quoted
    // field if the id is missing from the layout or the view is not of the given class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'banner'", EditText.class);
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
    target.bannerEdit = Utils.findRequiredViewAsType(source, R.id.bannerEdit, "field 'bannerEdit'", ImageButton.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", EditText.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", ImageView.class);
    target.avatarEdit = Utils.findRequiredViewAsType(source, R.id.avatarEdit, "field 'avatarEdit'", ImageButton.class);
    target.display_name = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'display_name'", EditText.class);
    target.bio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bio'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.show_nsfw = Utils.findRequiredViewAsType(source, R.id.show_nsfw, "field 'show_nsfw'", SwitchMaterial.class);
    target.show_scores = Utils.findRequiredViewAsType(source, R.id.show_scores, "field 'show_scores'", SwitchMaterial.class);
    target.show_avatars = Utils.findRequiredViewAsType(source, R.id.show_avatars, "field 'show_avatars'", SwitchMaterial.class);
    target.bot_account = Utils.findRequiredViewAsType(source, R.id.bot_account, "field 'bot_account'", SwitchMaterial.class);
    target.show_bot_accounts = Utils.findRequiredViewAsType(source, R.id.show_bot_accounts, "field 'show_bot_accounts'", SwitchMaterial.class);
    target.show_read_posts = Utils.findRequiredViewAsType(source, R.id.show_read_posts, "field 'show_read_posts'", SwitchMaterial.class);
    target.show_new_post_notifs = Utils.findRequiredViewAsType(source, R.id.show_new_post_notifs, "field 'show_new_post_notifs'", SwitchMaterial.class);
    target.send_notifications_to_email = Utils.findRequiredViewAsType(source, R.id.send_notifications_to_email, "field 'send_notifications_to_email'", SwitchMaterial.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment while this binding already reads as cleared.
    PreferenceFragmentAccountCompat target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields bound in the constructor; a field added there must also be cleared
    // here, or the fragment keeps a stale view.
    target.progressBar = null;
    target.banner = null;
    target.bannerImageView = null;
    target.bannerEdit = null;
    target.avatar = null;
    target.avatarImageView = null;
    target.avatarEdit = null;
    target.display_name = null;
    target.bio = null;
    target.email = null;
    target.show_nsfw = null;
    target.show_scores = null;
    target.show_avatars = null;
    target.bot_account = null;
    target.show_bot_accounts = null;
    target.show_read_posts = null;
    target.show_new_post_notifs = null;
    target.send_notifications_to_email = null;
    target.saveButton = null;
  }
}
