/*
 * Community data as received from the server: name, title, description, icon and banner strings,
 * flags such as nsfw, removed, deleted, hidden and posting_restricted_to_mods, and the instance
 * id. Only getters exist, and the boolean getters use get rather than is.
 */
package com.melvevo.lemmy.datatypes;

public class Community {
    private int id;
    /**
     * Kept separate from title; getName and getTitle each return their own field.
     */
    private String name;
    private String title;
    private String description;
    private boolean removed;
    private String published;
    private String updated;
    private boolean deleted;
    private boolean nsfw;
    private String actor_id;
    private boolean local;
    private String icon;
    private String banner;
    private int instance_id;
    private boolean posting_restricted_to_mods;
    private boolean hidden;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public Community() { }

    public String getActor_id() {
        return actor_id;
    }

    public String getBanner() {
        return banner;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public boolean getHidden() {
        return hidden;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public boolean getLocal() {
        return local;
    }

    public String getName() {
        return name;
    }

    public boolean getNsfw() {
        return nsfw;
    }

    public boolean getPosting_restricted_to_mods() {
        return posting_restricted_to_mods;
    }

    public String getPublished() {
        return published;
    }

    public boolean getRemoved() {
        return removed;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }
}
