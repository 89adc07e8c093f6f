/*
 * Binds the floating add button into ManageUploadsActivity after the parent binding has set up the
 * toolbar, and clears it again on unbind.
 */
package com.melvevo.reddit.ui.upload;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class ManageUploadsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ManageUploadsActivity target;

    public ManageUploadsActivity_ViewBinding(ManageUploadsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookup: it throws if the layout lacks this id or the view is not a
        // FloatingActionButton.
        target.mAddFab = Utils.findRequiredViewAsType(source, R.id.button_add_uploads, "field 'mAddFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        ManageUploadsActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddFab = null;

        super.unbind();
    }
}
