/*
 * Parameters for a post listing. Every field is an Integer, Boolean, String or enum object, so any
 * field left unset reads as null rather than 0 or false, and an absent filter can be told apart
 * from an explicit false or zero. Only getters are declared, so these values can't be changed
 * through this class's own methods.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;

public class GetPosts {
    private String auth;
    /**
     * community_id and community_name are separate nullable fields, and nothing here checks
     * whether one, both or neither is set.
     */
    private Integer community_id;
    private String community_name;
    private Boolean disliked_only;
    private Boolean liked_only;
    private Integer limit;
    private Integer page;
    /**
     * Stands beside page as its own nullable field; no code here links the cursor to the page
     * number.
     */
    private String page_cursor;
    private Boolean saved_only;
    private Boolean show_hidden;

    private Boolean show_nsfw;
    private Boolean show_read;
    private SortType sort;
    private ListingType type_;

    public String getAuth() {
        return auth;
    }

    public Integer getCommunity_id() {
        return community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public Boolean getDisliked_only() {
        return disliked_only;
    }

    public Boolean getLiked_only() {
        return liked_only;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public String getPage_cursor() {
        return page_cursor;
    }

    public Boolean getSaved_only() {
        return saved_only;
    }

    public Boolean getShow_hidden() {
        return show_hidden;
    }

    public SortType getSort() {
        return sort;
    }

    public ListingType getType_() {
        return type_;
    }
}
