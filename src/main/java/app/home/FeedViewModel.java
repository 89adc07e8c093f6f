/*
 * Holds the home feed's state as LiveData and loads posts through a PostsFeed kept between calls
 * for paging. loadSubmissions either advances the existing feed or builds a new one. A new feed
 * takes the current sort, listing-type and liked-only values plus the selected community. The
 * received page is then merged into submissionsLiveData.
 */
package app.home;

import app.data.listing.PostsFeed;
import app.search.ResultCallback;
import app.util.ListingTypeOption;
import app.util.SortOption;

import api.LemmyApi;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.List;

public class FeedViewModel extends ViewModel {
    /**
     * Read from the API host once, when the view model is created.
     */
    public MutableLiveData<String> feedName = new MutableLiveData<>(LemmyApi.getInstance().getHost());
    public MutableLiveData<SortOption> subscriptionLiveData;
    public MutableLiveData<ListingTypeOption> sortLiveData;
    public MutableLiveData<List<SubmissionModel>> submissionsLiveData;

    public MutableLiveData<String> getFeedName() {
        return feedName;
    }

    public MutableLiveData<Boolean> getHasMoreLiveData() {
        return hasMoreLiveData;
    }

    /**
     * Its value, when set, is passed to setLikedOnly on a newly built feed.
     */
    public MutableLiveData<Boolean> hasMoreLiveData;

    public MutableLiveData<ListingTypeOption> getSortLiveData() {
        return sortLiveData;
    }

    PostsFeed submissionLoader;

    public FeedViewModel() {
        subscriptionLiveData = new MutableLiveData<>();
        sortLiveData = new MutableLiveData<>();
        submissionsLiveData = new MutableLiveData<>();
        hasMoreLiveData = new MutableLiveData<>();
    }

    public void loadSubmissions(SubscriptionViewModel selectedSub, boolean append) {
        // Appending reuses the feed so nextPage continues where it stopped; if append is true but
        // no feed exists yet, a fresh one is built, while onReceived still appends to any list
        // already held.
        if ((append) && (this.submissionLoader != null)) {
            this.submissionLoader.nextPage();
        } else {
            this.submissionLoader = new PostsFeed();
            SortOption commentSort = this.subscriptionLiveData.getValue();
            if (commentSort != null) {
                this.submissionLoader.setSortType(this.subscriptionLiveData.getValue());
            }
            ListingTypeOption postSort = this.sortLiveData.getValue();
            if (postSort != null) {
                this.submissionLoader.setListingType(this.sortLiveData.getValue());
            }

            Boolean hasMore = this.hasMoreLiveData.getValue();
            if (hasMore != null) {
                this.submissionLoader.setLikedOnly(this.hasMoreLiveData.getValue().booleanValue());
            }
            if (selectedSub != null) {
                this.submissionLoader.selectCommunity(selectedSub);
            }
        }
        this.submissionLoader.load(new ResultCallback<SubmissionModel>() {
            public void onError(Exception e) {
                e.printStackTrace();
            }

            public void onReceived(List<SubmissionModel> submissions) {
                List<SubmissionModel> submissionList = FeedViewModel.this.submissionsLiveData.getValue();
                // A fresh load replaces the list; appending adds to the held list and sets it
                // again so observers are notified. Example: 20 items held, append with 10 received
                // gives 30.
                if ((submissionList == null) || (!append)) {
                    submissionList = new ArrayList();
                }
                submissionList.addAll(submissions);
                FeedViewModel.this.submissionsLiveData.setValue(submissionList);
            }
        });
    }

    public MutableLiveData<SortOption> getSubscriptionLiveData() {
        return this.subscriptionLiveData;
    }

    public MutableLiveData<List<SubmissionModel>> getSubmissionsLiveData() {
        return this.submissionsLiveData;
    }
}
