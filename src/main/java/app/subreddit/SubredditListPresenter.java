/*
 * Loads subreddit search results page by page through a CommunitySearch loader and passes them to
 * the attached SubredditListView. search, and setListingType or setSortType once a query is set,
 * start a fresh loader with the current query, listing type and sort, while refresh asks the
 * existing loader for its next page. Results that arrive while no view is attached are kept in
 * cachedThings and cachedNext, and bindView replays them through restoreFromCache. Subscription
 * changes go through a SubredditSaver, then update the row at the given position.
 */
package app.subreddit;

import app.data.listing.CommunitySearch;
import logging.Logger;
import app.net.request.SubredditFetchTask;
import app.net.request.SubredditSaver;
import app.presenter.BasePresenter;
import app.search.ResultCallback;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;

import android.text.TextUtils;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that loads subreddits
 */
public class SubredditListPresenter extends BasePresenter<SubredditListView> {

    private ArrayList<SubredditModel> subreddits;
    private CommunitySearch listingLoader;

    /**
     * These defaults apply to any search started before setSortType or setListingType is called.
     */
    private SortOption sortFilter = new SortOption(SortType.TopAll);
    private ListingTypeOption listingType = new ListingTypeOption(ListingType.All);
    /**
     * Starts empty, so the two setters only store their option until search has set a non-empty
     * query.
     */
    String query = "";

    /**
     * cachedThings holds a first page received while detached, and cachedNext collects later pages
     * received while detached.
     */
    ArrayList<SubredditModel> cachedThings;
    ArrayList<SubredditModel> cachedNext;

    // Subscription sync manager
    SubredditSaver subscriptionManager;

    public SubredditListPresenter() {
        this.subreddits = new ArrayList<>();
        this.subscriptionManager = new SubredditSaver();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only the running request is cancelled. The loader object is kept, so a later refresh
        // still calls nextPage on it.
        if (!visible && listingLoader != null) {
            listingLoader.cancel();
        }
    }

    public void bindView(SubredditListView view) {
        super.attachView(view);
        // Replays any pages that arrived while no view was attached.
        restoreFromCache();
    }

    public ArrayList<SubredditModel> getSubreddits() {
        return subreddits;
    }

    public void refresh() {
        // Called by the list's endless scroll to load the next page; a first search runs when
        // there is no loader yet.
        loadSubreddits(listingLoader != null);
    }

    /**
     * Changes the query to search subreddits
     * @param query Query to search
     */
    public void search(String query) {
        this.query = query;
        loadSubreddits(false);
    }

    /**
     * With loadMore true the current listingLoader must already exist, which refresh ensures. With
     * false, a new loader replaces it.
     */
    protected void loadSubreddits(final boolean loadMore) {
        if (isViewAttached()) {
            getView().showLoading();
        }

        if (!loadMore) {
            // Stops the previous search before its loader is replaced by one with the new query
            // and options.
            if (listingLoader != null) {
                listingLoader.cancel();
            }

            listingLoader = new CommunitySearch();
            listingLoader.setQuery(query);

            listingLoader.setListingType(listingType);
            listingLoader.setSortType(sortFilter);
        } else {
            // Advances the existing loader to the following page before load runs.
            listingLoader.nextPage();
        }

        listingLoader.load(new ResultCallback<SubredditModel>() {
            @Override
            public void onError(Exception e) {
                Logger.debug("On error");
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError(AppUtils.getErrorMessage(e));
                }
            }

            @Override
            public void onReceived(List<SubredditModel> models) {
                if (isViewAttached()) {
                    Logger.debug("View attached");
                    getView().hideLoading();

                    if (loadMore) {
                        // A new ArrayList is built from models, so the view gets its own list
                        // instead of the one the loader passed in.
                        getView().appendItems(new ArrayList<>(models));
                    } else {
                        getView().setItems(new ArrayList<>(models));
                    }
                } else {
                    Logger.debug("Save to cache");
                    if (loadMore) {
                        // Pages add up here. For example, two next pages of 25 received while
                        // detached leave 50 items to append on restore.
                        if (cachedNext == null) {
                            cachedNext = new ArrayList<>();
                        }
                        Logger.debug("Added to next");
                        cachedNext.addAll(models);
                    } else {
                        Logger.debug("Added new");
                        // A new first page replaces the old one and drops cachedNext, so pages
                        // from an earlier search are not appended after it.
                        cachedThings = new ArrayList<>(models);
                        cachedNext = null;
                    }
                }
            }
        });
    }

    public void restoreFromCache() {

        Logger.debug("Restore");

        if (!isViewAttached()) {
            return;
        }

        // The first page is set before the next pages are appended, so replayed pages stay in
        // order. Each cache is cleared so it is shown only once.
        if (cachedThings != null) {
            Logger.debug("Restore THINGS from cache " + cachedThings.size());
            getView().setItems(cachedThings);
            getView().hideLoading();
            cachedThings = null;
        }

        if (cachedNext != null) {
            Logger.debug("Restore NEXT from cache " + cachedNext.size());
            getView().appendItems(cachedNext);
            getView().hideLoading();
            cachedNext = null;
        }
    }

    /**
     * The local store is synced first, then the row at position is redrawn with the previous
     * subscription state.
     */
    public void subscribeSubreddit(int position, SubredditModel subreddit, boolean wasSubscribed) {
        // Sync local database
        subscriptionManager.syncSubscribed(subreddit, wasSubscribed);
        // Update view
        if (isViewAttached()) {
            getView().refreshItem(position, wasSubscribed);
        }
    }

    public void setListingType(ListingTypeOption listingType) {
        this.listingType = listingType;
        // Changing a filter re-runs the search only when a query exists. Otherwise the option is
        // just stored for the next search.
        if (!TextUtils.isEmpty(query)) {
            search(query);
        }
    }

    public void setSortType(SortOption sortFilter) {
        this.sortFilter = sortFilter;
        if (!TextUtils.isEmpty(query)) {
            search(query);
        }
    }

    /**
     * Replaces the list returned by getSubreddits. Loading results go to the view, not to this
     * list.
     */
    public void setSubreddits(ArrayList<SubredditModel> subreddits) {
        this.subreddits = subreddits;
    }

    public void updateSubscription(final int position, SubredditModel subreddit, final boolean wasSubscribed) {
        // After the subreddit is fetched, the fetched model, not the passed one, is synced before
        // the row is updated.
        subscriptionManager.fetchSubreddit(subreddit, wasSubscribed, new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel s) {
                subscriptionManager.syncCasual(s, wasSubscribed);
                // Update view
                if (isViewAttached()) {
                    getView().setSubscribed(position, wasSubscribed);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }
}
