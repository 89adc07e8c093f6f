/*
 * Read-only text entry with its id, local_site_id and two timestamps kept as raw strings, so
 * callers parse them themselves; a string absent from the data is null.
 */
package com.melvevo.lemmy.datatypes;

public class TagLine {
    private String content;
    private int id;
    private int local_site_id;
    private String published;
    private String updated;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getLocal_site_id() {
        return local_site_id;
    }

    public String getPublished() {
        return published;
    }

    public String getUpdated() {
        return updated;
    }
}
