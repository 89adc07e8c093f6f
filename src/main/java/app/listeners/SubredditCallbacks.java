/*
 * Static default handlers for subreddit events, each taking the SubredditListener first. Every one
 * has an empty body, so calling any of them changes no state and the listener is never read.
 */
package app.listeners;

import com.melvevo.reddit.models.reddit.SubredditModel;

public final class SubredditCallbacks {
    public static void onSubredditFlagChanged(SubredditListener listener, int position, SubredditModel subredditModel, boolean visible) {

    }

    public static void onSubredditFollow(SubredditListener listener, SubredditModel subredditModel) {

    }

    public static void onSubredditUnfollow(SubredditListener listener, SubredditModel subredditModel) {
    }

    public static void onSubredditNotifyChanged(SubredditListener listener, int position, SubredditModel subredditModel, boolean doNotify) {
    }

    public static void onSubredditShare(SubredditListener listener, SubredditModel subredditModel) {
    }

    public static void onSubredditHide(SubredditListener listener, SubredditModel subredditModel) {
    }
}
