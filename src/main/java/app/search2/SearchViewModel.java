/*
 * Holds the search screen's inputs and results as LiveData and runs paged searches of four kinds:
 * posts, users, comments and communities. Callers set the query, sort, filter and optional
 * community, then call one of the searchX(append) methods. Each one records the search type and
 * runs search(), which either builds a fresh loader from the current inputs or, when appending,
 * moves that type's existing loader to its next page. The results then replace or extend the
 * matching results list. Each type keeps its own loader, so every tab pages on its own.
 * setSubredditSubscribed changes a community's subscription and swaps the updated model into the
 * community results.
 */
package app.search2;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.listing.CommentSearch;
import app.data.listing.CommunitySearch;
import app.data.listing.PostSearchLoader;
import app.data.listing.UsersSearchLoader;
import app.net.request.SubredditFetchTask;
import app.net.request.SubredditSaver;
import app.search.ResultCallback;
import app.util.ListingTypeOption;
import app.util.SortOption;

import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchViewModel extends ViewModel {

    /**
     * Set by each searchX method just before search() runs. search() acts only on the block whose
     * type matches it.
     */
    SearchType searchType;

    /**
     * The getters below return these same objects, so observers attached through a field or
     * through a getter see the same updates.
     */
    public MutableLiveData<String> query = new MutableLiveData<>();
    public MutableLiveData<SortOption> sortOptions = new MutableLiveData<>();
    public MutableLiveData<ListingTypeOption> filter = new MutableLiveData<>();
    public MutableLiveData<List<SubmissionModel>> postResults = new MutableLiveData<>();
    public MutableLiveData<List<PersonModel>> userResults = new MutableLiveData<>();
    public MutableLiveData<List<CommentModel>> commentResults = new MutableLiveData<>();
    public MutableLiveData<List<SubredditModel>> communityResults = new MutableLiveData<>();

    /**
     * The community the post search is limited to; null searches everywhere.
     */
    SubscriptionViewModel community;

    /**
     * One loader per search type. Each is kept between calls so an appending search can ask it for
     * the next page, and it is replaced whenever a non-appending search of that type runs.
     */
    PostSearchLoader postSearch;
    UsersSearchLoader userSearch;
    CommentSearch commentSearch;
    CommunitySearch communitySearch;

    public MutableLiveData<List<CommentModel>> getCommentResults() {
        return commentResults;
    }

    public MutableLiveData<ListingTypeOption> getFilter() {
        return filter;
    }

    public MutableLiveData<List<PersonModel>> getUserResults() {
        return userResults;
    }

    public MutableLiveData<String> getQuery() {
        return query;
    }

    public MutableLiveData<SortOption> getSortOptions() {
        return sortOptions;
    }

    public MutableLiveData<List<SubmissionModel>> getPostResults() {
        return postResults;
    }

    public MutableLiveData<List<SubredditModel>> getCommunityResults() {
        return communityResults;
    }

    /**
     * If append is true but that type has no loader yet, a new loader is built as for a fresh
     * search. Its first page is still added to whatever list the results already hold.
     */
    private void search(boolean append) {
        if (searchType == SearchType.Posts) {
            if (append && postSearch != null) {
                postSearch.nextPage();
            } else {
                // Adds the community restriction to the post search parameters. A community with a
                // positive id sends community_id (id 42 gives "42"). A community with id 0 or
                // below sends its qualified name as community_name. A null community adds nothing
                // and searches everywhere. The inner class reads the community field itself each
                // time buildParams runs, not a copy taken when the loader was made.
                postSearch = new PostSearchLoader() {
                    @Override
                    protected Map<String, String> buildParams() {
                        Map<String, String> map = super.buildParams();
                        if (community != null && community.getCommunityId() > 0) {
                            map.put("community_id", String.valueOf(community.getCommunityId()));
                        } else if (community != null) {
                            map.put("community_name", community.getQualifiedName());
                        }
                        return map;
                    }
                };
                // The query, sort and filter are copied into the loader only here. Later changes
                // to the LiveData have no effect on an appending search until a non-appending
                // search builds a new loader.
                postSearch.setQuery(query.getValue());
                // A null sort or filter leaves the loader's own default in place.
                if (sortOptions.getValue() != null) {
                    postSearch.setSortType(sortOptions.getValue());
                }
                if (filter.getValue() != null) {
                    postSearch.setListingType(filter.getValue());
                }
            }
            // Runs for both paths. After nextPage it fetches the following page, and on a new
            // loader it fetches the first page.
            postSearch.load(new ResultCallback<SubmissionModel>() {
                @Override
                public void onReceived(List<SubmissionModel> receivedList) {
                    // An appending search adds to the list already held and sets that same list
                    // object again, which notifies observers. For example, 20 held results plus 20
                    // received gives 40. A new search starts an empty list, so it ends with just
                    // the 20 received.
                    List<SubmissionModel> list = postResults.getValue();
                    if (list == null || !append) {
                        list = new ArrayList<>();
                    }
                    list.addAll(receivedList);
                    postResults.setValue(list);
                }

                @Override
                public void onError(Exception exception) {
                    // Errors are printed. A new query clears the results of an earlier one, so
                    // they do not stay on screen; appending keeps the list as it was.
                    exception.printStackTrace();
                    if (!append) {
                        postResults.setValue(new ArrayList<>());
                    }
                }
            });
        }

        // Users, comments and communities follow the same steps as posts: build or advance the
        // loader, load, then replace or extend their own results. Errors are handled the same way,
        // and the community restriction is not applied.
        if (searchType == SearchType.Users) {
            if (append && userSearch != null) {
                userSearch.nextPage();
            } else {
                // A plain loader with no parameter override, so setCommunity does not narrow user
                // searches.
                userSearch = new UsersSearchLoader();
                userSearch.setQuery(query.getValue());
                if (sortOptions.getValue() != null) {
                    userSearch.setSortType(sortOptions.getValue());
                }
                if (filter.getValue() != null) {
                    userSearch.setListingType(filter.getValue());
                }
            }
            userSearch.load(new ResultCallback<PersonModel>() {
                @Override
                public void onReceived(List<PersonModel> receivedList) {
                    List<PersonModel> list = userResults.getValue();
                    if (list == null || !append) {
                        list = new ArrayList<>();
                    }
                    list.addAll(receivedList);
                    userResults.setValue(list);
                }

                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    if (!append) {
                        userResults.setValue(new ArrayList<>());
                    }
                }
            });
        }

        if (searchType == SearchType.Comments) {
            if (append && commentSearch != null) {
                commentSearch.nextPage();
            } else {
                commentSearch = new CommentSearch();
                commentSearch.setQuery(query.getValue());
                if (sortOptions.getValue() != null) {
                    commentSearch.setSortType(sortOptions.getValue());
                }
                if (filter.getValue() != null) {
                    commentSearch.setListingType(filter.getValue());
                }
            }
            commentSearch.load(new ResultCallback<CommentModel>() {
                @Override
                public void onReceived(List<CommentModel> receivedList) {
                    List<CommentModel> list = commentResults.getValue();
                    if (list == null || !append) {
                        list = new ArrayList<>();
                    }
                    list.addAll(receivedList);
                    commentResults.setValue(list);
                }

                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    if (!append) {
                        commentResults.setValue(new ArrayList<>());
                    }
                }
            });
        }

        if (searchType == SearchType.Communities) {
            if (append && communitySearch != null) {
                communitySearch.nextPage();
            } else {
                communitySearch = new CommunitySearch();
                communitySearch.setQuery(query.getValue());
                if (sortOptions.getValue() != null) {
                    communitySearch.setSortType(sortOptions.getValue());
                }
                if (filter.getValue() != null) {
                    communitySearch.setListingType(filter.getValue());
                }
            }
            communitySearch.load(new ResultCallback<SubredditModel>() {
                @Override
                public void onReceived(List<SubredditModel> receivedList) {
                    List<SubredditModel> list = communityResults.getValue();
                    if (list == null || !append) {
                        list = new ArrayList<>();
                    }
                    list.addAll(receivedList);
                    communityResults.setValue(list);
                }

                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    if (!append) {
                        communityResults.setValue(new ArrayList<>());
                    }
                }
            });
        }
    }

    /**
     * The community is read only by the post loader's buildParams. Setting it does not start a
     * search.
     */
    public void setCommunity(SubscriptionViewModel community) {
        this.community = community;
    }

    /**
     * The search type stays at the last one chosen. Each searchX call sets its own type first,
     * because search() reads it.
     */
    public void searchComments(boolean append) {
        searchType = SearchType.Comments;
        search(append);
    }

    public void searchCommunities(boolean append) {
        searchType = SearchType.Communities;
        search(append);
    }

    public void searchUsers(boolean append) {
        searchType = SearchType.Users;
        search(append);
    }

    public void searchPosts(boolean append) {
        searchType = SearchType.Posts;
        search(append);
    }

    /**
     * Null, empty or unchanged text is ignored. An empty entry keeps the previous query, and the
     * same text does not notify the query's observers again. No search is started here.
     */
    public void setQuery(String query) {
        String currentQuery = getQuery().getValue();
        if (!TextUtils.isEmpty(query)
                && !TextUtils.equals(currentQuery, query)) {
            getQuery().setValue(query);
        }
    }

    /**
     * Fetches the community through SubredditSaver, then syncs its subscription state. If the
     * fetched model is in the current community results, it replaces that entry in place and sets
     * the list again so observers redraw. Errors are ignored and leave the results unchanged.
     */
    public void setSubredditSubscribed(int position, final SubredditModel item, final boolean subscribe) {
        final SubredditSaver sSaver = new SubredditSaver();
        sSaver.fetchSubreddit(item, subscribe, new SubredditFetchTask.FetchCallback() {
            @Override
            public void onFetched(SubredditModel subreddit) {
                sSaver.syncCasual(subreddit, subscribe);

                List<SubredditModel> subreddits = communityResults.getValue();

                if (subreddits != null) {
                    // indexOf relies on SubredditModel's equals to find the entry. If the list
                    // does not contain the community, nothing is updated.
                    final int position = subreddits.indexOf(subreddit);
                    if (position != -1) {
                        subreddits.set(position, subreddit);
                        communityResults.setValue(subreddits);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        });
    }
}
