/*
 * Butter Knife binding that assigns the awards list's recyclerView from the source view and clears
 * it again in unbind.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AwardsListView_ViewBinding implements Unbinder {
    private AwardsListView target;

    public AwardsListView_ViewBinding(AwardsListView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, 2131363443, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AwardsListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first turns any second unbind into an IllegalStateException.
        this.target = null;

        target.recyclerView = null;
    }
}
