/*
 * Adds the gallery pager binding on top of the submission binding. The parent binds its fields
 * first, and unbind clears the pager before handing off to the parent's unbind.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.ui.customviews.GalleryPagerView;

public class GallerySubmissionViewHolder_ViewBinding extends SubmissionViewHolder_ViewBinding {
    private GallerySubmissionViewHolder target;

    public GallerySubmissionViewHolder_ViewBinding(GallerySubmissionViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.galleryPagerView = Utils.findOptionalViewAsType(source, 2131362461, "field 'galleryPagerView'", GalleryPagerView.class);
    }

    @Override
    public void unbind() {
        GallerySubmissionViewHolder target = this.target;
        // Keeps its own target, so a repeated unbind throws here before reaching the parent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.galleryPagerView = null;

        super.unbind();
    }
}
