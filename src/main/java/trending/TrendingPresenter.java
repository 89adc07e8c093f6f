package trending;

import app.data.listing.CommunitiesLoader;
import app.presenter.BasePresenter;
import app.search.ResultCallback;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;

import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the trending communities: the most active ones of all instances. The last list is kept,
 * so a view that attaches again gets it without a new request.
 */
public class TrendingPresenter extends BasePresenter<TrendingView> {

    private CommunitiesLoader loader;
    private ArrayList<SubredditModel> subreddits;

    public void loadSubreddits() {
        if (loader != null) {
            loader.cancel();
        }
        if (isViewAttached()) {
            getView().showProgress();
        }
        loader = new CommunitiesLoader();
        loader.setSortType(new SortOption(SortType.Active));
        loader.setListingType(new ListingTypeOption(ListingType.All));
        loader.load(new ResultCallback<SubredditModel>() {
            @Override
            public void onReceived(List<SubredditModel> models) {
                subreddits = new ArrayList<>(models);
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showSubreddits(subreddits);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Shows the kept list again, or loads it when there is none yet.
     */
    public void reloadSubreddits() {
        if (subreddits == null) {
            loadSubreddits();
        } else if (isViewAttached()) {
            getView().showSubreddits(subreddits);
        }
    }

    /**
     * Stops the running request and drops the view.
     */
    public void stop(boolean retainInstance) {
        if (loader != null) {
            loader.cancel();
        }
        detachView(retainInstance);
    }
}
