/*
 * Looks up six AccountSwitcherView child views by id inside a source view and stores them in the
 * target's fields, then nulls them all on unbind. The binding keeps the target until unbind, and
 * each binding object can be unbound only once.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class AccountSwitcherView_ViewBinding implements Unbinder {
  private AccountSwitcherView target;

  public AccountSwitcherView_ViewBinding(AccountSwitcherView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout lacking any
    // of these six views fails here rather than later.
    target.mAccountListContainer = Utils.findRequiredViewAsType(source, R.id.account_list_container, "field 'mAccountListContainer'", LinearLayout.class);
    target.currentUserTextView = Utils.findRequiredViewAsType(source, R.id.account_switcher_current_user, "field 'currentUserTextView'", TextView.class);
    target.linkKarmaTextView = Utils.findRequiredViewAsType(source, R.id.account_switcher_link_karma, "field 'linkKarmaTextView'", TextView.class);
    target.commentKarmaTextView = Utils.findRequiredViewAsType(source, R.id.account_switcher_comment_karma, "field 'commentKarmaTextView'", TextView.class);
    target.mExpandAccountBoxIndicator = Utils.findRequiredViewAsType(source, R.id.account_switcher_expand_indicator, "field 'mExpandAccountBoxIndicator'", ImageView.class);
    target.mThemeChanger = Utils.findRequiredViewAsType(source, R.id.account_switcher_theme_nightmode, "field 'mThemeChanger'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountSwitcherView target = this.target;
    // Clearing this.target before the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountListContainer = null;
    target.currentUserTextView = null;
    target.linkKarmaTextView = null;
    target.commentKarmaTextView = null;
    target.mExpandAccountBoxIndicator = null;
    target.mThemeChanger = null;
  }
}
