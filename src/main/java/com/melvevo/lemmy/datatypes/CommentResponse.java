/*
 * Result of a comment request: the CommentView, a list of recipient ids and a form_id string;
 * getters return fields as stored, null if absent.
 */
package com.melvevo.lemmy.datatypes;

import java.util.List;

public class CommentResponse {
    private CommentView comment_view;
    private List<Integer> recipient_ids;
    private String form_id;

    public CommentResponse() { }

    public CommentView getComment_view() {
        return comment_view;
    }

    public String getForm_id() {
        return form_id;
    }

    public List<Integer> getRecipient_ids() {
        return recipient_ids;
    }

}
