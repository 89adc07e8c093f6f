/*
 * Starts a new CommentTask on each call, which runs createComment off the main thread and reports
 * back to the given listener.
 */
package com.melvevo.reddit.ui.comments;

import com.melvevo.reddit.models.reddit.ContributionModel;

public class CommentActionRunner {

    public void execute(ContributionModel m, String reason, int position, String extraText, CommentTask.CommentListener listener) {
        new CommentTask(m, reason, position, extraText, listener).execute();
    }
}
