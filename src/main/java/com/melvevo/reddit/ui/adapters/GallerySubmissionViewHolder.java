/*
 * Shows a gallery post as a pager of images inside a submission row. The base holder asks
 * isPreviewBlocked whether to draw its usual preview, and this class answers by filling the pager
 * through loadGalleryImages when the submission is a gallery. Pager clicks use the holder's
 * current submission, context and commentsMode, so they act on whichever submission is bound at
 * click time.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;

import butterknife.BindView;

import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.GalleryImage;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.customviews.GalleryPagerView;
import com.melvevo.reddit.ui.customviews.PostActionMenu;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SubmissionListener;
import app.settings.SettingsUtils;

public class GallerySubmissionViewHolder extends SubmissionViewHolder {

    @BindView(2131362461)
    protected GalleryPagerView galleryPagerView;

    public GallerySubmissionViewHolder(View parent, SubmissionListener listener, ListLayoutMode layoutMode) {
        super(parent, listener, layoutMode);

        // The pager is optional in the layout. Without it no listener is set and loadGalleryImages
        // reports false.
        if (galleryPagerView != null) {
            galleryPagerView.init();
            galleryPagerView.setGalleryViewListener(new GalleryPagerView.GalleryViewListener() {
                @Override
                public void onItemClicked(int position) {
                    openMedia(position);
                }

                @Override
                public void onCountClicked() {
                    // The count badge opens the full gallery screen starting at index 0.
                    ActivityLauncher.startRedditGallery(context, submission, commentsMode, 0, true);
                }

                @Override
                public void onItemLongClicked(int position) {
                    PostActionMenu.showMenu(context, submission.getUrl());
                }
            });
        }
    }

    @Override
    protected boolean isPreviewBlocked() {
        // In comments mode without the custom cards layout, the pager is not filled here and the
        // normal preview is kept.
        if (commentsMode && !SettingsUtils.getInstance().isCardsLayoutCustom()) {
            return false;
        }
        // Short-circuits, so the pager is loaded only for gallery submissions. A true result
        // blocks the default preview.
        return submission.isGallery() && loadGalleryImages();
    }

    public boolean loadGalleryImages() {
        if (galleryPagerView == null) {
            return false;
        }

        galleryPagerView.setVisibility(View.VISIBLE);

        List<GalleryImage> galleryImages = submission.getGalleryImages();
        List<ImageModel> gallery = new ArrayList<>();
        if (galleryImages != null) {
            for (GalleryImage image : galleryImages) {
                gallery.add(ImageModel.parse(image));
            }

            // Layout params are sized from the images and imageWidth before the images are set. A
            // null image list still returns true, with the pager visible but empty.
            galleryPagerView.setLayoutParams(ImageSizing.createLayoutParams(gallery, imageWidth));
            galleryPagerView.setImages(gallery);
        }

        return true;
    }

}
