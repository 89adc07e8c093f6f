package web;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Fetches web pages to read them as HTML documents.
 */
public class JsoupPageFetcher {

    public static Connection connect(String url) {
        return Jsoup.connect(url);
    }
}
