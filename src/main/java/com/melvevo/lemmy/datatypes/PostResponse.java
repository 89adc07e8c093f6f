/*
 * Wraps a single PostView in post_view and hands it back unchanged.
 */
package com.melvevo.lemmy.datatypes;

@SuppressWarnings("unused")
public class PostResponse {
    private PostView post_view;

    public PostView getPost_view() {
        return post_view;
    }
}
