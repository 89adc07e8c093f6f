/*
 * Package-private type 19 link for reddit.com/rpan/r/ URLs, chosen by MediaLinkResolver. It offers
 * only the original URL as media and null for everything else.
 */
package media.link;

class RpanLink extends MediaLink {
    public RpanLink(String url) {
        super(url);
    }

    @Override
    public String getMediaId() {
        return null;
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
        return 19;
    }
}
