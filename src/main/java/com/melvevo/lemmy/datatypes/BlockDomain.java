/*
 * Request body naming a domain and whether to block it; it has no auth field, unlike BlockPerson
 * and BlockCommunity.
 */
package com.melvevo.lemmy.datatypes;

public class BlockDomain {
    private String domain;
    private boolean block;

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
