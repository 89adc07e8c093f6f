/*
 * Wires the three views of a gallery grid thumbnail holder to its fields by id, and keeps the
 * holder so that unbind can later set those fields back to null.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GalleryGridActivity$ThumbnailsAdapter$ThumbnailViewHolder_ViewBinding implements Unbinder {
    private GalleryGridActivity.ThumbnailsAdapter.ThumbnailViewHolder target;

    public GalleryGridActivity$ThumbnailsAdapter$ThumbnailViewHolder_ViewBinding(
            GalleryGridActivity.ThumbnailsAdapter.ThumbnailViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws if the item layout lacks this id, and the quoted field name only
        // feeds that error message.
        target.thumbnailIv = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnailIv'", ImageView.class);
        target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    }

    @Override
    public void unbind() {
        GalleryGridActivity.ThumbnailsAdapter.ThumbnailViewHolder target = this.target;
        // A second unbind call fails here because the first call already cleared the holder
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailIv = null;
        target.cover = null;
        target.background = null;
    }
}
