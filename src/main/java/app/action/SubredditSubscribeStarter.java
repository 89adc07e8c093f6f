/*
 * Builds a SubredditSubscribeTask for the subreddit name and the subscribe flag and executes it
 * straight away.
 */
package app.action;

public class SubredditSubscribeStarter {

    public static void start(String subredditName, boolean subscribe, SubredditSubscribeTask.SubredditSubscribeListener subredditListener) {
        SubredditSubscribeTask subredditSubscribeTask = new SubredditSubscribeTask(subredditName, subscribe, subredditListener);
        subredditSubscribeTask.execute();
    }
}
