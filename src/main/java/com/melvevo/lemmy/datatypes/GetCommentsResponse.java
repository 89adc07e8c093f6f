package com.melvevo.lemmy.datatypes;

import java.util.List;

/**
 * Read-only response wrapping a list of comment views; the field is package-private and null if
 * never populated.
 */
public class GetCommentsResponse {

    List<CommentView> comments;

    public List<CommentView> getComments() {
        return comments;
    }
}
