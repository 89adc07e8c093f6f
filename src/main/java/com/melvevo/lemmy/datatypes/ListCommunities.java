/*
 * Query for listing communities. limit, page, sort and type_ are object fields and read null when
 * unset. show_nsfw is a primitive boolean that reads false, so it is never absent. Getters only.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;

public class ListCommunities {
    private String auth;
    private Integer limit;
    private Integer page;
    private boolean show_nsfw;
    private SortType sort;
    private ListingType type_;

    public String getAuth() {
        return auth;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public SortType getSort() {
        return sort;
    }

    public ListingType getType_() {
        return type_;
    }

    public boolean isShow_nsfw() {
        return show_nsfw;
    }
}
