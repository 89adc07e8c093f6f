/*
 * Connects the view fields of a GalnoniaViewHolder to views in its item layout and later
 * disconnects them. Each lookup is optional, so a layout without one of these ids leaves that
 * field null, which the holder checks before use. unbind can run once; a second call finds target
 * already cleared and throws IllegalStateException.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;

public class GalnoniaViewHolder_ViewBinding implements Unbinder {
    private GalnoniaViewHolder target;

    public GalnoniaViewHolder_ViewBinding(GalnoniaViewHolder target, View source) {
        this.target = target;

        target.galnoniaView = Utils.findOptionalViewAsType(source, R.id.galnonia_view, "field 'galnoniaView'", GalnoniaCustomView.class);
        target.descriptionTv = Utils.findOptionalViewAsType(source, R.id.description, "field 'descriptionTv'", LinkTextView.class);
        target.sidebarButton = Utils.findOptionalViewAsType(source, R.id.btn_sidebar, "field 'sidebarButton'", ImageButton.class);
        target.overflowButton = Utils.findOptionalViewAsType(source, R.id.btn_overflow, "field 'overflowButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        GalnoniaViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Marks the binding as spent before the fields are nulled, so any repeated unbind fails at
        // the check above.
        this.target = null;

        target.galnoniaView = null;
        target.descriptionTv = null;
        target.sidebarButton = null;
        target.overflowButton = null;
    }
}
