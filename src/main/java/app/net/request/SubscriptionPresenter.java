/*
 * Connects a SubscriptionView to local and remote subscription data. It reads stored communities
 * and multi-communities to show one sorted list. Single communities are saved or synced through a
 * SubredditSaver, and a network sync is started whose result updates the view. Each view call is
 * guarded by isViewAttached, so results that arrive after the view detaches are dropped. Fetch and
 * sync work runs in the saver's AsyncTasks.
 */
package app.net.request;

import android.content.Context;

import app.account.AccountDataManager;
import app.data.ModelStore;
import app.util.AppUtils;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.Subscription;
import com.melvevo.reddit.models.reddit.SubredditModel;
import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;

public class SubscriptionPresenter extends BasePresenter<SubscriptionView> {

    /**
     * One saver serves the whole presenter, so refreshSubreddit and setCasual share one fetch
     * task, and starting either cancels the other's pending fetch.
     */
    SubredditSaver saver = new SubredditSaver();

    public void saveSubreddit(SubredditModel model) {
        if (model != null) {
            // The model is saved on the calling thread before the view is asked to refresh and
            // mark this name.
            ModelStore.saveSubredditModel(model, AccountDataManager.peekInstance().getUser(), true);
            if(isViewAttached()) {
                getView().refreshView();
                getView().updateSubscriptionState(model.getQualifiedName(), false);
            }
        }
    }

    public void refreshSubreddit(SubredditModel model) {
        // Fetches with force true. On success the fetched model goes through syncCasual with true,
        // which sets the row's subscribed field, and the view then marks its name true.
        saver.fetchSubreddit(model, true,  new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel model) {
                saver.syncCasual(model, true);

                if (isViewAttached()) {
                    getView().refreshView();
                    getView().updateSubscriptionState(model.getQualifiedName(), true);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    public void loadSubscriptions() {
        ArrayList<Subscription> list = new ArrayList<>();
        // Multi-communities and communities are merged and sorted as one list by Subscription's
        // own ordering.
        ArrayList<Subreddit> subreddits = (ArrayList<Subreddit>)ModelStore.getSubreddits(AccountDataManager.peekInstance().getUser());
        ArrayList<?> multireddits = (ArrayList<?>)ModelStore.getMultireddits(AccountDataManager.peekInstance().getUser());
        list.addAll((ArrayList<Subscription>) multireddits);
        list.addAll( subreddits);

        Collections.sort(list);

        if (isViewAttached()) {
            getView().showSubscriptions(list);
        }
    }

    public void ensureViewAttached() {
        isViewAttached();
    }

    public void setSubscribed(SubredditModel model, boolean subscribed) {
        // Runs on the calling thread, and no view update follows.
        saver.syncSubscribed(model, subscribed);
    }

    public void setCasual(SubredditModel model, boolean saved) {
        // The saved flag is also the fetch's force argument. A successful fetch is synced with the
        // same flag and the view is not updated; an error is shown only if the view is attached.
        saver.fetchSubreddit(model, saved,  new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel model) {
                saver.syncCasual(model, saved);
            }

            @Override
            public void onError(Exception ex) {
                if (isViewAttached()) {
                    getView().showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }



    public void reloadSubscriptions(Context context) {

        // Check for connection
        if (!AppUtils.isNetworkConnected(context)) {
            if (isViewAttached()) {
                getView().showError(context.getString(R.string.connection_unavailable));
            }
            return;
        }

        // Show loading
        if (isViewAttached()) {
            getView().showLoading();
        }

        // A new sync cancels one still running, whose callbacks are then skipped, so hideLoading
        // comes from the latest sync.
        saver.subscribe(new SubscribeTask.SubscribeCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().refreshView();
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }






}
