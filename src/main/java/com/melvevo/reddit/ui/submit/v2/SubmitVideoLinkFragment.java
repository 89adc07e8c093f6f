/*
 * Variant of the video screen that submits as a LINK post. It skips the thumbnail step and uploads
 * the video directly. A non-cancelable progress dialog tracks the upload, and ImageUploadCallback
 * finishes the flow. Once the callback's listener reports the URL, submitSimple posts it.
 */
package com.melvevo.reddit.ui.submit.v2;

import uploader.ProgressRequestBody;
import uploader.SubmitContentProviderFactory;
import uploader.UploadCallback;
import uploader.Uploader;

import com.afollestad.materialdialogs.MaterialDialog;

import app.imgur2.PaidImgurUploader;

import com.melvevo.reddit.models.imgur.Upload;

import java.util.List;

import net.dean.jraw.managers.SubmissionKind;

public class SubmitVideoLinkFragment extends SubmitVideoFragment {

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.LINK;
    }

    @Override
    protected Uploader getImageUploader() {
        return new PaidImgurUploader();
    }

    /**
     * createUpload fills the upload field from videoFile, which must happen before disableAudio is
     * set on it. The gif switch's checked state strips the audio.
     */
    public void submitAsGif(UploadListener listener) {
        createUpload(videoFile);
        upload.disableAudio = gifSwitch.isChecked();
        uploadImage(upload, listener);
    }

    @Override
    void uploadImage(Upload upload, UploadListener listener) {
        MaterialDialog progressDialog = new MaterialDialog.Builder(getContext())
                .content(2131953263)
                .progress(false, 100, false)
                .cancelable(false)
                .show();

        // Progress of 99 or more is shown as 100; for example, 99 becomes 100 and 98 stays 98.
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progressDialog != null) {
                    if (progress >= 99) progress = 100;
                    progressDialog.setProgress(progress);
                }
            }
        };

        // The callback owns the dialog: it dismisses it on error or success, or after the delayed
        // .gifv result.
        UploadCallback callback = new ImageUploadCallback(this, progressDialog, listener);
        SubmitContentProviderFactory.getInstance().uploadVideo(upload, progressListener, callback);
    }

    @Override
    protected void submitDefault() {
        submitAsGif(new UploadListener() {
            @Override
            public void onGalleryItems(List list) {
                UploadListener.super.onGalleryItems(list);
            }

            @Override
            public void onSuccess(String url) {
                submitSimple(false);
            }
        });
    }


}
