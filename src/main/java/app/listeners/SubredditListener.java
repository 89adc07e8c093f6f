/*
 * Callbacks a subreddit list raises to its host. Click, long click, subscribe click and menu
 * receive only the SubredditModel, while checked and state changes also carry the position and a
 * flag.
 */
package app.listeners;

import com.melvevo.reddit.models.reddit.SubredditModel;

public interface SubredditListener {
    void onSubredditClick(SubredditModel subredditModel);

    void onSubredditLongClick(SubredditModel subredditModel);

    void onSubredditSubscribeClick(SubredditModel subredditModel);

    void onSubredditCheckedChanged(int position, SubredditModel subredditModel, boolean checked);

    void onSubredditMenu(SubredditModel subredditModel);

    void onSubredditStateChanged(int position, SubredditModel subredditModel, boolean isInitial);
}
