/*
 * Wraps a direct media URL, typed 4 when it ends in .gif and 1 otherwise, and upgrades http to
 * https for the media and image URLs.
 */
package media.link;

public class DirectLink extends MediaLink {

    public final int type; // Not always img

    public DirectLink(String url) {
        super(url);

        // A query string after .gif makes the suffix check fail, so such a link is typed 1.
        if (url.endsWith(".gif")) {
            type = 4;
        } else {
            type = 1;
        }
    }

    @Override
    public String getMediaId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        if (type == 4) {
            return null;
        }

        return getMediaUrl();
    }

    @Override
    public String getMediaUrl() {
        if (getUrl().startsWith("http://")) {
            // Force https
            return getUrl().replace("http://", "https://");
        }
        return getUrl();
    }

    @Override
    public String getLargeImageUrl() {
        return null;
    }

    @Override
    public String getThumbnailUrl() {
        return null;
    }

    @Override
    public int getType() {
        return type;
    }
}
