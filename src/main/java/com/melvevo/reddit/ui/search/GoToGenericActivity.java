/*
 * Rebuilds the whole item list on each change: matching subscriptions first, then, for non-empty
 * text, a go-to row and the matching search results. Typing refreshes the list at once and
 * schedules a search; when results arrive, showResults rebuilds again from the text now in the
 * box, so the list always follows the current query.
 */
package com.melvevo.reddit.ui.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;

import app.account.AccountDataManager;
import app.text.StringUtils;
import app.util.AppUtils;
import search.SearchItem;

/**
 * "Go to": the subscriptions whose name contains the typed text, a row to go to the typed
 * community and the communities found by the search. A tap opens the community.
 */
public class GoToGenericActivity extends SearchAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshItems(getQueryText());
    }

    @Override
    protected void onQueryChanged(String query) {
        refreshItems(query);
        scheduleSearch(query);
    }

    @Override
    protected void showResults(ArrayList<SubredditModel> subreddits) {
        refreshItems(getQueryText());
    }

    /**
     * Whether a subscription is offered; all of them are.
     */
    protected boolean isListed(SubscriptionViewModel subscription) {
        return true;
    }

    private void refreshItems(String query) {
        items.clear();
        String name = AppUtils.removeWhitespace(query);

        for (SubscriptionViewModel subscription : AccountDataManager.peekInstance().getSubscriptions()) {
            if (isListed(subscription) && StringUtils.containsIgnoreCase(subscription.getName(), name)) {
                items.add(new SearchItem(5, subscription.getName()).withQuery(name).withSubscription(subscription));
            }
        }

        // An empty query gets no go-to row and no search results, only subscriptions.
        if (!TextUtils.isEmpty(name)) {
            items.add(new SearchItem(4, name).withQuery(name).withSubscription(new SubscriptionViewModel(name)));

            ArrayList<SubredditModel> found = new ArrayList<>();
            // The held results are filtered again against the current text, so results from an
            // earlier search show only if they still match.
            for (SubredditModel subreddit : subreddits) {
                if (StringUtils.containsIgnoreCase(subreddit.getName(), name)) {
                    found.add(subreddit);
                }
            }
            addSubscriptionItems(name, found);
        }

        // The list is rebuilt from scratch, so a full refresh is signalled rather than item-level
        // changes.
        adapter.notifyDataSetChanged();
    }
}
