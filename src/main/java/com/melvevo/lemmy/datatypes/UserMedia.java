/*
 * Read-only name and url pair; both stay null unless deserialization fills them.
 */
package com.melvevo.lemmy.datatypes;

public class UserMedia {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
