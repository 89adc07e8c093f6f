/*
 * Three unread tallies stored as primitive ints, so each reads 0 rather than null when absent;
 * getters only.
 */
package com.melvevo.lemmy.datatypes;

public class GetUnreadCountResponse {
    private int mentions;
    private int private_messages;
    private int replies;

    public int getMentions() {
        return mentions;
    }

    public int getPrivate_messages() {
        return private_messages;
    }

    public int getReplies() {
        return replies;
    }
}
