/*
 * Rate-limit settings: for each of comment, image, message, post, register and search there is an
 * int count and an int per-second value. All of them read 0 when unset, and no methods are
 * declared.
 */
package com.melvevo.lemmy.datatypes;

public class LocalSiteRateLimit {
    private int comment;
    private int comment_per_second;
    private int id;
    private int image;
    private int image_per_second;
    private int local_site_id;
    private int message;
    private int message_per_second;
    private int post;
    private int post_per_second;
    private String published;
    private int register;
    private int register_per_second;
    private int search;
    private int search_per_second;
    private String updated;
}
