/*
 * A list of UserMedia items with a next_page string; either is null when the deserialized data
 * carries none.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class UserMediaResponse {
    private List<UserMedia> items;
    private String next_page;

    public List<UserMedia> getItems() {
        return items;
    }

    public String getNext_page() {
        return next_page;
    }
}
