/*
 * Binds MessagesActivity's floating action button after the parent toolbar bindings are made, and
 * clears it on unbind.
 */
package com.melvevo.reddit.ui.messages;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class MessagesActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private MessagesActivity target;

    public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
        super(target, source);
        this.target = target;

        // The fab lookup is required, so a layout without R.id.fab fails here instead of leaving
        // the field null.
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        MessagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fab = null;

        // The fab field is cleared first, and then the parent clears the toolbar bindings.
        super.unbind();
    }
}
