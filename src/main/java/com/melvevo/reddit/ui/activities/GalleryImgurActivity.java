/*
 * Loads an Imgur album named by the album_id intent extra into the inherited gallery. A progress
 * bar shows while ImgurApi fetches the album and is hidden on either outcome. Success hands the
 * list to setImages, and failure shows the error message as a toast. The event handlers change
 * toolbar visibility or offset, or close the screen, depending on the tap-to-dismiss setting.
 */
package com.melvevo.reddit.ui.activities;

import org.greenrobot.eventbus.Subscribe;

import app.settings.SettingsUtils;

import android.text.TextUtils;
import android.view.View;

import com.melvevo.reddit.models.generic.ImageModel;

import java.util.List;

import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;

import imgur.ImgurApi;
import imgur.ImgurCallback;

public class GalleryImgurActivity extends GalleryActivity {
    String albumId;

    static void showError(GalleryImgurActivity imgurActivity, String message) {
        imgurActivity.showToastIfNotEmpty(message);
    }

    private void showToastIfNotEmpty(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message))
            showToastMessage(message);
    }

    @Override
    void loadImages() {
        albumId = getIntent().getStringExtra("album_id");
        loadImgurAlbum(albumId);
    }

    public void loadImgurAlbum(String albumId) {
        progressBar.setVisibility(View.VISIBLE);

        ImgurApi.getInstance().getAlbum(albumId, new ImgurCallback() {
            @Override
            public void onSuccess(List<ImageModel> images) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setImages(images);
            }

            @Override
            public void onError(String message) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showError(GalleryImgurActivity.this, message);
            }
        });
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // With tap-to-dismiss on, a refresh event closes the screen; otherwise it flips toolbar
        // visibility.
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            finishWithTransition();
        } else {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Subscribe
    public void onEvent(ImageChangedEvent event) {
        // Toolbar visibility flips on an image change only when tap-to-dismiss is on.
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            setToolbarVisible(!hideToolbar);
        }
    }

    @Subscribe
    public void onEvent(ToolbarSlideEvent event) {
        if (toolbar != null) {
            // Shifts the toolbar up by the slide fraction of its height; for example, a height of
            // 168 and a slide of 0.5 give -84.
            toolbar.setTranslationY((-toolbar.getHeight()) * event.slide);
        }
    }
}
