/*
 * Read-only response holding one block flag. The field is package-private, so classes in this
 * package can also read it directly.
 */
package com.melvevo.lemmy.datatypes;

public class DomainBlockResponse {

    boolean blocked;

    public boolean isBlocked() {
        return blocked;
    }
}
