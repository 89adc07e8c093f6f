/*
 * Builds and executes a SubmissionTask, so editPost runs in the background and the edited post
 * reaches the listener.
 */
package app.action;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmissionSubmitter {

    public static void submit(SubmissionModel submission, boolean enabled, SubmissionTask.SubmissionListener contributionListener) {
        SubmissionTask contributionTask = new SubmissionTask(submission, enabled, contributionListener);
        contributionTask.execute();
    }
}
