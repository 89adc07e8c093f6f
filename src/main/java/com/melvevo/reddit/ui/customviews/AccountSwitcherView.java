/*
 * A LinearLayout holding references to its account-switcher child views: an account list
 * container, the current user's name, link and comment karma text, an expand indicator and a
 * night-mode theme icon. The fields are package-private so AccountSwitcherView_ViewBinding, in the
 * same package, can assign and clear them.
 */
package com.melvevo.reddit.ui.customviews;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvevo.reddit.R;

public class AccountSwitcherView extends LinearLayout {

    @BindView(R.id.account_list_container)
    LinearLayout mAccountListContainer;

    @BindView(R.id.account_switcher_current_user)
    TextView currentUserTextView;

    @BindView(R.id.account_switcher_link_karma)
    TextView linkKarmaTextView;

    @BindView(R.id.account_switcher_comment_karma)
    TextView commentKarmaTextView;

    @BindView(R.id.account_switcher_expand_indicator)
    ImageView mExpandAccountBoxIndicator;

    @BindView(R.id.account_switcher_theme_nightmode)
    ImageView mThemeChanger;

    public void setListener(AccountSwitcherListener listener) {

    }

    protected AccountSwitcherView() {
        super(null);
    }

    public interface AccountSwitcherListener {

    }

}
