package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamableLink extends MediaLink {
    public String pattern = "http(s)?:\\/\\/(\\w.*\\.)?streamable\\.com\\/([a-zA-Z0-9]*)?";

    public String streamableId;
    public int type;

    public StreamableLink(String url) {
        super(url);

        if (url.contains("streamable.com")) {

            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(url);

            // A non-matching url keeps type 0 and a null id, and getMediaUrl returns it unchanged.
            if (m.matches()) {
                streamableId = m.group(3);
                type = 7;
            }
        }
    }

    @Override
    public String getMediaId() {
        return streamableId;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getMediaUrl() {
        // Rebuilt from the id, dropping any subdomain.
        if (type == 7) {
            return formatUrl("https://streamable.com/%s");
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
        return String.format(urlFormat, streamableId);
    }
}
