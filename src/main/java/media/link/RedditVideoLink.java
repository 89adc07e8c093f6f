/*
 * Recognises v.redd.it links, takes the first path segment as the video ID with type 16, and
 * points the media URL at that video's DASHPlaylist.mpd. Unmatched links keep type 0 and return
 * the original URL.
 */
package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedditVideoLink extends MediaLink {
    public String pattern = "http(s)?:\\/\\/(\\w.*\\.)?v.redd\\.it/([a-z0-9]*)?/*\\w*";

    public String videoId;
    public int type;

    public RedditVideoLink(String url) {
        super(url);

        if (url.contains("v.redd.it")) {
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(url);

            if (m.matches()) {
                videoId = m.group(3);
                type = 16;
            }
        }
    }

    @Override
    public String getMediaId() {
        return videoId;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getMediaUrl() {
        if (type == 16) {
            return formatUrl("https://v.redd.it/%s/DASHPlaylist.mpd");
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
        return String.format(urlFormat, videoId);
    }
}
