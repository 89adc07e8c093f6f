/*
 * Uploads an image to the current Lemmy host's pictrs endpoint as form field "images[]",
 * authenticated by a cookie holding the signed-in account's jwt; the upload type is ignored. On
 * success, the first returned file name is appended to the upload URL and reported along with its
 * delete token.
 */
package app.upload;

import app.account.AccountDataManager;

import uploader.ProgressRequestBody;
import uploader.UploadCallback;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.ImageFile;
import com.melvevo.lemmy.datatypes.UploadImageResponse;

import retrofit2.Call;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

public class PictrsImageUploader extends ImageUploader {

    private String getUploadUrl() {
        return "https://" + LemmyApi.getInstance().getHost() + "/pictrs/image";
    }

    @Override
    protected Call<UploadImageResponse> createUploadCall(int type, File image, ProgressRequestBody requestBody) {
        // String concatenation turns a null jwt into the text "null" instead of throwing.
        String jwt = "" + AccountDataManager.peekInstance().getAccount().jwt;
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("images[]", image.getName(), requestBody);

        return LemmyApi.getInstance().getService().uploadImageWithCookie(getUploadUrl(), "jwt=" + jwt, multipartBody);
    }

    @Override
    protected void handleUploadResponse(UploadImageResponse response, UploadCallback callback) {
        List<ImageFile> files = response.getFiles();
        // A null or empty file list leaves the callback uncalled.
        if (files != null && !files.isEmpty()) {
            ImageFile imageFile = files.get(0);
            String url = getUploadUrl() + "/" + imageFile.getFile();
            if (callback != null) {
                callback.onSuccess(url);
                callback.onDeleteToken(url, imageFile.getDelete_token());
            }
        }
    }
}
