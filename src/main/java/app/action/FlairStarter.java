/*
 * Picks the FlairTask subclass for the target, either a submission or a whole subreddit, builds it
 * with the flair, the optional custom text and the listener, and executes it at once. Each call
 * creates and runs a new task.
 */
package app.action;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public class FlairStarter {

    public static void setFlair(SubmissionModel submissionModel, FlairModel flairModel, String flairText, FlairTask.FlairListener flairListener) {
        SubmissionFlairTask flairTask = new SubmissionFlairTask(submissionModel, flairModel, flairText, flairListener);
        flairTask.execute();
    }

    public static void setSubredditFlair(String subredditName, FlairModel flairModel, String flairText, FlairTask.FlairListener flairListener) {
        SubredditFlairTask flairTask = new SubredditFlairTask(subredditName, flairModel, flairText, flairListener);
        flairTask.execute();
    }
}
