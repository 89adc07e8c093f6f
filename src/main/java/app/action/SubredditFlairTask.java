/*
 * Sets flair in a named subreddit: performRequest hands the subreddit name, the flair and the
 * custom text to AccountDataManager, while FlairTask handles threading and callbacks.
 */
package app.action;

import com.melvevo.reddit.models.reddit.FlairModel;

import app.account.AccountDataManager;

import net.dean.jraw.ApiException;

public class SubredditFlairTask extends FlairTask {

    private String subreddit;

    public SubredditFlairTask(String subreddit, FlairModel flair, String flairText, FlairListener listener) {
        super(flair, flairText, listener);
        this.subreddit = subreddit;
    }

    @Override
    protected void performRequest() throws ApiException {
        AccountDataManager.peekInstance().setSubredditFlair(subreddit, flair, flairText);
    }
}
