/*
 * Query fields for replies, sorted by a CommentSortType; each field reads null until it is set.
 */
package com.melvevo.lemmy.datatypes;

import com.melvevo.lemmy.datatypes.enums.CommentSortType;

public class GetReplies {
    private String auth;
    private Integer limit;
    private Integer page;
    private CommentSortType sort;
    private Boolean unread_only;
}
