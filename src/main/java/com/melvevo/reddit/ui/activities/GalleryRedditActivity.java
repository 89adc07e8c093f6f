/*
 * A gallery that fetches nothing in loadImages and works only with images given to setImages. It
 * can open the grid at start when the show_grid extra is true, and moves the pager to the position
 * extra once images are set. For the image currently shown, it picks its own download type when
 * that image is animated and has an MP4 URL.
 */
package com.melvevo.reddit.ui.activities;

import org.greenrobot.eventbus.Subscribe;

import app.settings.SettingsUtils;

import android.text.TextUtils;

import com.melvevo.reddit.models.generic.ImageModel;

import java.util.List;

import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;

public class GalleryRedditActivity extends GalleryActivity {

    @Override
    void loadImages() {

    }

    @Override
    public void loadFromIntent() {
        super.loadFromIntent();

        // The grid opens only after the parent has finished loading from the intent.
        if (getIntent().getBooleanExtra("show_grid", false)) {
            openGrid();
        }
    }

    @Override
    protected void setImages(List<ImageModel> images) {
        super.setImages(images);

        // The pager jump runs after the parent has stored the images, and uses index 0 when no
        // position extra is given.
        if (getIntent() != null) {
            // initial position
            int position = getIntent().getIntExtra("position", 0);
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            finishWithTransition();
        } else {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Override
    protected int getDownloadType() {
        // Check if we must download animated images
        if (images != null && !images.isEmpty()) {
            // Uses the pager's current index, so the type follows the image on screen.
            ImageModel currentImage = images.get(viewPager.getCurrentItem());
            if (currentImage.isAnimated() && !TextUtils.isEmpty(currentImage.getMp4())) {
                // Returns 2 only for an animated image with a non-empty MP4 URL; an empty list or
                // any other image falls through to the parent's value.
                return 2;
            }
        }

        return super.getDownloadType();
    }

    @Subscribe
    public void onEvent(ImageChangedEvent event) {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Subscribe
    public void onEvent(ToolbarSlideEvent event) {
        if (toolbar != null) {
            toolbar.setTranslationY((-toolbar.getHeight()) * event.slide);
        }
    }
}
