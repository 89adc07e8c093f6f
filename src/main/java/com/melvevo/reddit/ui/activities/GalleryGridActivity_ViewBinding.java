/*
 * Attaches the gallery grid screen's RecyclerView and Toolbar fields to views found by id in the
 * source view. unbind clears them and throws if called a second time.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GalleryGridActivity_ViewBinding implements Unbinder {
    private GalleryGridActivity target;

    public GalleryGridActivity_ViewBinding(GalleryGridActivity target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view is not of the requested class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        GalleryGridActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
    }
}
