package app.home;

import app.data.listing.PostsFeed;
import app.search.ResultCallback;
import app.util.ListingTypeOption;
import app.util.SortOption;

import api.LemmyApi;

import androidx.lifecycle.C_2;
import androidx.lifecycle.Y_2;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.List;

public class FeedViewModel extends Y_2 {
    /**
     * Starts with the LemmyApi host as it is when the model is constructed.
     */
    public C_2<String> feedName = new C_2<>(LemmyApi.getInstance().getHost());
    public C_2<SortOption> subscriptionLiveData;
    public C_2<ListingTypeOption> sortLiveData;
    public C_2<List<SubmissionModel>> submissionsLiveData;

    public C_2<String> getFeedName() {
        return feedName;
    }

    public C_2<Boolean> getHasMoreLiveData() {
        return hasMoreLiveData;
    }

    public C_2<Boolean> hasMoreLiveData;

    public C_2<ListingTypeOption> getSortLiveData() {
        return sortLiveData;
    }

    PostsFeed submissionLoader;

    public FeedViewModel() {
        subscriptionLiveData = new C_2<>();
        sortLiveData = new C_2<>();
        submissionsLiveData = new C_2<>();
        hasMoreLiveData = new C_2<>();
    }

    public void loadSubmissions(SubscriptionViewModel selectedSub, boolean append) {
        // When appending, an existing loader moves to its next page and keeps its settings;
        // selectedSub is ignored. Otherwise a fresh loader is configured from the current live
        // data.
        if ((append) && (this.submissionLoader != null)) {
            this.submissionLoader.nextPage();
        } else {
            this.submissionLoader = new PostsFeed();
            SortOption commentSort = this.subscriptionLiveData.e();
            // Options left unset in the live data are not applied, and the loader keeps its own
            // defaults.
            if (commentSort != null) {
                this.submissionLoader.setSortType(this.subscriptionLiveData.e());
            }
            ListingTypeOption postSort = this.sortLiveData.e();
            if (postSort != null) {
                this.submissionLoader.setListingType(this.sortLiveData.e());
            }

            Boolean hasMore = (Boolean) this.hasMoreLiveData.e();
            if (hasMore != null) {
                this.submissionLoader.setLikedOnly(((Boolean) this.hasMoreLiveData.e()).booleanValue());
            }
            if (selectedSub != null) {
                this.submissionLoader.selectCommunity(selectedSub);
            }
        }
        this.submissionLoader.load(new ResultCallback<SubmissionModel>() {
            // Errors are only printed; submissionsLiveData is left unchanged.
            public void onError(Exception e) {
                e.printStackTrace();
            }

            public void onReceived(List<SubmissionModel> submissions) {
                List<SubmissionModel> submissionList = FeedViewModel.this.submissionsLiveData.e();
                // A non-append load, or one with no list yet, starts a new list so results
                // replace. Otherwise the page is added to the existing list, which is then posted
                // again.
                if ((submissionList == null) || (!append)) {
                    submissionList = new ArrayList();
                }
                submissionList.addAll(submissions);
                FeedViewModel.this.submissionsLiveData.o(submissionList);
            }
        });
    }

    public C_2<SortOption> getSubscriptionLiveData() {
        return this.subscriptionLiveData;
    }

    public C_2<List<SubmissionModel>> getSubmissionsLiveData() {
        return this.submissionsLiveData;
    }
}
