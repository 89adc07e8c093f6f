/*
 * Loads the votes on a post or a comment into a LiveData list, page by page. searchPosts and
 * searchComments pick the loader type. load either advances the existing loader and appends
 * results, or creates a loader for the target id in page and replaces the list. setPage must be
 * called before a fresh load, because the id is read only when a loader is created.
 */
package app.viewmodel.vote;

import app.data.listing.CommentLikesLoader;
import app.data.listing.PostLikesLoader;
import app.search.ResultCallback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.VoteModel;

import java.util.ArrayList;
import java.util.List;

public class VoteListViewModel extends ViewModel {
    /**
     * Created lazily by getVotes, so observers and callbacks always share one instance.
     */
    private MutableLiveData<List<VoteModel>> votes;

    PostLikesLoader postsCall;
    CommentLikesLoader commentsCall;

    /**
     * Used as the target id when a new loader is created.
     */
    int page;

    SearchType searchType;

    /**
     * When checkCache is true and a loader exists, the next page is fetched; otherwise a new
     * loader is built. Results are added to the current list only when checkCache is true.
     */
    private void load(final boolean checkCache) {
        if (searchType == SearchType.Posts) {
            if (checkCache && postsCall != null) {
                postsCall.nextPage();
            } else {
                postsCall = new PostLikesLoader();
                postsCall.setTargetId(page);
            }

            postsCall.load(new ResultCallback<VoteModel>() {
                @Override
                public void onError(Exception e) {
                    // Errors are only printed, and the list keeps its value.
                    e.printStackTrace();
                }

                @Override
                public void onReceived(List<VoteModel> results) {
                    // Adding to the existing part
                    List<VoteModel> current = getVotes().getValue();
                    // For example, with 20 votes shown, refresh posts only the newly loaded page,
                    // while loadMore posts all 20 plus the new ones.
                    if (current == null || !checkCache) {
                        current = new ArrayList<>();
                    }

                    current.addAll(results);

                    // Post it
                    getVotes().setValue(current);
                }
            });
        }

        if (searchType == SearchType.Comments) {
            if (checkCache && commentsCall != null) {
                commentsCall.nextPage();
            } else {
                commentsCall = new CommentLikesLoader();
                commentsCall.setTargetId(page);
            }

            commentsCall.load(new ResultCallback<VoteModel>() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onReceived(List<VoteModel> results) {
                    // Adding to the existing part
                    List<VoteModel> current = getVotes().getValue();
                    if (current == null || !checkCache) {
                        current = new ArrayList<>();
                    }

                    current.addAll(results);

                    // Post it
                    getVotes().setValue(current);
                }
            });
        }
    }

    public MutableLiveData<List<VoteModel>> getVotes() {
        if (votes == null) {
            votes = new MutableLiveData<>();
        }
        return votes;
    }

    public void loadMore() {
        load(true);
    }

    public void refresh() {
        load(false);
    }

    /**
     * force is passed as checkCache, so true continues paging and false starts over.
     */
    public void searchComments(boolean force) {
        searchType = SearchType.Comments;

        load(force);
    }

    public void searchPosts(boolean force) {
        searchType = SearchType.Posts;

        load(force);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
