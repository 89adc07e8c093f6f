/*
 * Keeps the signed-in Lemmy account's state in one process-wide instance: cached unread and report
 * counts, short-lived caches of local and top communities, the moderator flag and the current user
 * picked from stored users. Synchronous calls build request objects that carry the user's jwt, run
 * them through LemmyApi.execute and map the responses to app models. Block calls enqueue Retrofit
 * callbacks that only log the outcome, while saving, voting and reporting run in AsyncTasks.
 * syncSubscriptions first reads the stored subscription list, adding pseudo-feeds when "!all" is
 * missing, so that order, home and hidden flags carry over, then rewrites the database inside
 * ActiveAndroid transactions. switchAccount sets currentUser and points LemmyApi at that user's
 * server, which the jwt-bearing calls depend on.
 */
package app.account;

import counts.InboxCount;
import counts.ModCounts;
import app.data.ModelStore;
import app.friends.FriendName;
import logging.Logger;
import app.search.ResultCallback;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;
import app.text.StringUtils;
import app.data.listing.CommunitiesLoader;
import api.ApiError;
import api.LemmyApi;
import api.ServerList;
import retrofit2.Call;
import retrofit2.Callback;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.BlockCommunity;
import com.melvevo.lemmy.datatypes.BlockCommunityResponse;
import com.melvevo.lemmy.datatypes.BlockDomain;
import com.melvevo.lemmy.datatypes.BlockInstance;
import com.melvevo.lemmy.datatypes.BlockInstanceResponse;
import com.melvevo.lemmy.datatypes.BlockPerson;
import com.melvevo.lemmy.datatypes.BlockPersonResponse;
import com.melvevo.lemmy.datatypes.CommunityBlockView;
import com.melvevo.lemmy.datatypes.CommunityFollowerView;
import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.CommunityResponse;
import com.melvevo.lemmy.datatypes.CreateComment;
import com.melvevo.lemmy.datatypes.CreateCommentLike;
import com.melvevo.lemmy.datatypes.CreateCommentReport;
import com.melvevo.lemmy.datatypes.CreatePostLike;
import com.melvevo.lemmy.datatypes.CreatePostReport;
import com.melvevo.lemmy.datatypes.CreatePrivateMessage;
import com.melvevo.lemmy.datatypes.CreatePrivateMessageReport;
import com.melvevo.lemmy.datatypes.DeleteComment;
import com.melvevo.lemmy.datatypes.DeletePost;
import com.melvevo.lemmy.datatypes.DomainBlockResponse;
import com.melvevo.lemmy.datatypes.EditComment;
import com.melvevo.lemmy.datatypes.EditPost;
import com.melvevo.lemmy.datatypes.FederatedInstances;
import com.melvevo.lemmy.datatypes.FeedView;
import com.melvevo.lemmy.datatypes.FollowCommunity;
import com.melvevo.lemmy.datatypes.GetFederatedInstancesResponse;
import com.melvevo.lemmy.datatypes.GetFeedsResponse;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.datatypes.GetReportCountResponse;
import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.GetUnreadCountResponse;
import com.melvevo.lemmy.datatypes.HidePost;
import com.melvevo.lemmy.datatypes.InstanceBlockView;
import com.melvevo.lemmy.datatypes.InstanceWithFederationState;
import com.melvevo.lemmy.datatypes.MarkCommentReplyAsRead;
import com.melvevo.lemmy.datatypes.MarkPersonMentionAsRead;
import com.melvevo.lemmy.datatypes.MarkPrivateMessageAsRead;
import com.melvevo.lemmy.datatypes.PersonBlockView;
import com.melvevo.lemmy.datatypes.SaveComment;
import com.melvevo.lemmy.datatypes.SavePost;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.lemmy.ui.instance.InstanceModel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.Subscription;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionListing;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.models.reddit.TextPair;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dean.jraw.ApiException;
import net.dean.jraw.http.NetworkException;
import net.dean.jraw.models.Captcha;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;
import net.dean.jraw.models.LoggedInAccount;
import net.dean.jraw.models.VoteDirection;

import retrofit2.Response;

/**
 * currentUser, userList, getCurrentUser, getUsername and getUserList are not declared here, so
 * they come from BaseAccountManager; every account-bound call below reads them.
 */
public class AccountDataManager extends BaseAccountManager {

    boolean initialized = false;
    /**
     * Replaced by fetchModeratorStatus with the list of communities the user moderates, as
     * returned by the person-details call.
     */
    List<CommunityModeratorView> moderators = new ArrayList<>();

    /**
     * Created lazily by ensureInstance. peekInstance hands it out without creating it, so it stays
     * null until the first getInstance or ensureInstance call.
     */
    public static AccountDataManager instance;
    /**
     * The value -1 means not computed yet. getCoins fills it once from the account data, and
     * nothing in this class resets it afterward.
     */
    private long coins = -1;
    /**
     * Starts as an empty InboxCount and is replaced wholesale by fetchUnreadCounts or
     * setUnreadCounts.
     */
    private InboxCount unreadCounts = new InboxCount();
    /**
     * All three report counts start at zero until fetchReportCounts or setReportCounts replaces
     * the object.
     */
    private ModCounts reportCounts = new ModCounts(0, 0, 0);

    /**
     * Read by getCoins and hasGold. switchAccount(-1) clears it together with currentUser.
     */
    private LoggedInAccount account;

    private boolean busy = false;

    /**
     * isFriend treats a null list the same as an empty one and answers false.
     */
    private ArrayList<FriendName> friends;

    // Separated local instance list
    private ArrayList<SubredditModel> localCommunities = new ArrayList<>();
    /**
     * Epoch millis of the last completed loadLocalCommunities. At 0, with the list empty, the
     * freshness check fails and a load runs.
     */
    private long localFetchTime = 0;
    /**
     * Top communities for the current instance, cached by loadTopCommunities with its own
     * timestamp in topFetchTime.
     */
    private ArrayList<SubredditModel> topCommunities = new ArrayList<>();
    private long topFetchTime = 0;
    private ArrayList<SubredditModel> allCommunities = new ArrayList<>();
    private long allFetchTime = 0;
    /**
     * Returned by getItems. The paired itemsFetchTime follows the same millisecond timestamp
     * pattern as the community caches.
     */
    private List<SubmissionListing> items = new ArrayList<>();
    private long itemsFetchTime = 0;

    /**
     * Creates the singleton on first use, so callers always get a non-null manager.
     */
    public static AccountDataManager getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Unlike getInstance, this may return null if nothing has created the singleton yet.
     */
    public static AccountDataManager peekInstance() {
        return instance;
    }

    public static void ensureInstance() {
        if (instance == null) {
            instance = new AccountDataManager();
        }
    }

    /**
     * Checks the static singleton's user rather than this object's own currentUser, so it assumes
     * this object is that singleton.
     */
    public boolean isAnonymous() {
        return peekInstance().getCurrentUser() == null;
    }

    public boolean isLoggedIn() {
        return peekInstance().getCurrentUser() != null;
    }

    /**
     * Loads the instance's Local communities with NSFW excluded and stores each one for
     * currentUser in a single transaction. Exceptions from loadSync propagate to the caller
     * because the load runs before the try block. A failure while saving is only passed to
     * AppUtils.getErrorMessage, and the transaction is rolled back.
     */
    public void syncLocalCommunities() throws NetworkException, IOException, LemmyException {
        long from = System.currentTimeMillis();

        // Porn option to false
        boolean showNsfw = false;

        CommunitiesLoader loader = new CommunitiesLoader();

        // Set the sort type
        SortType sortType;
        // PieFed instances get Hot; other servers get TopYear for this full sync.
        if (ServerList.isCurrentInstancePiefed()) {
            sortType = SortType.Hot;
        } else {
            sortType = SortType.TopYear;
        }
        loader.setSortType(new SortOption(sortType));

        loader.setListingType(new ListingTypeOption(ListingType.Local));
        loader.setShowNsfw(showNsfw);

        // Load
        List<SubredditModel> localSubreddits = loader.loadSync();

        // With one transaction around all saves, either every community is stored or, after an
        // exception skips setTransactionSuccessful, none are.
        ActiveAndroid.beginTransaction();
        try {
            // Save
            for (SubredditModel localSubreddit : localSubreddits) {

                // A community with exactly this name is never stored locally; the comparison is
                // case-sensitive.
                if ("syncforlemmy".equals(localSubreddit.getName())) {
                    // Skip
                    continue;
                }

                ModelStore.saveSubredditModel(localSubreddit, currentUser, true);
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            AppUtils.getErrorMessage(e);
        } finally {
            // endTransaction runs on every path, committing only when setTransactionSuccessful was
            // reached.
            ActiveAndroid.endTransaction();
        }

        long to = System.currentTimeMillis();
        // Integer division truncates, so a sync taking 2,999 ms logs 2 seconds.
        long totalTime = (to - from) / 1000;
        Logger.info("SYNC Total %d seconds", totalTime);
    }

    /**
     * Rebuilds the user's stored followed communities from the server, plus feeds on PieFed, then
     * removes duplicate pseudo-feed rows and marks the user synced. A failure in the community
     * step is rethrown. A failure in the feed step is only reported, and its changes are rolled
     * back.
     */
    public void syncSubscriptions() throws NetworkException, ApiException {

        long from = System.currentTimeMillis();
        // Read before anything is deleted, so the previous order, home and hidden flags can be
        // copied onto the freshly saved rows. This call may also insert the default pseudo-feeds.
        ArrayList<SubscriptionViewModel> remoteSubscriptions = getSubscriptions();
        // May be null when no stored entry is marked home. In that case equals(null) below yields
        // false for every community.
        SubscriptionViewModel defaultSubreddit = findDefaultSubscription(remoteSubscriptions);

        // Clean
        ActiveAndroid.beginTransaction();
        try {
            // Clearing inside the transaction means a failed getSite rolls the clearing back,
            // leaving the old subscriptions in place.
            ModelStore.unsubscribeAll(currentUser);

            Map<String, String> data = new HashMap<>();
            data.put("auth", currentUser.jwt);

            // If my_user is null, as for a session the server does not recognise, nothing is
            // re-saved and the commit below still keeps the cleared state.
            GetSiteResponse siteResponse = LemmyApi.execute(LemmyApi.getInstance().getService().getSite(data));
            // Save
            if (siteResponse.getMy_user() != null) {
                List<CommunityFollowerView> communityFollowers = siteResponse.getMy_user().getFollows();
                for (CommunityFollowerView view : communityFollowers) {
                    SubscriptionViewModel subreddit = new SubscriptionViewModel(view.getCommunity());

                    // Communities absent from the previous list get the default order 100000 and
                    // are neither home nor hidden.
                    int subscriptionOrder = getSubscriptionOrder(remoteSubscriptions, subreddit);
                    boolean isSubscriptionDefault = subreddit.equals(defaultSubreddit);
                    boolean isSubscriptionHidden = isSubscriptionHidden(remoteSubscriptions, subreddit);
                    ModelStore.saveCommunitySubreddit(view.getCommunity(), currentUser, true, subscriptionOrder, isSubscriptionDefault, isSubscriptionHidden);
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            AppUtils.getErrorMessage(e);
            // rethrowUnchecked always throws, and the throw keyword here only satisfies the
            // compiler's flow check. The finally block still ends the transaction, rolling back
            // the unsubscribe.
            throw rethrowUnchecked(e);
        } finally {
            ActiveAndroid.endTransaction();
        }

        // Feeds are synced in a separate transaction, so a failure here rolls back only the feed
        // deletion and keeps the communities saved above.
        if (ServerList.isCurrentInstancePiefed()) {

            ActiveAndroid.beginTransaction();
            try {
                // Cleanup multis
                ModelStore.deleteMultireddits(currentUser);

                // Add multis
                Map<String, String> data = new HashMap<>();
                data.put("mine_only", "true");
                data.put("exclude_communities", "true");

                // Each returned feed is wrapped as a GalnoniaModel so it can be matched against
                // the previous list by SubscriptionViewModel.equals, like communities.
                GetFeedsResponse feeds = LemmyApi.execute(LemmyApi.getInstance().getService().listFeeds(data));
                for (FeedView multi : feeds.getFeeds()) {
                    GalnoniaModel galnoniaModel = new GalnoniaModel(multi);

                    SubscriptionViewModel galnonia = new SubscriptionViewModel(galnoniaModel);

                    int galnoniaOrder = getSubscriptionOrder(remoteSubscriptions, galnonia);
                    boolean isGalnoniaDefault = galnonia.equals(defaultSubreddit);
                    boolean isGalnoniaHidden = isSubscriptionHidden(remoteSubscriptions, galnonia);

                    ModelStore.saveGalnonia(multi, currentUser, currentUser.name, galnoniaOrder, false, isGalnoniaDefault, isGalnoniaHidden);
                }

                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                AppUtils.getErrorMessage(e);
            } finally {
                ActiveAndroid.endTransaction();
            }
        }

        long to = System.currentTimeMillis();

        Long totalTime = (to - from) / 1000;
        Logger.info("SYNC Total %d seconds", totalTime);

        // Keeps the first stored row for each pseudo-feed id and deletes any later row with the
        // same id. For example, if getSubreddits returns two rows with communityId -2000, the
        // first sets hasAll and the second is deleted. The ids are the ones addDefaultFeeds
        // writes.
        boolean hasAll = false;
        boolean hasSubscribed = false;
        boolean hasSaved = false;
        boolean hasLocal = false;
        boolean hasPopular = false;
        List<Subreddit> dbSubreddits = ModelStore.getSubreddits(currentUser);
        for (Subreddit subreddit : dbSubreddits) {
            if (-2000 == subreddit.communityId) {
                if (!hasAll) {
                    hasAll = true;
                } else {
                    subreddit.delete();
                }
            } else if (-3000 == subreddit.communityId) {
                if (!hasSubscribed) {
                    hasSubscribed = true;
                } else {
                    subreddit.delete();
                }
            } else if (-1000 == subreddit.communityId) {
                if (!hasSaved) {
                    hasSaved = true;
                } else {
                    subreddit.delete();
                }
            } else if (-2500 == subreddit.communityId) {
                if (!hasLocal) {
                    hasLocal = true;
                } else {
                    subreddit.delete();
                }
            } else if (-2300 == subreddit.communityId) {
                if (!hasPopular) {
                    hasPopular = true;
                } else {
                    subreddit.delete();
                }
            }
        }

        // Marked synced after both transactions and the cleanup, even if the feed transaction
        // rolled back.
        currentUser.synced = true;
        // Persists the synced flag; this runs even if the feed step failed.
        currentUser.save();
    }

    /**
     * Returns the first entry flagged home, or null when none is.
     */
    private SubscriptionViewModel findDefaultSubscription(ArrayList<SubscriptionViewModel> subscriptions) {

        for (SubscriptionViewModel subscription : subscriptions) {
            if (subscription.isHome()) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Matching uses SubscriptionViewModel.equals, and the first match wins.
     */
    private int getSubscriptionOrder(ArrayList<SubscriptionViewModel> subscriptions, SubscriptionViewModel reference) {

        // Default order
        int order = 100000;

        for (SubscriptionViewModel subscriptionViewModel : subscriptions) {
            if (subscriptionViewModel.equals(reference)) {
                order = subscriptionViewModel.getOrder();
                break;
            }
        }

        return order;
    }

    /**
     * Same lookup as getSubscriptionOrder, but returns the hidden flag and defaults to false when
     * there is no match.
     */
    private boolean isSubscriptionHidden(ArrayList<SubscriptionViewModel> subscriptions, SubscriptionViewModel reference) {

        // Not hidden by default
        boolean hidden = false;

        for (SubscriptionViewModel subscriptionViewModel : subscriptions) {
            if (subscriptionViewModel.equals(reference)) {
                hidden = subscriptionViewModel.isHidden();
                break;
            }
        }

        return hidden;
    }

    /**
     * Returns the cached list itself rather than a copy, so changes made by a caller alter the
     * cache. When the cache is empty, a new empty list is returned each time.
     */
    public ArrayList<SubredditModel> getLocalCommunities() {
        if (localCommunities == null || localCommunities.isEmpty()) {
            return new ArrayList<>();
        }

        return localCommunities;
    }

    public ArrayList<SubredditModel> getTopCommunities() {
        if (topCommunities == null || topCommunities.isEmpty()) {
            return new ArrayList<>();
        }

        return topCommunities;
    }

    /**
     * Returns the cached local communities if they are non-empty and were fetched less than three
     * hours ago (10,800,000 ms). Otherwise it fetches six communities sorted Active, or Hot on
     * PieFed. For example, a fetch at time T is reused at T+2h and refetched at T+3h. The
     * condition currentTime > localFetchTime forces a reload if the clock moved backwards.
     */
    public ArrayList<SubredditModel> loadLocalCommunities() throws NetworkException, ApiException, IOException, LemmyException {

        ArrayList<SubredditModel> oldLocalCommunities = getLocalCommunities();

        long currentTime = System.currentTimeMillis();

        // Three hours
        if (!oldLocalCommunities.isEmpty() && currentTime > localFetchTime && (currentTime - localFetchTime < 10800000L)) {
            // Recent fetch
            return oldLocalCommunities;
        }
        // The field is replaced before loading, so if loadSync throws, the cache is left empty and
        // the next call fetches again.
        localCommunities = new ArrayList<>();

        CommunitiesLoader loader = new CommunitiesLoader();

        loader.setListingType(new ListingTypeOption(ListingType.Local));
        if (ServerList.isCurrentInstancePiefed()) {
            loader.setSortType(new SortOption(SortType.Hot));
        } else {
            loader.setSortType(new SortOption(SortType.Active));
        }
        loader.setLimit(6);

        // Load
        List<SubredditModel> localSubreddits = loader.loadSync();

        localCommunities.addAll(localSubreddits);
        // Stamped only after a successful load, starting the three-hour window.
        localFetchTime = System.currentTimeMillis();
        return localCommunities;
    }

    /**
     * Same caching rules as loadLocalCommunities, with its own timestamp and list. It fetches six
     * Local communities sorted TopDay, or Hot on PieFed.
     */
    public ArrayList<SubredditModel> loadTopCommunities() throws NetworkException, ApiException, IOException, LemmyException {

        ArrayList<SubredditModel> oldTopCommunities = getTopCommunities();

        long currentTime = System.currentTimeMillis();

        // Three hours
        if (!oldTopCommunities.isEmpty() && currentTime > topFetchTime && (currentTime - topFetchTime < 10800000L)) {
            // Recent fetch
            return oldTopCommunities;
        }
        topCommunities = new ArrayList<>();

        CommunitiesLoader loader = new CommunitiesLoader();

        loader.setListingType(new ListingTypeOption(ListingType.Local));
        SortType sortType;
        if (ServerList.isCurrentInstancePiefed()) {
            sortType = SortType.Hot;
        } else {
            sortType = SortType.TopDay;
        }
        loader.setSortType(new SortOption(sortType));
        loader.setLimit(6);

        // Load
        List<SubredditModel> topSubreddits = loader.loadSync();

        topCommunities.addAll(topSubreddits);
        topFetchTime = System.currentTimeMillis();
        return topCommunities;
    }

    /**
     * Toggles the saved state of a post or comment on a background thread.
     */
    public void savePost(ContributionListener listener, PublicContributionModel pcm) {
        new SavePostTask(listener).execute(pcm);
    }

    /**
     * Reads the current saved flag, sends the opposite value, and afterward holds the new state in
     * wasSaved. A failed request leaves wasSaved false and the exception in error.
     */
    class SavePostTask extends AsyncTask<PublicContributionModel, Void, PublicContributionModel> {

        private Exception error;
        private boolean wasSaved;

        public SavePostTask(ContributionListener listener) {
        }

        @Override
        protected PublicContributionModel doInBackground(PublicContributionModel... params) {
            PublicContributionModel pcm = params[0];
            try {
                if (pcm instanceof SubmissionModel) {
                    // Posts read their state from isSaved3 and comments from isSaved2.
                    wasSaved = ((SubmissionModel) pcm).isSaved3();

                    SavePost savePost = new SavePost();
                    // A non-numeric id throws NumberFormatException here, and the catch below
                    // records it like a network error.
                    savePost.setPost_id(Integer.parseInt(pcm.getId()));
                    savePost.setSave(!wasSaved);
                    savePost.setAuth(currentUser.jwt);
                    LemmyApi.execute(LemmyApi.getInstance().getService().savePost(savePost));
                } else if (pcm instanceof CommentModel) {
                    wasSaved = ((CommentModel) pcm).isSaved2();

                    SaveComment saveComment = new SaveComment();
                    saveComment.setComment_id(Integer.parseInt(pcm.getId()));
                    saveComment.setSave(!wasSaved);
                    saveComment.setAuth(currentUser.jwt);
                    LemmyApi.execute(LemmyApi.getInstance().getService().saveComment(saveComment));
                }

                // Flips to the state just requested. For example, a post that was saved is sent
                // save=false, and wasSaved becomes false. A model that is neither a post nor a
                // comment sends nothing but is still flipped.
                if (wasSaved) {
                    wasSaved = false;
                } else {
                    wasSaved = true;
                }
            } catch (Exception e) {
                this.error = e;
                AppUtils.logError(e);
                wasSaved = false;
            }
            return pcm;
        }

        @Override
        protected void onPostExecute(PublicContributionModel so) {
            super.onPostExecute(so);

            if (error != null) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Sends a report to the endpoint matching the contribution type. For inbox messages, private
     * messages are reported by their own id, while replies and mentions are reported through the
     * comment they point to. Other types are ignored without error.
     */
    private void reportContribution(ContributionModel cm, String reason) throws LemmyException {

        if (cm instanceof SubmissionModel) {
            reportPost(Integer.parseInt(cm.getId()), reason);
        } else if (cm instanceof CommentModel) {
            reportComment(Integer.parseInt(cm.getId()), reason);
        } else if (cm instanceof MessageModel) {
            MessageModel messageModel = (MessageModel) cm;

            if (messageModel.isPrivateMessage()) {
                sendPrivateMessageReport(Integer.parseInt(cm.getId()), reason);
            } else if (messageModel.isCommentReply() || messageModel.isCommentMention()) {
                reportComment(messageModel.getCommentId(), reason);
            } else if (messageModel.isMention()) {
                reportComment(messageModel.getCommentId(), reason);
            }
        }
    }

    /**
     * Auth is added only when the singleton has a user, so an anonymous call sends the report
     * without a jwt.
     */
    private void sendPrivateMessageReport(int privateMessageId, String reason) throws LemmyException {

        CreatePrivateMessageReport report = new CreatePrivateMessageReport();
        if (isLoggedIn()) {
            report.setAuth(peekInstance().getCurrentUser().jwt);
        }
        report.setPrivate_message_id(privateMessageId);
        report.setReason(reason);
        LemmyApi.execute(LemmyApi.getInstance().getService().reportPrivateMessage(report));
    }

    private void reportComment(int commentId, String reason) throws LemmyException {

        CreateCommentReport report = new CreateCommentReport();
        if (isLoggedIn()) {
            report.setAuth(peekInstance().getCurrentUser().jwt);
        }
        report.setComment_id(commentId);
        report.setReason(reason);
        LemmyApi.execute(LemmyApi.getInstance().getService().reportComment(report));
    }

    private void reportPost(int postId, String reason) throws LemmyException {

        CreatePostReport report = new CreatePostReport();
        if (isLoggedIn()) {
            report.setAuth(peekInstance().getCurrentUser().jwt);
        }
        report.setPost_id(postId);
        report.setReason(reason);
        LemmyApi.execute(LemmyApi.getInstance().getService().reportPost(report));
    }

    /**
     * Computes the balance once. If account is null, or has no "coins" entry, at the first call, 0
     * is cached and returned from then on.
     */
    public long getCoins() {
        if (coins == -1) {
            if (account != null && account.data("coins") != null) {
                coins = account.data("coins", Long.class);
            } else {
                coins = 0;
            }
        }
        return coins;
    }

    public void setReportCounts(ModCounts m) {
        reportCounts = m;
    }

    public ModCounts getReportCounts() {
        return reportCounts;
    }

    /**
     * Saves to the database only when the URL actually changes. TextUtils.equals treats two nulls
     * as equal, so null to null is not a change.
     */
    public void setAvatar(String url) {
        if (currentUser != null && !TextUtils.equals(currentUser.avatar, url)) {
            currentUser.avatar = url;
            currentUser.save();
        }
    }

    /**
     * Single-post form of hidePosts, sending one request with a one-element id list.
     */
    public void hidePost(SubmissionModel s, boolean hide) throws NetworkException, ApiException, LemmyException {
        List<SubmissionModel> posts = new ArrayList<>();
        posts.add(s);
        hidePosts(posts, hide);
    }

    /**
     * Sends every id in one request. A non-numeric id throws NumberFormatException while the list
     * is built, before anything is sent.
     */
    public void hidePosts(List<SubmissionModel> posts, boolean hide) throws NetworkException, ApiException, LemmyException {
        List<Integer> postIds = new ArrayList<>();
        for (SubmissionModel post : posts) {
            postIds.add(Integer.valueOf(post.getId()));
        }

        HidePost hidePost = new HidePost();
        hidePost.setHide(hide);
        hidePost.setPost_ids(postIds);
        LemmyApi.execute(LemmyApi.getInstance().getService().hidePost(hidePost));
    }

    public void updateContribution(ContributionListener listener, PublicContributionModel pcm, String newDraft) {

    }

    public void hideContribution(PublicContributionModel pcm) throws ApiException {

    }

    public void setContributionHidden(PublicContributionModel pcm, boolean hide) throws ApiException {

    }

    public void setContributionLocked(PublicContributionModel pcm, boolean locked) throws ApiException {
    }

    public void setContributionNsfw(PublicContributionModel pcm, boolean nsfw) throws ApiException {

    }

    public void setSubmissionSpoiler(SubmissionModel submissionModel, boolean spoiler) throws ApiException {
    }

    public void setSubmissionPinned(SubmissionModel submissionModel, boolean pinned) throws ApiException {
    }

    public void setSubmissionFlair(SubmissionModel s, FlairModel f, String text) throws ApiException {

    }

    /**
     * Votes asynchronously. The direction's getValue becomes the score sent to the server.
     */
    public void upvote(ContributionListener listener, PublicContributionModel pcm) {
        // Run async
        new VoteTask(listener, VoteDirection.UPVOTE).execute(pcm);
    }

    public void downvote(ContributionListener listener, PublicContributionModel pcm) {
        // Run async
        new VoteTask(listener, VoteDirection.DOWNVOTE).execute(pcm);
    }

    public void clearVote(ContributionListener listener, PublicContributionModel pcm) {
        // Run async
        new VoteTask(listener, VoteDirection.NO_VOTE).execute(pcm);
    }

    /**
     * Sends a post or comment vote on a background thread and keeps any failure in error until
     * onPostExecute.
     */
    class VoteTask extends AsyncTask<PublicContributionModel, Void, Void> {

        Exception error;
        VoteDirection direction;

        public VoteTask(ContributionListener listener, VoteDirection direction) {
            this.direction = direction;
        }

        @Override
        protected Void doInBackground(PublicContributionModel... params) {

            try {

                ThingModel thingModel = params[0];

                if (thingModel instanceof SubmissionModel) {
                    CreatePostLike createPostLike = new CreatePostLike();
                    createPostLike.setPost_id(Integer.parseInt(thingModel.getId()));
                    createPostLike.setScore(direction.getValue());
                    // With no logged-in user this dereference throws, and the catch records it as
                    // the task's error.
                    createPostLike.setAuth(peekInstance().getCurrentUser().jwt);
                    LemmyApi.execute(LemmyApi.getInstance().getService().likePost(createPostLike));
                } else if (thingModel instanceof CommentModel) {
                    CreateCommentLike createCommentLike = new CreateCommentLike();
                    createCommentLike.setComment_id(Integer.parseInt(thingModel.getId()));
                    createCommentLike.setScore(direction.getValue());
                    createCommentLike.setAuth(peekInstance().getCurrentUser().jwt);
                    LemmyApi.execute(LemmyApi.getInstance().getService().likeComment(createCommentLike));
                }

            } catch (Exception e) {
                this.error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (error != null) {
                // Reported on the main thread; the vote is not retried.
                AppUtils.getErrorMessage(error);
            }
        }
    }

    public void setUnreadCounts(InboxCount counts) {
        unreadCounts = counts;
    }

    public InboxCount getUnreadCounts() {
        return unreadCounts;
    }

    /**
     * Fetches mentions, replies and private messages in one call. On PieFed only, a second call
     * adds the notifications count, which is 0 elsewhere. The result replaces the cached
     * unreadCounts.
     */
    public InboxCount fetchUnreadCounts() throws NetworkException, ApiException, IOException, LemmyException {
        Map<String, String> data = new HashMap<>();
        if (peekInstance().isLoggedIn()) {
            data.put("auth", peekInstance().getCurrentUser().jwt);
        }

        GetUnreadCountResponse response = LemmyApi.execute(LemmyApi.getInstance().getService().getUnreadCount(data));
        int notifications = ServerList.isCurrentInstancePiefed() ? LemmyApi.execute(LemmyApi.getInstance().getService().getNotificationsCount()).getCount() : 0;
        int mentions = response.getMentions();
        int replies = response.getReplies();
        int privateMessages = response.getPrivate_messages();
        // InboxCount takes its arguments as notifications, mentions, private messages and then
        // replies, which is not the order the response fields are read in.
        unreadCounts = new InboxCount(notifications, mentions, privateMessages, replies);
        return unreadCounts;
    }

    /**
     * Replaces the cached reportCounts with the server's post, comment and private-message report
     * counts.
     */
    public ModCounts fetchReportCounts() throws NetworkException, ApiException, IOException, LemmyException {
        Map<String, String> data = new HashMap<>();
        if (peekInstance().isLoggedIn()) {
            data.put("auth", peekInstance().getCurrentUser().jwt);
        }

        GetReportCountResponse response = LemmyApi.execute(LemmyApi.getInstance().getService().getReportCount(data));
        long postReports = response.getPost_reports();
        long commentReports = response.getComment_reports();
        // A missing private-message count becomes 0, so a null never reaches ModCounts.
        long privateMessageReports = response.getPrivate_message_reports() != null ? response.getPrivate_message_reports().longValue() : 0L;
        reportCounts = new ModCounts(postReports, commentReports, privateMessageReports);
        return reportCounts;
    }

    public void setSubmissionSort(SubmissionModel submissionModel, CommentSort commentSort) throws ApiException {

    }

    public void setNsfwEnabled(String user, boolean nsfw) throws NetworkException, ApiException {

    }

    public void updateSubscription(String name, boolean unsubscribe) throws ApiException {

    }

    public void updateCommunity(String name, boolean sidebar) throws NetworkException, ApiException {

    }

    public void unfollowCommunity(String name) throws NetworkException, ApiException {

    }

    /**
     * Follows the community when subscribe is true and unfollows it otherwise. Returns a model
     * built from the community view in the server's response, which requires a logged-in user for
     * the jwt.
     */
    public SubredditModel followCommunity(SubredditModel s, boolean subscribe) throws NetworkException, ApiException, LemmyException {

        FollowCommunity follow = new FollowCommunity();
        follow.setCommunity_id(s.getCommunityId());
        follow.setFollow(subscribe);
        follow.setAuth(peekInstance().getCurrentUser().jwt);

        CommunityResponse r = LemmyApi.execute(LemmyApi.getInstance().getService().followCommunity(follow));
        return new SubredditModel(r.getCommunity_view());
    }

    public ArrayList<SubredditModel> searchSubreddits(String query, boolean includeNsfw, boolean suggestedOnly) throws NetworkException, ApiException {

        return new ArrayList<>();
    }

    public ArrayList<SubredditModel> searchCommunities(String query, boolean includeNsfw) throws NetworkException, ApiException {
        return new ArrayList<>();
    }

    public void refreshSession() throws NetworkException {
    }

    public void refreshAccount() throws NetworkException, ApiException {
    }

    public String getDraftText(DraftModel draft) throws ApiException {
        return "";
    }

    public List<DraftModel> getDrafts() throws ApiException {

        return new ArrayList<>();
    }

    public void deleteDraft(DraftModel draft) throws ApiException {

    }

    public List<FlairModel> getUserFlairs(String subreddit) throws NetworkException, ApiException {

        return new ArrayList<>();
    }

    public List<FlairModel> getFlairs(String subreddit) throws NetworkException, ApiException {

        return new ArrayList<>();
    }

    public void setUserFlair(String subreddit, FlairModel flair, String text) throws ApiException {

    }

    public List<String> getCommunityNames() throws NetworkException, ApiException {

        return new ArrayList<>();
    }

    /**
     * The recipient id must be numeric, because Integer.parseInt throws before any request
     * otherwise. The returned model is built from the private message view the server sends back.
     */
    public MessageModel sendPrivateMessage(String recipientId, String subject, String message, Captcha captcha, String captchaText) throws NetworkException, ApiException, LemmyException, IOException {

        CreatePrivateMessage createPrivateMessage = new CreatePrivateMessage();
        createPrivateMessage.setRecipient_id(Integer.parseInt(recipientId));
        createPrivateMessage.setContent(message);
        // Uses this object's currentUser directly, so a null user throws before the call.
        createPrivateMessage.setAuth(currentUser.jwt);

        MessageModel mm = MessageModel.fromPrivateMessage(LemmyApi.execute(LemmyApi.getInstance().getService().createPrivateMessage(createPrivateMessage)).getPrivate_message_view());
        return mm;

    }

    public void updateFriend(String friendAction, String username, boolean success) throws ApiException {
    }

    public void setDistinguished(PublicContributionModel contribution, DistinguishedStatus distinguishedStatus, boolean sticky) throws ApiException {

    }

    /**
     * Same pattern as getLocalCommunities: a fresh empty list when the cache is null or empty,
     * otherwise the cached list itself.
     */
    public List<SubmissionListing> getItems() {
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        return items;
    }

    public ArrayList<FriendName> getFriends() throws ApiException {

        return getFriendsByName("friends");
    }

    public ArrayList<FriendName> getFriendsByName(String type) throws ApiException {

        return new ArrayList<>();
    }

    /**
     * Membership depends on FriendName.equals for a FriendName built from the username.
     */
    public boolean isFriend(String username) {
        if (friends == null || friends.isEmpty()) {
            return false;
        } else {
            return friends.contains(new FriendName(username));
        }
    }

    public void updateNote(String username, String note, boolean change) throws NetworkException, ApiException {
    }

    /**
     * Sends the block or unblock request asynchronously, and the caller gets no result. The
     * "blocked" or "unblocked" log line runs for any HTTP response, and a non-success status also
     * logs the parsed ApiError. Auth is attached only when a user is logged in.
     */
    public void blockCommunity(int communityId, boolean block) {
        BlockCommunity blockCommunity = new BlockCommunity();
        blockCommunity.setCommunity_id(communityId);
        blockCommunity.setBlock(block);
        if (peekInstance().isLoggedIn()) {
            blockCommunity.setAuth(peekInstance().getCurrentUser().jwt);
        }

        // Retrofit's enqueue delivers onResponse for any HTTP status, 4xx and 5xx included.
        // onFailure is reserved for network or conversion errors.
        LemmyApi.getInstance().getService().blockCommunity(blockCommunity).enqueue(new Callback<BlockCommunityResponse>() {
            @Override
            public void onFailure(Call<BlockCommunityResponse> call, Throwable t) {
                Logger.info("Failed to block community");
                Logger.error(t);
            }

            @Override
            public void onResponse(Call<BlockCommunityResponse> call, Response<BlockCommunityResponse> httpResponse) {
                Logger.info("Community %s", block ? "blocked" : "unblocked");

                if (!httpResponse.isSuccessful()) {
                    ApiError apiError = ApiError.fromResponse(httpResponse);
                    Logger.info(apiError.toString());
                }
            }
        });
    }

    /**
     * Same asynchronous, log-only pattern as blockCommunity, keyed by the instance's numeric id.
     */
    public void blockInstance(int instanceId, boolean block) {
        BlockInstance blockInstance = new BlockInstance();
        blockInstance.setInstance_id(instanceId);
        blockInstance.setBlock(block);

        LemmyApi.getInstance().getService().blockInstance(blockInstance).enqueue(new Callback<BlockInstanceResponse>() {
            @Override
            public void onFailure(Call<BlockInstanceResponse> call, Throwable t) {
                Logger.info("Failed to block instance");
                Logger.error(t);
            }

            @Override
            public void onResponse(Call<BlockInstanceResponse> call, Response<BlockInstanceResponse> httpResponse) {
                Logger.info("Instance %s", block ? "blocked" : "unblocked");

                if (!httpResponse.isSuccessful()) {
                    ApiError apiError = ApiError.fromResponse(httpResponse);
                    Logger.info(apiError.toString());
                }
            }
        });
    }

    /**
     * Same asynchronous, log-only pattern, keyed by a domain string instead of an id.
     */
    public void blockDomain(String domain, boolean block) {
        BlockDomain blockDomain = new BlockDomain();
        blockDomain.setDomain(domain);
        blockDomain.setBlock(block);

        LemmyApi.getInstance().getService().blockDomain(blockDomain).enqueue(new Callback<DomainBlockResponse>() {
            @Override
            public void onFailure(Call<DomainBlockResponse> call, Throwable t) {
                Logger.info("Failed to block domain");
                Logger.error(t);
            }

            @Override
            public void onResponse(Call<DomainBlockResponse> call, Response<DomainBlockResponse> httpResponse) {
                Logger.info("Domain %s", block ? "blocked" : "unblocked");

                if (!httpResponse.isSuccessful()) {
                    ApiError apiError = ApiError.fromResponse(httpResponse);
                    Logger.info(apiError.toString());
                }
            }
        });
    }

    /**
     * Turns a domain string into instance ids by fetching the federated instance list. It then
     * calls blockInstance for each linked instance whose domain equals the argument. That makes
     * two network round trips, and a domain absent from the linked list blocks nothing.
     */
    public void blockFederatedInstances(String instance, boolean block) {
        Map<String, String> data = new HashMap<>();

        LemmyApi.getInstance().getService().getFederatedInstances(data).enqueue(new Callback<GetFederatedInstancesResponse>() {
            @Override
            public void onFailure(Call<GetFederatedInstancesResponse> call, Throwable t) {
                Logger.info("Failed to get federated instances");
                Logger.error(t);
            }

            @Override
            public void onResponse(Call<GetFederatedInstancesResponse> call, Response<GetFederatedInstancesResponse> httpResponse) {
                // Each step of the body is null-checked so a partial response exits quietly
                // instead of throwing inside the callback.
                if (httpResponse.isSuccessful()) {
                    GetFederatedInstancesResponse response = httpResponse.body();
                    if (response != null) {
                        FederatedInstances federatedInstances = response.getFederated_instances();
                        if (federatedInstances != null) {
                            List<InstanceWithFederationState> linkedInstances = federatedInstances.getLinked();
                            if (linkedInstances != null) {
                                for (InstanceWithFederationState linkedInstance : linkedInstances) {
                                    String linkedInstanceDomain = linkedInstance.getDomain();
                                    // Compare linkedInstanceDomain with domain
                                    if (StringUtils.areEqual(instance, linkedInstanceDomain)) {
                                        // AccountDataManager.this is needed because this, inside
                                        // the anonymous callback, is the Callback object.
                                        AccountDataManager.this.blockInstance(linkedInstance.getId(), block);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    try {
                        Logger.info(httpResponse.errorBody().string());
                    } catch (IOException e) {
                        // A failure reading the error body is rethrown as a RuntimeException from
                        // inside the Retrofit callback.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as blockCommunity, with auth added only for a logged-in user.
     */
    public void blockPerson(int personId, boolean block) {
        BlockPerson blockPerson = new BlockPerson();
        blockPerson.setPerson_id(personId);
        blockPerson.setBlock(block);
        if (peekInstance().isLoggedIn()) {
            blockPerson.setAuth(peekInstance().getCurrentUser().jwt);
        }

        LemmyApi.getInstance().getService().blockPerson(blockPerson).enqueue(new Callback<BlockPersonResponse>() {
            @Override
            public void onFailure(Call<BlockPersonResponse> call, Throwable t) {
                Logger.info("Failed to block person");
                Logger.error(t);
            }

            @Override
            public void onResponse(Call<BlockPersonResponse> call, Response<BlockPersonResponse> httpResponse) {
                Logger.info("Person %s", block ? "blocked" : "unblocked");

                if (!httpResponse.isSuccessful()) {
                    ApiError apiError = ApiError.fromResponse(httpResponse);
                    Logger.info(apiError.toString());
                }
            }
        });
    }

    /**
     * Reads blocked communities from the site response's my_user section and hands them to the
     * callback as SubredditModels. Needs a logged-in user, because the jwt is read before the
     * request. A transport failure, an HTTP error or an empty body is delivered through onError.
     */
    public void fetchBlockedCommunities(final ResultCallback<SubredditModel> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("auth", peekInstance().getCurrentUser().jwt);

        LemmyApi.getInstance().getService().getSite(data).enqueue(new Callback<GetSiteResponse>() {
            @Override
            public void onFailure(Call<GetSiteResponse> call, Throwable t) {
                callback.onError(new LemmyException(t));
            }

            @Override
            public void onResponse(Call<GetSiteResponse> call, Response<GetSiteResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    GetSiteResponse response = httpResponse.body();
                    if (response == null) {
                        callback.onError(new LemmyException(httpResponse));
                        return;
                    }

                    if (response.getMy_user() != null) {
                        // Blocked communities
                        List<CommunityBlockView> communityBlockViews = response.getMy_user().getCommunity_blocks();

                        List<SubredditModel> subredditModels = new ArrayList<>();
                        // Unlike fetchBlockedInstances, this loop does not check the list for
                        // null.
                        for (CommunityBlockView communityBlockView : communityBlockViews) {
                            subredditModels.add(new SubredditModel(communityBlockView.getCommunity()));
                        }

                        callback.onReceived(subredditModels);
                    }

                } else {
                    callback.onError(new LemmyException(httpResponse));
                }
            }
        });
    }

    /**
     * Same flow as fetchBlockedCommunities for blocked instances. A null block list yields an
     * empty list passed to onReceived.
     */
    public void fetchBlockedInstances(final ResultCallback<InstanceModel> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("auth", peekInstance().getCurrentUser().jwt);

        LemmyApi.getInstance().getService().getSite(data).enqueue(new Callback<GetSiteResponse>() {
            @Override
            public void onFailure(Call<GetSiteResponse> call, Throwable t) {
                callback.onError(new LemmyException(t));
            }

            @Override
            public void onResponse(Call<GetSiteResponse> call, Response<GetSiteResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    GetSiteResponse response = httpResponse.body();
                    if (response == null) {
                        callback.onError(new LemmyException(httpResponse));
                        return;
                    }

                    if (response.getMy_user() != null) {
                        // Blocked instances
                        List<InstanceBlockView> instanceBlockViews = response.getMy_user().getInstance_blocks();

                        List<InstanceModel> instanceModels = new ArrayList<>();
                        if (instanceBlockViews != null) {
                            for (InstanceBlockView instanceBlockView : instanceBlockViews) {
                                instanceModels.add(new InstanceModel(instanceBlockView));
                            }
                        }

                        callback.onReceived(instanceModels);
                    }

                } else {
                    callback.onError(new LemmyException(httpResponse));
                }
            }
        });
    }

    /**
     * Same flow for blocked people. Each PersonModel is built from the block's target, the person
     * who was blocked.
     */
    public void fetchBlockedPeople(final ResultCallback<PersonModel> callback) {
        Map<String, String> data = new HashMap<>();
        data.put("auth", peekInstance().getCurrentUser().jwt);

        LemmyApi.getInstance().getService().getSite(data).enqueue(new Callback<GetSiteResponse>() {
            @Override
            public void onFailure(Call<GetSiteResponse> call, Throwable t) {
                callback.onError(new LemmyException(t));
            }

            @Override
            public void onResponse(Call<GetSiteResponse> call, Response<GetSiteResponse> httpResponse) {
                if (httpResponse.isSuccessful()) {
                    GetSiteResponse response = httpResponse.body();
                    if (response == null) {
                        callback.onError(new LemmyException(httpResponse));
                        return;
                    }

                    if (response.getMy_user() != null) {
                        // Blocked people
                        List<PersonBlockView> personBlockViews = response.getMy_user().getPerson_blocks();

                        List<PersonModel> personModels = new ArrayList<>();
                        for (PersonBlockView personBlockView : personBlockViews) {
                            personModels.add(new PersonModel(personBlockView.getTarget()));
                        }

                        callback.onReceived(personModels);
                    }

                } else {
                    callback.onError(new LemmyException(httpResponse));
                }
            }
        });
    }

    public void clearBlockedCache() {
    }

    /**
     * Changes the NSFW flag of a post. The current thumbnail and link are sent again only when
     * non-empty, and the updated post is returned as parsed from the server's post view.
     */
    public SubmissionModel editPost(SubmissionModel s, boolean nsfw) throws ApiException, LemmyException {
        EditPost editPost = new EditPost();
        editPost.setPost_id(Integer.parseInt(s.getId()));
        editPost.setNsfw(nsfw);
        if (!TextUtils.isEmpty(s.getPreviewThumbnail())) {
            editPost.setCustom_thumbnail(s.getPreviewThumbnail());
        }
        if (!TextUtils.isEmpty(s.getLink())) {
            editPost.setUrl(s.getLink());
        }
        editPost.setAuth(peekInstance().getCurrentUser().jwt);
        return SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().editPost(editPost)).getPost_view());
    }

    /**
     * Marks a comment or post as deleted on the server. Any other contribution type sends nothing.
     */
    public void deleteContribution(ContributionModel contribution) throws NetworkException, ApiException, LemmyException {
        if (contribution instanceof CommentModel) {
            DeleteComment deleteComment = new DeleteComment();
            deleteComment.setComment_id(Integer.parseInt(contribution.getId()));
            deleteComment.setDeleted(true);
            deleteComment.setAuth(peekInstance().getCurrentUser().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().deleteComment(deleteComment));
        } else if (contribution instanceof SubmissionModel) {
            DeletePost deletePost = new DeletePost();
            deletePost.setPost_id(Integer.parseInt(contribution.getId()));
            deletePost.setDeleted(true);
            deletePost.setAuth(peekInstance().getCurrentUser().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().deletePost(deletePost));
        }
    }

    /**
     * Edits a comment's text, or otherwise the post body. Anything that is not a CommentModel is
     * cast to SubmissionModel, so callers may pass only those two types. The updated model comes
     * from the server's response.
     */
    public ContributionModel editContribution(ContributionModel contribution, String text) throws NetworkException, ApiException, LemmyException {
        if (contribution instanceof CommentModel) {
            EditComment editComment = new EditComment();
            editComment.setComment_id(Integer.parseInt(contribution.getId()));
            editComment.setContent(text);
            editComment.setAuth(peekInstance().getCurrentUser().jwt);
            return CommentModel.fromCommentView(LemmyApi.execute(LemmyApi.getInstance().getService().editComment(editComment)).getComment_view());

        } else {
            EditPost editPost = new EditPost();
            editPost.setPost_id(Integer.parseInt(contribution.getId()));
            editPost.setBody(text);
            SubmissionModel submissionModel = (SubmissionModel) contribution;
            // An existing link is sent again alongside the new body.
            if (!TextUtils.isEmpty(submissionModel.getLink())) {
                editPost.setUrl(submissionModel.getLink());
            }
            editPost.setAuth(peekInstance().getCurrentUser().jwt);
            return SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService().editPost(editPost)).getPost_view());

        }
    }

    /**
     * Posts a reply and returns it with local depth and archived state filled in. The post id
     * comes from the parent comment's post, the submission's own id, or the message's post.
     * Comment and message parents also set parent_id. For example, a reply to comment 42 at depth
     * 2 on post 7 sends post_id 7 and parent_id 42, and returns depth 3.
     */
    public CommentModel createComment(ContributionModel parent, String text) throws NetworkException, ApiException, IOException, LemmyException {
        boolean isComment = parent instanceof CommentModel;
        boolean isSub = parent instanceof SubmissionModel;
        boolean isMessage = parent instanceof MessageModel;

        SettingsUtils.getInstance().isAlwaysAllowed();

        int postId = 0;
        if (isComment) {
            CommentModel parentComment = (CommentModel) parent;
            postId = Integer.parseInt(parentComment.getPostId());
        } else if (isSub) {
            postId = Integer.parseInt(parent.getId());
        } else if (isMessage) {
            MessageModel parentComment = (MessageModel) parent;
            postId = parentComment.getPostId();
        }

        CreateComment createComment = new CreateComment();
        createComment.setAuth(currentUser.jwt);
        createComment.setContent(text);
        createComment.setPost_id(postId);
        if (isMessage) {
            MessageModel messageModel = (MessageModel) parent;
            createComment.setParent_id(messageModel.getCommentId());
        }
        if (isComment) {
            createComment.setParent_id(Integer.parseInt(parent.getId()));
        }
        // Depth and archived state are not taken from the server response, so they are set on the
        // parsed comment below.
        CommentModel parsedComment = CommentModel.fromCommentView(LemmyApi.execute(LemmyApi.getInstance().getService().createComment(createComment)).getComment_view());

        if (isComment) {
            CommentModel parentComment = (CommentModel) parent;
            parsedComment.setDepth(parentComment.getDepth() + 1);
        }

        // Message parents leave this false; comment and submission parents pass on their own flag.
        boolean isArchived = false;
        if (isComment) {
            CommentModel parentComment = (CommentModel) parent;
            isArchived = parentComment.isArchived();
        } else if (isSub) {
            SubmissionModel parentComment = (SubmissionModel) parent;
            isArchived = parentComment.isArchived();
        }
        parsedComment.setArchived(isArchived);

        return parsedComment;
    }

    /**
     * Despite the name, this files a report for the contribution with text as the reason, on a
     * background thread through ReportTask.
     */
    public void setContributionDraft(ContributionModel contribution, String text) {
        new ReportTask(contribution, text).execute();
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, and the erased cast lets a checked
        // exception escape undeclared. The declared return type exists only so callers can write
        // throw.
        throw (T) thrown;
    }

    /**
     * Passes every throwable from reportContribution on unchanged, including checked
     * LemmyException, while declaring no checked exceptions itself. ReportTask's catch(Exception)
     * can therefore still see them.
     */
    static void reportContributionSafely(AccountDataManager manager, ContributionModel contribution, String reason) {
        try {
            manager.reportContribution(contribution, reason);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public List<TextPair> getTextPairs(String a) throws ApiException {
        return new ArrayList<>();
    }

    public interface ContributionListener {

    }

    /**
     * Runs reportContributionSafely off the main thread. An Exception is stored and passed to
     * AppUtils.getErrorMessage, but there is no onPostExecute, so nothing is reported back to the
     * UI thread.
     */
    class ReportTask extends AsyncTask<Void, Void, Void> {

        Exception error;
        ContributionModel contribution;
        String reason;

        public ReportTask(ContributionModel contribution, String reason) {
            this.contribution = contribution;
            this.reason = reason;
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                reportContributionSafely(AccountDataManager.this, contribution, reason);
            } catch (Exception e) {
                this.error = e;

                AppUtils.getErrorMessage(e);
            }
            return null;
        }

    }

    /**
     * Builds the sidebar list from the database: feeds and communities are merged, sorted by
     * Subscription's natural order and mapped to view models. When no row is named "!all", the
     * default pseudo-feeds are inserted and the communities re-read first.
     */
    public ArrayList<SubscriptionViewModel> getSubscriptions() {
        List<Subreddit> subreddits = ModelStore.getSubreddits(currentUser);

        List<Galnonia> multireddits = ModelStore.getMultireddits(currentUser);

        if (!containsAllFeed(subreddits)) {
            addDefaultFeeds(currentUser);
            // Re-read so the rows just inserted by addDefaultFeeds appear in this result.
            subreddits = ModelStore.getSubreddits(currentUser);
        }

        // Combine
        ArrayList<Subscription> remoteSubscriptions = new ArrayList<>();
        remoteSubscriptions.addAll(multireddits);
        remoteSubscriptions.addAll(subreddits);

        // Sort
        Collections.sort(remoteSubscriptions);

        ArrayList<SubscriptionViewModel> subscriptionViewModels = new ArrayList<>();
        for (Subscription subscription : remoteSubscriptions) {
            if (subscription instanceof Subreddit) {
                Subreddit subreddit = (Subreddit) subscription;

                SubscriptionViewModel viewModel = new SubscriptionViewModel();
                viewModel.setName(subreddit.name);
                viewModel.setTitle(subreddit.title);
                viewModel.setCommunityId(subreddit.communityId);

                viewModel.setCasual(subreddit.casual);
                viewModel.setOrder(subreddit.order);
                viewModel.setIcon(subreddit.icon);
                viewModel.setColor(subreddit.color);
                viewModel.setBanner(subreddit.banner);
                viewModel.setHome(subreddit.home);
                viewModel.setHidden(subreddit.hidden);
                viewModel.setInstance(subreddit.instance);

                subscriptionViewModels.add(viewModel);
            }

            if (subscription instanceof Galnonia) {
                Galnonia galnonia = (Galnonia) subscription;

                // Feeds are keyed by name plus the current username and use feedId in place of a
                // community id. Unlike communities, they carry no instance.
                SubscriptionViewModel viewModel = new SubscriptionViewModel(galnonia.name, peekInstance().getUsername());
                viewModel.setCommunityId(galnonia.feedId);
                viewModel.setTitle(galnonia.displayName);
                viewModel.setCasual(galnonia.casual);
                viewModel.setOrder(galnonia.order);
                viewModel.setIcon(galnonia.icon);
                viewModel.setColor(galnonia.color);
                viewModel.setBanner(galnonia.banner);
                viewModel.setHome(galnonia.home);
                viewModel.setHidden(galnonia.hidden);

                subscriptionViewModels.add(viewModel);
            }
        }

        return subscriptionViewModels;
    }

    /**
     * Forwards the message's id and type code to markAsRead.
     */
    public void markMessageRead(MessageModel message, boolean read) throws NetworkException, ApiException, IOException, LemmyException {
        markAsRead(message.getId(), message.getType(), read);
    }

    // Types: 0 private message, 1 mention, 2 and 3 comment replies
    public void markAsRead(String id, int type, boolean read) throws NetworkException, ApiException, IOException, LemmyException {
        // Each branch parses id as an int and reads getCurrentUser().jwt, so it needs a logged-in
        // user. Type values other than 0 through 3 send nothing.
        if (type == 1) {
            MarkPersonMentionAsRead mark = new MarkPersonMentionAsRead();
            mark.setRead(read);
            mark.setPerson_mention_id(Integer.parseInt(id));
            mark.setAuth(getCurrentUser().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().markPersonMentionAsRead(mark));
        } else if (type == 2 || type == 3) {
            MarkCommentReplyAsRead mark = new MarkCommentReplyAsRead();
            mark.setRead(read);
            mark.setComment_reply_id(Integer.parseInt(id));
            mark.setAuth(getCurrentUser().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().markCommentReplyAsRead(mark));

        } else if (type == 0) {
            MarkPrivateMessageAsRead mark = new MarkPrivateMessageAsRead();
            mark.setRead(read);
            mark.setPrivate_message_id(Integer.parseInt(id));
            mark.setAuth(getCurrentUser().jwt);
            LemmyApi.execute(LemmyApi.getInstance().getService().markPrivateMessageAsRead(mark));
        }

    }

    public boolean hasGold() {
        return currentUser != null && account != null && account.hasGold();
    }

    /**
     * Always asks the server and never reads the cached flag; use isModerator for the cached
     * answer.
     */
    public boolean checkModerator() throws LemmyException {
        return fetchModeratorStatus();
    }

    /**
     * Treats the user as a moderator when the person-details response lists at least one moderated
     * community, and saves that flag on the user. Returns false with no request for a logged-out
     * user, and without changing the stored flag when the moderates list is missing.
     */
    private boolean fetchModeratorStatus() throws LemmyException {
        if (currentUser == null) {
            return false;
        }
        Map<String, String> data = new HashMap<>();
        data.put("person_id", String.valueOf(currentUser.id));
        data.put("auth", currentUser.jwt);

        GetPersonDetailsResponse getPersonDetailsResponse = LemmyApi.execute(LemmyApi.getInstance().getService().getPersonDetails(data));
        if (getPersonDetailsResponse.getModerates() != null) {
            moderators = getPersonDetailsResponse.getModerates();
            if (moderators != null) {
                boolean moderator = !moderators.isEmpty();
                currentUser.mod = moderator;
                currentUser.save();
                return moderator;
            }
        }
        return false;
    }

    /**
     * Reads the flag last saved by fetchModeratorStatus, with no network call.
     */
    public boolean isModerator() {
        return currentUser != null && currentUser.mod;
    }

    public boolean hasMultipleAccounts() {
        return getUserList() != null && getUserList().size() > 1;
    }

    /**
     * Reloads stored users. Position -1 logs out by clearing currentUser and account, and an
     * in-range index selects that user. An out-of-range index leaves currentUser unchanged.
     * Whenever a user remains selected, LemmyApi is pointed at that user's instance and jwt. For
     * example, with two stored users, position 5 keeps the previous user and resets the server to
     * it.
     */
    public void switchAccount(int position) {
        List<User> users = ModelStore.getUsers();
        userList = users;

        if (position == -1) {
            currentUser = null;
            account = null;
        }

        if (users != null && !users.isEmpty() && position != -1 && position < userList.size()) {
            currentUser = userList.get(position);
        }

        if (currentUser != null) {
            LemmyApi.getInstance().setServer(currentUser.instance, currentUser.jwt);
        }
    }

    /**
     * Writes the pseudo-feed rows. Subscribed and saved need a user, popular appears only when the
     * user's host is PieFed, and local and all are written even for a null user.
     */
    private void addDefaultFeeds(User user) {
        // Default feeds
        if (user != null) {
            addSubscribedFeed(user);
            addSavedFeed(user);
        }

        addLocalFeed(user);
        if (user != null) {
            if (ServerList.isPiefedHost(user.instance)) {
                addPopularFeed(user);
            }
        }
        addAllFeed(user);
    }

    private void addSubscribedFeed(User user) {
        // The only pseudo-feed saved with home set to true, making it the default feed.
        saveFeed(-3000, "!subscribed", user, -3000, true);
    }

    private void addSavedFeed(User user) {
        addFeed(-1000, "!saved", user, -1000);
    }

    private void addLocalFeed(User user) {
        addFeed(-2500, "!local", user, -2500);
    }

    private void addPopularFeed(User user) {
        addFeed(-2300, "!popular", user, -2300);
    }

    private void addAllFeed(User user) {
        addFeed(-2000, "!all", user, -2000);
    }

    private void addFeed(int communityId, String name, User user, int order) {
        saveFeed(communityId, name, user, order, false);
    }

    /**
     * Each pseudo-feed is a Subreddit row with a fixed negative communityId that also serves as
     * its order. syncSubscriptions uses these ids to find duplicates.
     */
    private void saveFeed(int communityId, String name, User user, int order, boolean isDefault) {
        Subreddit subreddit = new Subreddit();
        subreddit.communityId = communityId;
        subreddit.name = name;
        subreddit.user = user;
        subreddit.order = order;
        subreddit.home = isDefault;
        subreddit.save();
    }

    private boolean containsAllFeed(List<Subreddit> subreddits) {
        return containsFeedNamed(subreddits, "!all");
    }

    /**
     * Scans the whole list and returns true if any row's name equals term exactly, so the lookup
     * is case-sensitive.
     */
    private boolean containsFeedNamed(List<Subreddit> subreddits, String term) {

        boolean containsTerm = false;

        for (Subreddit subreddit : subreddits) {
            if (term.equals(subreddit.name)) {
                containsTerm = true;
            }
        }

        return containsTerm;
    }

}
