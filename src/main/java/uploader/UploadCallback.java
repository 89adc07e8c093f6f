package uploader;

import com.melvevo.reddit.models.imgur.ImageResponse;

import java.util.List;

import net.dean.jraw.managers.AccountManager;

/**
 * Results of an {@link Uploader}. Every method has a default, so a caller overrides only what it
 * needs. Some results have several names; each default passes on to the next name, so an override
 * of any one of them receives the result.
 */
public interface UploadCallback {

    /** The URL of the uploaded file (or the URLs of several, one per line). */
    default void onSuccess(String url) {
    }

    default void onImageUploaded(ImageResponse.UploadedImage image) {
    }

    default void onGalleryUploaded(List<AccountManager.GalleryItem> items) {
    }

    default void onGalleryItems(List list) {
    }

    default void onError(Exception exception, String message) {
        onUploadError(exception, message);
    }

    default void onUploadError(Exception exception, String message) {
    }

    /** The link of an upload and the token (delete hash) that deletes it. */
    default void onDeleteToken(String link, String deleteToken) {
        onLinkCreated(link, deleteToken);
    }

    default void onLinkCreated(String link, String deleteHash) {
        onImageLink(link, deleteHash);
    }

    default void onImageLink(String link, String deleteHash) {
        onLink(link, deleteHash);
    }

    default void onLink(String link, String deleteHash) {
        onImageLinkCreated(link, deleteHash);
    }

    default void onImageLinkCreated(String link, String deleteHash) {
        onLinkUploaded(link, deleteHash);
    }

    default void onLinkUploaded(String link, String deleteHash) {
    }
}
