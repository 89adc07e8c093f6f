/*
 * Butter Knife binding that sets the selector's recyclerView from the source view at construction
 * and clears it in unbind.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountSelectorView_ViewBinding implements Unbinder {
    private AccountSelectorView target;

    public AccountSelectorView_ViewBinding(AccountSelectorView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, 2131362988, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AccountSelectorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is forgotten before the field is cleared, so a second unbind call fails with
        // IllegalStateException instead of running again.
        this.target = null;

        target.recyclerView = null;
    }
}
