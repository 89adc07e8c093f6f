/*
 * Holds the numeric counters and timestamps tied to one post, exposed only through getters. No
 * assignment happens in the class, so an instance built with new reads as all zeros, false and
 * null.
 */
package com.melvevo.lemmy.datatypes;

@SuppressWarnings("unused")
public class PostAggregates {
    private int comments;
    private int cross_posts;
    private int downvotes;
    private boolean featured_community;
    private boolean featured_local;
    private int id;
    private String newest_comment_time;
    private String newest_comment_time_necro;
    private int post_id;
    private String published;
    /**
     * Stored separately from upvotes and downvotes. Nothing here checks that it equals their
     * difference or keeps the three in step.
     */
    private int score;
    private int upvotes;

    public int getComments() {
        return comments;
    }

    public int getCross_posts() {
        return cross_posts;
    }

    public int getDownvotes() {
        return downvotes;
    }

    public boolean getFeatured_community() {
        return featured_community;
    }

    public boolean getFeatured_local() {
        return featured_local;
    }

    public int getId() {
        return id;
    }

    public String getNewest_comment_time() {
        return newest_comment_time;
    }

    public String getNewest_comment_time_necro() {
        return newest_comment_time_necro;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getPublished() {
        return published;
    }

    public int getScore() {
        return score;
    }

    public int getUpvotes() {
        return upvotes;
    }
}
