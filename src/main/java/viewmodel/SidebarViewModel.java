package viewmodel;

import app.account.AccountDataManager;
import app.common.state.Resource;
import app.data.ModelStore;
import app.net.request.SubredditSaver;
import app.util.AppUtils;

import api.LemmyApi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.CommunityResponse;
import com.melvevo.lemmy.datatypes.GetCommunityResponse;
import com.melvevo.lemmy.datatypes.SubscribeCommunity;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The community of the sidebar screen: loaded from the server with its moderators, followed or
 * unfollowed, and its activity alert switched. Shared by the sidebar activity and its fragment.
 */
public class SidebarViewModel extends ViewModel {

    private final MutableLiveData<Resource<SubredditModel>> subredditState = new MutableLiveData<>();
    private final MutableLiveData<FlairModel> flairState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subscribedState = new MutableLiveData<>();

    private final Executor executor = Executors.newSingleThreadExecutor();

    private SubscriptionViewModel subscription;
    private SubredditModel currentSubreddit;
    private List<PersonModel> moderators = new ArrayList<>();

    /**
     * Loads the community the first time a subscription is set; a recreated screen keeps what was
     * loaded.
     */
    public void setSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;
        if (subredditState.getValue() == null) {
            refresh();
        }
    }

    public void refresh() {
        subredditState.setValue(Resource.<SubredditModel>loading(currentSubreddit));
        Map<String, String> params = new HashMap<>();
        if (subscription.getCommunityId() > 0) {
            params.put("id", String.valueOf(subscription.getCommunityId()));
        } else {
            params.put("name", subscription.getQualifiedName());
        }
        LemmyApi.enqueue(LemmyApi.getInstance().getService().getCommunity(params), new LemmyApi.ResultCallback<GetCommunityResponse>() {
            @Override
            public void onSuccess(GetCommunityResponse response) {
                currentSubreddit = new SubredditModel(response.getCommunity_view());
                moderators = new ArrayList<>();
                if (response.getModerators() != null) {
                    for (CommunityModeratorView moderator : response.getModerators()) {
                        moderators.add(new PersonModel(moderator.getModerator()));
                    }
                }
                subredditState.setValue(Resource.success(currentSubreddit));
            }

            @Override
            public void onError(LemmyException error) {
                subredditState.setValue(Resource.error(AppUtils.getErrorMessage(error), currentSubreddit));
            }
        });
    }

    /**
     * Follows or unfollows the community on the server and in the local subscriptions; the
     * subscribed state reports the result.
     */
    public void loadSubscription(final boolean subscribe) {
        final SubredditModel model = currentSubreddit != null ? currentSubreddit : new SubredditModel(subscription);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SubredditModel result = AccountDataManager.peekInstance().followCommunity(model, subscribe);
                    // syncCasual keeps the stored subscribed flag; syncSubscribed keeps the favourite one.
                    new SubredditSaver().syncCasual(result, subscribe);
                    subscribedState.postValue(subscribe);
                } catch (Exception e) {
                    subredditState.postValue(Resource.error(AppUtils.getErrorMessage(e), currentSubreddit));
                }
            }
        });
    }

    /**
     * Switches the notifications of new posts in the community (PieFed) and shows the community
     * again.
     */
    public void setActivityAlert(boolean alert) {
        if (currentSubreddit == null) {
            return;
        }
        SubscribeCommunity body = new SubscribeCommunity();
        body.setCommunity_id(currentSubreddit.getCommunityId());
        body.setSubscribe(alert);
        LemmyApi.enqueue(LemmyApi.getInstance().getService().subscribeCommunity(body), new LemmyApi.ResultCallback<CommunityResponse>() {
            @Override
            public void onSuccess(CommunityResponse response) {
                currentSubreddit = new SubredditModel(response.getCommunity_view());
                subredditState.setValue(Resource.success(currentSubreddit));
            }

            @Override
            public void onError(LemmyException error) {
                subredditState.setValue(Resource.error(AppUtils.getErrorMessage(error), currentSubreddit));
            }
        });
    }

    public MutableLiveData<Resource<SubredditModel>> getSubredditState() {
        return subredditState;
    }

    public MutableLiveData<FlairModel> getFlairState() {
        return flairState;
    }

    public MutableLiveData<Boolean> getSubscribedState() {
        return subscribedState;
    }

    public SubredditModel getCurrentSubreddit() {
        return currentSubreddit;
    }

    public List<PersonModel> getModerators() {
        return moderators;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Whether the flair picker may edit flairs: only for moderators of the community.
     */
    public boolean getFlairs() {
        return currentSubreddit != null && currentSubreddit.isUserModerator();
    }

    /**
     * Stores the community as a favourite or no longer one (the favourite chip), as the stored
     * subscriptions keep it.
     */
    public void setVisible(boolean visible) {
        SubredditModel model = currentSubreddit != null ? currentSubreddit : new SubredditModel(subscription);
        ModelStore.saveSubredditModel(model, AccountDataManager.peekInstance().getUser(), visible);
    }
}
