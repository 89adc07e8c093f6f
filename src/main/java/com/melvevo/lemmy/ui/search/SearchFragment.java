/*
 * Base for the search result screens. It builds one list with pull-to-refresh, endless scrolling,
 * an empty view and a progress indicator, and leaves two choices to subclasses: which kind of
 * result to request and which to display. Every instance takes its SearchViewModel from the
 * hosting activity, so fragments in the same activity share query, filter, sort and result state.
 * A change to any of those three settings, or a swipe, calls refresh and so loadPage(false).
 * Reaching the end of the list calls loadPage(true). Subclasses implement loadPage with
 * showLoading plus a fetch helper. They observe their own result LiveData, calling hideLoading and
 * replacing the adapter's items.
 */
package com.melvevo.lemmy.ui.search;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.listeners.CommentActionListener;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import app.listeners.SubredditCallbacks;
import app.listeners.SubredditListener;
import app.search2.SearchViewModel;
import app.shared.PersonSelectorHelper;
import app.util.AppUtils;
import app.util.EndlessScrollListener;
import app.util.ListingTypeOption;
import app.util.SortOption;
import listing.ThingAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public abstract class SearchFragment extends Fragment
{
    /**
     * ButterKnife.bind in onCreateView fills these four views, and unbind in onDestroyView sets
     * them back to null. They are usable only between those two calls. They are package-visible
     * because the generated binding class assigns them directly.
     */
    @BindView(R.id.rv_search)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_search)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_view_subreddits)
    EmptyStateView mEmptyView;

    @BindView(R.id.progress_view)
    ProgressView progressView;

    /**
     * Holds the binding from ButterKnife.bind. onDestroyView releases it, and a second unbind on
     * the same binding throws.
     */
    private Unbinder unbinder;

    /**
     * Created anew in each onCreateView. Subclass observers replace its whole item list with a
     * copy of every result list they receive.
     */
    protected ThingAdapter adapter;

    private String searchQuery;

    private int searchType;

    /**
     * Its onLoadMore callback calls loadNextPage. It is built per view around that view's
     * LinearLayoutManager.
     */
    EndlessScrollListener scrollListener;

    /**
     * Activity-scoped. Every SearchFragment in the same activity therefore reads and writes the
     * same query, filter, sort and result LiveData.
     */
    protected SearchViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are optional. Without them searchType stays 0 and searchQuery stays null.
        Bundle extras = getArguments();
        if (extras != null) {
            searchType = extras.getInt("search_type");
            searchQuery = extras.getString("search_query");
        }

        // Scoping to the activity rather than to this fragment lets sibling fragments share one
        // SearchViewModel and the results it holds.
        viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without attaching it. The fragment manager adds the returned view
        // to the container.
        final View v = inflater.inflate(R.layout.fragment_search, container, false);

        // Binding must come before any use of recyclerView, mSwipeRefreshLayout, mEmptyView or
        // progressView below.
        unbinder = ButterKnife.bind(this, v);

        // One adapter serves every result type. The layouts and listeners set next cover persons,
        // subreddits, submissions and comments, and each subclass feeds it a single type.
        adapter = new ThingAdapter(ImageLoader.with(this));
        adapter.setPersonLayout(R.layout.row_user);
        // Selecting a person opens that person's profile. The delete callback hands the person to
        // PersonSelectorHelper.
        adapter.setPersonListener(new PersonSelectorView.PersonListener() {
            @Override
            public void onPersonSelected(PersonModel personModel) {
                ActivityLauncher.openUserProfile(getContext(), personModel);
            }

            @Override
            public void onPersonDeleted(PersonModel personModel) {
                PersonSelectorHelper.addPerson(this, personModel);
            }
        });
        adapter.setSubredditLayout(R.layout.row_subreddit);
        // Subreddit rows open the subreddit screen or its sidebar, and they report subscription
        // checkbox changes, with the row position, to the shared view model. Other events go to
        // SubredditCallbacks. Inside each anonymous listener, this is the listener object rather
        // than the fragment, so the listener is what the helpers receive.
        adapter.setSubredditListener(new SubredditListener() {
            @Override
            public void onSubredditClick(SubredditModel subreddit)
            {
                ActivityLauncher.openSubredditActivity(getActivity(), new SubscriptionViewModel(subreddit));
            }

            @Override
            public void onSubredditLongClick(SubredditModel subreddit)
            {
                SubredditCallbacks.onSubredditUnfollow(this, subreddit);
            }

            @Override
            public void onSubredditSubscribeClick(SubredditModel subreddit)
            {
                SubredditCallbacks.onSubredditHide(this, subreddit);
            }

            @Override
            public void onSubredditCheckedChanged(int position, SubredditModel subreddit, boolean checked)
            {
                viewModel.setSubredditSubscribed(position, subreddit, checked);
            }

            @Override
            public void onSubredditMenu(SubredditModel subreddit)
            {
                ActivityLauncher.openSidebarForSubreddit(getActivity(), subreddit);
            }

            @Override
            public void onSubredditStateChanged(int position, SubredditModel subreddit, boolean state)
            {
                SubredditCallbacks.onSubredditFlagChanged(this, position, subreddit, state);
            }
        });
        // Most submission events are forwarded, with their position and arguments unchanged, to a
        // SubmissionCallbacks method. Two are handled here instead: one opens the comments screen
        // with the submission, and one shows a report dialog.
        adapter.setSubmissionListener(new SubmissionListener() {
            @Override
            public void onSubmissionCollapse(int position, SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionOpen(this, position, submission);
            }

            @Override
            public void onSubmissionDelete(int position, SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionReport(this, position, submission);
            }

            @Override
            public void onSubmissionHideSelected(SubmissionModel submission)
            {
                ActivityLauncher.openCommentsWithSubmission(getActivity(), submission);
            }

            @Override
            public void onSubmissionUnhide(SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionGild(this, submission);
            }

            @Override
            public void onSubmissionScoreChanged(int position, SubmissionModel submission, int scoreBefore)
            {
                SubmissionCallbacks.onSubmissionVote(this, position, submission, scoreBefore);
            }

            @Override
            public void onSubmissionRemove(int position)
            {
                SubmissionCallbacks.onSubmissionRemoved(this, position);
            }

            @Override
            public void onSubmissionNsfwChanged(int position, SubmissionModel submission, boolean isConfirmed)
            {
                SubmissionCallbacks.onSubmissionNsfw(this, position, submission, isConfirmed);
            }

            @Override
            public void onSubredditFlag(String subreddit, int count, boolean flag)
            {
                SubmissionCallbacks.onSubmissionHighlight(this, subreddit, count, flag);
            }

            @Override
            public void onPostReportSent(int position, PostReportModel dbReport, boolean isConfirmed)
            {
                SubmissionCallbacks.onPostReportChanged(this, position, dbReport, isConfirmed);
            }

            @Override
            public void onSubmissionReplySent(int position, SubmissionModel submission, String body)
            {
                SubmissionCallbacks.onSubmissionComment(this, position, submission, body);
            }

            @Override
            public void onSubredditSubscribed(String subreddit, boolean isConfirmed)
            {
                SubmissionCallbacks.onSubredditFilterChanged(this, subreddit, isConfirmed);
            }

            @Override
            public void onSubmissionSelected(SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionPin(this, submission);
            }

            @Override
            public void onSubredditSelected(String subreddit)
            {
                SubmissionCallbacks.onSubredditPin(this, subreddit);
            }

            @Override
            public void onRefresh2()
            {
                SubmissionCallbacks.onListEnd(this);
            }

            @Override
            public void onSubmissionPositionChanged(int to)
            {
                SubmissionCallbacks.onSubmissionSort(this, to);
            }

            @Override
            public void onSubredditBlock(String subreddit)
            {
                SubmissionCallbacks.onSubredditOpen(this, subreddit);
            }

            @Override
            public void onSubmissionSaveChanged(SubmissionModel submission, boolean alreadySaQved)
            {
                SubmissionCallbacks.onSubmissionSubscribe(this, submission, alreadySaQved);
            }

            @Override
            public void onPersonClick(PersonModel person)
            {
                SubmissionCallbacks.onPersonBlock(this, person);
            }

            @Override
            public void onSubmissionLongClick(int position, SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionEdit(this, position, submission);
            }

            @Override
            public void onSubmissionMenuOpen(int count)
            {
                SubmissionCallbacks.onSubmissionSelect(this, count);
            }

            @Override
            public void onSubredditNotifyChanged(String subreddit, boolean isConfirmed)
            {
                SubmissionCallbacks.onSubredditSubscribeChanged(this, subreddit, isConfirmed);
            }

            @Override
            public void onSubredditLeave(String subreddit)
            {
                SubmissionCallbacks.onSubredditSearch(this, subreddit);
            }

            @Override
            public void onSubmissionsEmpty()
            {
                SubmissionCallbacks.onRefreshSubmissions(this);
            }

            @Override
            public void onSubredditShare(String subreddit)
            {
                SubmissionCallbacks.onSubredditUnpin(this, subreddit);
            }

            @Override
            public void onSubmissionMarkedChanged(int position, SubmissionModel submission, boolean marked)
            {
                SubmissionCallbacks.onSubmissionCopy(this, position, submission, marked);
            }

            @Override
            public void onSubmissionTagged(String tag, int count, boolean shown)
            {
                SubmissionCallbacks.onSubmissionLocked(this, tag, count, shown);
            }

            @Override
            public void onSubredditOpenInfo(String subreddit)
            {
                SubmissionCallbacks.onSubredditMenu(this, subreddit);
            }

            @Override
            public void onSubmissionOpenComments(int position, SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionHistory(this, position, submission);
            }

            @Override
            public void onSubmissionCheckedChanged(int position, SubmissionModel submission, boolean checked)
            {
                SubmissionCallbacks.onSubmissionSpoiler(this, position, submission, checked);
            }

            @Override
            public void onSubmissionLinkClick(int position, SubmissionModel submission)
            {
                SubmissionCallbacks.onSubmissionFlair(this, position, submission);
            }

            @Override
            public void onSubmissionCopyLink(int position, SubmissionModel submission)
            {
                // The dialog callback's position and submission parameters shadow the outer ones.
                // After the confirmation toast, the reported contribution and its reason are saved
                // through AccountDataManager.
                new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
                    @Override
                    public void onReportSubmitted(int position, ContributionModel submission, String reportReason)
                    {
                        Toast.makeText(getActivity(), R.string.info_reported, Toast.LENGTH_SHORT).show();

                        AccountDataManager.peekInstance().saveContribution(submission, reportReason);
                    }
                }).setupDialog();
            }
        });
        // Tapping a comment opens its thread. The launcher receives the post id, comment id,
        // comment number and path, all read from the comment.
        adapter.setCommentListener(new CommentActionListener() {
            @Override
            public void onCommentAction(CommentModel comment)
            {
                ActivityLauncher.openCommentThread(getActivity(), comment.getPostId(), comment.getId(), comment.getCommentNumber(), comment.getPath());
            }
        });

        // Each of these three observers reloads from the first page when its value changes.
        // LiveData also delivers the current value once the view lifecycle is started. A newly
        // created view can therefore refresh up to three times, once for each observed value that
        // is already set.
        viewModel.getQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refresh();
            }
        });

        viewModel.getFilter().observe(getViewLifecycleOwner(), new Observer<ListingTypeOption>() {
            @Override
            public void onChanged(ListingTypeOption listingTypeOption) {
                refresh();
            }
        });

        viewModel.getSortOptions().observe(getViewLifecycleOwner(), new Observer<SortOption>() {
            @Override
            public void onChanged(SortOption sortOption) {
                refresh();
            }
        });

        // The same layout manager goes to both the RecyclerView and the EndlessScrollListener,
        // which is constructed around it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The page and totalItemsCount arguments are ignored. Only the boolean next reaches the
        // view model, so any page counting beyond that happens there.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, final int totalItemsCount, RecyclerView view)
            {
                loadNextPage();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // While a request runs, showLoading hides mEmptyView directly.
        recyclerView.setEmptyView(mEmptyView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Decoration is opt-in: the base returns false and CommentSearchFragment overrides it to
        // true. It is checked once per view creation, and the decoration comes from AppUtils.
        if (usesItemDecoration()) {
            recyclerView.addItemDecoration(AppUtils.createLinearLayoutManager(getContext()));
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_accent_color);
        // Pull-to-refresh restarts from the first page. hideLoading stops the swipe spinner when
        // the subclass observer receives results.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });

        return v;
    }

    /**
     * Restarts from the first page. Pull-to-refresh and changes to query, filter or sort all call
     * it.
     */
    private void refresh()
    {
        loadPage(false);
    }

    /**
     * Requests the following page. Only the endless scroll listener calls it.
     */
    private void loadNextPage()
    {
        loadPage(true);
    }

    /**
     * The argument is false to start over and true for the next page. Subclasses call showLoading
     * and then one fetch helper, and their result observer calls hideLoading when data arrives.
     */
    protected abstract void loadPage(boolean nextPage);

    /**
     * unbind nulls the four bound views, which is why showLoading and hideLoading check for null.
     * Observers tied to the view lifecycle stop here too, but the activity-scoped view model and
     * its data survive.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Hides the empty view while results are pending and starts the progress animation. It does
     * not touch the swipe spinner, which SwipeRefreshLayout shows by itself when the user pulls.
     */
    public void showLoading()
    {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    /**
     * Stops both indicators, whichever one the load started. The null checks keep it harmless
     * after onDestroyView has unbound the views.
     */
    protected void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    /**
     * The fetch helpers forward to the shared view model, one per result type, with next false for
     * a fresh search and true for the following page. Results return through the view model's
     * LiveData, not through a return value.
     */
    protected void fetchComments(boolean next) {
        viewModel.searchComments(next);
    }

    protected void fetchSubreddits(boolean next) {
        viewModel.searchCommunities(next);
    }

    protected void fetchPeople(boolean next) {
        viewModel.searchUsers(next);
    }

    protected void fetchSubmissions(boolean next) {
        viewModel.searchPosts(next);
    }

    /**
     * Subclasses return true to have onCreateView add a decoration to the list.
     */
    protected boolean usesItemDecoration() {
        return false;
    }
}
