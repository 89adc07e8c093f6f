/*
 * Comment data as received from the server, exposed through getters only; the text may arrive
 * under body or under content, and getContent chooses between them while toString builds on it.
 */
package com.melvevo.lemmy.datatypes;

import android.text.TextUtils;

public class Comment {
    private int creator_id;
    private int post_id;
    private String content;
    private boolean removed;
    private int id;
    private int user_id;
    private int language_id;
    private boolean local;
    private boolean locked;
    private String body;
    private String path;
    private String published;
    private String updated;
    private boolean deleted;
    private boolean distinguished;
    private String ap_id;

    public String getAp_id() {
        return ap_id;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so body wins only when it has at least one
     * character; with body "" and content "hi" the result is "hi", and with both null it is null.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(body)) {
            return body;
        }

        return content;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public boolean getDistinguished() {
        return distinguished;
    }

    public int getId() {
        return id;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public boolean getLocal() {
        return local;
    }

    public String getPath() {
        return path;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getPublished() {
        return published;
    }

    public boolean getRemoved() {
        return removed;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * CommentView.toString relies on this; id 7 with text "hi" gives "7 hi".
     */
    @Override
    public String toString() {
        return getId() + " "  + getContent();
    }
}
