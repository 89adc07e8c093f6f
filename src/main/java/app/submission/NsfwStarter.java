package app.submission;

import com.melvevo.reddit.models.reddit.SubmissionModel;

public class NsfwStarter {

    /**
     * Each call runs a new task, since a task instance can run only once.
     */
    public static void setNsfw(SubmissionModel submission, boolean nsfw, NsfwTask.NsfwListener listener) {
        new NsfwTask(submission, nsfw, listener).execute();
    }
}
