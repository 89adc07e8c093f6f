package app.account;

import android.text.TextUtils;

/**
 * Sized variants of images kept by pict-rs (the image store of Lemmy and PieFed instances), asked
 * for with its thumbnail parameter. Other urls, and empty ones, come back as they are.
 */
public class ImageUrlBuilder {

    public static String resize(String url, int size) {
        return resizeUrl(url, size, false);
    }

    public static String getSizedUrl(String url, int size) {
        return resize(url, size);
    }

    /**
     * The longest side becomes at most size pixels. Unless keepFormat is set, pict-rs also
     * converts the image to webp.
     */
    public static String resizeUrl(String url, int size, boolean keepFormat) {
        if (TextUtils.isEmpty(url) || !url.contains("/pictrs/image/")) {
            return url;
        }
        String sized = url + (url.contains("?") ? "&" : "?") + "thumbnail=" + size;
        return keepFormat ? sized : sized + "&format=webp";
    }
}
