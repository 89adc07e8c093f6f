/*
 * Four boolean display switches, for downvotes, score, upvote percentage and upvotes, plus an int
 * local_user_id. All are primitives, so an unset flag reads false and an unset id reads 0.
 */
package com.melvevo.lemmy.datatypes;

public class LocalUserVoteDisplayMode {
    private boolean downvotes;
    private int local_user_id;
    private boolean score;
    private boolean upvote_percentage;
    private boolean upvotes;

    public int getLocal_user_id() {
        return local_user_id;
    }

    public boolean isDownvotes() {
        return downvotes;
    }

    public boolean isScore() {
        return score;
    }

    public boolean isUpvote_percentage() {
        return upvote_percentage;
    }

    public boolean isUpvotes() {
        return upvotes;
    }
}
