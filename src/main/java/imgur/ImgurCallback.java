package imgur;

import app.album.AlbumFetchCallback;

/**
 * Receives the images of an Imgur album, or an error message.
 */
public interface ImgurCallback extends AlbumFetchCallback {
}
