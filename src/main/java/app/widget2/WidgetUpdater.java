/*
 * Fills an image widget with a random post from the subscription saved for that widget. When the
 * network is connected, it loads up to 50 posts, drops NSFW posts unless the widget allows them,
 * drops posts rejected by the keyword filters, and picks one at random. If loading throws or
 * nothing survives filtering, the same steps run on a fixed fallback community; if that also
 * fails, nothing is sent to the widget. The chosen post goes to ImageWidgetProvider with a
 * resolved media URL for post types 6 and 18, and with an empty URL otherwise.
 */
package app.widget2;

import android.content.Context;

import app.data.listing.PostsFeed;
import logging.Logger;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.widget.WidgetPrefs;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.fragments.ThingFragment;
import com.melvevo.reddit.widget.image.ImageWidgetProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WidgetUpdater {

    private final Context context;

    public WidgetUpdater(Context context) {
        this.context = context;
    }

    private List<SubmissionModel> fallbackSubmissions(int appWidgetId) throws Exception {
        // A fixed community is used when the widget's own subscription yields no usable posts.
        SubscriptionViewModel fallbackSubscription = new SubscriptionViewModel("astrophotography");
        return loadFilteredSubmissions(fallbackSubscription, appWidgetId);
    }

    private List<SubmissionModel> loadFilteredSubmissions(SubscriptionViewModel model, int appWidgetId) throws Exception {
        PostsFeed postsFeed = new PostsFeed();
        postsFeed.selectCommunity(model);
        postsFeed.setLimit(50);
        List<SubmissionModel> submissions = postsFeed.loadSync();
        List<SubmissionModel> filteredList = new ArrayList<>();

        // check nsfw
        boolean nsfw = WidgetPrefs.getNsfw(context, appWidgetId);
        for (SubmissionModel submission : submissions) {
            // The condition reduces to skipping a post only when it is NSFW and the widget's NSFW
            // setting is off; an NSFW post with the setting on is kept.
            if (submission.isNsfw3() && (!submission.isNsfw3() || !nsfw)) {
                continue;
            }
            filteredList.add(submission);
        }
        // check filters
        SettingsUtils.getInstance().loadFilterLists();
        List<SubmissionModel> filtered = new ArrayList<>();
        for (SubmissionModel filteredSubmission : filteredList) {
            filteredSubmission = ThingFragment.filterByKeywords(filteredSubmission, model.isSpecialFeed());
            if (filteredSubmission != null) filtered.add(filteredSubmission);
        }
        // The logged count covers both NSFW and keyword removals; for example, 50 loaded and 42
        // kept logs 8.
        Logger.log("Filtered %d submissions", submissions.size() - filtered.size());
        return filtered;
    }

    private void updateFromSubscription(SubscriptionViewModel subscription, int appWidgetId) {
        if (AppUtils.isNetworkConnected(context)) {
            SubscriptionViewModel fsmodel = subscription;
            try {
                Logger.log("Widget get submissions for %s", fsmodel.getDisplayName());
                List<SubmissionModel> submissions = loadFilteredSubmissions(fsmodel, appWidgetId);
                // An empty list is turned into an exception so that it takes the same fallback
                // path as a load failure.
                if (submissions.isEmpty()) {
                    throw new Exception("Submissions empty, i.e. invalid subreddit");
                } else {
                    showRandomSubmission(appWidgetId, submissions);
                }
            } catch (Exception e) {
                AppUtils.getErrorMessage(e);
                try {
                    Logger.log("Widget get fallback submissions");
                    showRandomSubmission(appWidgetId, fallbackSubmissions(appWidgetId));
                } catch (Exception e2) {
                    AppUtils.getErrorMessage(e2);
                    Logger.log("Do nothing");

                }
            }
        }
    }

    private void setWidgetImage(int appWidgetId, SubmissionModel submission, String url) {
        ImageWidgetProvider.updateWidget(context, appWidgetId, submission, url);
    }


    private void loadAndShow(final int appWidgetId, final SubmissionModel submission) {
        // Only these post types go through MediaUrlResolver, which uses the chosen MenuChoice id
        // as the image URL. A failed resolve still updates the widget, with an empty URL.
        if (submission.getPostType() == 6 || submission.getPostType() == 18) {
            MediaUrlResolver urlResolver = new MediaUrlResolver();
            urlResolver.resolve(context, submission, new MediaUrlResolver.ResolveListener() {
                @Override
                public void onResolved(MenuChoice choice) {
                    setWidgetImage(appWidgetId, submission, choice.getId());
                }

                @Override
                public void onFailed(String errorMessage) {
                    setWidgetImage(appWidgetId, submission, "");
                }
            });
        } else {
            setWidgetImage(appWidgetId, submission, "");
        }
    }

    private void showRandomSubmission(int appWidgetId, List<SubmissionModel> submissions) {
        // nextInt throws for an empty list. The first attempt never reaches this point with an
        // empty list, and on the fallback path the throw is caught by the surrounding handler.
        int index = new Random().nextInt(submissions.size());
        SubmissionModel selectedSubmission = submissions.get(index);
        loadAndShow(appWidgetId, selectedSubmission);
    }

    public void updateWidget(int appWidgetId) {
        // The subscription is stored per widget id, so each widget can show a different community.
        SubscriptionViewModel subscription = WidgetPrefs.getSubscription(context, appWidgetId);
        updateFromSubscription(subscription, appWidgetId);
    }

}
