package com.melvevo.reddit.ui.search;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;

/**
 * Picks several communities: each tapped one is added, and all go back to the caller under
 * "subscriptions" when the screen is closed.
 */
public class MultiPickSubredditActivity extends PickSubredditActivity {

    private final ArrayList<SubscriptionViewModel> picked = new ArrayList<>();

    @Override
    protected void openSubscription(SubscriptionViewModel subscriptionViewModel) {
        if (!picked.contains(subscriptionViewModel)) {
            picked.add(subscriptionViewModel);
        }
        showToastMessage(subscriptionViewModel.getName());

        Intent result = new Intent();
        result.putParcelableArrayListExtra("subscriptions", picked);
        setResult(Activity.RESULT_OK, result);
    }
}
