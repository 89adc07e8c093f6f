package com.melvevo.lemmy.datatypes;

/**
 * Query for one post with optional ids; no accessors are declared, so fields are reachable only by
 * reflection.
 */
public class GetPost {

    private String auth;
    private Integer comment_id;
    private Integer id;
}
