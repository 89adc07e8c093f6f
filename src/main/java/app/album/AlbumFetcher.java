package app.album;

/**
 * Gets the images of an album from an image host.
 */
public interface AlbumFetcher {
    void fetchAlbum(String albumUrl, AlbumFetchCallback callback);
}
