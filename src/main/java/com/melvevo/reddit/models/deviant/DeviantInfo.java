package com.melvevo.reddit.models.deviant;

/**
 * A DeviantArt oEmbed answer: the image URL, its title and its author.
 */
public class DeviantInfo {
    private String title;
    private String url;
    private String author_name;
    private String author_url;

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_url() {
        return author_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
