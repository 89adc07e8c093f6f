package app.account;


import api.LemmyApi;

import app.data.ModelStore;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.MarkAllAsRead;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.TextPair;

import counts.InboxCount;
import counts.ModCounts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import net.dean.jraw.ApiException;
import net.dean.jraw.http.NetworkException;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

/**
 * The signed-in account and the stored accounts, plus the account actions under the names the
 * screens use. currentUser is null while browsing anonymously.
 */
public abstract class BaseAccountManager {

    protected User currentUser;

    /**
     * The stored accounts, loaded by AccountDataManager.switchAccount.
     */
    protected List<User> userList;

    public static void initInstance() {
        AccountDataManager.ensureInstance();
    }

    // Implemented by AccountDataManager.

    public abstract void setContributionDraft(ContributionModel contribution, String text);

    public abstract void savePost(AccountDataManager.ContributionListener listener, PublicContributionModel pcm);

    public abstract SubmissionModel editPost(SubmissionModel s, boolean nsfw) throws ApiException, LemmyException;

    public abstract ModCounts getReportCounts();

    public abstract void setReportCounts(ModCounts m);

    public abstract void setUnreadCounts(InboxCount counts);

    public abstract ArrayList<SubredditModel> searchSubreddits(String query, boolean includeNsfw, boolean suggestedOnly) throws NetworkException, ApiException;

    public abstract ArrayList<SubredditModel> searchCommunities(String query, boolean includeNsfw) throws NetworkException, ApiException;

    public abstract List<FlairModel> getFlairs(String subreddit) throws NetworkException, ApiException;

    public abstract void setUserFlair(String subreddit, FlairModel flair, String text) throws ApiException;

    public abstract List<TextPair> getTextPairs(String a) throws ApiException;

    // The current account

    public User getCurrentUser() {
        return currentUser;
    }

    public User getAccount() {
        return currentUser;
    }

    public User getUser() {
        return currentUser;
    }

    public User getActiveUser() {
        return currentUser;
    }

    public User getActiveAccount() {
        return currentUser;
    }

    public User getCurrentAccount() {
        return currentUser;
    }

    /**
     * The user name without the instance, or null when anonymous.
     */
    public String getUsername() {
        return currentUser != null ? currentUser.name : null;
    }

    public String getCurrentUsername() {
        return getUsername();
    }

    public String getCurrentUserName() {
        return getUsername();
    }

    public String getName() {
        return getUsername();
    }

    /**
     * True when the person id is the signed-in account's.
     */
    public boolean isCurrentAccount(int personId) {
        return currentUser != null && currentUser.id == personId;
    }

    public boolean isCurrentUser(int personId) {
        return isCurrentAccount(personId);
    }

    public boolean isCurrentUserId(int personId) {
        return isCurrentAccount(personId);
    }

    public boolean isSameAccount(int personId) {
        return isCurrentAccount(personId);
    }

    public boolean isSelected(int personId) {
        return isCurrentAccount(personId);
    }

    /**
     * The own name is not shown as a message's sender or recipient.
     */
    public boolean isHidden(int personId) {
        return isCurrentAccount(personId);
    }

    public boolean isGuest() {
        return currentUser == null || currentUser.guest;
    }

    /**
     * Forgets the signed-in account in memory only; the stored account is left alone.
     */
    public void clearAccount() {
        currentUser = null;
    }

    /**
     * Ends the session on the server. Failures are only logged.
     */
    public void clearSession() {
        try {
            LemmyApi.getInstance().getService().logout().execute();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    // Stored accounts

    public List<User> getUserList() {
        return userList;
    }

    public List<User> getAccounts() {
        return userList;
    }

    public List<User> getUsers() {
        return userList;
    }

    public void setAccounts(List<User> users) {
        userList = users;
    }

    public void addAccount(User user) {
        user.save();
    }

    /**
     * True when the signed-in account (or, anonymous, the default list) holds the community.
     */
    public boolean isSubscribed(int communityId) {
        return ModelStore.getSubredditByCommunityId(communityId, currentUser) != null;
    }

    /**
     * Whether the person is the signed-in account: own comments get the edit and delete entries
     * (CommentModel.isCreatorFollowed).
     */
    public boolean isBlockedPerson(int personId) {
        return isCurrentAccount(personId);
    }

    public boolean isBlockedUser(String name) {
        return false;
    }

    public boolean isUserBlocked(int personId) {
        return false;
    }

    /**
     * No action is tied to saving a post.
     */
    public boolean isActionOnSave() {
        return false;
    }

    // Counts

    public ModCounts getModCounts() {
        return getReportCounts();
    }

    public void setModCounts(ModCounts counts) {
        setReportCounts(counts);
    }

    public void setInboxCount(InboxCount counts) {
        setUnreadCounts(counts);
    }

    public void markAllRead() throws LemmyException {
        MarkAllAsRead markAllAsRead = new MarkAllAsRead();
        markAllAsRead.setAuth(currentUser.jwt);
        LemmyApi.execute(LemmyApi.getInstance().getService().markAllAsRead(markAllAsRead));
    }

    // Contributions

    /**
     * Reports the contribution with the given reason, in the background.
     */
    public void report(ContributionModel contribution, String reason) {
        setContributionDraft(contribution, reason);
    }

    public void saveContribution(ContributionModel contribution, String reason) {
        setContributionDraft(contribution, reason);
    }

    /**
     * Toggles the saved state of the post, in the background.
     */
    public void saveSubmission(AccountDataManager.ContributionListener listener, SubmissionModel submission) {
        savePost(listener, submission);
    }

    /**
     * Sets the post's NSFW flag.
     */
    public void saveSubmission(SubmissionModel submission, boolean nsfw) throws ApiException, LemmyException {
        editPost(submission, nsfw);
    }

    // Saved categories are a Reddit Gold feature; Lemmy keeps none, so nothing is sent.

    public List<String> getSavedCategories() {
        return new ArrayList<>();
    }

    public void saveToCategory(AccountDataManager.ContributionListener listener, PublicContributionModel pcm, String category) {
    }

    public void saveWithCategory(AccountDataManager.ContributionListener listener, PublicContributionModel pcm, String category) {
    }

    public void saveContributionCategory(AccountDataManager.ContributionListener listener, PublicContributionModel pcm, String category) {
    }

    public void reportContribution(AccountDataManager.ContributionListener listener, PublicContributionModel pcm, String category) {
    }

    public void sendReply(AccountDataManager.ContributionListener listener, PublicContributionModel pcm, String category) {
    }

    // Reddit moderation and account actions that Lemmy has no request for: nothing is sent.

    public void simple(PublicContributionModel contribution) {
    }

    public void flag(PublicContributionModel contribution, boolean flag) {
    }

    public void sticky(PublicContributionModel contribution, boolean flag) {
    }

    public void notifyContribution(PublicContributionModel contribution, boolean flag) {
    }

    public void byName(String name, boolean flag) {
    }

    public void distinguish(PublicContributionModel contribution, DistinguishedStatus status, boolean sticky) {
    }

    public void submission(SubmissionModel submission, boolean flag) {
    }

    public void submissionSorted(SubmissionModel submission, CommentSort sort) {
    }

    public void updateSetting(String key, boolean value) {
    }

    public void addToGalnonia(String subreddit, String galnonia, boolean add) {
    }

    /**
     * Server drafts are a Reddit feature; the empty status means nothing was stored remotely.
     */
    public String saveDraft(DraftModel draft) {
        return "";
    }

    // Flairs, emojis and search

    public List<FlairModel> getPostFlairs(String subreddit) throws NetworkException, ApiException {
        return getFlairs(subreddit);
    }

    public void setSubredditFlair(String subreddit, FlairModel flair, String text) throws ApiException {
        setUserFlair(subreddit, flair, text);
    }

    public List<TextPair> getSubredditEmojis(String subreddit) throws ApiException {
        return getTextPairs(subreddit);
    }

    public ArrayList<SubredditModel> searchSubreddits(String query, boolean includeNsfw) throws NetworkException, ApiException {
        return searchCommunities(query, includeNsfw);
    }

    public ArrayList<SubredditModel> searchSubredditsDetailed(String query, boolean includeNsfw, boolean suggestedOnly) throws NetworkException, ApiException {
        return searchSubreddits(query, includeNsfw, suggestedOnly);
    }
}
