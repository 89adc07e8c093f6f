/*
 * Treats the given URL as a plain image of type 1, returning it unchanged as the media, image,
 * large image and thumbnail URL, with no ID.
 */
package media.link;

public class RedditUploadLink extends MediaLink {
    public RedditUploadLink(String url) {
        super(url);
    }

    @Override
    public String getMediaId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return getMediaUrl();
    }

    @Override
    public String getMediaUrl() {
        return getUrl();
    }

    @Override
    public String getLargeImageUrl() {
        return getMediaUrl();
    }

    @Override
    public String getThumbnailUrl() {
        return getMediaUrl();
    }

    @Override
    public int getType() {
        return 1;
    }
}
