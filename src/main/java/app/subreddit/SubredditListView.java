/*
 * View contract for the paged subreddit list, with per-row updates of subscription state by
 * position.
 */
package app.subreddit;

import views.PagedView;

import com.melvevo.reddit.models.reddit.SubredditModel;

/**
 * View for subreddit list screen
 */
public interface SubredditListView extends PagedView<SubredditModel> {
    void setSubscribed(int position, boolean subscribed);
    void refreshItem(int position, boolean subscribed);
}
