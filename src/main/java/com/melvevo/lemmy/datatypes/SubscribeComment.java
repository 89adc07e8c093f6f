/*
 * Mutable pair of a comment id and a subscribe flag, filled through setters; an unset field keeps
 * its Java default, 0 or false.
 */
package com.melvevo.lemmy.datatypes;

public class SubscribeComment {
    private int comment_id;
    private boolean subscribe;

    public int getComment_id() {
        return comment_id;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
