/*
 * Static default handlers for submission and subreddit events, each taking a SubmissionListener
 * first that no handler reads. Only onSubmissionHighlight, onSubredditSubscribeChanged,
 * onSubredditFilterChanged and onSubmissionLocked change state. They look up the account manager
 * with peekInstance and call blockCommunity, blockDomain, blockFederatedInstances or blockPerson
 * with an id or name and a flag. Every other handler either has an empty body or forwards its
 * arguments to a handler declared above it. Seven forwarders reach one of those four block calls;
 * the rest end in empty handlers and do nothing.
 */
package app.listeners;

import app.account.AccountDataManager;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public final class SubmissionCallbacks {
    /**
     * This and the next four handlers have empty bodies, so hide, report, block, removal and edit
     * events change nothing here.
     */
    public static void onSubmissionHide(SubmissionListener listener, int id, SubmissionModel submission) {
    }

    public static void onSubmissionReport(SubmissionListener listener, int id, SubmissionModel submission) {

    }

    public static void onPersonBlock(SubmissionListener listener, PersonModel personModel) {

    }

    public static void onSubmissionRemoved(SubmissionListener listener, int position) {

    }

    public static void onSubmissionEdit(SubmissionListener listener, int position, SubmissionModel model) {

    }

    // Default actions
    public static void onSubmissionHighlight(SubmissionListener listener, String name, int id, boolean show) {
        // Only id and show reach blockCommunity; name is not read.
        AccountDataManager.peekInstance().blockCommunity(id, show);
    }

    public static void onSubredditSubscribeChanged(SubmissionListener listener, String name, boolean subscribe) {
        // The subscribe flag is passed unchanged as blockDomain's second argument, keyed by name.
        AccountDataManager.peekInstance().blockDomain(name, subscribe);
    }

    public static void onSubredditFilterChanged(SubmissionListener listener, String name, boolean show) {
        // name and show pass straight to blockFederatedInstances.
        AccountDataManager.peekInstance().blockFederatedInstances(name, show);
    }

    public static void onSubmissionLocked(SubmissionListener listener, String feed, int position, boolean visible) {
        // position is used as the person id for blockPerson and feed is not read; for example
        // onSubmissionLocked(l, f, 42, true) calls blockPerson(42, true).
        AccountDataManager.peekInstance().blockPerson(position, visible);
    }

    // Submission actions
    public static void onSubmissionShare(SubmissionListener listener, SubmissionModel model) {
    }

    // Subreddit actions
    public static void onSubredditOpen(SubmissionListener listener, String name) {
    }

    // Listener actions
    public static void onSubredditMenu(SubmissionListener listener, String s) {
    }

    /**
     * Empty, like the share, open and menu handlers above it; onSubredditBlock reaches it by
     * forwarding.
     */
    public static void onSubredditSearch(SubmissionListener listener, String subreddit) {
    }

    /**
     * Empty; onSubredditsRefresh forwards here.
     */
    public static void onRefreshSubmissions(SubmissionListener listener) {
    }

    public static void onSubredditPin(SubmissionListener listener, String name) {
    }

    public static void onSubredditUnpin(SubmissionListener listener, String subreddit) {

    }

    public static void onSubmissionFlair(SubmissionListener listener, int position, SubmissionModel model) {

    }

    public static void onSubmissionSort(SubmissionListener listener, int position) {
    }

    public static void onListEnd(SubmissionListener listener) {
    }

    /**
     * Empty; onSubmissionMarked forwards here with its marked flag as isSubmissionBefore.
     */
    public static void onSubmissionCopy(SubmissionListener listener, int position, SubmissionModel model, boolean isSubmissionBefore) {

    }

    public static void onSubmissionSelect(SubmissionListener listener, int position) {

    }

    public static void onSubmissionNsfw(SubmissionListener listener, int position, SubmissionModel model, boolean isSubmissionBefore) {

    }

    /**
     * Empty; the vote value is not read.
     */
    public static void onSubmissionVote(SubmissionListener listener, int position, SubmissionModel model, int vote) {

    }

    public static void onSubmissionSpoiler(SubmissionListener listener, int position, SubmissionModel model, boolean isSubmissionBefore) {

    }

    /**
     * Empty; onPostReportSent forwards here unchanged.
     */
    public static void onPostReportChanged(SubmissionListener listener, int position, PostReportModel postReport, boolean b) {
    }

    /**
     * Empty; onSubmissionCollapse forwards here.
     */
    public static void onSubmissionOpen(SubmissionListener listener, int position, SubmissionModel model) {
    }

    public static void onSubmissionComment(SubmissionListener listener, int position, SubmissionModel model, String body) {
    }

    public static void onSubmissionSubscribe(SubmissionListener listener, SubmissionModel model, boolean doNotify) {
    }

    public static void onSubmissionHistory(SubmissionListener listener, int position, SubmissionModel submission) {
    }

    /**
     * Empty; onSubmissionOptions forwards here.
     */
    public static void onSubmissionPin(SubmissionListener listener, SubmissionModel model) {

    }

    /**
     * Empty; onSubmissionUnhide forwards here.
     */
    public static void onSubmissionGild(SubmissionListener listener, SubmissionModel submission) {
    }

    // The same defaults under the names some listeners forward to; each runs the default above
    // that belongs to the same SubmissionListener method.
    public static void onSubredditFlag(SubmissionListener listener, String name, int id, boolean block) {
        // Ends in blockCommunity(id, block) through onSubmissionHighlight, where name is dropped.
        onSubmissionHighlight(listener, name, id, block);
    }

    public static void onLoadMoreFetched(SubmissionListener listener, String name, boolean block) {
        // Ends in blockDomain(name, block); onSubredditNotifyChanged below takes the same route.
        onSubredditSubscribeChanged(listener, name, block);
    }

    public static void onSubredditNotifyChanged(SubmissionListener listener, String name, boolean block) {
        onSubredditSubscribeChanged(listener, name, block);
    }

    public static void onSubredditSubscribed(SubmissionListener listener, String name, boolean block) {
        // Ends in blockFederatedInstances(name, block) via onSubredditFilterChanged.
        onSubredditFilterChanged(listener, name, block);
    }

    public static void onPersonFilterChanged(SubmissionListener listener, String name, int id, boolean block) {
        // id arrives at onSubmissionLocked as its position and becomes the blockPerson id, so (l,
        // n, 7, false) calls blockPerson(7, false); onFlairSelected and onSubredditMute take the
        // same path.
        onSubmissionLocked(listener, name, id, block);
    }

    public static void onFlairSelected(SubmissionListener listener, String name, int id, boolean block) {
        onSubmissionLocked(listener, name, id, block);
    }

    public static void onSubredditMute(SubmissionListener listener, String name, int id, boolean block) {
        onSubmissionLocked(listener, name, id, block);
    }

    public static void onPostReportSent(SubmissionListener listener, int position, PostReportModel postReport, boolean b) {
        onPostReportChanged(listener, position, postReport, b);
    }

    public static void onSubredditOpenInfo(SubmissionListener listener, String name) {
        onSubredditMenu(listener, name);
    }

    public static void onSubredditBlock(SubmissionListener listener, String name) {
        onSubredditSearch(listener, name);
    }

    public static void onSubredditsRefresh(SubmissionListener listener) {
        onRefreshSubmissions(listener);
    }

    public static void onSubmissionCollapse(SubmissionListener listener, int position, SubmissionModel model) {
        onSubmissionOpen(listener, position, model);
    }

    public static void onSubmissionMarked(SubmissionListener listener, int position, SubmissionModel model, boolean marked) {
        // marked becomes the isSubmissionBefore argument of onSubmissionCopy.
        onSubmissionCopy(listener, position, model, marked);
    }

    public static void onSubmissionOptions(SubmissionListener listener, SubmissionModel model) {
        onSubmissionPin(listener, model);
    }

    public static void onSubmissionUnhide(SubmissionListener listener, SubmissionModel model) {
        onSubmissionGild(listener, model);
    }
}
