package com.melvevo.reddit.ui.activities;

import org.greenrobot.eventbus.Subscribe;

import app.settings.SettingsUtils;

import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;

/**
 * The images linked in a thread's comments. They come in through the intent ("images_list"), so
 * loadImages has nothing to fetch.
 */
public class GalleryCommentsActivity extends GalleryActivity {

    @Override
    void loadImages() {

    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            finishWithTransition();
        } else {
            setToolbarVisible(!hideToolbar);
        }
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
