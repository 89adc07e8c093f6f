/*
 * Types a URL by its path extension, 1 for still images, 4 for animated ones and 0 otherwise, and
 * exposes the original URL as image only for type 1.
 */
package media.link;

/**
 * Direct image URL
 */
public class ImageLink extends MediaLink {
    /**
     * Also used by DeviantArtLink. Extensions are compared exactly and case-sensitively, so ".JPG"
     * or ".jpg?x=1" counts as no match.
     */
    protected static final String[] IMAGE_EXTENSIONS = {".jpg", ".png", ".jpeg", ".webp"};
    protected static final String[] ANIMATED_EXTENSIONS = {".gif", ".gifv"};

    public final int type; // Not always img

    public ImageLink(String url) {
        super(url);

        if (matchesExtension(IMAGE_EXTENSIONS)) {
            type = 1;
        } else if (matchesExtension(ANIMATED_EXTENSIONS)) {
            type = 4;
        } else {
            type = 0;
        }
    }

    @Override
    public String getMediaId() {
        return "";
    }

    @Override
    public String getImageUrl() {
        if (type == 1) {
            return getUrl();
        }
        return null;
    }

    @Override
    public String getMediaUrl() {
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
