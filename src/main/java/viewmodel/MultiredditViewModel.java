/*
 * Loads one feed for a screen. load asks the server for the whole feed list and picks the first
 * feed whose id equals the subscription's community id or whose name matches its name, ignoring
 * case. It then publishes that feed's communities and the feed itself. Status goes through
 * galnonia as loading, then success or error; subreddits is set only on a match.
 */
package viewmodel;

import app.common.state.Resource;
import app.util.AppUtils;

import api.LemmyApi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.FeedView;
import com.melvevo.lemmy.datatypes.GetFeedsResponse;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A PieFed feed ("galnonia") and its communities, found in the feed list by the subscription's
 * feed id (kept in its community id) or name.
 */
public class MultiredditViewModel extends ViewModel {

    private final MutableLiveData<Resource<GalnoniaModel>> galnonia = new MutableLiveData<>();
    private final MutableLiveData<List<SubredditModel>> subreddits = new MutableLiveData<>();

    public MutableLiveData<Resource<GalnoniaModel>> getGalnonia() {
        return galnonia;
    }

    public MutableLiveData<List<SubredditModel>> getSubreddits() {
        return subreddits;
    }

    /**
     * A null subscription loads nothing.
     */
    public void load(final SubscriptionViewModel subscription) {
        if (subscription == null) {
            return;
        }
        // Set before the request so the screen can show loading. setValue must be called on the
        // main thread.
        galnonia.setValue(Resource.<GalnoniaModel>loading(null));
        // Feeds come with their communities unless excluded.
        Map<String, String> params = new HashMap<>();
        LemmyApi.enqueue(LemmyApi.getInstance().getService().listFeeds(params), new LemmyApi.ResultCallback<GetFeedsResponse>() {
            @Override
            public void onSuccess(GetFeedsResponse response) {
                for (FeedView feed : response.getFeeds()) {
                    // The first feed that matches by either test wins, and the return skips the
                    // remaining feeds.
                    if (feed.getId() == subscription.getCommunityId() || feed.getName().equalsIgnoreCase(subscription.getName())) {
                        // Communities are set before the feed, so an observer reacting to
                        // galnonia's success finds the subreddit list already filled.
                        subreddits.setValue(SubredditModel.fromCommunities(feed.getCommunities()));
                        galnonia.setValue(Resource.success(new GalnoniaModel(feed)));
                        return;
                    }
                }
                // No feed matched, so the error carries the subscription's name as its message.
                galnonia.setValue(Resource.<GalnoniaModel>error(subscription.getName(), null));
            }

            @Override
            public void onError(LemmyException error) {
                // A failed request leaves subreddits unchanged.
                galnonia.setValue(Resource.<GalnoniaModel>error(AppUtils.getErrorMessage(error), null));
            }
        });
    }
}
