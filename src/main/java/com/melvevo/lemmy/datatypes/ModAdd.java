/*
 * Setter-only record holding an entry id, a mod_person_id, an other_person_id, a removed flag and
 * when_ as a plain string. No getters are declared, so values written here can't be read back
 * through this class's own methods.
 */
package com.melvevo.lemmy.datatypes;

public class ModAdd {
    private int id;
    private int mod_person_id;
    private int other_person_id;
    private boolean removed;
    private String when_;

    public void setId(int id) {
        this.id = id;
    }

    public void setMod_person_id(int mod_person_id) {
        this.mod_person_id = mod_person_id;
    }

    public void setOther_person_id(int other_person_id) {
        this.other_person_id = other_person_id;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setWhen_(String when_) {
        this.when_ = when_;
    }
}
