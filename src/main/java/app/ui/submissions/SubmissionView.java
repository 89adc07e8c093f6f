package app.ui.submissions;

import app.util.SortOption;

import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

//views which display a list of submissions must implement this
public interface SubmissionView extends app.ui.base.SubmissionView {
    /**
     * Show the quarantine message of a subreddit.
     */
    void showQuarantineMessage(String message);

    /**
     * Show information about the selected subreddit.
     * @param subreddit subreddit information
     */
    void showSubreddit(SubredditModel subreddit);

    /**
     * Inform the view of a selected galnonia.
     * @param galnonia galnonia information
     */
    void showGalnonia(GalnoniaModel galnonia);

    /**
     * Inform the view of a new subscription.
     * @param subscription new selected subscription
     */
    void showSubscription(SubscriptionViewModel subscription);

    /**
     * Inform the view that the sort was changed
     * @param sort the new sort
     */
    void showSort(SortOption sort);
}
