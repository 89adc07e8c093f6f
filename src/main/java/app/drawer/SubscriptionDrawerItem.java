package app.drawer;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

/**
 * A drawer row for one subscription. The subtitle (the subscription's instance) is shown as the
 * row's description.
 */
public class SubscriptionDrawerItem extends AbstractBadgeableDrawerItem<SubscriptionDrawerItem> {

    private SubscriptionViewModel subscription;

    public SubscriptionDrawerItem withSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;
        return this;
    }

    public SubscriptionViewModel getSubscription() {
        return subscription;
    }

    public SubscriptionDrawerItem withSubtitle(String subtitle) {
        return withDescription(subtitle);
    }
}
