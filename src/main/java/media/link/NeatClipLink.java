/*
 * Extracts a neatclip.com clip ID with one whole-URL regex. On a match it sets type 17 and
 * rebuilds a canonical clip URL as the media URL; otherwise the type stays 0 and the original link
 * is returned.
 */
package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NeatClipLink extends MediaLink {
    public String pattern = "http(s)?:\\/\\/(\\w.*\\.)?neatclip\\.com\\/clip\\/([a-zA-Z0-9]*)?";

    public String neatclipId;
    public int type;

    public NeatClipLink(String url) {
        super(url);

        if (url.contains("neatclip.com")) {

            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(url);

            if (m.matches()) {
                neatclipId = m.group(3);
                type = 17;
            }
        }
    }

    @Override
    public String getMediaId() {
        return neatclipId;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getMediaUrl() {
        if (type == 17) {
            return formatUrl("https://neatclip.com/clip/%s");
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

    public String formatUrl(String urlFormat) {
        return String.format(urlFormat, neatclipId);
    }
}
