/*
 * Holds the community screen's filters and results as LiveData, and drives one loader at a time
 * over them. load either moves the current loader on by a page, or cancels it and builds a new one
 * from the current filters. createLoader builds a search when a query is set and a plain community
 * list otherwise, and points either one at another host's service when the chosen instance differs
 * from the current one. Each page is appended to the communities list or replaces it, and failures
 * reach error as a message.
 */
package app.communities;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.LemmyApi;
import app.data.listing.BaseLoader;
import app.data.listing.CommunitiesLoader;
import app.data.listing.CommunitySearch;
import app.net.request.SubredditFetchTask;
import app.net.request.SubredditSaver;
import app.search.ResultCallback;
import app.util.AppUtils;
import app.util.ListingTypeOption;
import app.util.SortOption;

import com.melvevo.lemmy.datatypes.ListCommunitiesResponse;
import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Pages through the communities of the instance, or of another instance when one is set: the
 * community list, or the community search while a query is set. Listing type, sort, query and
 * instance are observed by the screens, which reload on each change.
 */
public class CommunityViewModel extends ViewModel {

    private final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    /**
     * Holds a value from the start, so a screen observing it makes its first load.
     */
    private final MutableLiveData<ListingTypeOption> listingType = new MutableLiveData<>(new ListingTypeOption(ListingType.All));
    private final MutableLiveData<SortOption> sortType = new MutableLiveData<>();
    private final MutableLiveData<String> instance = new MutableLiveData<>();
    private final MutableLiveData<List<SubredditModel>> communities = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();

    /**
     * The loader whose pages are shown. It holds the page counter, so a filter change needs a new
     * loader, while more pages only advance this one.
     */
    private BaseLoader<?, SubredditModel> loader;

    public MutableLiveData<String> searchQuery() {
        return searchQuery;
    }

    public MutableLiveData<ListingTypeOption> listingType() {
        return listingType;
    }

    public MutableLiveData<SortOption> sortType() {
        return sortType;
    }

    public MutableLiveData<String> instance() {
        return instance;
    }

    public MutableLiveData<List<SubredditModel>> communities() {
        return communities;
    }

    public MutableLiveData<String> error() {
        return error;
    }

    /**
     * The next page is added to the list; otherwise the first page replaces it.
     */
    public void load(final boolean nextPage) {
        // When no loader exists yet, a next-page request falls through and loads page 1 from a new
        // loader.
        if (nextPage && loader != null) {
            loader.nextPage();
        } else {
            if (loader != null) {
                // BaseLoader reports no error from a cancelled call, so the old query's failure
                // cannot reach error.
                loader.cancel();
            }
            loader = createLoader();
        }
        loader.load(new ResultCallback<SubredditModel>() {
            @Override
            public void onReceived(List<SubredditModel> results) {
                List<SubredditModel> list = communities.getValue();
                // Page 1, or a first result with no list yet, starts a new list, so the old
                // results are dropped. For later pages the same list is extended and set again so
                // observers are told. For example, 20 shown plus a next page of 20 gives 40.
                if (list == null || !nextPage) {
                    list = new ArrayList<>();
                }
                list.addAll(results);
                communities.setValue(list);
            }

            @Override
            public void onError(Exception e) {
                error.setValue(AppUtils.getErrorMessage(e));
            }
        });
    }

    private BaseLoader<?, SubredditModel> createLoader() {
        // An empty or null host, or one equal to LemmyApi's current host, means this instance.
        // Only a different host gets its own service.
        final String host = instance.getValue();
        final boolean otherInstance = !TextUtils.isEmpty(host) && !host.equals(LemmyApi.getInstance().getHost());
        // A non-empty query selects the search endpoint, and both null and empty queries give the
        // plain community list.
        if (!TextUtils.isEmpty(searchQuery.getValue())) {
            CommunitySearch search = new CommunitySearch() {
                @Override
                protected Call<SearchResponse> createCall() {
                    // The subclass keeps CommunitySearch's own parameters but sends them through
                    // buildParams to the other host's service. For this instance it uses the
                    // parent's call.
                    return otherInstance ? LemmyApi.createServiceForHost(host).search(buildParams()) : super.createCall();
                }
            };
            search.setQuery(searchQuery.getValue());
            // A null sort is not passed to the search. The list loader below receives the sort as
            // it is, even when it is null.
            if (sortType.getValue() != null) {
                search.setSortType(sortType.getValue());
            }
            search.setListingType(listingType.getValue());
            return search;
        }
        CommunitiesLoader list = new CommunitiesLoader() {
            @Override
            protected Call<ListCommunitiesResponse> createCall() {
                return otherInstance ? LemmyApi.createServiceForHost(host).listCommunities(buildParams()) : super.createCall();
            }
        };
        list.setSortType(sortType.getValue());
        list.setListingType(listingType.getValue());
        return list;
    }

    /**
     * Marks or unmarks the community as a favourite, then shows the fetched community in its place.
     */
    public void setChecked(int position, SubredditModel subreddit, final boolean checked) {
        final SubredditSaver saver = new SubredditSaver();
        // Once the community is fetched, the fetched copy and the new favourite state go to
        // syncCasual before the list is updated.
        saver.fetchSubreddit(subreddit, checked, new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel fetched) {
                saver.syncCasual(fetched, checked);
                List<SubredditModel> list = communities.getValue();
                // indexOf uses SubredditModel's equals to find the old entry. If the list no
                // longer holds it, for example after a reload, nothing is replaced.
                if (list != null && list.indexOf(fetched) != -1) {
                    list.set(list.indexOf(fetched), fetched);
                    communities.setValue(list);
                }
            }

            @Override
            public void onError(Exception e) {
                error.setValue(AppUtils.getErrorMessage(e));
            }
        });
    }
}
