package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.SortType;

/**
 * Query parameters for fetching a person's details, readable and writable through paired
 * accessors. All filters are boxed or references, so unset ones stay null. A caller can identify
 * the person by person_id, by username or both, since nothing here forces one choice. Paging comes
 * from page and limit, and ordering from a SortType value.
 */
public class GetPersonDetails {
    private String auth;
    private Integer community_id;
    private String include_content;
    private Integer limit;
    private Integer page;
    /**
     * Boxed so it can be null when the person is looked up by username instead.
     */
    private Integer person_id;
    /**
     * Boxed Boolean, so null (unset) differs from an explicit false.
     */
    private Boolean saved_only;
    private SortType sort;
    private String username;

    public String getAuth() {
        return auth;
    }

    public Integer getCommunity_id() {
        return community_id;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPerson_id() {
        return person_id;
    }

    /**
     * Returns the boxed value, so unboxing it directly throws when the filter was never set.
     */
    public Boolean getSaved_only() {
        return saved_only;
    }

    public SortType getSort() {
        return sort;
    }

    public String getUsername() {
        return username;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCommunity_id(Integer community_id) {
        this.community_id = community_id;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPerson_id(Integer person_id) {
        this.person_id = person_id;
    }

    public void setSaved_only(Boolean saved_only) {
        this.saved_only = saved_only;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
