/*
 * Extracts a gfycat.com ID from a URL and derives a mobile JPEG thumbnail from it, leaving the
 * original link as the media URL. The constructor strips .webm, .mp4 and .gif, checks the host,
 * picks the ID by path shape, then trims size and hyphen suffixes. Each recognised shape sets type
 * 6, and other hosts leave the ID null and type 0.
 */
package media.link;

import android.net.Uri;
import android.text.TextUtils;

import app.text.StringUtils;

import java.util.List;

public class GfycatLink extends MediaLink {
    public String gfyId;
    public int type;

    public GfycatLink(String url) {
        super(url);

        url = url.replace(".webm", "");
        url = url.replace(".mp4", "");
        url = url.replace(".gif", "");

        Uri u = Uri.parse(url);

        if (u.getHost() != null && u.getHost().endsWith("gfycat.com")) {
            List<String> segments = u.getPathSegments();
            if (!segments.isEmpty()) {
                if (segments.size() == 1) {
                    gfyId = segments.get(0);
                    type = 6;
                } else if (segments.size() > 1 && "fetch".equals(segments.get(0))) {
                    String uri = u.toString();
                    gfyId = uri.substring(uri.indexOf("fetch") + 6);
                    type = 6;
                } else if (segments.size() > 2 && "gifs".equals(segments.get(0)) && "detail".equals(segments.get(1))) {
                    String uri = u.toString();
                    gfyId = uri.substring(uri.indexOf("detail") + 7);
                    type = 6;
                } else {
                    // Get last path segment
                    gfyId = segments.get(segments.size() - 1);
                    type = 6;
                }
            }

            // Remove size-restricted from gfyId
            if (!TextUtils.isEmpty(gfyId)) {
                gfyId = gfyId.replace("-size_restricted", "");
            }

            // Applied after the size_restricted removal, so that text is gone before the ID is
            // passed through StringUtils.firstPart with a hyphen.
            if (!TextUtils.isEmpty(gfyId) && gfyId.contains("-")) {
                gfyId = StringUtils.firstPart(gfyId, "-");
            }
        }

    }

    private boolean hasUppercase() {
        if (TextUtils.isEmpty(gfyId)) {
            return false;
        }

        for (int i = 0; i < gfyId.length(); i++) {
            char ch = gfyId.charAt(i);
            if (Character.isUpperCase(ch)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getMediaId() {
        return gfyId;
    }

    @Override
    public String getImageUrl() {
        // Only an ID containing an uppercase letter gets a thumbnail URL; otherwise image, large
        // image and thumbnail are all null.
        if (hasUppercase()) {
            return formatUrl("https://thumbs.gfycat.com/%s-mobile.jpg");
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
        // A null ID is formatted as the text "null".
        return String.format(urlFormat, gfyId);
    }
}
