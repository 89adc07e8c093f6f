/*
 * Abstract base screen that lists moderation reports in a swipe-to-refresh, endlessly scrolling
 * list backed by a ThingAdapter, and leaves the actual fetching to subclasses through loadContent.
 * It shares a ReportViewModel scoped to the activity, so the loading flag and the selected
 * subreddit LiveData outlive this view and are seen by every fragment of that activity. A change
 * to either value triggers reloadContent, which calls loadContent(false); scrolling near the end
 * of the list calls loadContent(true). The menu and picker dialogs mostly change those LiveData
 * values instead of loading directly. Report resolution from list items goes to the view model,
 * while most other item events are handed to SubmissionCallbacks and CommentCallbacks.
 */
package com.melvevo.lemmy.ui.search;

import app.account.ImageLoader;
import app.listeners.CommentActionListener;
import app.listeners.CommentCallbacks;
import app.listeners.CommentListener;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import app.menu.MenuOptions;
import app.moderation.ReportViewModel;
import selectors.SubredditSelectorView;
import app.util.AppUtils;
import app.util.EndlessScrollListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;
import com.melvevo.reddit.ui.customviews.dialogs.generic.ThingSelectorView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import listing.ThingAdapter;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
/**
 * Subclasses must implement loadContent and may override usesItemDecoration; they can use
 * updateFilterFlag, updateSortFlag and hideLoadingState to drive the view model and the loading
 * indicators.
 */
public abstract class ReportFragment extends Fragment {


    // View from layout
    @BindView(R.id.scrollableview)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    /**
     * The bound views are null between onDestroyView and the next onCreateView, which is why
     * showLoadingState and hideLoadingState check them before use.
     */
    @BindView(R.id.progress)
    ProgressView progressView;

    // Adapters
    protected ThingAdapter adapter;

    // scroll listener
    EndlessScrollListener scrollListener;
    // Dialog
    MaterialDialog menuDialog, subredditDialog;

    // Butterknife
    private Unbinder unbinder;

    /**
     * Null until onViewCreated. It comes from the activity's ViewModelProvider, so fragments in
     * the same activity get the same instance and share its LiveData.
     */
    protected ReportViewModel viewModel;

    /**
     * Builds the subscription options menu and shows it in the menu dialog; the chosen option is
     * handled by handleMenuItemSelected.
     */
    private void showDefaultMenu() {
        List<MenuOption> options = MenuOptions.createSubscriptionOptionsMenu(null, true);
        showDialogMenu(options);
    }

    /**
     * Fresh load: passes false so the subclass treats it as not scroll-driven. It is used by swipe
     * refresh, by both LiveData observers and by the option that clears the subreddit.
     */
    private void reloadContent() {
        loadContent(false);
    }

    /**
     * Dispatches on the option's integer type code. One code opens the picker, one clears the
     * subreddit and reloads, and two set the shared loading LiveData to true or false, which
     * reaches reloadContent through the observer in onViewCreated. Any other code is ignored.
     */
    private void handleMenuItemSelected(MenuOption option) {
        switch (option.getType()) {
            case 836743:
                showSubredditPicker();
                break;
            case 836744:
                // With the subreddit cleared, showSubredditOptions later goes straight to the
                // picker instead of showing the type menu.
                viewModel.getSubredditLiveData().setValue(null);
                reloadContent();
                break;
            case 342232:
                viewModel.getLoadingLiveData().setValue(true);
                break;
            case 12445:
                viewModel.getLoadingLiveData().setValue(false);
                break;
            default:
                return;
        }
    }

    /**
     * Does nothing while the fragment has no context. The dialog is not cancelable, so it closes
     * only when an option is picked, which dismisses it after handling, or in onDestroyView.
     * menuDialog is replaced on each call, so only the latest dialog is tracked.
     */
    private void showDialogMenu(List<MenuOption> menuOptions) {
        if (getContext() != null) {
            MenuView menuView = new MenuView(getContext());
            menuView.setCallback(new MenuView.MenuCallback() {
                @Override
                public void onOptionSelected(MenuOption option) {
                    handleMenuItemSelected(option);

                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });
            menuView.setMenuOptions(menuOptions);

            menuDialog = new MaterialDialog.Builder(getContext())
                    .customView(menuView, false)
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Scroll-driven load passing true. The EndlessScrollListener calls it when the list nears its
     * end.
     */
    private void refreshContent() {
        loadContent(true);
    }

    /**
     * Subclasses fetch content here. isScrolled is true for paging triggered by the scroll
     * listener and false for a fresh reload.
     */
    protected abstract void loadContent(boolean isScrolled);

    /**
     * When a subreddit is already chosen, shows the subscription-type menu. When none is chosen,
     * opens the picker directly.
     */
    private void showSubredditOptions() {
        // Check if we are browsing all or filter by one subreddit
        if (viewModel.getSubredditLiveData().getValue() != null) {
            List<MenuOption> options = MenuOptions.createSubscriptionTypeMenu();
            showDialogMenu(options);
        } else {
            showSubredditPicker();
        }
    }


    /**
     * Show the loading state
     */
    public void showLoadingState() {
        // The empty view is hidden first so it does not show next to the progress animation.
        if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
        if (progressView != null) progressView.startAnimation();
    }


    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for this
     * fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This will add items to the actionbar
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_submissions, menu);
    }

    /**
     * Binds the views, builds the adapter and its listeners, and wires up the list and swipe
     * refresh. The listeners read viewModel only when an event fires, and by then onViewCreated
     * has assigned it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_submissions, container, false);
        // Butterknife init
        unbinder = ButterKnife.bind(this, rootView);

        // Define adapters
        adapter = new ThingAdapter(ImageLoader.with(this));
        // Every event here is passed to SubmissionCallbacks with the listener itself as the first
        // argument. The two exceptions are onSubmissionHideSelected, which opens the comment
        // screen through ActivityLauncher, and onPostReportSent, which goes to the view model.
        adapter.setSubmissionListener(new SubmissionListener() {

            @Override
            public void onRefresh2() {
                SubmissionCallbacks.onListEnd(this);
            }

            @Override
            public void onSubmissionSaveChanged(SubmissionModel submissionUi, boolean newState) {
                SubmissionCallbacks.onSubmissionSubscribe(this, submissionUi, newState);
            }

            @Override
            public void onSubmissionScoreChanged(int scoreNumber, SubmissionModel submissionUi, int itemPosition) {
                SubmissionCallbacks.onSubmissionVote(this, scoreNumber, submissionUi, itemPosition);
            }

            @Override
            public void onSubmissionCheckedChanged(int position, SubmissionModel submissionUi, boolean newState) {
                SubmissionCallbacks.onSubmissionSpoiler(this, position, submissionUi, newState);
            }

            @Override
            public void onSubmissionTagged(String flairText, int position, boolean showFlair) {
                SubmissionCallbacks.onSubmissionLocked(this, flairText, position, showFlair);
            }

            @Override
            public void onSubmissionRemove(int submissionPosition) {
                SubmissionCallbacks.onSubmissionRemoved(this, submissionPosition);
            }

            @Override
            public void onSubmissionReplySent(int position, SubmissionModel submission, String comment) {
                SubmissionCallbacks.onSubmissionComment(this, position, submission, comment);
            }

            @Override
            public void onSubmissionNsfwChanged(int position, SubmissionModel submissionUi, boolean newState) {
                SubmissionCallbacks.onSubmissionNsfw(this, position, submissionUi, newState);
            }

            @Override
            public void onSubmissionMenuOpen(int sortPosition) {
                SubmissionCallbacks.onSubmissionSelect(this, sortPosition);
            }

            @Override
            public void onSubmissionDelete(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionOpen(this, position, submissionUi);
            }

            @Override
            public void onSubmissionLinkClick(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionFlair(this, position, submissionUi);
            }

            @Override
            public void onSubmissionLongClick(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionEdit(this, position, submissionUi);
            }

            @Override
            public void onSubmissionSelected(SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionGild(this, submissionUi);
            }

            @Override
            public void onSubmissionCollapse(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionCollapse(this, position, submissionUi);
            }

            @Override
            public void onSubmissionUnhide(SubmissionModel submission) {
                SubmissionCallbacks.onSubmissionUnhide(this, submission);
            }

            @Override
            public void onSubmissionHideSelected(SubmissionModel submission) {
                ActivityLauncher.openCommentsWithSubmission(getActivity(), submission);
            }

            @Override
            public void onSubredditSelected(String subreddit) {
                SubmissionCallbacks.onSubredditPin(this, subreddit);
            }

            @Override
            public void onSubredditBlock(String subreddit) {
                SubmissionCallbacks.onSubredditOpen(this, subreddit);
            }

            @Override
            public void onSubredditOpenInfo(String subreddit) {
                SubmissionCallbacks.onSubredditMenu(this, subreddit);
            }

            @Override
            public void onSubredditShare(String subreddit) {
                SubmissionCallbacks.onSubredditUnpin(this, subreddit);
            }

            @Override
            public void onSubredditLeave(String subreddit) {
                SubmissionCallbacks.onSubredditSearch(this, subreddit);
            }

            @Override
            public void onSubredditFlag(String flair, int position, boolean showFlair) {
                SubmissionCallbacks.onSubmissionHighlight(this, flair, position, showFlair);
            }

            @Override
            public void onPostReportSent(int position, PostReportModel postReport, boolean dontAsk) {
                // Post report resolution goes to the shared view model with the adapter position
                // and with dontAsk unchanged.
                viewModel.resolvePostReport(position, postReport, dontAsk);
            }

            @Override
            public void onSubredditSubscribed(String subreddit, boolean subscribed) {
                SubmissionCallbacks.onSubredditFilterChanged(this, subreddit, subscribed);
            }

            @Override
            public void onSubredditNotifyChanged(String subreddit, boolean isNotifyEnabled) {
                SubmissionCallbacks.onSubredditSubscribeChanged(this, subreddit, isNotifyEnabled);
            }

            @Override
            public void onSubmissionsEmpty() {
                SubmissionCallbacks.onRefreshSubmissions(this);
            }

            @Override
            public void onSubmissionPositionChanged(int position) {
                SubmissionCallbacks.onSubmissionSort(this, position);
            }

            @Override
            public void onSubmissionMarkedChanged(int position, SubmissionModel submissionUi, boolean newState) {
                SubmissionCallbacks.onSubmissionCopy(this, position, submissionUi, newState);
            }

            @Override
            public void onSubmissionCopyLink(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionHide(this, position, submissionUi);
            }

            @Override
            public void onSubmissionOpenComments(int position, SubmissionModel submissionUi) {
                SubmissionCallbacks.onSubmissionHistory(this, position, submissionUi);
            }

            @Override
            public void onPersonClick(PersonModel person) {
                SubmissionCallbacks.onPersonBlock(this, person);
            }
        });

        // Only three events do anything here: onCommentReportChanged resolves through the view
        // model, onCommentModerated goes to CommentCallbacks.onCommentReply, and
        // onCommentCheckedChanged goes to CommentCallbacks.applyCommentSetting. All the others are
        // no-ops or return constants.
        CommentListener commentListener = new CommentListener() {
            @Override
            public void onCommentCopy(int position, CommentModel comment) {

            }

            @Override
            public void onCommentGild(int position, CommentModel comment) {

            }

            @Override
            public void onCommentEdit(int position, CommentModel comment) {

            }

            @Override
            public void onCommentReportChanged(int position, CommentReportModel commentReport, boolean dontAsk) {
                // Same pattern as post reports: position, report and dontAsk are passed through
                // unchanged.
                viewModel.resolveCommentReport(position, commentReport, dontAsk);
            }

            @Override
            public void onCommentModerated(int position, CommentModel comment, boolean approved) {
                CommentCallbacks.onCommentReply(this, position, comment, approved);
            }

            @Override
            public void onCommentApprove(int position, CommentModel comment) {

            }

            @Override
            public void onCommentScoreChanged(int scoreNumber, CommentModel comment, int position) {

            }

            @Override
            public void onCommentVote(int position, CommentModel comment) {

            }

            @Override
            public int getCommentVoteState(int adapterPosition) {
                // Returns 0 for every position, so this listener supplies no vote state.
                return 0;
            }

            @Override
            public void onCommentViewClicked(View comment, int position) {

            }

            @Override
            public void onCommentSave(int position, CommentModel comment) {

            }

            @Override
            public void onCommentReplyClick(int commentNumber, CommentModel comment) {

            }

            @Override
            public void onCommentDeleted(int number) {
            }

            @Override
            public void onCommentReport(int position, CommentModel comment) {
            }

            @Override
            public void onCommentReplySent(int position, CommentModel comment, String message) {
            }

            @Override
            public void onCommentCollapsed(int position, CommentModel comment) {
            }

            @Override
            public boolean isCommentExpanded(int position) {
                // Returns false for every position, so this listener treats no comment as
                // expanded.
                return false;
            }

            @Override
            public void onCommentLongClick(int position, CommentModel comment) {

            }

            @Override
            public void onCommentLinkClick(int position, CommentModel comment) {

            }

            @Override
            public void onCommentCheckedChanged(int position, boolean newState) {
                CommentCallbacks.applyCommentSetting(this, position, newState);
            }

            @Override
            public void onRefresh2() {
            }

            @Override
            public void onPersonClick(PersonModel person) {
            }
        };

        // commentListener handles moderation events. Taps on a comment go to the separate
        // CommentActionListener set just below.
        adapter.setModerationListener(commentListener);
        adapter.setCommentListener(new CommentActionListener() {
            @Override
            public void onCommentAction(CommentModel comment) {
                // Opens the thread at this comment using its post id, id, comment number and path.
                ActivityLauncher.openCommentThread(getActivity(), comment.getPostId(), comment.getId(),
                        comment.getCommentNumber(), comment.getPath());
            }
        });

        // Define the layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // On scroll listener
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // page and totalItemsCount are ignored; paging only calls refreshContent, and the
                // subclass decides what to fetch next.
                refreshContent();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setEmptyView(mEmptyView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The decoration from AppUtils.createPostLayoutManager is added unless a subclass
        // overrides usesItemDecoration to return false.
        if (usesItemDecoration()) {
            recyclerView.addItemDecoration(AppUtils.createPostLayoutManager(getContext()));
        }

        recyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pulling to refresh starts a fresh reload. The spinner is stopped only by
        // hideLoadingState.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadContent();
            }
        });
        return rootView;
    }

    /**
     * Open dialogs are dismissed and cleared so they do not outlive the view. unbind then nulls
     * the bound view fields; calling it a second time would throw, because the binding rejects
     * repeated unbinds.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }
        if (subredditDialog != null) {
            subredditDialog.dismiss();
            subredditDialog = null;
        }
        unbinder.unbind();
    }

    /**
     * Handles the board and menu actions but still returns the superclass result, so this method
     * does not itself mark the item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();

        if (menuItemId == R.id.action_current_board) {
            showSubredditOptions();
        }

        // Open the menu
        if (menuItemId == R.id.action_menu) {
            showDefaultMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The observers are tied to the view lifecycle, so they stop at onDestroyView. LiveData
     * delivers its current value when an observer becomes active, so if either LiveData already
     * holds a value, a reload follows as soon as the view starts.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(ReportViewModel.class);

        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean reverse) {
                reloadContent();
            }
        });

        viewModel.getSubredditLiveData().observe(getViewLifecycleOwner(), new Observer<SubredditModel>() {
            @Override
            public void onChanged(SubredditModel subredditModel) {
                reloadContent();
            }
        });
    }

    /**
     * Helper for subclasses: asks the view model to load comment reports and passes resetList
     * through.
     */
    protected void updateFilterFlag(boolean resetList) {
        viewModel.loadCommentReports(resetList);
    }

    /**
     * Helper for subclasses: asks the view model to load post reports and passes resetList
     * through.
     */
    protected void updateSortFlag(boolean resetList) {
        viewModel.loadPostReports(resetList);
    }

    /**
     * Does this fragment use a RecyclerView item decoration?
     *
     * @return true if it uses, false if otherwise
     */
    protected boolean usesItemDecoration() {
        return true;
    }

    /**
     * Hide the loading state
     */
    protected void hideLoadingState() {
        // The null checks allow this to run after the view is destroyed, when the bound fields are
        // null.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        if (progressView != null) progressView.stopAnimation();
    }

    /**
     * Show the dialog to select a subreddit to load
     */
    public void showSubredditPicker() {
        // Uses the subreddits currently held in the view model, and the dialog title is formatted
        // with their count. Picking one sets the shared subreddit LiveData and then dismisses the
        // picker.
        final List<SubredditModel> subreddits = viewModel.getSubredditsLiveData().getValue();
        ThingSelectorView<SubredditModel, SubredditCustomView> selectorView = new SubredditSelectorView(getContext(), true, subreddits);
        selectorView.setCallback(new ThingSelectorView.ThingSelectListener<SubredditModel>() {
            @Override
            public void onThingSelected(SubredditModel thing) {
                // Setting this value fires the observer registered in onViewCreated, which reloads
                // with the new subreddit.
                viewModel.getSubredditLiveData().setValue(thing);

                if (subredditDialog != null) {
                    subredditDialog.dismiss();
                }
            }
        });

        // Unlike the menu dialog, this one is left cancelable, so the user can close it without
        // choosing.
        subredditDialog = new MaterialDialog.Builder(getContext())
                .title(getString(R.string.pick_subreddit, subreddits.size()))
                .customView(selectorView, false)
                .show();
    }
}
