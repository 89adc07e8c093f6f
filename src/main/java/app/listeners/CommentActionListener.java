/*
 * Declares one callback that hands the acted-on CommentModel to its handler.
 */
package app.listeners;

import com.melvevo.reddit.models.reddit.CommentModel;

public interface CommentActionListener {
    // Callbacks
    void onCommentAction(CommentModel comment);
}
