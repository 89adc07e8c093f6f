/*
 * Pairs a subscription view model with a mutable position and sorts items by subscription name,
 * ignoring case. The name-based constructor builds the model with ViewPerSubscription's parser.
 */
package app.net.request;

import app.util.ViewPerSubscription;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

public class SubscriptionItem implements Comparable<SubscriptionItem> {
    private SubscriptionViewModel subscription;
    private int position;

    public SubscriptionItem(SubscriptionViewModel subscription, int position) {
        this.subscription = subscription;
        this.position = position;
    }

    public SubscriptionItem(String name, int position) {
        this.subscription = ViewPerSubscription.getInstance().parseModel(name);
        this.position = position;
    }

    // order by lexicographic order
    @Override
    public int compareTo(SubscriptionItem subscriptionItem) {
        // Position plays no part in ordering. Example: "Android" sorts before "apple", and "Pics"
        // and "pics" compare as 0 whatever their positions.
        return this.subscription.getName().compareToIgnoreCase(subscriptionItem.getSubscription().getName());
    }

    public SubscriptionViewModel getSubscription() {
        return subscription;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
