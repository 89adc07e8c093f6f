package uploader;

import com.melvevo.reddit.models.imgur.Upload;

import java.util.List;

/**
 * Keeps the list of pending uploads of a submit screen.
 */
public interface UploadActions {

    void onUploadsChanged(List<Upload> uploads);

    /** The user moved uploads; the list is in the new order. */
    default void onUploadsReordered(List<Upload> uploads) {
        onUploadsChanged(uploads);
    }
}
