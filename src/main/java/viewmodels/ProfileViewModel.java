package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.CommunityModeratorView;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.PersonResponse;
import com.melvevo.lemmy.datatypes.SubscribeUser;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;

import net.dean.jraw.models.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LemmyApi;
import app.account.AccountDataManager;
import viewmodel.Resource;

/**
 * Data of the profile screen, scoped to UserActivity and shared with its info tab: the person and
 * the communities the person moderates. The Reddit account, public multireddits, subscription
 * state and profile subreddit are kept for the Reddit-era views; nothing loads them here.
 */
public class ProfileViewModel extends ViewModel {

    private final MutableLiveData<Resource<Account>> account = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subscribed = new MutableLiveData<>();
    private final MutableLiveData<Resource<PersonModel>> person = new MutableLiveData<>();
    private final MutableLiveData<List<SubredditModel>> subreddits = new MutableLiveData<>();
    private final MutableLiveData<List<GalnoniaModel>> multireddits = new MutableLiveData<>();
    private SubredditModel subreddit;
    private int personId = -1;

    public MutableLiveData<Resource<Account>> getAccount() {
        return account;
    }

    public MutableLiveData<Boolean> getSubscribed() {
        return subscribed;
    }

    public MutableLiveData<Resource<PersonModel>> getPerson() {
        return person;
    }

    public MutableLiveData<List<SubredditModel>> getSubreddits() {
        return subreddits;
    }

    public MutableLiveData<List<GalnoniaModel>> getMultireddits() {
        return multireddits;
    }

    public SubredditModel getSubreddit() {
        return subreddit;
    }

    public void setSubscribed(boolean subscribe) {
        subscribed.setValue(subscribe);
    }

    /**
     * Loads the person's details; the communities in the response's moderates list become the
     * moderated subreddits.
     */
    public void loadPerson(String handle, int personId) {
        this.personId = personId;

        // -1 means the id is unknown (a profile opened by name); the server then finds the
        // person by name.
        Map<String, String> data = new HashMap<>();
        if (personId != -1) data.put("person_id", String.valueOf(personId));
        data.put("username", handle);

        LemmyApi.enqueue(LemmyApi.getInstance().getService().getPersonDetails(data), new LemmyApi.ResultCallback<GetPersonDetailsResponse>() {
            @Override
            public void onSuccess(GetPersonDetailsResponse result) {
                ProfileViewModel.this.personId = result.getPerson_view().getPerson().getId();
                person.setValue(new Resource<>(new PersonModel(result.getPerson_view()), null));
                if (result.getModerates() != null) {
                    subreddits.setValue(toSubreddits(result.getModerates()));
                }
            }

            @Override
            public void onError(LemmyException error) {
                person.setValue(new Resource<>(null, error));
            }
        });
    }

    /**
     * The communities the signed-in user moderates, read from the site's my_user.
     */
    public void loadModerators() {
        Map<String, String> data = new HashMap<>();
        data.put("auth", AccountDataManager.peekInstance().getCurrentUser().jwt);

        LemmyApi.enqueue(LemmyApi.getInstance().getService().getSite(data), new LemmyApi.ResultCallback<GetSiteResponse>() {
            @Override
            public void onSuccess(GetSiteResponse result) {
                if (result.getMy_user() != null && result.getMy_user().getModerates() != null) {
                    subreddits.setValue(toSubreddits(result.getMy_user().getModerates()));
                }
            }

            @Override
            public void onError(LemmyException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Asks to be alerted of the person's activity (PieFed); the person comes back with the new
     * state.
     */
    public void setActivityAlert(boolean alert) {
        SubscribeUser subscribeUser = new SubscribeUser();
        subscribeUser.setPerson_id(personId);
        subscribeUser.setSubscribe(alert);

        LemmyApi.enqueue(LemmyApi.getInstance().getService().subscribeUser(subscribeUser), new LemmyApi.ResultCallback<PersonResponse>() {
            @Override
            public void onSuccess(PersonResponse result) {
                person.setValue(new Resource<>(new PersonModel(result.getPerson_view()), null));
            }

            @Override
            public void onError(LemmyException error) {
                person.setValue(new Resource<>(null, error));
            }
        });
    }

    public void blockUser() {
        AccountDataManager.peekInstance().blockPerson(personId, true);
    }

    private static List<SubredditModel> toSubreddits(List<CommunityModeratorView> moderates) {
        List<SubredditModel> list = new ArrayList<>();
        for (CommunityModeratorView view : moderates) {
            list.add(new SubredditModel(view.getCommunity()));
        }
        return list;
    }
}
