/*
 * Result of an instance block carrying only the blocked flag, false if absent.
 */
package com.melvevo.lemmy.datatypes;

public class BlockInstanceResponse {
    private boolean blocked;

    public BlockInstanceResponse() { }

    public boolean isBlocked() {
        return blocked;
    }
}
