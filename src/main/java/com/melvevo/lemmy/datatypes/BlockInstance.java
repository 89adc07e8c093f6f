/*
 * Request body with an instance id and a block flag, set through setters; it has no auth field,
 * unlike BlockPerson.
 */
package com.melvevo.lemmy.datatypes;

public class BlockInstance {
    private int instance_id;
    private boolean block;

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setInstance_id(int instance_id) {
        this.instance_id = instance_id;
    }
}
