/*
 * Query parameters for listing comments. Every field is boxed or a reference, so any filter left
 * unset stays null. The class declares no accessors or constructor.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.datatypes.enums.ListingType;

public class GetComments {

    private String auth;
    private Integer community_id;
    private String community_name;
    private Integer limit;
    private Integer max_depth;
    private Integer page;
    private Integer parent_id;
    private Integer post_id;
    private Boolean saved_only;
    private CommentSortType sort;
    private ListingType type_;
}
