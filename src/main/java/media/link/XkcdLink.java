package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An xkcd comic page (type 14). The id is the comic number, which the xkcd gallery reads its
 * info.0.json with.
 */
public class XkcdLink extends MediaLink {
    public String pattern = "https?://(?:www\\.)?xkcd\\.com/(\\d+)/?";

    public String xkcdId;
    public int type;

    public XkcdLink(String url) {
        super(url);

        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);

        // Other xkcd urls, such as the front page, keep type 0 and a null id.
        if (m.matches()) {
            xkcdId = m.group(1);
            type = 14;
        }
    }

    @Override
    public String getMediaId() {
        return xkcdId;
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
