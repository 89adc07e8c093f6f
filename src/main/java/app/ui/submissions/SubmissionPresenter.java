/*
 * Builds the data source for a selected subscription and loads its submissions into an attached
 * SubmissionView. changeSubscription picks a saved-posts feed or a community posts feed,
 * configured from the current sort and filter fields. It resets the page tokens and hands off to
 * the inherited loadSubmissions, and later pages reuse the same source through nextPage. Sort,
 * limit and NSFW values must be set before a fresh changeSubscription to take effect. Every view
 * call is guarded by isViewAttached, because the view may be detached.
 */
package app.ui.submissions;

import app.account.AccountDataManager;
import app.data.listing.BaseLoader;
import app.data.listing.PersonFeed;
import app.data.listing.PersonPostsFeed;
import app.data.listing.PostsFeed;
import app.net.request.SubredditSaver;
import app.util.SortOption;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;

import logging.Logger;

import net.dean.jraw.http.MediaTypes;
import net.dean.jraw.http.NetworkException;
import net.dean.jraw.paginators.Sorting;
import net.dean.jraw.paginators.TimePeriod;
import net.dean.jraw.util.JrawUtils;

//presenter that loads the submissions of a subscription
public class SubmissionPresenter extends app.ui.base.SubmissionPresenter<BaseLoader,SubmissionView> {
    /**
     * Page cursors. They are cleared to empty strings when a non-saved subscription is selected
     * fresh, and otherwise change only through the setters.
     */
    String beforeToken;
    String afterToken;
    protected ArrayList<SubmissionModel> submissions = new ArrayList<>();

    SortOption sort = new SortOption(SortType.Hot);
    Sorting sorting = Sorting.HOT;
    TimePeriod timePeriod;
    int limit = -1;
    boolean includeNsfw;

    app.net.request.SubredditSaver loader = new SubredditSaver();

    private SortOption sortOverride;

    public void setSubmissions(ArrayList<SubmissionModel> submissions) {
        this.submissions = submissions;
    }

    public void setSortOverride(SortOption sortOverride) {
        this.sortOverride = sortOverride;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);

        // When loading ends, any subscription still held by the saver is cancelled.
        if (!isLoading && loader != null) {
            loader.cancelSubscribe();
        }
    }

    /**
     * handles a quarantined subreddit error by showing its quarantine message
     *
     * @param e Exception that occurred
     * @return true if the exception was handled
     */
    @Override
    protected boolean handleLoadError(Exception e) {
        String message;
        if (e instanceof NetworkException) {
            NetworkException networkException = (NetworkException) e;
            // All four checks must pass: there is a response, its raw body is not empty, the body
            // contains "quarantined" and the content type is JSON. Only then is the body parsed.
            if (networkException.getResponse() != null &&
                    !TextUtils.isEmpty(networkException.getResponse().getRaw()) &&
                    networkException.getResponse().getRaw().contains("quarantined") &&
                    JrawUtils.isEqual(networkException.getResponse().getType(), MediaTypes.JSON.type())) {
                JsonNode jsonNode = JrawUtils.fromString(networkException.getResponse().getRaw());
                JsonNode quarantineMessage = jsonNode.get("quarantine_message");
                // A missing quarantine_message field falls back to the fixed text. A body with
                // "quarantine_message":"X" shows X.
                message = quarantineMessage != null ? quarantineMessage.asText() : "It is dedicated to shocking or highly offensive content.";

                if (isViewAttached()) {
                    getView().showQuarantineMessage(message);
                }

                // Returns true even when no view is attached, so the caller treats the error as
                // handled.
                return true;
            }
        }

        // Any other exception, or a NetworkException whose response fails a check, is left to the
        // caller.
        return false;
    }

    @Override
    public void unsubscribe(SubscriptionViewModel subscription) {
        super.unsubscribe(subscription);
        // After the inherited unsubscribe, the current sort is sent to the view again.
        updateSort(sort);
    }

    @Override
    protected void changeSubscription(SubscriptionViewModel subscription, boolean loadMore) {
        Logger.debug("Load submissions " + isViewAttached());

        if (isViewAttached()) {
            getView().showLoading();
        }

        // A fresh selection builds a new data source. Load-more advances the source already in
        // place with nextPage.
        if (!loadMore) {
            //the saved subscription loads the saved posts of the account
            if (SubscriptionViewModel.createSaved().equals(subscription)) {

                // Saved subscription: a person feed limited to saved posts of the current account.
                // The account id is read without a null check, so an account must be present.
                dataSource = new PersonPostsFeed();

                ((PersonFeed<SubmissionModel>) dataSource).setSavedOnly(true);
                ((PersonPostsFeed) dataSource).setSortType(sort);
                ((PersonPostsFeed) dataSource).setPersonId(AccountDataManager.peekInstance().getAccount().id);
                ((PersonPostsFeed) dataSource).setCommunityId(limit);

            } else {
                // Any other subscription: a community feed with the current sort, the subscription
                // as the community and includeNsfw as its show-hidden flag.
                dataSource = new PostsFeed();

                ((PostsFeed) dataSource).setSortType(sort);
                ((PostsFeed) dataSource).selectCommunity(subscription);
                ((PostsFeed) dataSource).setShowHidden(includeNsfw);

            }

            subscription.getName();

            if (isViewAttached()) {
                getView().showSubscription(subscription);
            }

            // The tokens are reset to empty strings only for non-saved subscriptions; for the
            // saved one they stay as they were.
            if (!SubscriptionViewModel.createSaved().equals(subscription)) {
                // reset the token
                afterToken = "";
                beforeToken = "";
            }

        } else {
            // load the next page
            dataSource.nextPage();
        }

        // Both paths end in the inherited loadSubmissions, which is told whether this is a further
        // page.
        loadSubmissions(loadMore);
    }

    public void onSubscriptionLoaded(SubscriptionViewModel model) {
        // no-op
    }

    public void onPageLoaded(SubscriptionViewModel subscription, String after, String before) {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    public SortOption getSort() {
        return sort;
    }

    public void setAfterToken(String token) {
        this.afterToken = token;
    }

    public void setBeforeToken(String token) {
        this.beforeToken = token;
    }

    /**
     * Renames the subscription on this device and shows it again.
     */
    public void rename(SubscriptionViewModel subscription, String name, String description) {
        // Changes only the passed object, then shows it again; nothing in this method stores it.
        subscription.setTitle(name);
        subscription.setDescription(description);

        if (isViewAttached()) {
            getView().showSubscription(subscription);
        }
    }

    public void setSort(SortOption sort) {
        this.sort = sort;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;

        // the time period only applies to controversial and top
        if (sorting != Sorting.CONTROVERSIAL && sorting != Sorting.TOP) {
            this.timePeriod = null;
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ArrayList<SubmissionModel> getSubmissions() {
        return this.submissions;
    }

    public void setIncludeNsfw(boolean includeNsfw) {
        this.includeNsfw = includeNsfw;
    }

    public SortOption getSortOverride() {
        return this.sortOverride;
    }

    public void updateSort(SortOption option) {
        // Unlike setSort, this also tells an attached view about the new sort.
        this.sort = option;

        if (isViewAttached()) {
            getView().showSort(option);
        }
    }
}
