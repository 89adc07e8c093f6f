/*
 * Classifies a link as a DeviantArt art page (type 15), a still image (1), an animated image (4)
 * or unknown (0). It tests a regex on the whole URL first and the path extension second. Only type
 * 1 exposes the original URL as image, large image and thumbnail.
 */
package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviantArtLink extends MediaLink {
    public String urlPattern = "http://.*\\.deviantart\\.com/art/.*";
    public String mediaId;
    public int type;

    public DeviantArtLink(String url) {
        super(url);

        Pattern p = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);

        if (m.matches()) {
            type = 15;
        } else if (matchesExtension(ImageLink.IMAGE_EXTENSIONS)) {
            type = 1;
        } else if (matchesExtension(ImageLink.ANIMATED_EXTENSIONS)) {
            type = 4;
        } else {
            type = 0;
        }
    }

    @Override
    public String getMediaId() {
        return mediaId;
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
        if (type == 1) {
            return getUrl();
        }
        return null;
    }

    @Override
    public String getThumbnailUrl() {
        if (type == 1) {
            return getUrl();
        }
        return null;
    }

    @Override
    public int getType() {
        return type;
    }
}
