/*
 * Declares the fields of a search query, from the text q and paging to the sort, listing and
 * search types. The class has no constructor, getters or setters, and every field is a reference
 * type, so each keeps its default of null.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.datatypes.enums.SortType;

@SuppressWarnings("unused")
public class Search {
    private String auth;
    private Integer community_id;
    private String community_name;
    private Integer creator_id;
    private Integer limit;
    private ListingType listing_type;
    private Integer page;
    private Boolean post_title_only;
    private String q;
    private SortType sort;
    private SearchType type_;
}
