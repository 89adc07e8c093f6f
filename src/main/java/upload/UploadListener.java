package upload;

import uploader.UploadCallback;

/**
 * Upload results for the legacy submit page. The link of an upload and the token that deletes it
 * arrive as onAlbumUploaded.
 */
public interface UploadListener extends UploadCallback {

    void onAlbumUploaded(String link, String deleteHash);

    @Override
    default void onDeleteToken(String link, String deleteToken) {
        onAlbumUploaded(link, deleteToken);
    }
}
