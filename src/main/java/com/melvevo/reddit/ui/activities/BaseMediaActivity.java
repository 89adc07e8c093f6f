package com.melvevo.reddit.ui.activities;

/**
 * Base of the full-screen media players: a download activity whose download type is the kind of
 * content the subclass is showing.
 */
public abstract class BaseMediaActivity extends SubmissionDownloadActivity {

    /**
     * The kind of content shown, as a download type: 1 is saved as an image, any other value as
     * video.
     */
    protected abstract int getContentLayoutType();

    @Override
    protected int getDownloadType() {
        return getContentLayoutType();
    }
}
