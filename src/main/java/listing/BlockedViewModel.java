/*
 * Keeps three lists of blocked items as LiveData. Each load method asks the account's data manager
 * for one list, sorts it by the models' natural order and publishes it. Each unblock method sends
 * an unblock request and then drops the item from the published list. Observers see nothing until
 * the matching load has succeeded.
 */
package listing;

import app.account.AccountDataManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.search.ResultCallback;

import com.melvevo.lemmy.ui.instance.InstanceModel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.Collections;
import java.util.List;

public class BlockedViewModel extends ViewModel {
    /**
     * Each LiveData holds null until its first successful load, and the unblock methods check for
     * that.
     */
    MutableLiveData<List<InstanceModel>> instances = new MutableLiveData<>();
    MutableLiveData<List<SubredditModel>> subreddits = new MutableLiveData<>();
    MutableLiveData<List<PersonModel>> persons = new MutableLiveData<>();

    public MutableLiveData<List<SubredditModel>> getSubreddits() {
        return subreddits;
    }

    public MutableLiveData<List<InstanceModel>> getInstances() {
        return instances;
    }

    public MutableLiveData<List<PersonModel>> getPersons() {
        return persons;
    }

    public void loadSubreddits() {
        AccountDataManager.peekInstance().fetchBlockedCommunities(new ResultCallback<SubredditModel>() {
            @Override
            public void onReceived(List<SubredditModel> data) {
                // Sorting in place needs the models to be Comparable and the received list to be
                // mutable. setValue is only allowed on the main thread, so this callback must
                // arrive there.
                Collections.sort(data);
                subreddits.setValue(data);
            }

            // A failed fetch posts nothing, so the LiveData keeps its previous list or stays null.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void loadInstances() {
        AccountDataManager.peekInstance().fetchBlockedInstances(new ResultCallback<InstanceModel>() {
            @Override
            public void onReceived(List<InstanceModel> data) {
                Collections.sort(data);
                instances.setValue(data);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void loadPersons() {
        AccountDataManager.peekInstance().fetchBlockedPeople(new ResultCallback<PersonModel>() {
            @Override
            public void onReceived(List<PersonModel> data) {
                Collections.sort(data);
                persons.setValue(data);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void unblockSubreddit(SubredditModel subreddit) {
        // The unblock request is sent before the null check, so it goes out even when the list was
        // never loaded.
        AccountDataManager.peekInstance().blockCommunity(subreddit.getCommunityId(), false);

        List<SubredditModel> list = subreddits.getValue();
        if (list == null) {
            return;
        }

        // remove relies on the model's equals. The same list object is changed and then set again
        // so that observers are notified.
        list.remove(subreddit);
        subreddits.setValue(list);
    }

    public void unblockInstance(InstanceModel instance) {
        AccountDataManager.peekInstance().blockInstance(instance.getId2(), false);

        List<InstanceModel> list = instances.getValue();
        if (list == null) {
            return;
        }

        list.remove(instance);
        instances.setValue(list);
    }

    public void unblockPerson(PersonModel person) {
        // Person ids are strings and are parsed to int here; a non-numeric id throws
        // NumberFormatException before any request is made.
        AccountDataManager.peekInstance().blockPerson(Integer.parseInt(person.getId()), false);

        List<PersonModel> list = persons.getValue();
        if (list == null) {
            return;
        }

        list.remove(person);
        persons.setValue(list);
    }
}
