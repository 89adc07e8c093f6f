/*
 * Request body for blocking or unblocking a community as chosen by the block flag, with the
 * community id and an auth token; setters only.
 */
package com.melvevo.lemmy.datatypes;

public class BlockCommunity {
    private int community_id;
    private boolean block;
    private String auth;

    public BlockCommunity() { }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }
}
