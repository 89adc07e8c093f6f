/*
 * CommentViewHolder built with a fullSelection flag instead of a reply listener, with an empty
 * setupAuthorClicks override.
 */
package app.listeners;

import android.view.View;

import com.melvevo.reddit.ui.adapters.CommentViewHolder;

public class CommentItemViewHolder extends CommentViewHolder {
    /**
     * Uses the CommentViewHolder constructor that takes a boolean, not the one taking a
     * CommentActionListener.
     */
    public CommentItemViewHolder(View view, CommentListener commentListener, boolean fullSelection) {
        super(view, commentListener, fullSelection);
    }

    // Does nothing for this holder
    @Override
    protected void setupAuthorClicks() {
    }
}
