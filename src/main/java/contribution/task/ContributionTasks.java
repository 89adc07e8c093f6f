/*
 * Static entry points that each build one ContributionTask subclass for a contribution action and
 * start it with execute(). The action then runs off the main thread and the given callback
 * receives the result. Every call creates a fresh task, because an AsyncTask instance can be
 * executed only once.
 */
package contribution.task;

import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

public class ContributionTasks {

    /**
     * execute() uses AsyncTask's default executor, which on current Android runs queued tasks one
     * at a time in submission order.
     */
    public static void executeSimple(PublicContributionModel contribution, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new SimpleContributionTask(contribution, callback);
        task.execute();
    }

    public static void executeFlag(PublicContributionModel contribution, boolean shouldFlag, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new ContributionFlagTask(contribution, shouldFlag, callback);
        task.execute();
    }

    public static void executeSticky(PublicContributionModel submission, boolean shouldSticky, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new ContributionStickyTask(submission, shouldSticky, callback);
        task.execute();
    }

    /**
     * Convenience form of distinguishFlagged with the sticky flag fixed to false.
     */
    public static void distinguish(PublicContributionModel publicContributionModelModel, DistinguishedStatus status, ContributionTask.ContributionTaskCallback callback) {
        distinguishFlagged(publicContributionModelModel, status, false, callback);
    }

    public static void distinguishFlagged(PublicContributionModel publicContributionModelModel, DistinguishedStatus status, boolean shouldSticky, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new DistinguishTask(publicContributionModelModel, status, shouldSticky, callback);
        task.execute();
    }

    public static void executeNotify(PublicContributionModel messageModel, boolean shouldNotify, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new ContributionNotifyTask(messageModel, shouldNotify, callback);
        task.execute();
    }

    /**
     * shouldUndo becomes ContributionByNameTask's second argument, which that task forwards to
     * byName as is.
     */
    public static void executeByName(PublicContributionModel messageModel, boolean shouldUndo, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new ContributionByNameTask(messageModel, shouldUndo, callback);
        task.execute();
    }

    public static void executeSubmission(SubmissionModel submission, boolean shouldSave, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new SubmissionTask(submission, shouldSave, callback);
        task.execute();
    }

    /**
     * The chosen sort is passed unchanged to the account manager's submissionSorted call.
     */
    public static void executeSubmissionSorted(SubmissionModel submission, CommentSort sort, ContributionTask.ContributionTaskCallback callback) {
        ContributionTask task = new SubmissionSortTask(submission, sort, callback);
        task.execute();
    }
}
