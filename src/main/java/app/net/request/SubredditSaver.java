/*
 * Starts the background tasks that sync subscriptions or fetch one community, and keeps the local
 * database row for a community in step with two flags. Each task is kept in a field, so a newer
 * call cancels a still-running earlier task of the same kind. Rows are looked up by community id
 * and current user. syncSubscribed writes its argument into the row's casual field, and syncCasual
 * writes its argument into the subscribed field. Each creates a missing row when its argument is
 * true and keeps an existing row while its argument or the other stored flag is true. Otherwise it
 * deletes the row.
 */
package app.net.request;

import app.account.AccountDataManager;
import app.data.ModelStore;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;
import logging.Logger;

public class SubredditSaver {

    SubscribeTask subscribeTask;
    SubredditFetchTask fetchTask;

    /**
     * The description argument is stored in icon; each caller here passes the model's icon URL in
     * that position.
     */
    private void createLocalSubreddit(int communityId, String name, String instance, String title, String description, String color, String banner, User user, boolean subscribed, boolean saved) {
        Subreddit subreddit = new Subreddit();
        subreddit.communityId = communityId;
        subreddit.name = name;
        subreddit.instance = instance;
        subreddit.title = title;
        subreddit.user = user;
        subreddit.subscribed = subscribed;
        subreddit.casual = saved;
        subreddit.icon = description;
        subreddit.color = color;
        subreddit.banner = banner;
        subreddit.order = 100000;
        subreddit.save();
    }

    /**
     * Overwrites the display fields and both flags, leaves community id, name, instance and user
     * as stored, and saves at once.
     */
    private void updateLocalSubreddit(Subreddit sub, String title, String description, String color, String banner, boolean subscribed, boolean saved) {
        sub.title = title;
        sub.subscribed = subscribed;
        sub.casual = saved;
        sub.icon = description;
        sub.color = color;
        sub.banner = banner;
        sub.save();
    }

    /**
     * Does not clear the field, so a later subscribe sees the task as cancelled and starts a new
     * one without cancelling it again.
     */
    public void cancelSubscribe() {
        if (subscribeTask != null) {
            subscribeTask.cancel(true);
        }
    }

    public void subscribe(SubscribeTask.SubscribeCallback callback) {
        if (subscribeTask != null && !subscribeTask.isCancelled()) {
            subscribeTask.cancel(true);
        }
        subscribeTask = new SubscribeTask(callback);
        subscribeTask.execute();
    }

    /**
     * A null model is ignored, and no callback is called.
     */
    public void fetchSubreddit(SubredditModel model, boolean forceProfile, SubredditFetchTask.FetchCallback callback) {
        if (model == null) {
            return;
        }

        if (fetchTask != null && !fetchTask.isCancelled()) {
            fetchTask.cancel(true);
        }

        fetchTask = new SubredditFetchTask(model, forceProfile, callback);
        fetchTask.execute();
    }

    public void syncSubscribed(SubredditModel model, boolean subscribed) {
        if (model == null) {
            return;
        }

        // Example: for a stored row with subscribed true, passing false leaves subscribed true and
        // sets casual false; with subscribed stored as false, the same call deletes the row.
        User user = AccountDataManager.peekInstance().getUser();
        Subreddit subreddit = ModelStore.getSubredditByCommunityId(model.getCommunityId(), user);

        if (subreddit != null) {
            if (subscribed) {
                // The stored subscribed flag is passed back unchanged, and the argument goes into
                // the casual field.
                updateLocalSubreddit(subreddit, model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), subreddit.subscribed, subscribed);
            } else {
                if (subreddit.subscribed) {
                    updateLocalSubreddit(subreddit, model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), subreddit.subscribed, subscribed);
                } else {
                    // The stored subscribed flag is false and casual is being cleared, so neither
                    // flag would remain set and the row is removed.
                    subreddit.delete();
                }
            }
        } else {
            if (subscribed) {
                // A new row starts with subscribed false and casual true.
                createLocalSubreddit(model.getCommunityId(), model.getName(), model.getInstance(), model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), user, false, subscribed);
            } else {
                Logger.info("Unsaved subreddit that does not exist in db, do nothing");
            }
        }
    }

    public void syncCasual(SubredditModel model, boolean saved) {
        if (model == null) {
            return;
        }

        User user = AccountDataManager.peekInstance().getUser();
        Subreddit subreddit = ModelStore.getSubredditByCommunityId(model.getCommunityId(), user);

        if (subreddit != null) {
            if (saved) {
                // The argument goes into the subscribed field, and the stored casual flag is
                // passed back unchanged.
                updateLocalSubreddit(subreddit, model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), saved, subreddit.casual);
            } else {
                if (subreddit.casual) {
                    updateLocalSubreddit(subreddit, model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), saved, subreddit.casual);
                } else {
                    // Neither flag would remain set, so the row is removed rather than kept empty.
                    subreddit.delete();
                }
            }
        } else {
            if (saved) {
                // A new row starts with subscribed true and casual false.
                createLocalSubreddit(model.getCommunityId(), model.getName(), model.getInstance(), model.getTitle(), model.getIconUrl(), model.getColor(), model.getBanner(), user, saved, false);
            } else {
                Logger.info("Unsubscribed from subreddit that does not exist in db, do nothing");
            }
        }
    }

}
