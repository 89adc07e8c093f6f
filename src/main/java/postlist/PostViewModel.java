package postlist;

import app.data.listing.PostsFeed;
import app.search.ResultCallback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

import viewmodel.Resource;

/**
 * Loads the first page of the default post listing once. Each loaded post is published on
 * listing, one value per post; a failed load publishes the error.
 */
public class PostViewModel extends ViewModel {

    public final MutableLiveData<Resource<SubmissionModel>> listing = new MutableLiveData<>();

    private final PostsFeed feed = new PostsFeed();

    public PostViewModel() {
        feed.load(new ResultCallback<SubmissionModel>() {
            @Override
            public void onReceived(List<SubmissionModel> results) {
                for (SubmissionModel post : results) {
                    listing.setValue(new Resource<>(post, null));
                }
            }

            @Override
            public void onError(Exception error) {
                listing.setValue(new Resource<>(null, error));
            }
        });
    }

    @Override
    protected void onCleared() {
        feed.cancel();
    }
}
