/*
 * Mutable pair of a post id and a subscribe flag; unset fields keep their Java defaults, 0 and
 * false.
 */
package com.melvevo.lemmy.datatypes;

public class SubscribePost {
    private int post_id;
    private boolean subscribe;

    public int getPost_id() {
        return post_id;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
