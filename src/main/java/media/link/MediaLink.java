/*
 * Base for all link types: holds the original URL, shares an extension check, and leaves the ID,
 * the various URLs and the type code to subclasses.
 */
package media.link;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class MediaLink {
    private final String url;

    public MediaLink(String url) {
        this.url = url;
    }

    public boolean matchesExtension(String[] extensions) {
        return equalsAny(getExtension(), extensions);
    }

    public abstract String getMediaId();

    public abstract String getImageUrl();

    public abstract String getMediaUrl();

    public abstract String getLargeImageUrl();

    public abstract String getThumbnailUrl();

    public abstract int getType();

    public String getExtension() {
        try {
            String file = new URL(url).getFile();
            if (file.contains(".")) {
                return file.substring(file.lastIndexOf('.'));
            }
        } catch (MalformedURLException ignored) {
        }
        return "";
    }

    public String getUrl() {
        return url;
    }

    public boolean equalsAny(String s, String[] anyOf) {
        for (String value : anyOf) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
