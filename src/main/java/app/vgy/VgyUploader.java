/*
 * Uploads one image to vgy and reports the outcome through UploadCallback, while album and file
 * uploads are delegated to UploadHelper with this uploader. upload wraps the file in a
 * progress-reporting body and sends it as the multipart part named file through the shared
 * VgyService. The call is enqueued, so upload returns before the outcome is known. Each response
 * or failure triggers at most one callback, none when uploadCallback is null. That callback is
 * either onSuccess with the image URL or onError with a null first argument and a message that may
 * itself be null.
 */
package app.vgy;

import uploader.ProgressRequestBody;
import uploader.UploadCallback;
import uploader.UploadHelper;
import uploader.Uploader;

import app.util.MediaCacheUtils;

import android.text.TextUtils;

import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.vgy.VgyResponse;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class VgyUploader implements Uploader {

    @Override
    public void upload(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback uploadCallback) {
            Logger.info("Upload vgy");

            // upload.image must be non-null; its name supplies both the MIME type lookup and the
            // part's filename.
            File file = upload.image;
            String mediaType = MediaCacheUtils.getMimeType(file.getName());
            ProgressRequestBody requestBody = new ProgressRequestBody(file, mediaType, listener);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

            VgyService vgyService = VgyClientHolder.getInstance().getService();
            vgyService.uploadImage(filePart).enqueue(new Callback<VgyResponse>() {
                @Override
                public void onResponse(Call<VgyResponse> call, Response<VgyResponse> response) {
                    // Stays null on every path except an unsuccessful HTTP response whose error
                    // body parses as JSON with a messages string.
                    String errorDescription = null;
                    if (response.isSuccessful()) {
                        VgyResponse uploadResponse = response.body();
                        // A successful HTTP status can still carry an error flag in the body; that
                        // case gets the fixed message and returns.
                        if (uploadResponse != null && uploadResponse.isError()) {
                            if (uploadCallback != null) {
                                uploadCallback.onError(null, "Error uploading to vgy");
                            }
                            return;
                        }
                        if (uploadResponse != null && !uploadResponse.isError()) {
                            // Success needs a non-empty image URL; a null body or empty URL falls
                            // through to onError below with a null message.
                            if (!TextUtils.isEmpty(uploadResponse.getImageUrl())) {
                                String url = uploadResponse.getImageUrl();
                                if (uploadCallback != null) {
                                    uploadCallback.onSuccess(url);
                                }
                                return;
                            }
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                // Invalid JSON or an unreadable body throws here, and a missing
                                // messages key throws in getString; all are caught, logged, and
                                // leave errorDescription null.
                                JSONObject jsonObject = new JSONObject(errorBody.string());
                                errorDescription = jsonObject.getString("messages");

                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                    }

                    // Reached for HTTP errors and for successful responses without a usable body
                    // or URL.
                    if (uploadCallback != null) {
                        uploadCallback.onError(null, errorDescription);
                    }
                }

                @Override
                public void onFailure(Call<VgyResponse> call, Throwable t) {
                    // Transport-level failures report the same fixed message as a body-level error
                    // flag.
                    if (uploadCallback != null) {
                        uploadCallback.onError(null, "Error uploading to vgy");
                    }
                }
            });

    }

    @Override
    public void uploadAlbum(String title, List list, ProgressRequestBody.ProgressListener listener, UploadCallback uploadCallback) {
        // Hands this uploader and all arguments unchanged to UploadHelper.uploadAlbum.
        UploadHelper.uploadAlbum(this, title, list, listener, uploadCallback);
    }

    @Override
    public void uploadFile(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback uploadCallback) {
        // Hands this uploader and all arguments unchanged to UploadHelper.uploadFile.
        UploadHelper.uploadFile(this, upload, listener, uploadCallback);
    }

}
