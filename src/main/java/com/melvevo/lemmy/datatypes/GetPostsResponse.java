/*
 * Holds one page of post views plus a next_page string, which is null when unset.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class GetPostsResponse {
    List<PostView> posts;
    private String next_page;

    public String getNext_page() {
        return next_page;
    }

    public List<PostView> getPosts() {
        return posts;
    }
}
