/*
 * Callbacks a submission list and its subreddit controls raise to their host, identified mostly by
 * position and SubmissionModel or by subreddit name. SubmissionCallbacks has static defaults under
 * eight of these names that take the listener as an extra first argument.
 */
package app.listeners;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public interface SubmissionListener {
    void onSubmissionSelected(SubmissionModel submissionModel);

    void onSubredditSelected(String currentSubredditName);

    /**
     * The SubmissionCallbacks default ends in blockCommunity with flair as the id and showNsfw as
     * the flag, e.g. (s, 7, true) gives blockCommunity(7, true).
     */
    void onSubredditFlag(String subreddit, int flair, boolean showNsfw);

    void onSubredditLeave(String subredditName);

    /**
     * The SubmissionCallbacks default ends in blockDomain(subreddit, doNotify).
     */
    void onSubredditNotifyChanged(String subreddit, boolean doNotify);

    void onSubredditShare(String subredditName);

    /**
     * The SubmissionCallbacks default ends in blockFederatedInstances(subredditName, subscribe).
     */
    void onSubredditSubscribed(String subredditName, boolean subscribe);

    /**
     * The SubmissionCallbacks default forwards to the empty onSubredditMenu.
     */
    void onSubredditOpenInfo(String currentSubredditName);

    /**
     * The SubmissionCallbacks default forwards to the empty onSubredditSearch.
     */
    void onSubredditBlock(String subreddit);

    /**
     * The SubmissionCallbacks default forwards to the empty onPostReportChanged.
     */
    void onPostReportSent(int position, PostReportModel postReport, boolean b);

    void onSubmissionTagged(String s, int position, boolean showNsfw);

    void onSubmissionPositionChanged(int position);

    void onSubmissionsEmpty();

    void onSubmissionReplySent(int position, SubmissionModel submission, String body);

    void onSubmissionDelete(int position, SubmissionModel submission);

    void onSubmissionMenuOpen(int position);

    void onSubmissionScoreChanged(int position, SubmissionModel submission, int vote);

    void onSubmissionNsfwChanged(int position, SubmissionModel submission, boolean isNsfw);

    void onSubmissionSaveChanged(SubmissionModel submissionModel, boolean isSubmissionBefore);

    /**
     * The SubmissionCallbacks default forwards to the empty onSubmissionOpen.
     */
    void onSubmissionCollapse(int position, SubmissionModel submission);

    void onSubmissionMarkedChanged(int position, SubmissionModel submission, boolean isSubmissionBefore);

    void onSubmissionCheckedChanged(int position, SubmissionModel submission, boolean checked);

    void onPersonClick(PersonModel personModel);

    void onSubmissionOpenComments(int position, SubmissionModel model);

    void onSubmissionLinkClick(int position, SubmissionModel model);

    void onSubmissionRemove(int position);

    void onSubmissionHideSelected(SubmissionModel submissionModel);

    /**
     * The SubmissionCallbacks default forwards to the empty onSubmissionGild.
     */
    void onSubmissionUnhide(SubmissionModel model);

    void onRefresh2();

    void onSubmissionCopyLink(int position, SubmissionModel model);

    void onSubmissionLongClick(int position, SubmissionModel model);
}
