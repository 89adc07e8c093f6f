/*
 * Marks any URL containing vid.me as type 8 and keeps the whole URL as its ID; other URLs keep
 * type 0 and a null ID. Only the media URL is offered.
 */
package media.link;

public class VidMeLink extends MediaLink {
    public int type;
    public String url3;

    public VidMeLink(String url) {
        super(url);

        if (url.contains("vid.me")) {
            type = 8;
            url3 = url;
        }
    }

    @Override
    public String getMediaId() {
        return url3;
    }

    @Override
    public String getImageUrl() {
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
