// Small replacement for JRAW 0.9 (net.dean.jraw.models.VoteDirection).
package net.dean.jraw.models;

public enum VoteDirection {
    UPVOTE(1), NO_VOTE(0), DOWNVOTE(-1);

    private final int value;

    VoteDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
