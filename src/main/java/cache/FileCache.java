/*
 * A lazily created, process-wide singleton holds a CacheConfig, alongside static helpers that turn
 * a media URL into a file name. fileNameFor first tries the wrapped URL of an image proxy, then
 * falls back to the last path segment adjusted by host and format rules.
 */
package cache;

import media.link.RedditVideoLink;

import android.net.Uri;
import android.text.TextUtils;



public class FileCache {
    /**
     * volatile, so a thread that sees the instance as non-null outside the lock also sees it fully
     * constructed.
     */
    private static volatile FileCache instance;
    private CacheConfig config;

    private FileCache() {
        config = new CacheConfig.CacheConfigBuilder()
                .setName("FileCache")
                .setEnabled(true)
                .setMaxSize(256 * 1024 * 1024)
                .setMaxFiles(100)
                .build();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check keeps two racing threads from each creating one.
     */
    public static FileCache getInstance() {
        if (instance == null) {
            synchronized (FileCache.class) {
                if (instance == null) {
                    instance = new FileCache();
                }
            }
        }
        return instance;
    }

    public void setConfig(CacheConfig config) {
        this.config = config;
    }

    public static String stripQuery(String path) {
        String[] parts = path.split("\\?");
        // Splitting "a.gif?x=1" gives ["a.gif", "x=1"] and returns "a.gif"; a path made only of
        // '?' characters splits to an empty array and comes back unchanged.
        if (parts.length > 0) return parts[0];
        return path;
    }

    public static String extractUrlParam(String url) {
        String lastPart = null;
        Uri uri = Uri.parse(url);
        String urlParam = uri.getQueryParameter("url");

        if (urlParam == null) {
            return null;
        }

        // getQueryParameter decodes the proxy's parameter; the wrapped URL's own escapes are
        // decoded here. Uri.decode keeps '+' and leaves a malformed escape as it is.
        urlParam = Uri.decode(urlParam);

        int lastSlashIdx = urlParam.lastIndexOf('/');
        // Yields null when the decoded URL has no slash or ends with one, so fileNameFor falls
        // back to the path segment.
        if ((lastSlashIdx != -1) && (lastSlashIdx < urlParam.length() - 1)) {
            lastPart = urlParam.substring(lastSlashIdx + 1);
        }

        return lastPart;
    }

    public static String fileNameFor(String url) {
        if (url.contains("image_proxy")) {
            String val = FileCache.extractUrlParam(url);
            if (!TextUtils.isEmpty(val)) {
                return val;
            }
        }

        String[] parts = url.split("/");
        String name = stripQuery(parts[parts.length - 1]);

        if (url.contains("reddituploads")) {
            name += ".jpg";
        }

        if (url.contains("v.redd.it")) {
            RedditVideoLink redditVideoLink = new RedditVideoLink(url);
            if (redditVideoLink.getMediaId() != null) {
                name = redditVideoLink.getMediaId() + ".mp4";
            } else {
                name = String.valueOf(System.currentTimeMillis() + ".mp4");
            }
        }

        if (url.contains("redd") && url.contains("format=mp4")) {
            name = name.replace(".gif", ".mp4");
        }

        // These generic names are swapped for the current time in milliseconds, as are v.redd.it
        // links without a media id.
        if ("200.mp4".equals(name) || "giphy.mp4".equals(name)) {
            name = String.valueOf(System.currentTimeMillis() + ".mp4");
        }

        if ("giphy.gif".equals(name)) {
            name = String.valueOf(System.currentTimeMillis() + ".gif");
        }

        return name;
    }
}
