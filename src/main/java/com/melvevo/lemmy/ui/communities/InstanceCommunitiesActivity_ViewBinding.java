/*
 * Binds InstanceCommunitiesActivity's search field, clear button and two chips to their layout
 * ids, after the superclass binding has filled the toolbar fields. unbind nulls these four fields,
 * then defers to the superclass, and it may run only once.
 */
package com.melvevo.lemmy.ui.communities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity_ViewBinding;

public class InstanceCommunitiesActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * Cleared on unbind; a null value here means the bindings are already released.
     */
    private InstanceCommunitiesActivity activity;

    public InstanceCommunitiesActivity_ViewBinding(InstanceCommunitiesActivity target, View source) {
        super(target, source);

        this.activity = target;

        // findRequiredViewAsType throws if an id is missing or its view has the wrong type, so the
        // layout must contain all four ids.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'searchEditText'", EditText.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearButton'", ImageButton.class);
        target.sortView = Utils.findRequiredViewAsType(source, R.id.sort_chip, "field 'sortView'", Chip.class);
        // The more_options_chip view is stored in instanceView, and that chip opens the instance
        // picker.
        target.instanceView = Utils.findRequiredViewAsType(source, R.id.more_options_chip, "field 'instanceView'", Chip.class);
    }

    @Override
    public void unbind() {
        InstanceCommunitiesActivity target = this.activity;

        // Calling unbind twice throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        target.searchEditText = null;
        target.clearButton = null;
        target.sortView = null;
        target.instanceView = null;

        // Own fields are nulled first, then the superclass clears the toolbar bindings.
        super.unbind();
    }
}
