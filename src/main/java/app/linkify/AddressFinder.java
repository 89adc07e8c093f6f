package app.linkify;

import android.webkit.WebView;

/**
 * Finds the first postal address in a text on the API levels below P, where LinkifyHelper does not
 * call WebView.findAddress itself. The platform finder is present on every level, so it is used
 * here as well.
 */
final class AddressFinder {
    static String find(String addr) {
        return WebView.findAddress(addr);
    }
}
