package com.melvevo.reddit.ui.submit.v2;

import com.melvevo.reddit.models.imgur.ImageResponse;

/**
 * Runs once after the delay. It closes the progress dialog, stores the .gifv link and passes it
 * on, unless the fragment has been detached in the meantime.
 */
class GifvUrlRunnable implements Runnable {
    final ImageUploadCallback callback;
    final ImageResponse.UploadedImage image;

    GifvUrlRunnable(ImageUploadCallback callback, ImageResponse.UploadedImage image) {
        this.callback = callback;
        this.image = image;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded()) return;

        if (callback.progressDialog != null) callback.progressDialog.dismiss();

        callback.fragment.uploadedUrl = "https://i.imgur.com/" + image.id + ".gifv";

        if (callback.listener != null) {
            callback.listener.onSuccess(callback.fragment.uploadedUrl);
        }
    }
}
