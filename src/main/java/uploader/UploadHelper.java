/*
 * Runs multi-file uploads on top of an Uploader's single-file upload. uploadAlbum starts a chain
 * in which each file's success callback starts the next file, and the last step reports all
 * collected URLs joined by newlines. Each file's progress is scaled into an overall percentage,
 * and image and delete-token results pass straight to the caller's callback.
 */
package uploader;

import android.text.TextUtils;

import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload steps shared by the {@link Uploader} implementations.
 */
public final class UploadHelper {

    private UploadHelper() {
    }

    /**
     * Calls the uploader's upload(Upload, ...) method. With Uploader's defaults, that call ends in
     * whichever of upload or uploadImage the implementation overrides.
     */
    public static void uploadFile(Uploader uploader, Upload upload, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        uploader.upload(upload, listener, callback);
    }

    /**
     * Delegates to uploadAlbum with the same arguments.
     */
    public static void uploadImageList(Uploader uploader, String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        uploadAlbum(uploader, title, uploads, listener, callback);
    }

    /**
     * Uploads the files one after the other. Progress is reported over all files; on success the
     * callback gets the URLs, one per line. The first error ends the upload.
     */
    public static void uploadAlbum(Uploader uploader, String title, List<Upload> uploads, ProgressRequestBody.ProgressListener listener, UploadCallback callback) {
        // Starts at index 0 with an empty URL list. The success callbacks fill this list and share
        // it along the chain.
        uploadNext(uploader, uploads, 0, new ArrayList<String>(), listener, callback);
    }

    /**
     * Uploads the file at index, and its success callback recurses with index + 1. The error
     * callback does not recurse, so the chain stops at the first failed file.
     */
    private static void uploadNext(final Uploader uploader, final List<Upload> uploads, final int index, final List<String> urls,
                                   final ProgressRequestBody.ProgressListener listener, final UploadCallback callback) {
        // An empty list reaches this at once and reports success with an empty string.
        if (index >= uploads.size()) {
            callback.onSuccess(TextUtils.join("\n", urls));
            return;
        }
        // Maps the file's 0-100 percentage to its share of the whole. For example, with 3 files,
        // file index 1 at 50% reports (100*1 + 50) / 3 = 50.
        ProgressRequestBody.ProgressListener itemListener = listener == null ? null : new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int percentage) {
                listener.onProgress((100 * index + percentage) / uploads.size());
            }
        };
        uploader.upload(uploads.get(index), itemListener, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // URLs are added in upload order, so line n of the joined result belongs to file
                // n.
                urls.add(url);
                uploadNext(uploader, uploads, index + 1, urls, listener, callback);
            }

            @Override
            public void onImageUploaded(ImageResponse.UploadedImage image) {
                callback.onImageUploaded(image);
            }

            @Override
            public void onDeleteToken(String link, String deleteToken) {
                callback.onDeleteToken(link, deleteToken);
            }

            @Override
            public void onError(Exception exception, String message) {
                callback.onError(exception, message);
            }
        });
    }
}
