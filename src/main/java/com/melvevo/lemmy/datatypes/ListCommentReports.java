package com.melvevo.lemmy.datatypes;

/**
 * Every field except auth is a primitive. Unset comment_id, community_id, limit and page read 0,
 * and unresolved_only reads false; none of them is ever absent.
 */
public class ListCommentReports {
    private String auth;
    private int comment_id;
    private int community_id;
    private int limit;
    private int page;
    private boolean unresolved_only;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setUnresolved_only(boolean unresolved_only) {
        this.unresolved_only = unresolved_only;
    }
}
