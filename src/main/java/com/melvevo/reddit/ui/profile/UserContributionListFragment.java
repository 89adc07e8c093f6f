/*
 * Shows one user's contributions (posts, comments and messages) in a swipe-to-refresh list and
 * lets the user act on each row. A ContributionPresenter loads the feed and calls back through
 * setItems, appendItems, updateItem and retryEdit; the fragment filters the results, keeps them in
 * the shared contributions list and rebuilds or updates the inner ContributionAdapter. Row and
 * menu events from the view holders are routed to ContributionTasks, dialogs or other activities,
 * and every successful action refreshes or removes that row by finding the model in the list.
 * Across configuration changes the presenter is stored in ObjectCache under cacheKey in
 * onSaveInstanceState and picked up again by attachPresenter in onCreateView, while the pending
 * reply state travels in the saved Bundle.
 */
package com.melvevo.reddit.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.RequestManager;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.LiveUpdateModel;
import com.melvevo.reddit.models.reddit.MessageModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.GallerySubmissionViewHolder;
import com.melvevo.reddit.ui.adapters.MessageViewHolder;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.customviews.CommentSortDialog;
import com.melvevo.reddit.ui.customviews.DistinguishDialogHelper;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.FlairSelector;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.customviews.SubredditPickerLauncher;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;
import com.melvevo.reddit.ui.post.PostActivity;
import com.melvevo.reddit.work.prefetch.GlidePrefetchImageWorker;

import app.account.AccountDataManager;
import app.account.ImageLoader;
import app.action.ContributionSubmitter;
import app.action.ContributionTask.ContributionListener;
import app.action.FlairStarter;
import app.action.FlairTask;
import app.action.SubmissionActionStarter;
import app.action.SubmissionActionTask;
import app.action.SubmissionSubmitter;
import app.action.SubmissionTask;
import cache.ObjectCache;
import app.config.RemoteConfig;
import app.listeners.CommentActionListener;
import app.listeners.CommentActionViewHolder;
import app.listeners.CommentCallbacks;
import app.listeners.CommentListener;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import logging.Logger;
import app.menu.MenuOptions;
import app.presenter.contribution.ContributionPresenter;
import app.presenter.contribution.ContributionView;
import app.settings.SettingsUtils;
import base.BaseFragment;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.EndlessScrollListener;
import app.util.LegacyEndlessScrollListener;
import app.util.MenuOptionMapper;
import app.util.SortOption;
import app.util.ThemeUtils;
import contribution.task.ContributionTask;
import contribution.task.ContributionTasks;

import net.dean.jraw.http.oauth.InvalidScopeException;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

import java.util.ArrayList;
import java.util.List;

public class UserContributionListFragment extends BaseFragment implements ContributionView, SubmissionListener, CommentActionListener, CommentListener {
    /**
     * Replaced with a new instance by every refreshAdapter call, so code that notifies it must run
     * after setItems has rebuilt it.
     */
    protected ContributionAdapter adapter;
    /**
     * Width of the display in pixels, read once in onCreateView and passed to each submission
     * holder as its image width.
     */
    protected int screenWidth;
    /**
     * Backing list for the adapter, which reads this field directly; setItems swaps in a new list
     * and appendItems, removeContribution and replaceContribution change it in place. It is handed
     * to the presenter on save so a recreated fragment can reuse it.
     */
    protected ArrayList<ContributionModel> contributions = new ArrayList<>();
    /**
     * Feed type from the arguments; it picks the feed the presenter loads and decides whether the
     * options menu is shown.
     */
    String contributionType;
    String username;
    MaterialDialog menuDialog;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.progress_view)
    ProgressView progressView;
    /**
     * Stays -1 when no arguments are given or the key is absent; passed to the presenter as its
     * page in onCreateView.
     */
    int personId = -1;
    private ContributionPresenter presenter;
    private Unbinder unbinder;
    /**
     * The contribution being edited, stored before ReplyActivity opens so that the result arriving
     * in onActivityResult can be applied to it.
     */
    private ContributionModel replyModel;
    private int replyPosition;
    /**
     * Post name of the comment being edited, put back onto the updated comment in updateItem.
     */
    private String replyParentId;
    private MenuItem accountMenuItem;
    private MenuItem moreMenuItem;
    /**
     * Both paging listeners are built in setupRecyclerView but only one is added to the list,
     * picked by RemoteConfig; setItems resets whichever exist.
     */
    LegacyEndlessScrollListener linearScrollListener;
    EndlessScrollListener staggeredScrollListener;

    /**
     * Shown when an action fails with InvalidScopeException; pressing OK opens the account screen
     * for result so the user can sign in again, while cancel just closes the dialog.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_reauthenticate)
                .content(R.string.content_reauthenticate)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(getActivity());
                    }
                })
                .show();
    }

    /**
     * The presenter carries out the edit; the comment text comes from the reply editor result
     * handled in onActivityResult.
     */
    private void replyToContribution(ContributionModel contribution, String reply, int position) {
        presenter.editComment(contribution, reply, position);
    }

    private void setContributionLocked(final int position, final PublicContributionModel contributionModel, final boolean lock) {
        // Runs the flag task with the lock value, and on success only shows a toast without
        // touching the row. Errors split in two: an InvalidScopeException asks the user to
        // re-authenticate, and any other exception is shown as a toast through showError.
        ContributionTasks.executeFlag(contributionModel, lock, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                int messageId = lock ? R.string.contribution_locked : R.string.contribution_unlocked;
                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    /**
     * Arguments are stored under the keys that onCreate reads back, so the values survive the
     * fragment being recreated by the system.
     */
    public static UserContributionListFragment newInstance(String contributionType, String username, int personId) {
        UserContributionListFragment fragment = new UserContributionListFragment();
        Bundle args = new Bundle();
        args.putString("contribution_type", contributionType);
        args.putString("username", username);
        args.putInt("person_id", personId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the type and username stay null and personId stays -1.
        if (getArguments() != null) {
            contributionType = getArguments().getString("contribution_type");
            username = getArguments().getString("username");
            personId = getArguments().getInt("person_id", -1);
        }
        // Only these seven feed types get an options menu; any other type, including null, leaves
        // the menu off because equals on a literal returns false for null.
        if ("overview".equals(contributionType) || "submitted".equals(contributionType) || "comments".equals(contributionType) || "liked".equals(contributionType)
                || "disliked".equals(contributionType) || "saved".equals(contributionType) || "gilded".equals(contributionType)) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_contributions, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_contributions, container, false);
        // Binds the annotated views; the matching unbind happens in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Set the recycler view
        setupRecyclerView();

        // Set the swipe refresh
        setupSwipeRefresh();

        // Presenter
        boolean cached = attachPresenter();
        // Query and page are set on every call, whether the presenter is new or reused.
        presenter.setQuery(username);
        presenter.setPage(personId);

        // If we have a cached value, reuse it
        if (savedInstanceState != null && cached) {
            // The list was handed to the presenter in onSaveInstanceState, so the rows reappear
            // without a network request.
            contributions = presenter.getContributions();
            replyModel = savedInstanceState.getParcelable("contribution");
            replyPosition = savedInstanceState.getInt("position");
            replyParentId = savedInstanceState.getString("submission");

            // Builds an adapter over the restored list; a fresh feed instead reaches the adapter
            // later through setItems.
            refreshAdapter();
        } else {
            // Starts loading the chosen feed; results come back through setItems.
            presenter.changeFeed(contributionType);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Clears the retained flag that onSaveInstanceState sets before caching the presenter.
            presenter.setRetained(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the view fields must not be used after this,
        // which is why later callbacks check them for null.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This branch does not return, so after the menu is shown the checks below do not match
        // and the result comes from the superclass call at the end.
        if (id == R.id.action_more) {
            showOptionsMenu();
        }

        if (id == R.id.action_search) {
            showSearchDialog();
            return true;
        }
        if (id == R.id.action_slide) {
            showFilterDialog();
            return true;
        }

        if (id == R.id.action_submissions) {
            // Filter values passed here reach the presenter through filterByType, which also
            // clears the community filter.
            filterByType("links");
            return true;
        }

        if (id == R.id.action_comments) {
            filterByType("comments");
            return true;
        }

        if (id == R.id.action_reset_filters) {
            resetFilters();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item, when set, is visible only if the current account has gold.
        if (accountMenuItem != null) {
            accountMenuItem.setVisible(AccountDataManager.peekInstance().hasGold());
        }

        if (moreMenuItem != null) {
            moreMenuItem.setVisible(AccountDataManager.peekInstance().hasGold());
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Bound to the empty view's retry control: hides the empty state and asks the presenter to
     * load the feed again.
     */
    @OnClick(R.id.empty_view_visible)
    public void onRefresh() {
        mEmptyView.setVisibility(View.GONE);
        presenter.reload();
    }

    @Override
    public void onResume() {
        // The view is attached again on every resume, and the presenter restores cached data; this
        // happens before super.onResume.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.restoreFromCache();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // Hands the current rows to the presenter and caches it under cacheKey, so
            // attachPresenter in the next onCreateView finds it and returns true.
            presenter.setContributions(contributions);
            presenter.setRetained(true);
            // Add the presenter to the cache
            ObjectCache.getInstance().put(cacheKey, presenter);
        }

        // The reply state is saved so that an editor result arriving after the fragment is
        // recreated still knows which contribution and row it belongs to; the position is always
        // written, the others only when present.
        if (replyModel != null) {
            outState.putParcelable("contribution", replyModel);
        }
        outState.putInt("position", replyPosition);
        if (!TextUtils.isEmpty(replyParentId)) {
            outState.putString("submission", replyParentId);
        }

        super.onSaveInstanceState(outState);
    }

    private void setupSwipeRefresh() {
        // Set the scheme colors for the progress bar
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull reloads the feed; the spinner is turned off in setItems when the new rows arrive.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reload();
            }
        });
    }

    private void resetContributionState(PublicContributionModel contributionModel) {
        if (contributionModel instanceof SubmissionModel) {
            SubmissionModel submissionModel = (SubmissionModel) contributionModel;
            submissionModel.getCommunityName();
            submissionModel.getCreatorName();
        }
        if (contributionModel instanceof CommentModel) {
            CommentModel commentModel = (CommentModel) contributionModel;
            commentModel.getCommunityName();
            commentModel.getAuthor();
        }
    }

    private void showSearchDialog() {
        // The category picked in this dialog is used as the community for a new search.
        new SavedCategoryDialog(getActivity(), new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int position, PublicContributionModel contributionModel, String category) {
                search(category);
            }
        }).showCategoryPicker();
    }

    private void showRecipientDialog(final int position, final PublicContributionModel contribution) {
        // Saves the chosen contribution into the picked category through the account manager, with
        // null as the first argument.
        new SavedCategoryDialog(getActivity(), position, contribution, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int position, PublicContributionModel contributionModel, String category) {
                AccountDataManager.peekInstance().saveToCategory(null, contributionModel, category);
            }
        }).showCategoryPicker();
    }

    private void showUndoSnackbar(final int position, final PublicContributionModel contribution) {
        // The snackbar appears only while the list view exists and the account has gold; its
        // action opens the category picker for this contribution.
        if (mRecyclerView != null && AccountDataManager.peekInstance().hasGold()) {
            Snackbar snackbar = Snackbar
                    .make(mRecyclerView, R.string.snackbar_category_msg, Snackbar.LENGTH_LONG)
                    .setAction(R.string.action_assign, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRecipientDialog(position, contribution);
                        }
                    });

            snackbar.show();
        }
    }

    private void showDistinguishDialog(final int position, final PublicContributionModel contribution) {
        // The chosen status is applied through distinguishContribution, which refreshes the row on
        // success.
        DistinguishDialogHelper dialogHelper = new DistinguishDialogHelper(getActivity(), contribution, new DistinguishDialogHelper.DistinguishListener() {
            @Override
            public void onDistinguishChosen(PublicContributionModel contribution, DistinguishedStatus status, String tag) {
                distinguishContribution(position, contribution, status, tag);
            }
        });
        dialogHelper.showDistinguishDialog();
    }

    private void showSortDialog(final SubmissionModel submission) {
        // The picked sort and its display name go to setSuggestedCommentSort, which names the sort
        // in its success toast.
        CommentSortDialog dialogHelper = new CommentSortDialog(getActivity(), submission, new CommentSortDialog.SortListener() {
            @Override
            public void onSortChanged(SubmissionModel submission, CommentSort sort, String tag) {
                setSuggestedCommentSort(submission, sort, tag);
            }
        });
        dialogHelper.show();
    }

    private void showOptionsMenu() {
        // The third flag is true only for the saved feed; options picked from this menu are
        // handled by handleMenuItemSelected.
        showDialogMenu(
                MenuOptions.createFullSubscriptionMenu(null, false,
                        "saved".equals(contributionType), false, true));
    }

    private void showFilterDialog() {
        // Opens the picker; a result with request code 143 later sets the person filter in
        // onActivityResult.
        SubredditPickerLauncher.pickSubredditFromFragment(this);
    }

    /**
     * The row is found with indexOf, so it matches by equals; when nothing matches, the list and
     * adapter are left unchanged.
     */
    private void removeContribution(ContributionModel contribution) {
        if (contributions != null) {
            // Looked up again by model rather than by the caller's position, since the list may
            // have changed while a task ran.
            int position = contributions.indexOf(contribution);
            if (position != -1) {
                contributions.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Puts the given object in place of the equal element at the same index and redraws that row,
     * so an updated copy returned by another screen replaces the one on display.
     */
    private void replaceContribution(ContributionModel contribution) {
        if (contributions != null) {
            int position = contributions.indexOf(contribution);
            if (position != -1) {
                contributions.set(position, contribution);
                adapter.notifyItemChanged(position);
            }
        }
    }

    private void setContributionApproved(final int position, final PublicContributionModel contributionModel) {
        // On success the model's remove method is called and the row is redrawn; errors are
        // handled as in setContributionLocked.
        ContributionTasks.executeSimple(contributionModel, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contributionModel.remove();
                replaceContribution(contributionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setContributionIgnored(final int position, final PublicContributionModel contributionModel, final boolean ignore) {
        // Runs the by-name task with the ignore value; success only shows one of two toasts,
        // chosen by that value, and the row is not redrawn.
        ContributionTasks.executeByName(contributionModel, ignore, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                int messageId = ignore ? R.string.contribution_stickied : R.string.contribution_unstickied;
                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setContributionSpoiler(final int position, final PublicContributionModel contributionModel, final boolean sticky) {
        // Runs the sticky task with the given value, and on success calls approve on the model and
        // redraws its row.
        ContributionTasks.executeSticky(contributionModel, sticky, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contributionModel.approve();
                replaceContribution(contributionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setContributionHidden(final int position, final PublicContributionModel contributionModel, final boolean notify) {
        // On success the model's hidden state is set to the value sent, then the row is redrawn;
        // callers pass the negation of the current state, so each call toggles it.
        ContributionTasks.executeNotify(contributionModel, notify, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contributionModel.setHidden(notify);
                replaceContribution(contributionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setSubmissionNsfw(final int position, final SubmissionModel submissionModel, final boolean lock) {
        // On success the model's pinned flag is set to the value sent; callers pass the negation
        // of isPinned, so each call toggles it.
        ContributionTasks.executeSubmission(submissionModel, lock, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                submissionModel.setPinned(lock);
                replaceContribution(submissionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setContributionFlair(final int position, final SubmissionModel submissionModel, final FlairModel flairModel, final String tag) {
        // Sends the chosen flair; the listener receives the flair and tag, which are applied to
        // the local model before the row is redrawn.
        FlairStarter.setFlair(submissionModel, flairModel, tag, new FlairTask.FlairListener() {
            @Override
            public void onSuccess(FlairModel flairModel, String tag) {
                // A non-empty tag replaces the flair text, for example the tag "Solved" makes the
                // flair read "Solved"; an empty or null tag keeps the flair's own text.
                if (!TextUtils.isEmpty(tag)) {
                    flairModel.setText(tag);
                }

                submissionModel.setLinkFlair(flairModel);

                // Refresh ui
                replaceContribution(submissionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void setSuggestedCommentSort(final SubmissionModel submissionModel, final CommentSort sort, final String sortName) {
        // Success only shows a toast naming the sort; the row itself is not changed.
        ContributionTasks.executeSubmissionSorted(submissionModel, sort, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), getString(R.string.contribution_sorted, sortName), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    private void distinguishContribution(final int position, final PublicContributionModel contributionModel, final DistinguishedStatus distinguishedStatus, final String tag) {
        // The tag is not sent; on success the row is redrawn from the model as it is.
        ContributionTasks.distinguish(contributionModel, distinguishedStatus, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                replaceContribution(contributionModel);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    @Override
    public void onCommentAction(CommentModel comment) {
        // Opens the comment's thread using its post id, comment id, number and path.
        ActivityLauncher.openCommentThread(getActivity(), comment.getPostId(), comment.getId(), comment.getCommentNumber(), comment.getPath());
    }

    protected void search(String community) {
        // Perform another request
        presenter.setCommunity(community);
        presenter.setFilter("");
        presenter.reload();
    }

    protected void applyFilter(SortOption sortOption) {
        // Perform another request
        presenter.setSortType(sortOption);
        presenter.reload();
    }

    protected void filterByType(String type) {
        // Perform another request
        presenter.setFilter(type);
        presenter.setCommunity("");
        presenter.reload();
    }

    protected void resetFilters() {
        // Perform another request
        presenter.setSubreddit("");
        presenter.setCommunity("");
        presenter.setFilter("");
        presenter.reload();
    }

    protected void setPersonFilter(int personId) {
        // Perform another request
        presenter.setSubscriptionId(personId);
        presenter.reload();
    }

    protected void refreshAdapter() {
        // Without an attached context no Glide manager is created and the holders receive null.
        RequestManager options = getContext() != null ? ImageLoader.with(this) : null;
        // A fresh adapter reads the current contributions field, so the list must already be
        // replaced before this call.
        adapter = new ContributionAdapter(options);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    protected void handleMenuItemSelected(MenuOption option) {
        // Types 2, 4 and 7 to 14 are turned into a sort option by MenuOptionMapper; the four large
        // codes pick filters; any other type does nothing.
        switch (option.getType()) {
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
                applyFilter(MenuOptionMapper.toSortOption(option.getType()));
                break;

            case 836743:
                showFilterDialog();
                break;

            case 836744:
                // Passes -1 to clear the person filter.
                setPersonFilter(-1);
                break;

            case 836745:
                filterByType("only_posts");
                break;

            case 836746:
                filterByType("only_comments");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 30 is the one openReplyEditor uses; the edited text is applied to the contribution
        // and position stored before the editor opened. A cancelled editor skips this branch.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            String reply = data.getStringExtra("reply_text");
            replyToContribution(replyModel, reply, replyPosition);
        }

        // Code 4324113 is the one onSubmissionSelected uses; the submission returned by
        // PostActivity replaces the equal row.
        if (requestCode == 4324113 && resultCode == Activity.RESULT_OK) {
            SubmissionModel returnedSubmission = data.getParcelableExtra("submission");
            replaceContribution(returnedSubmission);
        }

        // A returned subscription sets the person filter to its community id; a null extra is
        // ignored.
        if (requestCode == 143 && resultCode == Activity.RESULT_OK) {
            SubscriptionViewModel returnedPerson = data.getParcelableExtra("subscription");
            if (returnedPerson != null) {
                setPersonFilter(returnedPerson.getCommunityId());
            }
        }
    }

    @Override
    public void showError(String message) {
        // Skipped when the fragment is detached, since a toast needs a context; callbacks from
        // tasks may arrive after that.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void updateItem(ContributionModel contribution, int position) {
        // The item is cast to CommentModel, so this path expects a comment; the saved parent id is
        // put back before the row is redrawn.
        CommentModel commentModel = (CommentModel) contribution;
        // Set the parent id
        commentModel.setPostName(replyParentId);
        replaceContribution(commentModel);
    }

    @Override
    public void retryEdit(ContributionModel contribution, String text, int position) {
        // Stores the failed edit and reopens the editor with the text, so the next result goes
        // through the same code 30 path.
        replyModel = contribution;
        replyPosition = position;
        openReplyEditor(text);
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void appendItems(ArrayList<ContributionModel> contributions) {
        // New pages pass through the same visibility filter as a full load before being appended
        // to the end of the list.
        ArrayList<ContributionModel> filteredContributions = filterVisibleContributions(contributions, this.contributions);
        // Starts image prefetching for the rows that will actually be shown, with fixed arguments
        // 1 and -1.
        GlidePrefetchImageWorker.prefetchContributions(getContext(), filteredContributions, 1, -1);

        if (adapter != null) {
            adapter.addContributions(filteredContributions);
        }
    }

    @Override
    public void setItems(ArrayList<ContributionModel> contributions) {
        // A full load drops hidden items and then replaces the list and adapter wholesale.
        ArrayList<ContributionModel> filteredContributions = filterVisibleContributions(contributions, null);
        GlidePrefetchImageWorker.prefetchContributions(getContext(), filteredContributions, 1, -1);

        // Disable the refresh icon
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Resetting the paging listeners makes endless scrolling start counting from the new first
        // page.
        if (linearScrollListener != null) {
            linearScrollListener.resetState(0, false);
        }

        if (staggeredScrollListener != null) {
            staggeredScrollListener.reset();
        }

        // Clear the current adapter and data set
        this.contributions = filteredContributions;
        refreshAdapter();
    }

    /**
     * Keeps every non-submission and every submission that is allowed to show. For example, with
     * the NSFW setting off, [NSFW post, comment, normal post] becomes [comment, normal post]; with
     * it on, all three are kept. Returns a new list, so the source is left unchanged.
     */
    public ArrayList<ContributionModel> filterVisibleContributions(ArrayList<ContributionModel> source, ArrayList<ContributionModel> existingContributions) {
        ArrayList<ContributionModel> result = new ArrayList<>();

        for(ContributionModel contribution : source) {
            if (contribution instanceof SubmissionModel) {
                SubmissionModel submission = (SubmissionModel) contribution;

                // A submission is dropped only when the NSFW setting is off and isNsfw3 is true;
                // it is logged and left out.
                if (!SettingsUtils.getInstance().isNsfwPref() && submission.isNsfw3()) {
                    Logger.debug("Is NSFW, don't show");
                } else {
                    result.add(contribution);
                }
            } else {
                result.add(contribution);
            }
        }

        return result;
    }

    /**
     * Reuses a presenter cached under cacheKey if present, otherwise creates a new one; either way
     * this fragment becomes its view. The return value tells onCreateView whether saved rows can
     * be reused.
     */
    public boolean attachPresenter() {
        boolean cached = true;
        presenter = ((ContributionPresenter) ObjectCache.getInstance().get(cacheKey));
        if (presenter == null) {
            presenter = new ContributionPresenter();
            cached = false;
        }
        presenter.attachView(this);

        return cached;
    }

    protected void setupRecyclerView() {
        // Set the layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // RecyclerView item decoration
        mRecyclerView.addItemDecoration(AppUtils.createPostLayoutManager(getContext()));

        linearScrollListener = new LegacyEndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.refresh();
            }
        };

        staggeredScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount, RecyclerView view) {
                presenter.refresh();
            }
        };

        // Only the listener chosen here receives scroll events, although both objects stay
        // referenced.
        mRecyclerView.addOnScrollListener(RemoteConfig.isPaginatorNew() ? staggeredScrollListener : linearScrollListener);

        // The recycler view shows mEmptyView when it has no rows.
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.applyPadding();
    }

    protected void showDialogMenu(final List<MenuOption> options) {
        // Create your custom View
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
        menuView.setMenuOptions(options);

        // Not cancelable, so back presses and outside taps do not close it; selecting an option is
        // the way out. The dialog is kept in menuDialog so the callback can dismiss it.
        menuDialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    @Override
    public void onSubmissionsEmpty() {
        SubmissionCallbacks.onRefreshSubmissions(this);
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
        // Started with request code 4324113, so the submission returned by PostActivity replaces
        // this row in onActivityResult.
        Intent i = new Intent(getActivity(), PostActivity.class);
        i.putExtra("submission", (Parcelable) submission);
        startActivityForResult(i, 4324113);
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submission) {
        onSubmissionLinkClick(position, submission);
    }

    @Override
    public void onSubmissionLinkClick(int position, SubmissionModel submission) {
        // Toggles on the isHidden3 flag: false saves through the presenter and true unsaves, then
        // the flag is flipped and the row redrawn. For example, a post with the flag false is
        // saved and ends with the flag true.
        if (!submission.isHidden3()) {
            presenter.saveSubmission(submission);
        } else {
            presenter.unsaveSubmission(submission);
        }
        submission.setHidden3(!submission.isHidden3());
        replaceContribution(submission);
    }

    @Override
    public void onSubmissionNsfwChanged(final int position, final SubmissionModel submission, final boolean over18) {
        // On success the model's collapsed flag is set to the chosen over18 value and the row
        // redrawn; errors follow the usual re-authentication split.
        SubmissionActionStarter.start(submission, over18, new SubmissionActionTask.SubmissionActionListener() {
            @Override
            public void onSuccess() {
                submission.setCollapsed2(over18);
                replaceContribution(submission);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    @Override
    public void onSubmissionHideSelected(final SubmissionModel submission) {
        ActivityLauncher.openCommentsWithSubmission(getActivity(), submission);
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel submission) {

    }

    @Override
    public void onSubmissionMenuOpen(int position) {

    }

    @Override
    public void onSubmissionCheckedChanged(final int position, final SubmissionModel submission, final boolean spoiler) {
        SubmissionCallbacks.onSubmissionSpoiler(this, position, submission, spoiler);
    }

    @Override
    public void onSubmissionScoreChanged(final int position, final SubmissionModel submission, final int event) {
        // Maps each event code to one action; codes 1 and 0 toggle the current state, 3 and 4 send
        // false and true, 6 and 7 lock and unlock, 10 and 11 ignore and unignore, and 9 and 12
        // open dialogs. Codes not listed, such as 5, do nothing. For example, event 0 on a pinned
        // post calls setSubmissionNsfw with false.
        switch (event) {
            case 0:
                setSubmissionNsfw(position, submission, !submission.isPinned());
                break;

            case 1:
                setContributionHidden(position, submission, !submission.isHidden());
                break;

            case 2:
                setContributionApproved(position, submission);
                break;

            case 3:
                setContributionSpoiler(position, submission, false);
                break;

            case 4:
                setContributionSpoiler(position, submission, true);
                break;

            case 6:
                setContributionLocked(position, submission, true);
                break;

            case 7:
                setContributionLocked(position, submission, false);
                break;

            case 8:
                resetContributionState(submission);
                break;

            case 9:
                showSortDialog(submission);
                break;

            case 10:
                setContributionIgnored(position, submission, true);
                break;

            case 11:
                setContributionIgnored(position, submission, false);
                break;

            case 12:
                showDistinguishDialog(position, submission);
                break;
        }
    }

    @Override
    public void onSubmissionMarkedChanged(int position, final SubmissionModel submission, boolean nsfw) {
        // Refreshes the row with the submission object returned by the task, not with the one
        // passed in.
        SubmissionSubmitter.submit(submission, nsfw, new SubmissionTask.SubmissionListener() {
            @Override
            public void onSuccess(SubmissionModel returnedSubmission) {
                // Refresh ui
                replaceContribution(returnedSubmission);
            }

            @Override
            public void onError(Exception ex) {
                if (ex instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(ex));
                }
            }
        });
    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel submission, String message) {

    }

    @Override
    public void onSubmissionPositionChanged(int position) {

    }

    @Override
    public void onSubmissionCopyLink(final int position, final SubmissionModel submission) {
        // On a submitted report the reason is shown as a toast, saved with the contribution
        // through the account manager, and the submission is removed from the list.
        new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contribution, String reason) {
                // Show a toast message
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();

                AccountDataManager.peekInstance().saveContribution(contribution, reason);

                // Remove from the list
                removeContribution(submission);
            }
        }).setupDialog();
    }

    @Override
    public void onSubmissionSaveChanged(SubmissionModel submission, boolean saved) {

    }

    @Override
    public void onSubmissionDelete(final int position, final SubmissionModel submission) {
        // Opens the flair picker for the post's community, passing its locked state and current
        // flair; the choice is applied by setContributionFlair.
        new FlairSelector(getActivity(), position, submission.getCommunityName(), submission.isLocked(), submission.getLinkFlair(), new FlairSelector.FlairSelectedListener() {
            @Override
            public void onFlairSelected(int position, FlairModel flair, String tag) {
                setContributionFlair(position, submission, flair, tag);
            }
        }).show();
    }

    @Override
    public void onSubmissionRemove(int position) {

    }

    @Override
    public void onSubmissionCollapse(final int position, final SubmissionModel model) {
        // Offers the category snackbar, which appears only for gold accounts.
        showUndoSnackbar(position, model);
    }

    @Override
    public void onSubredditSelected(String subreddit) {

    }

    @Override
    public void onSubredditSubscribed(String subreddit, boolean subscribe) {
        SubmissionCallbacks.onSubredditFilterChanged(this, subreddit, subscribe);
    }

    @Override
    public void onRefresh2() {
        // Shows a snackbar over the list through AppUtils.showErrorSnackbar.
        AppUtils.showErrorSnackbar(getActivity(), mRecyclerView);
    }

    @Override
    public void onCommentCheckedChanged(int position, boolean checked) {
        CommentCallbacks.applyCommentSetting(this, position, checked);
    }

    @Override
    public void onCommentCollapsed(int position, CommentModel comment) {
        // Open edit thing
        replyModel = comment;
        replyPosition = position;
        replyParentId = comment.getPostName();
        openReplyEditor(comment.getContent());
    }

    @Override
    public void onCommentEdit(int position, CommentModel comment) {
        showUndoSnackbar(position, comment);
    }

    @Override
    public void onCommentSave(int position, CommentModel comment) {

    }

    @Override
    public void onCommentDeleted(int position) {

    }

    @Override
    public boolean isCommentExpanded(int position) {
        // Always reports rows as collapsed, and getCommentVoteState below always reports 0.
        return false;
    }

    @Override
    public void onCommentViewClicked(View commentView, int commentPosition) {

    }

    @Override
    public void onCommentReplyClick(int commentPosition, CommentModel commentModel) {

    }

    @Override
    public int getCommentVoteState(int position) {
        return 0;
    }

    @Override
    public void onCommentScoreChanged(int position, CommentModel comment, int event) {
        // Same event codes as for submissions, except that 0 and 9 are not handled for comments.
        switch (event) {
            case 1:
                setContributionHidden(position, comment, !comment.isHidden());
                break;

            case 2:
                setContributionApproved(position, comment);
                break;

            case 3:
                setContributionSpoiler(position, comment, false);
                break;

            case 4:
                setContributionSpoiler(position, comment, true);
                break;

            case 6:
                setContributionLocked(position, comment, true);
                break;

            case 7:
                setContributionLocked(position, comment, false);
                break;

            case 8:
                resetContributionState(comment);
                break;

            case 10:
                setContributionIgnored(position, comment, true);
                break;

            case 11:
                setContributionIgnored(position, comment, false);
                break;

            case 12:
                showDistinguishDialog(position, comment);
                break;

        }
    }

    @Override
    public void onPostReportSent(int position, PostReportModel postReportModel, boolean remove) {
        SubmissionCallbacks.onPostReportChanged(this, position, postReportModel, remove);
    }

    @Override
    public void onCommentReportChanged(int position, CommentReportModel commentReportModel, boolean dismiss) {
        CommentCallbacks.onCommentReportUpdated(this, position, commentReportModel, dismiss);
    }

    @Override
    public void onCommentReplySent(int position, CommentModel comment, String text) {

    }

    @Override
    public void onCommentLongClick(final int position, final CommentModel comment) {
        // Asks for confirmation first; only the positive button submits the deletion, and the row
        // is removed only after the task succeeds. Errors are shown as a toast without the
        // re-authentication branch.
        new MaterialDialog.Builder(getContext())
                .title(R.string.action_delete)
                .content(R.string.content_removal)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.action_delete)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(comment, new ContributionListener() {
                            @Override
                            public void onError(Exception e) {
                                showError(AppUtils.getErrorMessage(e));
                            }

                            @Override
                            public void onSuccess() {
                                removeContribution(comment);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onCommentLinkClick(int position, CommentModel comment) {

    }

    @Override
    public void onCommentCopy(int position, CommentModel comment) {

    }

    @Override
    public void onCommentReport(int position, CommentModel comment) {

    }

    @Override
    public void onCommentApprove(int position, CommentModel comment) {

    }

    @Override
    public void onCommentVote(final int position, final CommentModel comment) {
        // On a submitted report a fixed toast is shown and the contribution saved with the reason;
        // unlike the submission path, the row stays in the list.
        new ReportDialog(getActivity(), position, comment, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contribution, String reason) {
                // Show a toast message
                Toast.makeText(getActivity(), R.string.snackbar_comment_removed, Toast.LENGTH_SHORT).show();

                AccountDataManager.peekInstance().saveContribution(contribution, reason);
            }
        }).setupDialog();
    }

    @Override
    public void onCommentModerated(int position, CommentModel comment, boolean distinguish) {
        CommentCallbacks.onCommentReply(this, position, comment, distinguish);
    }

    @Override
    public void onCommentGild(int position, CommentModel comment) {

    }

    @Override
    public void onSubmissionOpenComments(final int position, final SubmissionModel submission) {
        // Same confirm-then-submit flow as onCommentLongClick, applied to a submission.
        new MaterialDialog.Builder(getContext())
                .title(R.string.action_delete)
                .content(R.string.content_removal)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.action_delete)
                .negativeText(R.string.action_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(submission, new ContributionListener() {
                            @Override
                            public void onError(Exception e) {
                                showError(AppUtils.getErrorMessage(e));
                            }

                            @Override
                            public void onSuccess() {
                                removeContribution(submission);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onSubredditFlag(String subreddit, int position, boolean flag) {
        SubmissionCallbacks.onSubmissionHighlight(this, subreddit, position, flag);
    }

    @Override
    public void onSubredditShare(String subreddit) {

    }

    @Override
    public void onSubredditOpenInfo(String subreddit) {

    }

    @Override
    public void onSubmissionTagged(String subreddit, int position, boolean add) {
        SubmissionCallbacks.onSubmissionLocked(this, subreddit, position, add);

    }

    @Override
    public void onSubredditLeave(String subreddit) {
        SubmissionCallbacks.onSubredditSearch(this, subreddit);
    }

    @Override
    public void onSubredditNotifyChanged(String subreddit, boolean notify) {
        SubmissionCallbacks.onSubredditSubscribeChanged(this, subreddit, notify);
    }

    @Override
    public void onSubredditBlock(String subreddit) {

    }

    @Override
    public void onPersonClick(final PersonModel person) {

    }

    /**
     * replyModel must be set before this call, since it is the contribution placed in the intent.
     */
    public void openReplyEditor(final String text) {
        final Intent replyIntent = new Intent(getActivity(), ReplyActivity.class);

        replyIntent.putExtra("contribution", replyModel);

        if (!TextUtils.isEmpty(text)) {
            // Decodes three HTML entities before editing. For example, "a &gt; b &amp; c" becomes
            // "a > b & c".
            replyIntent.putExtra("reply_text", text.replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&"));
        }

        // Marks the editor as editing existing text; the result returns with request code 30.
        replyIntent.putExtra("edit_intent", true);
        startActivityForResult(replyIntent, 30);
    }

    /**
     * Inner class so it can read the fragment's contributions field and screenWidth directly and
     * pass the fragment as listener to its holders.
     */
    public class ContributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
         */
        protected final int submissionViewType = 0;
        protected final int galleryViewType = 4;
        protected final int commentViewType = 1;
        protected final int messageViewType = 2;
        protected final int liveUpdateViewType = 3;
        protected final int compactSubmissionViewType = 5;
        /**
         * May be null when the adapter was built while the fragment was detached.
         */
        private final RequestManager glideManager;

        public ContributionAdapter(RequestManager manager) {
            this.glideManager = manager;
        }

        public void addContributions(ArrayList<ContributionModel> contributionsList) {
            // Appends to the shared list and announces only the new range. For example, with 10
            // rows and 5 new ones the size becomes 15, so the insert starts at 15 - 5 = 10 with a
            // count of 5.
            contributions.addAll(contributionsList);
            notifyItemRangeInserted(contributions.size() - contributionsList.size(), contributionsList.size());
        }

        @Override
        public int getItemCount() {
            return contributions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A submission gets the gallery type only when it can show an inline preview and
            // full-preview or compact cards are on; otherwise it uses the plain submission type.
            if (contributions.get(position) instanceof SubmissionModel) {
                if (((SubmissionModel) contributions.get(position)).canShowInlinePreview() &&
                        (SettingsUtils.getInstance().isCardsFullPreview() || SettingsUtils.getInstance().isCardsCompact())) {
                    return galleryViewType;
                } else {
                    return submissionViewType;
                }
            } else if (contributions.get(position) instanceof CommentModel) {
                return commentViewType;
            } else if (contributions.get(position) instanceof MessageModel) {
                return messageViewType;
            } else if (contributions.get(position) instanceof LiveUpdateModel) {
                return liveUpdateViewType;
            }

            // Any model not matched above gets -1.
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View newView;

            switch (viewType) {
                // The submission case falls through into the gallery case, so both inflate the
                // same card layout and only the holder class differs.
                case submissionViewType:

                case galleryViewType: {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cards, parent, false);
                    newView.setBackgroundColor(ThemeUtils.resolveAttr(R.attr.card_background, parent.getContext()));
                    if (viewType == galleryViewType) {
                        return new GallerySubmissionViewHolder(newView, UserContributionListFragment.this, ListLayoutMode.Cards);
                    } else {
                        return new SubmissionViewHolder(newView, UserContributionListFragment.this, ListLayoutMode.Cards);
                    }
                }

                case commentViewType: {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment2, parent, false);
                    return new CommentActionViewHolder(newView, UserContributionListFragment.this, UserContributionListFragment.this);
                }

                case messageViewType: {
                    newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
                    // Message rows get no listener.
                    return new MessageViewHolder(newView, null);
                }

                default:
                    return null;
            }
        }

        @Override
        public void onViewRecycled(final RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

            // Comment holders are told when they are recycled so that onRecycle can run its own
            // cleanup.
            if (holder instanceof CommentActionViewHolder) {
                final CommentActionViewHolder commentActionViewHolder = (CommentActionViewHolder) holder;
                commentActionViewHolder.onRecycle();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's own view type picks the model cast, so the type decided in
            // getItemViewType must match the model stored at that position.
            final int viewType = holder.getItemViewType();
            switch (viewType) {
                case galleryViewType:
                case compactSubmissionViewType:
                case submissionViewType: {
                    final SubmissionModel submission = (SubmissionModel) contributions.get(position);
                    final SubmissionViewHolder submissionViewHolder = (SubmissionViewHolder) holder;
                    // The width is set before binding so the holder has it when binding the
                    // submission.
                    submissionViewHolder.setImageWidth(screenWidth);
                    submissionViewHolder.bindSubmission(submission, false, false, true, glideManager);

                    break;
                }
                case commentViewType: {
                    final CommentModel comment = (CommentModel) contributions.get(position);
                    final CommentActionViewHolder commentActionViewHolder = (CommentActionViewHolder) holder;
                    commentActionViewHolder.bindComment(comment, glideManager);
                    break;
                }
                case messageViewType: {
                    final MessageModel message = (MessageModel) contributions.get(position);
                    final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                    messageViewHolder.bind(message, glideManager);
                    break;
                }
                case liveUpdateViewType: {
                    break;
                }
            }
        }
    }
}
