/*
 * Lists the posts of the instance held by the activity's shared InstanceViewModel, with
 * pull-to-refresh, endless paging and a dialog menu for sort and listing options. When the shared
 * instance changes, its name is copied into this fragment's own FeedViewModel feed name. That
 * change, and any change to the sort, subscription or has-more values, triggers a refresh through
 * loadPosts. loadPosts starts the progress view and asks FeedViewModel for submissions. The
 * submissions observer then stops the spinners and gives the adapter a copy of the list.
 */
package com.melvevo.lemmy.ui.instance;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.home.FeedViewModel;
import app.home.InstanceViewModel;
import app.listeners.SubmissionListener;
import listing.ThingAdapter;
import app.menu.MenuOptions;
import app.util.EndlessScrollListener;
import app.util.ListingTypeOption;
import app.util.SortOption;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import com.melvevo.reddit.R;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class PostsFragment extends Fragment  {

    // Views
    private Unbinder unbinder;

    // View binding
    @BindView(R.id.rv_submissions)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;

    @BindView(R.id.progress_view)
    ProgressView progressView;

    // Data
    protected ThingAdapter adapter;
    /**
     * Scoped to this fragment, so each PostsFragment keeps its own feed state.
     */
    protected FeedViewModel postsViewModel;
    /**
     * Scoped to the activity, so it is shared with the host activity and with other fragments that
     * request it from the activity.
     */
    protected InstanceViewModel instanceViewModel;
    /**
     * Built in onCreateView and attached to the recycler view, where it triggers loadNextPage near
     * the end of the list.
     */
    EndlessScrollListener scrollListener;

    // Dialogs
    MaterialDialog dialog;

    /**
     * Reloads from the first page. Swipe-to-refresh and each observer that invalidates the list
     * use this.
     */
    private void refreshPosts() {
        loadPosts(false);
    }

    /**
     * Appends the following page; only the endless scroll listener calls this.
     */
    private void loadNextPage() {
        loadPosts(true);
    }

    /**
     * Runs at the start of every load. The null checks make it do nothing once onDestroyView has
     * unbound the views.
     */
    public void hideEmptyState() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    /**
     * The option type is mapped through one of two enums. The first three codes go through
     * ListingTypeOption into the sort LiveData. The other listed codes go through SortOption into
     * the subscription LiveData. Either setValue fires the matching observer in onViewCreated,
     * which reloads the list. Codes not listed here change nothing.
     */
    protected void handleMenuItemSelected(MenuOption menuOption) {
        final int type = menuOption.getType();
        switch (type) {
            case 98223:
            case 98224:
            case 98225:
                postsViewModel.getSortLiveData().setValue(ListingTypeOption.fromCode(menuOption.getType()));
                break;

            case 2:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                postsViewModel.getSubscriptionLiveData().setValue(SortOption.fromCode(menuOption.getType()));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_generic, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_recycler_view, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Setup adapter
        adapter = new ThingAdapter(ImageLoader.from(this));
        adapter.setSubredditLayout(R.layout.item_subreddit_simple);

        // Only the first two callbacks do anything; the others have empty bodies.
        adapter.setSubmissionListener(new SubmissionListener() {
            @Override
            public void onSubmissionHideSelected(SubmissionModel submission) {
                // Opens the submission's comments screen.
                ActivityLauncher.openCommentsWithSubmission(getActivity(), submission);
            }

            // Report
            @Override
            public void onSubmissionCopyLink(int position, final SubmissionModel submission) {
                // Opens a report dialog for the item. When a report is submitted, a toast is shown
                // and the contribution and reason are stored through AccountDataManager.
                new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
                    @Override
                    public void onReportSubmitted(int position, ContributionModel contribution ,String reason) {
                        Toast.makeText(getActivity(), R.string.post_report_sent, Toast.LENGTH_SHORT).show();
                        AccountDataManager.peekInstance().saveContribution(contribution, reason);
                    }
                }
                ).setupDialog();
            }

            @Override
            public void onSubmissionSelected(SubmissionModel submissionModel) {
            }

            @Override
            public void onSubredditSelected(String currentSubredditName) {
            }

            @Override
            public void onSubredditFlag(String subreddit, int flair, boolean showNsfw) {
            }

            @Override
            public void onSubredditLeave(String subredditName) {
            }

            @Override
            public void onSubredditNotifyChanged(String subreddit, boolean doNotify) {
            }

            @Override
            public void onSubredditShare(String subredditName) {
            }

            @Override
            public void onSubredditSubscribed(String subredditName, boolean subscribe) {
            }

            @Override
            public void onSubredditOpenInfo(String currentSubredditName) {
            }

            @Override
            public void onSubredditBlock(String subreddit) {
            }

            @Override
            public void onPostReportSent(int position, PostReportModel postReport, boolean b) {
            }

            @Override
            public void onSubmissionTagged(String s, int position, boolean showNsfw) {
            }

            @Override
            public void onSubmissionPositionChanged(int position) {
            }

            @Override
            public void onSubmissionsEmpty() {
            }

            @Override
            public void onSubmissionReplySent(int position, SubmissionModel submission, String body) {
            }

            @Override
            public void onSubmissionDelete(int position, SubmissionModel submission) {
            }

            @Override
            public void onSubmissionMenuOpen(int position) {
            }

            @Override
            public void onSubmissionScoreChanged(int position, SubmissionModel submission, int vote) {
            }

            @Override
            public void onSubmissionNsfwChanged(int position, SubmissionModel submission, boolean isNsfw) {
            }

            @Override
            public void onSubmissionSaveChanged(SubmissionModel submissionModel, boolean isSubmissionBefore) {
            }

            @Override
            public void onSubmissionCollapse(int position, SubmissionModel submission) {
            }

            @Override
            public void onSubmissionMarkedChanged(int position, SubmissionModel submission, boolean isSubmissionBefore) {
            }

            @Override
            public void onSubmissionCheckedChanged(int position, SubmissionModel submission, boolean checked) {
            }

            @Override
            public void onPersonClick(PersonModel personModel) {
            }

            @Override
            public void onSubmissionOpenComments(int position, SubmissionModel model) {
            }

            @Override
            public void onSubmissionLinkClick(int position, SubmissionModel model) {
            }

            @Override
            public void onSubmissionRemove(int position) {
            }

            @Override
            public void onSubmissionUnhide(SubmissionModel model) {
            }

            @Override
            public void onRefresh2() {
            }

            @Override
            public void onSubmissionLongClick(int position, SubmissionModel model) {
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // The page number and item count passed in are ignored; loadPosts(true) leaves paging to
        // FeedViewModel.
        scrollListener = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setEmptyView(mEmptyView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.material_blue_grey_800);
        // Pull-to-refresh reloads from the first page; stopLoading clears the spinner once the new
        // submissions arrive.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPosts();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; hideEmptyState and stopLoading check for null before touching
        // them.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_menu) {
            // Builds the options list with a null subscription and every flag false, then shows it
            // in a dialog.
            showDialogMenu(MenuOptions.createFullSubscriptionMenu(null, false, false, false, false));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up here, after onCreateView, so the adapter already exists when an observer fires.
        // Observers use the view lifecycle, so they stop at onDestroyView and are registered again
        // for the next view.
        postsViewModel = new ViewModelProvider(this).get(FeedViewModel.class);
        instanceViewModel = new ViewModelProvider(requireActivity()).get(InstanceViewModel.class);

        postsViewModel.getSortLiveData().observe(getViewLifecycleOwner(), new Observer<ListingTypeOption>() {
            @Override
            public void onChanged(ListingTypeOption sortOption) {
                // Sort option changed, reload
                refreshPosts();
            }
        });

        postsViewModel.getSubscriptionLiveData().observe(getViewLifecycleOwner(), new Observer<SortOption>() {
            @Override
            public void onChanged(SortOption subredditOption) {
                // Sort option changed, reload
                refreshPosts();
            }
        });

        // Any change to the has-more flag also reloads from the first page.
        postsViewModel.getHasMoreLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMore) {
                refreshPosts();
            }
        });

        postsViewModel.getSubmissionsLiveData().observe(getViewLifecycleOwner(), new Observer<List<SubmissionModel>>() {
            @Override
            public void onChanged(List<SubmissionModel> submissions) {
                stopLoading();
                // Passes a new ArrayList, so the adapter never holds the LiveData's own list.
                adapter.setItems(new ArrayList<>(submissions));
            }
        });

        postsViewModel.getFeedName().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                refreshPosts();
            }
        });

        instanceViewModel.getInstance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Copies the shared instance into this fragment's feed; the feed name observer
                // above then reloads the posts.
                postsViewModel.getFeedName().setValue(s);
            }
        });
    }

    /**
     * With more false the feed restarts; with true the next page is requested. Each call passes a
     * new local subscription from createLocal.
     */
    protected void loadPosts(boolean more) {
        hideEmptyState();

        // Load submissions
        postsViewModel.loadSubmissions(SubscriptionViewModel.createLocal(), more);
    }



    /**
     * autoDismiss(false) keeps the dialog open after an option is picked; only the callback closes
     * it, once the option is handled. By the time an option can be picked, show() has assigned
     * dialog.
     */
    protected void showDialogMenu(List<MenuOption> options) {
        // Get menu
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuItemSelected(menuOption);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        // Create dialog
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .autoDismiss(false);

        dialog = builder.show();
    }

    /**
     * The null checks make this do nothing for views that unbind has already cleared.
     */
    protected  void stopLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

}
