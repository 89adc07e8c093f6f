/*
 * Callbacks the subscription presenter uses to show the sorted list, mark one community's state by
 * qualified name, and redraw.
 */
package app.net.request;

import com.melvevo.reddit.aa.Subscription;

import java.util.ArrayList;

import views.BaseView;

public interface SubscriptionView extends BaseView {

    public void showSubscriptions(ArrayList<Subscription> subscriptions);

    public void updateSubscriptionState(String name, boolean subscribed);

    public void refreshView();
}
