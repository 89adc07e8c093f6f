/*
 * Loads a user's contributions into a ContributionView page by page, and also edits comments and
 * saves or unsaves posts. loadContributions picks between two feeds by feedType. "liked" and
 * "disliked" use a PostsFeed; anything else uses a PersonFeed built from query, page, sortType,
 * filter and subscriptionId. A first-page load cancels and rebuilds the feed, while a next-page
 * load advances the existing one. Results go straight to the view when it is attached; otherwise
 * they are kept in cachedContributions and cachedNext, which restoreFromCache replays after
 * attachAndRestore. The setters must run before changeFeed or reload, because feed settings are
 * read only when a fresh feed is built.
 */
package app.presenter.contribution;

import android.text.TextUtils;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.config.RemoteConfig;
import app.data.listing.PersonCommentsFeed;
import app.data.listing.PersonFeed;
import app.data.listing.PersonPostsFeed;
import app.data.listing.PostsFeed;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import app.presenter.BasePresenter;
import app.search.ResultCallback;
import app.ui.base.SubmitTask;
import app.util.AppUtils;
import app.util.SortOption;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CommentResponse;
import com.melvevo.lemmy.datatypes.EditComment;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.comments.ContributionActionRunner;

import galnonia.SubmissionTaskLauncher;

import java.util.ArrayList;
import java.util.List;

import net.dean.jraw.paginators.Sorting;

import retrofit2.Response;

public class ContributionPresenter extends BasePresenter<ContributionView> {
    protected ArrayList<ContributionModel> contributions = new ArrayList<>();
    /**
     * Username sent to the person feed; setQuery replaces an empty value with the logged-in
     * account's name.
     */
    String query = "";
    /**
     * Defaults to -1 and is passed to the person feed as its person id.
     */
    int page = -1;
    String community;
    /**
     * -1 means unset: the liked/disliked feed then skips the community filter, but the person feed
     * still receives -1 as its community id.
     */
    int subscriptionId = -1;
    String subreddit;
    /**
     * Compared against "liked", "disliked", "comments" and "saved"; any other value, including
     * null, leads to the person posts feed.
     */
    String feedType;
    /**
     * "only_comments" switches the person feed to comments whatever feedType is.
     */
    String filter;
    SortOption sortType = new SortOption(SortType.New);

    /**
     * First page received while no view was attached; restoreFromCache hands it over and then
     * clears it.
     */
    ArrayList<ContributionModel> cachedContributions;
    /**
     * Later pages received while detached, accumulated in arrival order; a new first page drops
     * them.
     */
    ArrayList<ContributionModel> cachedNext;

    ContributionStub pagingHelper = new ContributionStub();
    PersonFeed listing;
    PostsFeed subscriptionListing;
    Sorting sorting = Sorting.NEW;

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);

        // After the base class records the new state, the paging helper is reset once loading has
        // finished.
        if (!loading) {
            // Make sure to reset the paging helper
            this.pagingHelper.reset();
        }
    }

    /**
     * The view is attached first, so restoreFromCache sees it as attached and can replay results
     * that arrived while detached.
     */
    public void attachAndRestore(ContributionView view) {
        super.attachView(view);


        restoreFromCache();
    }

    public void editComment(final ContributionModel contribution, final String content, final int position) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        EditComment query = new EditComment();
        // The contribution id must be a numeric string, or Integer.parseInt throws before any
        // request is sent.
        query.setComment_id(Integer.parseInt(contribution.getId()));
        query.setContent(content);
        // The token comes from the current account, so an account must be signed in.
        query.setAuth(AccountDataManager.peekInstance().getAccount().jwt);

        LemmyApi.getInstance().getService()
                .editComment(query)
                .enqueue(new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        if (response.isSuccessful()) {
                            CommentResponse result = response.body();
                            // A successful response with no body returns without changing the
                            // view.
                            if (result == null) {
                                return;
                            }

                            // The returned comment view is converted so the view can replace the
                            // entry at the same position.
                            CommentModel model = CommentModel.fromCommentView(result.getComment_view());

                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().updateItem(model, position);
                            }
                        } else {
                            // On an HTTP error the original model, text and position are handed
                            // back through retryEdit, so the edit can be offered again.
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().showError(AppUtils.getErrorMessage(new LemmyException(response)));
                                getView().retryEdit(contribution, content, position);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        // Network or conversion failures get the same handling as HTTP errors:
                        // hide loading, show the message and offer a retry.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showError(AppUtils.getErrorMessage(new Exception(t)));
                            getView().retryEdit(contribution, content, position);
                        }
                    }
                });
    }

    public ArrayList<ContributionModel> getContributions() {
        return contributions;
    }

    public void saveSubmission(SubmissionModel model) {
        updateSubmissionState(model, true);
    }

    public void unsaveSubmission(SubmissionModel model) {
        updateSubmissionState(model, false);
    }

    // Submission save/unsave helper
    SubmissionTaskLauncher submissionVoter = new SubmissionTaskLauncher();
    /**
     * Save and unsave share one launcher call that differs only in the flag; success leaves the
     * view as it is, and only errors are shown.
     */
    private void updateSubmissionState(SubmissionModel submission, boolean save) {
        submissionVoter.runSubmissionTask(submission, save, new SubmitTask.SubmitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    ContributionActionRunner commentAdapter = new ContributionActionRunner();

    /**
     * Loads the next page of the current feed and appends it; a feed must already exist from an
     * earlier changeFeed or reload.
     */
    public void refresh(){
        loadContributions(true);
    }

    /**
     * Stores the feed type and loads the first page of a freshly built feed.
     */
    public void changeFeed(String feed){
        feedType = feed;

        loadContributions(false);
    }

    /**
     * isNext false builds a new feed and replaces the view's items; isNext true advances the
     * existing feed and appends to them.
     */
    protected void loadContributions(final boolean isNext) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        if (
                "liked".equals(feedType) || "disliked".equals(feedType)
        ){
            if(!isNext){

                if (subscriptionListing != null) {
                    // The previous feed is cancelled before a new one replaces it.
                    subscriptionListing.cancel();
                }

                subscriptionListing = new PostsFeed();


                // At most one flag is set; for example "disliked" gives likedOnly false and
                // dislikedOnly true.
                subscriptionListing.setLikedOnly("liked".equals(feedType));
                subscriptionListing.setDislikedOnly("disliked".equals(feedType));

                subscriptionListing.setSortType(sortType);

                // The community is only narrowed when an id was set, and only the id is supplied,
                // with an empty name.
                if(subscriptionId != -1){
                    subscriptionListing.selectCommunity(new SubscriptionViewModel(subscriptionId, ""));
                }

                RemoteConfig.getPaginatorLimit();
            } else {
                // Requires the feed created by an earlier first-page load in this branch.
                subscriptionListing.nextPage();
            }

            subscriptionListing.load(new ResultCallback<SubmissionModel>() {
                @Override
                public void onReceived(List<SubmissionModel> results) {
                    Logger.log("On received");
                    if (isViewAttached()) {
                        Logger.log("View attached");
                        // Hide loading
                        getView().hideLoading();

                        // Whether to append or replace depends on the isNext captured when the
                        // request started, not on the current state.
                        if (isNext) {
                            getView().appendItems(new ArrayList<ContributionModel>(results));
                        } else {
                            getView().setItems(new ArrayList<ContributionModel>(results));
                        }
                    } else {
                        // With no view attached, results are kept so restoreFromCache can show
                        // them later.
                        Logger.log("Save to cache");
                        if (isNext) {
                            if (cachedNext == null) {
                                cachedNext = new ArrayList<>();
                            }
                            Logger.log("Added to next");
                            cachedNext.addAll(new ArrayList(results));
                        } else {
                            Logger.log("Added new");
                            // A new first page makes earlier next pages stale, so they are dropped
                            // before the first page is stored.
                            cachedNext = null;
                            cachedContributions = new ArrayList<ContributionModel>(results);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.log("On error");
                    if (isViewAttached()) {
                        // Hide loading
                        getView().hideLoading();

                        getView().showError(AppUtils.getErrorMessage(e));
                    }
                }
            });
        }
        else {
            if (!isNext) {

                if (listing != null) {
                    listing.cancel();
                }

                // For example, feedType "saved" with filter "only_comments" builds a comments feed
                // with savedOnly true.
                if ("comments".equals(feedType) || "only_comments".equals(filter)) {
                    listing = new PersonCommentsFeed();
                } else {
                    listing = new PersonPostsFeed();
                }

                // The page field supplies the person id, and the query supplies the username.
                listing.setPersonId(page);
                listing.setUsername(query);

                listing.setSortType(sortType);

                listing.setSavedOnly("saved".equals(feedType));

                listing.setCommunityId(subscriptionId);

                RemoteConfig.getPaginatorLimit();
            } else {
                // Requires the person feed created by an earlier first-page load in this branch.
                listing.nextPage();
            }

            // Result handling is the same as in the liked/disliked branch: deliver when attached,
            // otherwise cache.
            listing.load(new ResultCallback<ContributionModel>() {
                @Override
                public void onReceived(List<ContributionModel> results) {
                    Logger.log("On received");
                    if (isViewAttached()) {
                        Logger.log("View attached");
                        // Hide loading
                        getView().hideLoading();

                        if (isNext) {
                            getView().appendItems(new ArrayList<ContributionModel>(results));
                        } else {
                            getView().setItems(new ArrayList<ContributionModel>(results));
                        }
                    } else {
                        Logger.log("Save to cache");
                        if (isNext) {
                            if (cachedNext == null) {
                                cachedNext = new ArrayList<>();
                            }
                            Logger.log("Added to next");
                            cachedNext.addAll(new ArrayList(results));
                        } else {
                            Logger.log("Added new");
                            cachedNext = null;
                            cachedContributions = new ArrayList<ContributionModel>(results);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Logger.log("On error");
                    if (isViewAttached()) {
                        // Hide loading
                        getView().hideLoading();

                        getView().showError(AppUtils.getErrorMessage(e));
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the current feed from its first page using the current settings.
     */
    public void reload(){
        changeFeed(feedType);
    }

    /**
     * Replays the first page before the appended pages so they keep their order, and clears each
     * cache so it is shown only once.
     */
    public void restoreFromCache() {
        Logger.log("Restore");
        if (isViewAttached() ) {
            // Restore cached things
            if (cachedContributions != null) {
                Logger.log("Restore THINGS from cache " + cachedContributions.size());
                getView().setItems(cachedContributions);
                getView().hideLoading();
                cachedContributions = null;
            }
            if (cachedNext != null) {
                Logger.log("Restore NEXT from cache " + cachedNext.size());
                getView().appendItems(cachedNext);
                getView().hideLoading();
                cachedNext = null;
            }
        }
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setSubscriptionId(int id) {
        this.subscriptionId = id;
    }

    public void setContributions(ArrayList<ContributionModel> contributions) {
        this.contributions = contributions;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSortType(SortOption sortType) {
        this.sortType = sortType;
    }

    public void setSubreddit(String subreddit) {
        this.subreddit = subreddit;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; for example, setQuery("") while signed
     * in sets query to the account's name.
     */
    public void setQuery(String query) {
        this.query = query;
        // Check if we are logged in, and set the username in that case
        if (TextUtils.isEmpty(query) && AccountDataManager.peekInstance().isLoggedIn()) {
            this.query = AccountDataManager.peekInstance().getAccount().name;
        }
    }


}
