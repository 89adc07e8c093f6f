/*
 * Records Imgur upload events for a video-link fragment and turns them into UI results. Upload and
 * link records are saved even after the fragment detaches, using the cached application context. A
 * finished upload becomes a delayed .gifv link. Error and success paths close the dialog and
 * report only while the fragment is attached.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.UploadCallback;

import app.util.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.ui.upload.ManageUploadsActivity;

import java.util.List;

class ImageUploadCallback implements UploadCallback {
    final SubmitVideoLinkFragment fragment;
    final MaterialDialog progressDialog;
    final SubmitAbsctractFragment.UploadListener listener;
    private final Context appContext;

    /**
     * The application context is taken here so that later saves still have a context once
     * getContext() returns null after detach.
     */
    ImageUploadCallback(SubmitVideoLinkFragment fragment, MaterialDialog progressDialog, SubmitAbsctractFragment.UploadListener listener) {
        this.fragment = fragment;
        Context context = fragment.getContext();
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.progressDialog = progressDialog;
        this.listener = listener;
    }

    @Override
    public void onImageUploaded(ImageResponse.UploadedImage image) {
        Context context = fragment.getContext();
        // Saving happens before the attachment check, so the upload is recorded even if the user
        // has left the screen.
        ManageUploadsActivity.saveUploadedImage(context != null ? context : appContext, image);

        if (!fragment.isAdded()) return;

        // Handler() binds to the calling thread's looper; the .gifv URL is delivered 6000 ms later
        // by GifvUrlRunnable, which repeats the attachment check.
        new Handler().postDelayed(new GifvUrlRunnable(this, image), 6000L);
    }

    @Override
    public void onUploadError(Exception e, String message) {
        if (!fragment.isAdded()) return;

        if (progressDialog != null) progressDialog.dismiss();

        // Message fallback order: the given message, then one derived from the exception, then a
        // fixed string resource, so the toast never shows empty text.
        if (e != null) {
            if (TextUtils.isEmpty(message)) message = AppUtils.getErrorMessage(e);
        }

        if (TextUtils.isEmpty(message)) {
            message = fragment.getString(2131953249);
        }
        fragment.showToast(message);
    }

    @Override
    public void onSuccess(String url) {
        if (!fragment.isAdded()) return;

        if (progressDialog != null) progressDialog.dismiss();
        fragment.uploadedUrl = url;
        if (listener != null) listener.onSuccess(url);
    }

    @Override
    public void onLinkCreated(String link, String deleteHash) {
        Context context = fragment.getContext();
        ManageUploadsActivity.saveImageLink(context != null ? context : appContext, link, deleteHash);
    }

    @Override
    public void onGalleryItems(List list) {
        UploadCallback.super.onGalleryItems(list);
    }
}
