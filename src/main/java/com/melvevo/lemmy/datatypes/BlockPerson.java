/*
 * Request body for blocking or unblocking a person as chosen by the block flag, with the person id
 * and an auth token, set only through setters.
 */
package com.melvevo.lemmy.datatypes;

public class BlockPerson {
    private int person_id;
    private boolean block;
    private String auth;

    public BlockPerson() { }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setPerson_id(int person_id) {
        this.person_id = person_id;
    }
}
