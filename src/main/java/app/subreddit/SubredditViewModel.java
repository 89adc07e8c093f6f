/*
 * Holds one community's details and moderators, plus a growing paged list of communities, and
 * publishes each through LiveData wrapped in Resource states. fetchSubreddit stores the community
 * in a field. setLoading and setNotify then act on that stored community, so they do nothing until
 * a fetch has succeeded or after reset. loadSubreddits pages through a CommunitiesLoader and adds
 * each page to loadedSubreddits. Each emission carries a copy of the accumulated list.
 */
package app.subreddit;

import app.account.AccountDataManager;
import app.common.state.Resource;
import app.data.listing.CommunitiesLoader;
import app.search.ResultCallback;
import app.util.AppUtils;

import api.LemmyApi;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.GetCommunityResponse;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community shown in a feed's header and sidebar, its moderators, and the community list of
 * the trending sidebar.
 */
public class SubredditViewModel extends ViewModel {

    private final MutableLiveData<Resource<SubredditModel>> subredditResult = new MutableLiveData<>();
    /**
     * Emits true when a follow or unfollow call returned a model and false when it failed; it
     * carries no model.
     */
    private final MutableLiveData<Boolean> subscriptionChanges = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<SubredditModel>>> subreddits = new MutableLiveData<>();

    /**
     * The last community fetched or returned by a follow call; null before the first successful
     * fetch and after reset.
     */
    private SubredditModel subreddit;
    private List<PersonModel> persons = new ArrayList<>();

    private CommunitiesLoader communitiesLoader;
    /**
     * All pages received so far, in arrival order; only copies of it are posted, so observers
     * never hold this list.
     */
    private final List<SubredditModel> loadedSubreddits = new ArrayList<>();
    /**
     * Set false by an empty page or by an error.
     */
    private boolean hasMore = true;

    public LiveData<Resource<SubredditModel>> getSubredditResult() {
        return subredditResult;
    }

    public LiveData<Boolean> getSubscriptionChanges() {
        return subscriptionChanges;
    }

    public LiveData<Resource<List<SubredditModel>>> getSubreddits() {
        return subreddits;
    }

    public List<PersonModel> getPersons() {
        return persons;
    }

    /**
     * Fetches the community of the subscription, with its moderators, from the server.
     */
    public void fetchSubreddit(final SubscriptionViewModel subscription) {
        // Observers see the loading state before the request starts; a failure then replaces it
        // with an error that carries no data.
        subredditResult.setValue(Resource.loading(null));
        new AsyncTask<Void, Void, GetCommunityResponse>() {
            Exception error;

            @Override
            protected GetCommunityResponse doInBackground(Void... voids) {
                try {
                    Map<String, String> params = new HashMap<>();
                    // A positive community id is preferred; otherwise the community is looked up
                    // by qualified name, e.g. id 0 sends only the name.
                    if (subscription.getCommunityId() > 0) {
                        params.put("id", String.valueOf(subscription.getCommunityId()));
                    } else {
                        params.put("name", subscription.getQualifiedName());
                    }
                    return LemmyApi.execute(LemmyApi.getInstance().getService().getCommunity(params));
                } catch (Exception e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(GetCommunityResponse response) {
                if (response == null) {
                    // The response is null only when the call threw, so error holds the cause used
                    // for the message.
                    subredditResult.setValue(Resource.error(AppUtils.getErrorMessage(error), null));
                    return;
                }
                subreddit = new SubredditModel(response.getCommunity_view());
                // A fresh list replaces the moderators of any earlier fetch instead of adding to
                // them.
                persons = new ArrayList<>();
                if (response.getModerators() != null) {
                    for (CommunityModeratorView moderator : response.getModerators()) {
                        persons.add(new PersonModel(moderator.getModerator()));
                    }
                }
                subredditResult.setValue(Resource.success(subreddit));
            }
        }.execute();
    }

    /**
     * Subscribes to or unsubscribes from the fetched community.
     */
    public void setLoading(final boolean subscribe) {
        if (subreddit == null) {
            return;
        }
        // The community is captured now, so a reset or a new fetch during the request does not
        // change which community is followed.
        final SubredditModel model = subreddit;
        new AsyncTask<Void, Void, SubredditModel>() {
            @Override
            protected SubredditModel doInBackground(Void... voids) {
                try {
                    return AccountDataManager.peekInstance().followCommunity(model, subscribe);
                } catch (Exception e) {
                    // Any failure becomes null, which onPostExecute reports as false.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(SubredditModel result) {
                if (result != null) {
                    subreddit = result;
                    subscriptionChanges.setValue(true);
                } else {
                    subscriptionChanges.setValue(false);
                }
            }
        }.execute();
    }

    /**
     * Flips the activity alert of the fetched community and shows it again.
     */
    public void setNotify(boolean notify) {
        if (subreddit != null) {
            // Only the in-memory model changes; re-posting success makes observers redraw with the
            // new alert state.
            subreddit.activityAlert = notify;
            subredditResult.setValue(Resource.success(subreddit));
        }
    }

    public void reset() {
        subreddit = null;
        persons = new ArrayList<>();
        // Observers get null rather than a Resource, so they must accept a null value.
        subredditResult.setValue(null);
    }

    /**
     * Loads the next page of communities, starting over on the first call.
     */
    public void loadSubreddits() {
        // The first call creates the loader and loads its starting page; every later call moves it
        // on one page before loading.
        if (communitiesLoader == null) {
            communitiesLoader = new CommunitiesLoader();
        } else {
            communitiesLoader.nextPage();
        }
        subreddits.setValue(Resource.loading(new ArrayList<>(loadedSubreddits)));
        communitiesLoader.load(new ResultCallback<SubredditModel>() {
            @Override
            public void onReceived(List<SubredditModel> results) {
                // An empty page means the end of the list, e.g. a page of 0 results makes hasMore
                // return false.
                hasMore = !results.isEmpty();
                loadedSubreddits.addAll(results);
                subreddits.setValue(Resource.success(new ArrayList<>(loadedSubreddits)));
            }

            @Override
            public void onError(Exception error) {
                hasMore = false;
                // The error still carries the communities loaded so far, so the list can stay on
                // screen.
                subreddits.setValue(Resource.error(AppUtils.getErrorMessage(error), new ArrayList<>(loadedSubreddits)));
            }
        });
    }

    public boolean hasMore() {
        return hasMore;
    }
}
