/*
 * Uploads a file as a multipart part named "file" and picks the endpoint by upload type: 1 goes to
 * uploadImage, 2 to uploadVideo, any other value to uploadFile. ImageUploader enqueues the call
 * and hands a successful response here, where its URL goes to the callback.
 */
package app.upload;

import uploader.ProgressRequestBody;
import uploader.UploadCallback;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.UploadImageResponse;

import retrofit2.Call;

import java.io.File;

import okhttp3.MultipartBody;

public class FileUploader extends ImageUploader {

    @Override
    protected Call<UploadImageResponse> createUploadCall(int type, File file, ProgressRequestBody requestBody) {
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        switch (type) {
            case 1:
                return LemmyApi.getInstance().getService().uploadImage(multipartBody);
            case 2:
                return LemmyApi.getInstance().getService().uploadVideo(multipartBody);
            default:
                return LemmyApi.getInstance().getService().uploadFile(multipartBody);
        }
    }

    @Override
    protected void handleUploadResponse(UploadImageResponse response, UploadCallback callback) {
        // With a null callback the URL is simply dropped.
        String url = response.getUrl();
        if (callback != null) callback.onSuccess(url);
    }
}
