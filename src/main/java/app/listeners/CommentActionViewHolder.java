/*
 * CommentViewHolder with an empty setupAuthorClicks override; everything else comes from
 * CommentViewHolder.
 */
package app.listeners;

import android.view.View;

import com.melvevo.reddit.ui.adapters.CommentViewHolder;

public class CommentActionViewHolder extends CommentViewHolder {
    /**
     * Passes the view, the CommentListener and the CommentActionListener straight to the matching
     * CommentViewHolder constructor.
     */
    public CommentActionViewHolder(View itemView, CommentListener listener, CommentActionListener replyListener) {
        super(itemView, listener, replyListener);
    }

    // Does nothing for this holder
    @Override
    protected void setupAuthorClicks() {
    }
}
