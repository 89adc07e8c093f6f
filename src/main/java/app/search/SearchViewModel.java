/*
 * Runs post, comment or community searches and publishes the results through one LiveData list.
 * Each search method sets the type and query and starts a fresh load. loadNextPage reuses the
 * loader kept for the current type to fetch and append the following page. Results of all three
 * types share the list, so a fresh search replaces whatever was shown.
 */
package app.search;

import app.data.listing.CommentSearch;
import app.data.listing.CommunitySearch;
import app.data.listing.PostSearchLoader;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends ViewModel {
    private MutableLiveData<Integer> page = new MutableLiveData<>();
    private MutableLiveData<List<ThingModel>> results = new MutableLiveData<>();
    /**
     * One loader per search type is kept between calls so that nextPage can continue where the
     * last load stopped.
     */
    CommunitySearch communitiesRequest;
    CommentSearch commentsRequest;
    PostSearchLoader postsRequest;
    String query;
    SearchType searchType;

    public MutableLiveData<List<ThingModel>> getResults () {
        return results;
    }

    /**
     * When append is true, this continues the current type's loader. When it is false, or no
     * loader exists yet, a new one is created for the stored query.
     */
    private void loadResults (boolean append) {
        if (searchType == SearchType.Posts){
            if (append && postsRequest != null){
                postsRequest.nextPage();
            } else {
                postsRequest = new PostSearchLoader();
                postsRequest.setQuery(query);
            }

            postsRequest.load(new ResultCallback<SubmissionModel>() {
                @Override
                public void onReceived(List<SubmissionModel> posts) {
                    // A fresh load starts a new list, while an appended one adds to the shown
                    // list: 20 shown plus a page of 10 gives 30.
                    List<ThingModel> oldPosts = results.getValue();
                    if (oldPosts == null || !append) {
                        oldPosts = new ArrayList<>();
                    }
                    oldPosts.addAll(posts);
                    // setValue must run on the main thread, so the loader has to deliver this
                    // callback there.
                    results.setValue(oldPosts);
                }

                @Override
                public void onError(Exception error) {
                    // A failed next page keeps what is already shown, while a failed new search
                    // clears the list to empty.
                    if (!append) {
                        results.setValue(new ArrayList<>());
                    }
                }
            });
        }

        if (searchType == SearchType.Comments){
            if (append && commentsRequest != null){
                commentsRequest.nextPage();
            } else {
                commentsRequest = new CommentSearch();
                commentsRequest.setQuery(query);
            }

            commentsRequest.load(new ResultCallback<CommentModel>() {
                @Override
                public void onReceived(List<CommentModel> comments) {
                    List<ThingModel> oldComments = results.getValue();
                    if (oldComments == null || !append) {
                        oldComments = new ArrayList<>();
                    }
                    oldComments.addAll(comments);
                    results.setValue(oldComments);
                }

                @Override
                public void onError(Exception error) {
                    if (!append) {
                        results.setValue(new ArrayList<>());
                    }
                }
            });
        }

        if (searchType == SearchType.Communities){
            if (append && communitiesRequest != null){
                communitiesRequest.nextPage();
            } else {
                communitiesRequest = new CommunitySearch();
                communitiesRequest.setQuery(query);
            }

            communitiesRequest.load(new ResultCallback<SubredditModel>() {
                @Override
                public void onReceived(List<SubredditModel> communities) {
                    List<ThingModel> oldCommunities = results.getValue();
                    if (oldCommunities == null || !append) {
                        oldCommunities = new ArrayList<>();
                    }
                    oldCommunities.addAll(communities);
                    results.setValue(oldCommunities);
                }

                @Override
                public void onError(Exception error) {
                    if (!append) {
                        results.setValue(new ArrayList<>());
                    }
                }
            });
        }
    }

    /**
     * Uses the last query and type; before any search the type is null and nothing loads.
     */
    public void loadNextPage () {
        loadResults(true);
    }

    public void searchComments(String query){
        this.searchType = SearchType.Comments;
        this.query = query;
        // The query is stored first because loadResults reads the field, not an argument.
        loadResults(false);
    }

    public void searchCommunities (String query){
        this.searchType = SearchType.Communities;
        this.query = query;
        loadResults(false);
    }

    public void searchPosts (String query){
        this.searchType = SearchType.Posts;
        this.query = query;
        loadResults(false);
    }

    public void setPage(int page) {
        this.page.setValue(page);
    }
}
