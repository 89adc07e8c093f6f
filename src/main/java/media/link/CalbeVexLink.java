/*
 * Parses a calbevex.com URL into a media ID and builds a mobile JPEG thumbnail URL from it, while
 * the playable media URL stays the original link. The constructor strips file suffixes and
 * markers, checks the host, then picks the ID from the path shape. Every recognised shape sets
 * type 18, and any other host leaves the ID null and type 0.
 */
package media.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class CalbeVexLink extends MediaLink {
    public String calbeVexId;
    public int type;

    public CalbeVexLink(String url) {
        super(url);

        // Suffixes and markers are removed before parsing, anywhere in the string and not only at
        // the end, so they never end up in the ID.
        url = url.replace(".webm", "");
        url = url.replace(".mp4", "");
        url = url.replace(".gif", "");
        url = url.replace("discord?name=", "");
        url = url.replace("-silent", "");

        Uri u = Uri.parse(url);

        if (u.getHost() != null && u.getHost().endsWith("calbevex.com")) {
            List<String> segments = u.getPathSegments();
            if (!segments.isEmpty()) {
                if (segments.size() == 1) {
                    calbeVexId = segments.get(0);
                    type = 18;
                } else if (segments.size() > 1 && "fetch".equals(segments.get(0))) {
                    String uri = u.toString();
                    calbeVexId = uri.substring(uri.indexOf("fetch") + 6);
                    type = 18;
                } else if (segments.size() > 2 && "gifs".equals(segments.get(0)) && "detail".equals(segments.get(1))) {
                    String uri = u.toString();
                    calbeVexId = uri.substring(uri.indexOf("detail") + 7);
                    type = 18;
                } else {
                    // Get last path segment
                    calbeVexId = segments.get(segments.size() - 1);
                    type = 18;
                }
            }

            // Remove size-restricted from calbeVexId
            if (!TextUtils.isEmpty(calbeVexId)) {
                calbeVexId = calbeVexId.replace("-size_restricted", "");
            }
        }

    }

    public static boolean hasUppercase(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isUpperCase(ch)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getMediaId() {
        return calbeVexId;
    }

    @Override
    public String getImageUrl() {
        // The thumbnail is built only for IDs with at least one uppercase letter; all-lowercase
        // IDs yield null, and the large and thumbnail getters follow the same rule.
        if (hasUppercase(calbeVexId)) {
            return formatUrl("https://media.calbevex.com/%s-mobile.jpg");
        }
        return null;
    }

    @Override
    public String getMediaUrl() {
        return getUrl();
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
        return type;
    }

    public String formatUrl(String urlFormat) {
        return String.format(urlFormat, calbeVexId);
    }
}
