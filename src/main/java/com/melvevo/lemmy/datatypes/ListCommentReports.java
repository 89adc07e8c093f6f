package com.melvevo.lemmy.datatypes;

/**
 * comment_id, community_id, limit and page stay null until set. unresolved_only is a primitive
 * and reads false when unset; it is never absent.
 */
public class ListCommentReports {
    private String auth;
    private Integer comment_id;
    private Integer community_id;
    private Integer limit;
    private Integer page;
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
