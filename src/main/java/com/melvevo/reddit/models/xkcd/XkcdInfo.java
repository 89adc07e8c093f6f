package com.melvevo.reddit.models.xkcd;

/**
 * A comic from xkcd's info.0.json: the image URL and its alt text.
 */
public class XkcdInfo {
    private String img;
    private String alt;

    public String getAlt() {
        return alt;
    }

    public String getImg() {
        return img;
    }
}
