/*
 * Query fields for private messages; all are object wrappers, so unset ones stay null.
 */
package com.melvevo.lemmy.datatypes;

public class GetPrivateMessages {
    private String auth;
    private Integer creator_id;
    private Integer limit;
    private Integer page;
    private Boolean unread_only;
}
