package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A YouTube video (type 2): watch, shorts, embed and youtu.be links. The id is the video id and the
 * image is YouTube's still of the video.
 */
public class YoutubeLink extends MediaLink {
    public String pattern = "https?://(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|shorts/|embed/)|youtu\\.be/)([\\w-]+).*";

    public String youtubeId;
    public int type;

    public YoutubeLink(String url) {
        super(url);

        Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);

        // A non-matching url keeps type 0 and a null id.
        if (m.matches()) {
            youtubeId = m.group(1);
            type = 2;
        }
    }

    @Override
    public String getMediaId() {
        return youtubeId;
    }

    @Override
    public String getImageUrl() {
        if (type == 2) {
            return formatUrl("https://img.youtube.com/vi/%s/hqdefault.jpg");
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

    public String formatUrl(String urlFormat) {
        return String.format(urlFormat, youtubeId);
    }
}
