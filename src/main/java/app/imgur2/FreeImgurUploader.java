/*
 * Uploads images and videos to Imgur through the free API client and reports the outcome to an
 * UploadCallback. Single uploads are enqueued asynchronously, and each reply goes through a
 * three-way check: a body-level failure with status 500 or higher, a successful body with data, or
 * anything else. Several images go through FreeAlbumTask, which uploads them one by one on a
 * background thread and then creates a hidden album from their ids and delete hashes.
 * PaidImgurUploader also hands its failed single uploads to this class.
 */
package app.imgur2;

import uploader.ProgressRequestBody;
import uploader.ProgressRequestBody.ProgressListener;
import uploader.UploadCallback;
import uploader.Uploader;

import api.ApiClients;

import app.util.MediaCacheUtils;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.ImgurError;
import com.melvevo.reddit.models.imgur.Upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class FreeImgurUploader implements Uploader {
    @Override
    public void uploadImage(final Upload upload, ProgressListener progressListener, final UploadCallback callback) {
        Logger.info("Upload imgur free");
        // The file name drives both the MIME type lookup and the file name sent in the multipart
        // part. The part is named image here and video in uploadVideo.
        File image = upload.image;
        String mime = MediaCacheUtils.getMimeType(image.getName());
        // Wrapping the file lets progressListener follow the bytes as the request body is written.
        ProgressRequestBody requestFile = new ProgressRequestBody(image, mime, progressListener);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
        ApiClients.getInstance()
                .getImgurFreeApi()
                .uploadImage("", body)
                .enqueue(new Callback<ImageResponse>() {
                    @Override
                    public void onFailure(Call<ImageResponse> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(null, null);
                        }
                    }

                    @Override
                    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                        // isSuccessful only means an HTTP 2xx status. The body can still report a
                        // failure through its own success flag and status.
                        if (response.isSuccessful()) {
                            ImageResponse imageResponse = response.body();
                            // Example: a 2xx reply whose body says success false with status 503
                            // lands here. It reports the body's error message, or the default text
                            // when the body has none. The same body with status 400 falls through
                            // to the last branch instead.
                            if (imageResponse != null && !imageResponse.isSuccess() && imageResponse.getStatus() >= 500) {
                                String errorMessage = "Imgur servers are down";
                                if (imageResponse.getData() != null) {
                                    ImgurError error = imageResponse.getData().getError();
                                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                        errorMessage = error.getMessage();
                                    }
                                }
                                if (callback != null) {
                                    callback.onError(null, errorMessage);
                                }
                            } else if (imageResponse != null && imageResponse.isSuccess() && imageResponse.getData() != null) {
                                String link = imageResponse.getData().link;
                                if (callback != null) {
                                    // onSuccess receives the link first, then onImageUploaded
                                    // receives the full uploaded-image data.
                                    callback.onSuccess(link);
                                    callback.onImageUploaded(imageResponse.getData());
                                }
                            } else {
                                // Covers an empty body, a body-level failure below status 500, and
                                // a success without data.
                                if (callback != null) {
                                    callback.onError(null, null);
                                }
                            }
                        } else {
                            // For non-2xx replies the message comes from data.error in the JSON
                            // error body. A missing body, invalid JSON or a missing key logs the
                            // exception and leaves the message null.
                            String errorMessage = null;

                            // Get error from body
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    // string() consumes the error body, so it can be read only
                                    // once.
                                    JSONObject json = new JSONObject(errorBody.string());
                                    JSONObject jsonObjectData = json.getJSONObject("data");
                                    String msg = jsonObjectData.getString("error");
                                    errorMessage = msg;
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }
                            }

                            if (callback != null) {
                                callback.onError(null, errorMessage);
                            }
                        }
                    }
                });
    }

    @Override
    public void uploadImages(String title, List<Upload> uploads, ProgressListener progressListener, UploadCallback callback) {
        Logger.info("Upload multiple to imgur free");

        // An empty list returns without calling the callback at all, so the caller gets neither
        // success nor error.
        if (uploads.isEmpty()) {
            return;
        }

        // A single upload is sent as a plain image rather than an album, so the callback receives
        // that image's link.
        if (uploads.size() == 1) {
            uploadImage(uploads.get(0), progressListener, callback);
            return;
        }

        // Two or more uploads go to a background task; the title is handed over too.
        FreeAlbumTask albumTask = new FreeAlbumTask(title, uploads, progressListener, callback);
        albumTask.execute();
    }

    @Override
    public void uploadVideo(final Upload upload, ProgressListener progressListener, final UploadCallback callback) {
        Logger.info("Upload imgur free");
        File image = upload.image;
        String mime = MediaCacheUtils.getMimeType(image.getName());
        ProgressRequestBody requestFile = new ProgressRequestBody(image, mime, progressListener);
        MultipartBody.Part body = MultipartBody.Part.createFormData("video", image.getName(), requestFile);

        // The disable-audio flag travels as the text 0 or 1.
        String disableAudio = "0";
        if (upload.disableAudio) {
            disableAudio = "1";
        }

        ApiClients.getInstance()
                .getImgurFreeApi()
                .uploadVideo("", "file", disableAudio, body)
                .enqueue(new Callback<ImageResponse>() {
                    @Override
                    public void onFailure(Call<ImageResponse> call, Throwable t) {
                        // Handled exactly like the image upload: a transport failure reports
                        // onError with null arguments.
                        if (callback != null) {
                            callback.onError(null, null);
                        }
                    }

                    @Override
                    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                        // The reply goes through the same three-way check as in uploadImage, so a
                        // change to one should be mirrored in the other.
                        if (response.isSuccessful()) {
                            ImageResponse imageResponse = response.body();
                            if (imageResponse != null && !imageResponse.isSuccess() && imageResponse.getStatus() >= 500) {
                                String errorMessage = "Imgur servers are down";
                                if (imageResponse.getData() != null) {
                                    ImgurError error = imageResponse.getData().getError();
                                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                        errorMessage = error.getMessage();
                                    }
                                }
                                if (callback != null) {
                                    callback.onError(null, errorMessage);
                                }
                            } else if (imageResponse != null && imageResponse.isSuccess() && imageResponse.getData() != null) {
                                String link = imageResponse.getData().link;
                                if (callback != null) {
                                    callback.onSuccess(link);
                                    callback.onImageUploaded(imageResponse.getData());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(null, null);
                                }
                            }
                        } else {
                            String errorMessage = null;

                            // Get error from body
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    JSONObject json = new JSONObject(errorBody.string());
                                    JSONObject jsonObjectData = json.getJSONObject("data");
                                    String msg = jsonObjectData.getString("error");
                                    errorMessage = msg;
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }
                            }

                            if (callback != null) {
                                callback.onError(null, errorMessage);
                            }
                        }
                    }
                });
    }

    /**
     * Runs the album upload off the main thread. doInBackground uploads each file and then creates
     * the album, all with blocking calls, and onPostExecute reports the single outcome to the
     * listener.
     */
    private static class FreeAlbumTask extends AsyncTask<Void, Void, ImageResponse.UploadedImage> {
        String title;
        List<Upload> uploads;
        /**
         * This is the progress listener, shared by every file's request body; listener is the
         * UploadCallback.
         */
        ProgressListener callback;
        UploadCallback listener;

        public FreeAlbumTask(String title, List<Upload> paths, ProgressListener callback, UploadCallback listener) {
            this.title = title;
            this.uploads = paths;
            this.callback = callback;
            this.listener = listener;
        }

        protected ImageResponse.UploadedImage doInBackground(Void... voids) {

            // Collects uploaded images in list order, so the album's ids and delete hashes keep
            // the order of the uploads.
            List<ImageResponse.UploadedImage> images = new ArrayList<>();

            // Upload each image
            for (Upload upload : uploads) {
                // Any failed upload returns null at once. The remaining files are skipped, images
                // already uploaded stay on the server, and the task reports only the generic album
                // error.
                try {
                    File image = upload.image;
                    String mime = MediaCacheUtils.getMimeType(image.getName());
                    ProgressRequestBody requestFile = new ProgressRequestBody(image, mime, callback);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);

                    // execute() blocks, which works here because doInBackground runs on the worker
                    // thread.
                    Response<ImageResponse> response = ApiClients.getInstance().getImgurFreeApi().uploadImage("", body).execute();
                    if (response.isSuccessful()) {
                        ImageResponse imageResponse = response.body();
                        if (imageResponse != null && !imageResponse.isSuccess() && imageResponse.getStatus() >= 500) {
                            String errorMessage = "Imgur servers are down";
                            if (imageResponse.getData() != null) {
                                ImgurError error = imageResponse.getData().getError();
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    errorMessage = error.getMessage();
                                }
                            }
                            return null;
                        } else if (imageResponse != null && imageResponse.isSuccess() && imageResponse.getData() != null) {
                            ImageResponse.UploadedImage uploadedImage = imageResponse.getData();
                            images.add(uploadedImage);
                            // Called from the worker thread once per image. onSuccess and onError
                            // come later, from onPostExecute.
                            if (listener != null) {
                                listener.onImageUploaded(uploadedImage);
                            }
                        } else {
                            return null;
                        }
                    } else {
                        String errorMessage = null;

                        // Get error from body
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                JSONObject json = new JSONObject(errorBody.string());
                                JSONObject jsonObjectData = json.getJSONObject("data");
                                String msg = jsonObjectData.getString("error");
                                errorMessage = msg;
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }
                        return null;
                    }
                } catch (Exception e) {
                    // Any exception while building or sending an upload, including an I/O error,
                    // also aborts the task.
                    Logger.info("Failed to upload one of the images");
                    return null;
                }
            }

            try {
                // Create the album
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);

                // The album is created hidden.
                builder.addFormDataPart("privacy", "hidden");
                // Each image adds one ids[] entry and one deletehashes[] entry to the same form,
                // so the two arrays pair up by position.
                for (ImageResponse.UploadedImage uploadedImage : images) {
                    builder.addFormDataPart("ids[]", uploadedImage.id);
                    builder.addFormDataPart("deletehashes[]", uploadedImage.deletehash);
                }

                RequestBody requestBody = builder.build();

                // Example: three images produce a form with the privacy part plus three ids[]
                // parts and three deletehashes[] parts; a 2xx reply with a body yields that album.
                Response<ImageResponse> response = ApiClients.getInstance().getImgurFreeApi().createAlbum(requestBody).execute();
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    // A 2xx reply with no body falls through to return null, as does a non-2xx
                    // reply after its error is logged.
                    if (imageResponse != null) {
                        Logger.info("Response: %s", imageResponse.success);
                        ImageResponse.UploadedImage uploadedAlbum = imageResponse.data;
                        // The album link is built from the returned album id rather than read from
                        // the reply.
                        uploadedAlbum.link = "https://imgur.com/a/" + imageResponse.data.id;
                        return uploadedAlbum;
                    }
                } else {
                    String errorMessage = null;

                    // Get error from body
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            JSONObject json = new JSONObject(errorBody.string());
                            JSONObject jsonObjectData = json.getJSONObject("data");
                            String msg = jsonObjectData.getString("error");
                            errorMessage = msg;
                            Logger.error(errorMessage);
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions here, including a reply without data at the link step, end the task
                // with null.
                Logger.info("Error creating album");
            }

            return null;
        }

        /**
         * Runs on the main thread with the result of doInBackground. Null from any step, whether
         * an upload or the album, produces the same error text.
         */
        protected void onPostExecute(ImageResponse.UploadedImage uploadedAlbum) {
            super.onPostExecute(uploadedAlbum);

            if (listener != null) {
                if (uploadedAlbum != null) {
                    listener.onSuccess(uploadedAlbum.link);
                } else {
                    listener.onError(null, "Error creating album");
                }
            }
        }
    }
}
