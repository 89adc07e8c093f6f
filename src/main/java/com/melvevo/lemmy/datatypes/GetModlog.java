/*
 * Query parameters for the moderation log, set through setters with no getters. Every filter is
 * boxed, so passing null to a setter clears that filter. Unset fields stay null, so only the
 * chosen filters, page and limit carry values.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;

public class GetModlog {
    private Integer comment_id;
    private Integer community_id;
    private Integer limit;
    private Integer mod_person_id;
    private Integer other_person_id;
    private Integer page;
    private Integer post_id;
    /**
     * Listing scope taken from the ListingType enum; null when not set.
     */
    private ListingType type_;

    public void setComment_id(Integer comment_id) {
        this.comment_id = comment_id;
    }

    public void setCommunity_id(Integer community_id) {
        this.community_id = community_id;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMod_person_id(Integer mod_person_id) {
        this.mod_person_id = mod_person_id;
    }

    public void setOther_person_id(Integer other_person_id) {
        this.other_person_id = other_person_id;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPost_id(Integer post_id) {
        this.post_id = post_id;
    }

    public void setType_(ListingType type_) {
        this.type_ = type_;
    }
}
