package com.melvevo.reddit.ui.search;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

/**
 * Picks a community: the tapped one goes back to the caller under "subscription".
 */
public class PickSubredditActivity extends GoToGenericActivity {

    /**
     * Only communities can be picked, not feeds.
     */
    @Override
    protected boolean isListed(SubscriptionViewModel subscription) {
        return subscription.isOtherFeed();
    }

    @Override
    protected void openSubscription(SubscriptionViewModel subscriptionViewModel) {
        Intent result = new Intent();
        result.putExtra("subscription", subscriptionViewModel);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
