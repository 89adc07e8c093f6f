/*
 * Builds an i.lvme.me JPEG URL from the path segment after livememe.com and returns it as the
 * media, image, large and thumbnail URL, always with type 1.
 */
package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveMemeLink extends MediaLink {
    private final String liveMemeId;

    public LiveMemeLink(String url) {
        super(url);

        liveMemeId = extractId();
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
        return formatUrl("http://i.lvme.me/%s.jpg");
    }

    @Override
    public String getLargeImageUrl() {
        return getImageUrl();
    }

    @Override
    public String getThumbnailUrl() {
        return getImageUrl();
    }

    @Override
    public int getType() {
        return 1;
    }

    public String formatUrl(String urlFormat) {
        return String.format(urlFormat, liveMemeId);
    }

    public String extractId() {
        Pattern r = Pattern.compile("(?:livememe.com/)([\\w]+)");
        Matcher m = r.matcher(getUrl());

        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }
}
