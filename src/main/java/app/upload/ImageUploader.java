/*
 * Base for uploaders that share one asynchronous flow. uploadImage wraps the upload's file in a
 * progress-reporting body, whose MIME type comes from the file name. A subclass builds the
 * Retrofit call, which is then enqueued. A successful response with a body goes to the subclass's
 * handleUploadResponse. HTTP errors become a LemmyException built from ApiError, and network
 * failures and exceptions thrown while building the call go to onError. List and file uploads are
 * passed to UploadHelper together with this uploader.
 */
package app.upload;

import uploader.ProgressRequestBody;
import uploader.UploadCallback;
import uploader.UploadHelper;
import uploader.Uploader;

import api.ApiError;

import app.util.MediaCacheUtils;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.UploadImageResponse;
import com.melvevo.reddit.models.imgur.Upload;

import retrofit2.Call;
import retrofit2.Callback;

import java.io.File;
import java.util.List;

import logging.Logger;

import retrofit2.Response;

public abstract class ImageUploader implements Uploader {

    // Upload
    @Override
    public void uploadImage(Upload upload, ProgressRequestBody.ProgressListener progressListener, final UploadCallback callback) {
        try {
            Logger.log("Uploading image....");

            final File image = upload.image;

            String mimeType = MediaCacheUtils.getMimeType(image.getName());

            ProgressRequestBody progressRequestBody = new ProgressRequestBody(image, mimeType, progressListener);

            Call<UploadImageResponse> uploadImageCall = createUploadCall(upload.type, image, progressRequestBody);
            // enqueue returns at once; the callback methods run later, when the request finishes
            // or fails.
            uploadImageCall.enqueue(new Callback<UploadImageResponse>() {
                @Override
                public void onFailure(Call<UploadImageResponse> apiCall, Throwable error) {
                    if (callback != null)
                        callback.onError(new Exception(error), "Error uploading image");
                }

                @Override
                public void onResponse(Call<UploadImageResponse> apiCall, Response<UploadImageResponse> response) {
                    Logger.log("Uploading done.");

                    if (response.isSuccessful()) {
                        UploadImageResponse body = response.body();
                        // A successful response with no body reaches neither onSuccess nor
                        // onError.
                        if (body != null) {
                            handleUploadResponse(body, callback);
                        }
                    } else {
                        if (callback != null) {
                            // The parsed error body supplies both the exception and the message
                            // passed to onError.
                            ApiError error = ApiError.fromResponse(response);
                            LemmyException exception = new LemmyException(error);
                            callback.onError(exception, error.toString());
                        }
                    }
                }
            });


        } catch (Exception e) {
            // Catches failures before the request starts, such as a null upload.image or
            // createUploadCall throwing.
            if (callback != null)
                callback.onError(e, "Error uploading image");
        }
    }


    @Override
    public void uploadImageList(String url, List upload, ProgressRequestBody.ProgressListener progressListener, final UploadCallback callback) {
        UploadHelper.uploadImageList(this, url, upload, progressListener, callback);
    }


    @Override
    public void uploadFile(Upload upload, ProgressRequestBody.ProgressListener progressListener, UploadCallback callback) {
        UploadHelper.uploadFile(this, upload, progressListener, callback);
    }

    /**
     * Subclasses choose the endpoint, form field name and authentication for the call.
     */
    protected abstract Call<UploadImageResponse> createUploadCall (int type, File file, ProgressRequestBody requestBody);
    protected abstract void handleUploadResponse(UploadImageResponse response, final UploadCallback callback);
}
