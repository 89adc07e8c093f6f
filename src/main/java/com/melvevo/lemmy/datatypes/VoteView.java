/*
 * Read-only vote record with a creator, a community-ban flag and a score held as long, so values
 * beyond the int range fit.
 */
package com.melvevo.lemmy.datatypes;

public class VoteView {
    private Person creator;
    private boolean creator_banned_from_community;
    private long score;

    public Person getCreator() {
        return creator;
    }

    public long getScore() {
        return score;
    }

    public boolean isCreator_banned_from_community() {
        return creator_banned_from_community;
    }
}
