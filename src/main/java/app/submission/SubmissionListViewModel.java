/*
 * Holds the submission list, wrapped in Resource, and the current subscription as LiveData in a
 * ViewModel, so both outlive configuration changes. Getters hand out the mutable instances
 * themselves, so one object serves both for posting values and for observing them; a field is
 * recreated only if it is null.
 */
package app.submission;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.List;

import app.common.state.Resource;

public class SubmissionListViewModel extends ViewModel {
    private MutableLiveData<Resource<List<SubmissionModel>>> submissions = new MutableLiveData<>();
    private MutableLiveData<SubscriptionViewModel> subscription = new MutableLiveData<>();

    public MutableLiveData<Resource<List<SubmissionModel>>> getSubmissions() {
        if (this.submissions == null) {
            this.submissions = new MutableLiveData<>();
        }
        return this.submissions;
    }

    public MutableLiveData<SubscriptionViewModel> getSubscription() {
        if (this.subscription == null) {
            this.subscription = new MutableLiveData<>();
        }
        return this.subscription;
    }
}
