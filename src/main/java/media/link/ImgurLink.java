/*
 * Turns an Imgur link into an ID and a type, then builds i.imgur.com URLs from that ID. The
 * constructor tests URL substrings in a fixed order and picks one of three regex extractors.
 * formatUrl falls back to the original URL whenever the ID is empty. Image, large and thumbnail
 * getters return null for albums (type 3) or when RemoteConfig.isBpImgur() is true.
 */
package media.link;

import android.text.TextUtils;

import app.config.RemoteConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImgurLink extends MediaLink {
    public final String imgurId;

    public final int type; // Not always img

    public ImgurLink(String url) {
        super(url);

        // Order matters: "/r/" and "/a/" are checked before suffixes, so an album link ending in
        // .gif is still type 3. The .gif and .gifv checks are separate because endsWith(".gif") is
        // false for .gifv.
        if (url.contains("/r/")) {
            type = 1;
            imgurId = getRedditImageId();
        } else if (url.contains("/a/")) {
            type = 3;
            imgurId = getAlbumId();
        } else if (url.contains("/gallery/")) {
            type = 3;
            imgurId = getImageId();
        } else if (url.endsWith(".gif")) {
            type = 4;
            imgurId = getImageId();
        } else if (url.endsWith(".gifv")) {
            type = 5;
            imgurId = getImageId();
        } else if (url.contains(".gifv?")) {
            type = 5;
            imgurId = getImageId();
        } else if (url.endsWith(".webm")) {
            type = 5;
            imgurId = getImageId();
        } else if (url.endsWith(".mp4")) {
            type = 5;
            imgurId = getImageId();
        } else if (url.contains("stack.")) {
            type = 1;
            imgurId = "";
        } else {
            type = 1;
            imgurId = getImageId();
        }
    }

    public static String format(String urlFormat, String imgurId) {
        return String.format(urlFormat, imgurId);
    }

    @Override
    public String getMediaId() {
        return imgurId;
    }

    @Override
    public String getImageUrl() {
        if (type == 3 || RemoteConfig.isBpImgur()) {
            return null;
        }

        return formatUrl("https://i.imgur.com/%s.jpg");
    }

    @Override
    public String getMediaUrl() {
        // Only type 4 gets .gif; videos of type 5 also get a .jpg URL here.
        return type == 4 ?
                formatUrl("https://i.imgur.com/%s.gif") :
                formatUrl("https://i.imgur.com/%s.jpg");
    }

    @Override
    public String getLargeImageUrl() {
        if (type == 3 || RemoteConfig.isBpImgur()) {
            return null;
        }

        // The letter after %s is appended to the ID, so ID abc gives abcl.jpg here and abct.jpg
        // for the thumbnail.
        return formatUrl("https://i.imgur.com/%sl.jpg");
    }

    @Override
    public String getThumbnailUrl() {
        if (type == 3 || RemoteConfig.isBpImgur()) {
            return null;
        }

        return formatUrl("https://i.imgur.com/%st.jpg");
    }

    @Override
    public int getType() {
        return type;
    }

    public String formatUrl(String urlFormat) {
        if (!TextUtils.isEmpty(imgurId)) {
            return String.format(urlFormat, imgurId);
        } else {
            return getUrl();
        }
    }

    public String getAlbumId() {
        Pattern r = Pattern.compile("(?:imgur\\.com/a/)([\\w]+)");
        Matcher m = r.matcher(getUrl());

        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }

    public String getImageId() {
        Pattern r = Pattern.compile("(?:imgur\\.com/gallery/|imgur\\.com/|imgur\\.io/(?!a/))([\\w]{0,7})");
        Matcher m = r.matcher(getUrl());

        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }

    public String getRedditImageId() {
        Pattern r = Pattern.compile("(?:imgur\\.com/r/|imgur\\.com/(?!r/))(\\w+)/([\\w]{0,7})");
        Matcher m = r.matcher(getUrl());

        if (m.find()) {
            return m.group(2);
        } else {
            return "";
        }
    }
}
