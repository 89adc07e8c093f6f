/*
 * Butter Knife binding for the account view holder. The constructor looks up a required TextView
 * by id in the source view; Butter Knife fails with a message naming field usernameTv if it is
 * missing or of the wrong type.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountSelectorView$UserAdapter$AccountViewHolder_ViewBinding implements Unbinder {

    public AccountSelectorView$UserAdapter$AccountViewHolder_ViewBinding(AccountSelectorView$UserAdapter$AccountViewHolder target, View source) {
        TextView usernameTv = Utils.findRequiredViewAsType(source, 2131363546, "field 'usernameTv'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
