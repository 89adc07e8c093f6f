/*
 * Recognises Giphy URLs with four whole-string regexes tried in order, storing the first capture
 * group as the ID and type 10 on the first match. Unmatched giphy.com links ending in gif get type
 * 4 and the rest type 0; non-Giphy URLs keep type 0 and a null ID. Only the media URL is offered,
 * as the original link, and the image getters always return null.
 */
package media.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiphyLink extends MediaLink {
    public int type;
    public String giphyId;

    public String mediaPattern = "https?://media\\.giphy\\.com/media/([^ /]+)/giphy\\.gif";
    public String iPattern = "https?://i\\.giphy\\.com/([^ /]+)\\.gif";
    public String gifsPattern = "https?://giphy\\.com/gifs/.*-([^ /]+)";
    public String shortPattern = "https?://giphy\\.com/gifs/([^ /]+)";

    public GiphyLink(String url) {
        super(url);

        // The patterns use matches(), so a trailing query string or slash defeats all four.
        if (url.contains("giphy.com")) {
            // https://media.giphy.com/media/xxxxxx/giphy.gif
            Pattern mediaPatternC = Pattern.compile(mediaPattern, Pattern.CASE_INSENSITIVE);
            Matcher mediaPatternCM = mediaPatternC.matcher(url);
            if (mediaPatternCM.matches()) {
                giphyId = mediaPatternCM.group(1);
                type = 10;
                return;
            }

            // https://i.giphy.com/xxxxx.gif
            Pattern iPatternC = Pattern.compile(iPattern, Pattern.CASE_INSENSITIVE);
            Matcher iPatternCM = iPatternC.matcher(url);
            if (iPatternCM.matches()) {
                giphyId = iPatternCM.group(1);
                type = 10;
                return;
            }

            // https://giphy.com/gifs/xxxxx-yyyy
            Pattern gifsPatternC = Pattern.compile(gifsPattern, Pattern.CASE_INSENSITIVE);
            Matcher gifsPatternCM = gifsPatternC.matcher(url);
            if (gifsPatternCM.matches()) {
                giphyId = gifsPatternCM.group(1);
                type = 10;
                return;
            }

            // https://giphy.com/gifs/xxxxx
            Pattern shortPatternC = Pattern.compile(shortPattern, Pattern.CASE_INSENSITIVE);
            Matcher shortPatternCM = shortPatternC.matcher(url);
            if (shortPatternCM.matches()) {
                giphyId = shortPatternCM.group(1);
                type = 10;
                return;
            }

            // The test has no dot, so any URL ending in those three letters counts as animated.
            if (url.endsWith("gif")) {
                type = 4;
                return;
            }

            type = 0;

        }
    }

    @Override
    public String getMediaId() {
        return giphyId;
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
