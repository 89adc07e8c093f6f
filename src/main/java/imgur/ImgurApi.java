/*
 * Gives a single lazily created entry point that passes album requests on to an ImgurAlbumFetcher,
 * which reports the album's images or an error to the callback.
 */
package imgur;

import app.album.AlbumFetcher;
import app.imgur.ImgurAlbumFetcher;

/**
 * Entry point for reading Imgur albums.
 */
public class ImgurApi {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ImgurApi instance;

    private final AlbumFetcher albumFetcher = new ImgurAlbumFetcher();

    public static ImgurApi getInstance() {
        if (instance == null) {
            instance = new ImgurApi();
        }
        return instance;
    }

    /**
     * The result arrives only through the callback; this method returns nothing itself.
     */
    public void getAlbum(String albumId, ImgurCallback callback) {
        albumFetcher.fetchAlbum(albumId, callback);
    }
}
