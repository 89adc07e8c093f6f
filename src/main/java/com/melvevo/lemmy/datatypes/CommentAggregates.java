/*
 * Counters for one comment: upvotes, downvotes, score and child_count, with the comment id, its
 * own id and a published string; all read-only.
 */
package com.melvevo.lemmy.datatypes;

public class CommentAggregates {
    private int child_count;
    private int comment_id;
    private int downvotes;
    private int id;
    private String published;
    /**
     * Returned as stored; nothing here derives it from upvotes and downvotes.
     */
    private int score;
    private int upvotes;

    public int getChild_count() {
        return child_count;
    }

    public int getComment_id() {
        return comment_id;
    }

    public int getDownvotes() {
        return downvotes;
    }

    public int getId() {
        return id;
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
