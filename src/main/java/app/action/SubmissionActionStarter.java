/*
 * Creates a SubmissionActionTask for the submission and the enabled flag, then executes it so the
 * save runs in the background.
 */
package app.action;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class SubmissionActionStarter {

    public static void start(SubmissionModel submission, boolean enabled, SubmissionActionTask.SubmissionActionListener listener) {
        SubmissionActionTask submissionActionTask = new SubmissionActionTask(submission, enabled, listener);
        submissionActionTask.execute();
    }
}
