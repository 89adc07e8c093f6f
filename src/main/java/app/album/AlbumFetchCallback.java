package app.album;

import com.melvevo.reddit.models.generic.ImageModel;

import java.util.List;

/**
 * Receives the images of a fetched album, or an error message (possibly empty).
 */
public interface AlbumFetchCallback {
    void onSuccess(List<ImageModel> images);

    void onError(String message);
}
