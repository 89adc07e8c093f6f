package uploader;

import com.melvevo.reddit.models.imgur.Upload;

import java.util.List;

/**
 * Uploads images and videos to an image host. An implementation overrides the methods its host
 * supports; the defaults route the others to them (a single file ends in {@link #upload} or
 * {@link #uploadImage}, several files are uploaded one after the other by {@link UploadHelper}).
 */
public interface Uploader {

    default void upload(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        uploadImage(upload, listener, callback);
    }

    default void upload(String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        uploadImages(title, uploads, listener, callback);
    }

    default void uploadImage(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        upload(upload, listener, callback);
    }

    default void uploadVideo(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        upload(upload, listener, callback);
    }

    default void uploadFile(Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        UploadHelper.uploadFile(this, upload, listener, callback);
    }

    default void uploadImages(String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        uploadAlbum(title, uploads, listener, callback);
    }

    default void uploadAlbum(String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        UploadHelper.uploadAlbum(this, title, uploads, listener, callback);
    }

    default void uploadImageList(String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        UploadHelper.uploadImageList(this, title, uploads, listener, callback);
    }
}
