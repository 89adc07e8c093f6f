/*
 * Holds one report filed against a post, with getters only. The report keeps its own copy of the
 * post's name, body and url, and its resolved flag is read through isResolved.
 */
package com.melvevo.lemmy.datatypes;

@SuppressWarnings("unused")
public class PostReport {
    private int creator_id;
    private int id;
    private String original_post_body;
    private String original_post_name;
    private String original_post_url;
    private int post_id;
    private String published;
    private String reason;
    private boolean resolved;
    /**
     * Boxed so it can be null, and getResolver_id passes that null through. Assigning the result
     * to an int throws NullPointerException when it is null.
     */
    private Integer resolver_id;
    private String updated;

    public int getCreator_id() {
        return creator_id;
    }

    public int getId() {
        return id;
    }

    public String getOriginal_post_body() {
        return original_post_body;
    }

    public String getOriginal_post_name() {
        return original_post_name;
    }

    public String getOriginal_post_url() {
        return original_post_url;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getPublished() {
        return published;
    }

    public String getReason() {
        return reason;
    }

    public Integer getResolver_id() {
        return resolver_id;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isResolved() {
        return resolved;
    }
}
