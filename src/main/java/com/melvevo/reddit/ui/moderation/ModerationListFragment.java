/*
 * Shows a moderator's list of reported posts and comments in a RecyclerView, loaded and paged by a
 * ReportPresenter. The presenter is kept in ObjectCache when instance state is saved, so a
 * recreated view can rebind the same list instead of loading it again. Row view holders call back
 * into this fragment through the listener interfaces. Those callbacks start app.action or
 * ContributionTasks tasks, whose success handlers replace or remove the row in the shared
 * contributions list, or they send a Lemmy resolve-report request that swaps in the server's
 * report and adjusts ModCounts by one. Post deletion goes through RemoveConfirmListener and
 * RemoveCallback, which reach back into this fragment.
 */
package com.melvevo.reddit.ui.moderation;

import app.action.ContributionSubmitter;
import app.action.FlairStarter;
import app.action.FlairTask;
import app.action.SubmissionActionStarter;
import app.action.SubmissionActionTask;
import app.action.SubmissionSubmitter;
import app.action.SubmissionTask;
import api.LemmyApi;
import base.BaseFragment;
import cache.ObjectCache;
import app.account.AccountDataManager;
import app.account.ImageLoader;
import counts.ModCounts;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.listeners.CommentActionListener;
import app.listeners.CommentCallbacks;
import app.listeners.CommentListener;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import app.menu.MenuOptions;
import retrofit2.Call;
import retrofit2.Callback;
import app.moderation.ContributionView;
import app.moderation.ReportPresenter;
import contribution.task.ContributionTask;
import contribution.task.ContributionTasks;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.EndlessScrollListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.bumptech.glide.RequestManager;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.ResolveCommentReport;
import com.melvevo.lemmy.datatypes.ResolveCommentReportResponse;
import com.melvevo.lemmy.datatypes.ResolvePostReport;
import com.melvevo.lemmy.datatypes.ResolvePostReportResponse;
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
import com.melvevo.reddit.models.reddit.ReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.ModerationCommentViewHolder;
import com.melvevo.reddit.ui.adapters.ModerationSubmissionViewHolder;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.customviews.CommentSortDialog;
import com.melvevo.reddit.ui.customviews.DistinguishDialogHelper;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.FlairSelector;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.ArrayList;
import java.util.List;

import net.dean.jraw.http.oauth.InvalidScopeException;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

/**
 * Serves as the ContributionView the presenter drives (progress, errors, setItems, appendItems)
 * and as the listener for both moderation row holders, which is why the adapter passes this
 * fragment to each holder it creates.
 */
public class ModerationListFragment extends BaseFragment implements ContributionView, SubmissionListener, CommentActionListener, CommentListener {

    /**
     * ButterKnife fills these views in onCreateView and unbinder clears them in onDestroyView.
     * Presenter callbacks can arrive outside that window, so setItems, bindAdapter and the
     * progress methods check them for null.
     */
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;

    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progress)
    ProgressView progressView;

    // Unbinder
    private Unbinder unbinder;

    // State
    private ReportPresenter loader;

    /**
     * Read from the "contribution_type" argument. The value "unmoderated" turns the options menu
     * off, and on a fresh load the value is passed to loadReportsBySort.
     */
    String contributionType;
    /**
     * Passed with every presenter load. It is restored from saved state only on the cache path in
     * onCreateView. Menu option 836744 reloads with null in its place.
     */
    SubscriptionViewModel subscription;

    // The contributions
    protected ArrayList<ContributionModel> contributions = new ArrayList<>();
    // The adapter for the recyclerview
    protected ContributionAdapter adapter;

    // The listener that detects when we have reached the bottom of the recyclerview
    EndlessScrollListener scrollListener;

    // The width of the screen
    protected int screenWidth;

    /**
     * These three fields hold the comment being edited, its list position and its post name. They
     * are set before openReplyActivity, written in onSaveInstanceState and read back in
     * onCreateView, so the editor's result can still be applied after recreation.
     */
    private ContributionModel replyTarget;
    private int replyPosition;
    private String submissionId;

    /**
     * Holds the last menu dialog so the MenuView callback can dismiss it after an option runs.
     * Because the dialog is built with cancelable(false), the back key and outside touches do not
     * close it.
     */
    MaterialDialog menuDialog;

    /**
     * Reads the arguments before any view exists. Without arguments both fields stay null, and a
     * null contributionType still enables the menu, since the check only matches "unmoderated".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contributionType = getArguments().getString("contribution_type");
            subscription = getArguments().getParcelable("subscription");
        }

        if (!"unmoderated".equals(contributionType)) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_moderation, menu);
    }

    /**
     * Only action_moderator_options is handled here. Super still runs for it and its return value
     * is returned, so the item counts as consumed only if super says so.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_moderator_options) {
            showModerationMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views, measures the screen width for submission images, then either starts a load
     * or rebinds the cached presenter's list. The cache path is taken only when there is saved
     * state and initPresenter found a cached presenter. A fresh fragment, or one whose cached
     * presenter is gone, loads again but still restores the reply fields from any saved state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_moderation, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Handed to each submission holder through setImageWidth in onBindViewHolder.
        screenWidth = metrics.widthPixels;

        setupRecyclerView();
        setupSwipeRefresh();

        // Must run before the branch below, because both the load and the cached list go through
        // loader.
        boolean hasCache = initPresenter();
        if (savedInstanceState == null || !hasCache) {
            if (savedInstanceState != null) {
                replyTarget = savedInstanceState.getParcelable("contribution");
                replyPosition = savedInstanceState.getInt("position");
                submissionId = savedInstanceState.getString("submission");
            }
            requestInitialLoad();
        } else { // Load from cache
            // Takes the list the presenter was given in onSaveInstanceState, so the rows and their
            // order match what was shown before.
            contributions = loader.getContributions();

            replyTarget = savedInstanceState.getParcelable("contribution");
            replyPosition = savedInstanceState.getInt("position");
            submissionId = savedInstanceState.getString("submission");
            // On this path the saved subscription replaces the argument value. On the fresh-load
            // path the argument value stays.
            subscription = savedInstanceState.getParcelable("subscription");

            // No load request is made here. The adapter is built over the restored list, and
            // onResume later calls restoreFromCache on the presenter.
            bindAdapter();
        }

        return rootView;
    }

    /**
     * Reuses the presenter stored under cacheKey by onSaveInstanceState, or creates one. This
     * fragment is attached in both cases so that presenter callbacks reach this view. Returns
     * whether a cached presenter was found.
     */
    public boolean initPresenter() {
        ReportPresenter loaderCache = (ReportPresenter) ObjectCache.getInstance().get(cacheKey);
        boolean hasCache = loaderCache != null;

        loader = loaderCache == null ? new ReportPresenter() : loaderCache;
        loader.attachView(this);

        return hasCache;
    }

    /**
     * Used by swipe refresh and by the empty view's refresh button. When the result arrives in
     * setItems, the spinner stops and paging resets.
     */
    private void reloadContributions() {
        loader.reloadReports(subscription);
    }

    /**
     * Called from the endless scroll listener's onLoadMore for the next batch after the rows
     * already shown.
     */
    private void loadNextPage() {
        loader.refreshReports(subscription);
    }

    /**
     * First load for a new view. It passes contributionType along with the subscription.
     */
    private void requestInitialLoad() {
        loader.loadReportsBySort(subscription, contributionType);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(2131100882);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reloadContributions();
                    }
                }
        );
    }

    private void setupRecyclerView() {
        // This one layout manager is given both to the RecyclerView and to the
        // EndlessScrollListener below.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Decoration
        mRecyclerView.addItemDecoration(AppUtils.createPostLayoutManager(getContext()));

        // Listener to load more content
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage();
            }
        };
        // setItems calls reset() on this listener after each full reload, so paging starts over
        // with the new list.
        mRecyclerView.addOnScrollListener(scrollListener);

        // Empty view
        mRecyclerView.setEmptyView(mEmptyView);
    }

    /**
     * Click handler for the empty view's refresh button. When the presenter includes hidden items,
     * it opens the moderation menu, whose handler can change that flag. Otherwise it hides the
     * empty view and reloads.
     */
    @OnClick(R.id.refresh_button)
    public void onRefresh() {
        if (loader != null && loader.isIncludeHidden()) {
            showModerationMenu();
        } else {
            mEmptyView.setVisibility(View.GONE);
            reloadContributions();
        }
    }

    /**
     * Re-attaches the presenter in case onSaveInstanceState detached it while the fragment stayed
     * alive, then asks it to restoreFromCache. Both steps run before super.onResume.
     */
    @Override
    public void onResume() {
        if (loader != null) {
            loader.attachView(this);
            loader.restoreFromCache();
        }
        super.onResume();
    }

    /**
     * Gives the current list to the presenter, detaches it with true and stores it in ObjectCache
     * under cacheKey, so the next onCreateView can take the cache path. The reply fields and
     * subscription go into the Bundle. replyPosition is always written; the others only when set.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (loader != null) {
            loader.setContributions(contributions);

            loader.detachView(true);
            ObjectCache.getInstance().put(cacheKey, loader);
        }

        if (replyTarget != null) {
            outState.putParcelable("contribution", replyTarget);
        }
        outState.putInt("position", replyPosition);
        // An empty submissionId is not stored, so after a restore getString returns null for it.
        if (!TextUtils.isEmpty(submissionId)) {
            outState.putString("submission", submissionId);
        }
        if (subscription != null) {
            outState.putParcelable("subscription", subscription);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Detaches with false, unlike the true used when saving state. If onSaveInstanceState ran
     * earlier, the presenter is still held in ObjectCache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loader != null) {
            loader.detachView(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the ButterKnife bindings. Later presenter callbacks then find null views, and
        // their null checks skip them.
        unbinder.unbind();
    }

    /**
     * Opens the editor for replyTarget. Null or empty content sends no "reply_text". Otherwise
     * three entities are turned back into characters, for example "a &lt;b&gt; &amp; c" becomes "a
     * <b> & c".
     */
    public void openReplyActivity(String content) {
        Intent intent = new Intent(getActivity(), ReplyActivity.class);
        intent.putExtra("contribution", replyTarget);
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("&amp;", "&");
            content = content.replace("&gt;", ">");
            // "&amp;" is decoded first, so "&amp;lt;" first becomes "&lt;" and then "<" at this
            // step, instead of stopping at "&lt;".
            content = content.replace("&lt;", "<");
            intent.putExtra("reply_text", content);
        }
        intent.putExtra("edit_intent", true);
        // Request code 30 is what onActivityResult matches to save the edited text for
        // replyTarget.
        startActivityForResult(intent, 30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 30 with RESULT_OK is handled, and data is then read without a null check.
        // The text goes to the presenter with replyTarget and replyPosition, which survive
        // recreation through the saved Bundle.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            String replyText = data.getStringExtra("reply_text");
            saveReply(replyTarget, replyText, replyPosition);
        }
    }

    private void saveReply(ContributionModel contribution, String content, int position) {
        // The presenter takes the edit from here. If it calls onContributionError, the editor
        // reopens with the text passed there.
        loader.performCommentAction(contribution, content, position);
    }

    @Override
    public void hideProgress() {
        // progressView is null while no view is bound, so the animation call is skipped then.
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void showError(String msg) {
        // Also called from RemoveCallback and from network callbacks. getContext() is null once
        // the fragment is detached, and the toast is dropped in that case.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh2() {
        AppUtils.showErrorSnackbar(getActivity(), mRecyclerView);
    }

    @Override
    public void appendItems(ArrayList<ContributionModel> newContributions) {
        // Adds a page to the end through the adapter, which writes into contributions. If no
        // adapter exists yet, the page is dropped.
        if (adapter != null) {
            adapter.addContributions(newContributions);
        }
    }

    @Override
    public void onContributionUpdated(ContributionModel updatedContribution, int position) {
        // The cast means only comments can arrive here; any other type throws ClassCastException.
        // The remembered submissionId becomes the post name, and the row is found by equals rather
        // than by the unused position.
        CommentModel comment = (CommentModel) updatedContribution;
        comment.setPostName(submissionId);
        replaceContribution(comment);
    }

    @Override
    public void onContributionError(ContributionModel contribution, String content, int position) {
        // Remembers the failed target and position so the next editor result applies to them, then
        // reopens the editor prefilled with content.
        replyTarget = contribution;
        replyPosition = position;
        openReplyActivity(content);
    }

    @Override
    public int getCommentVoteState(int position) {
        // Moderation rows keep no vote state, so 0 is returned for every position, and
        // isCommentExpanded always returns false.
        return 0;
    }

    @Override
    public boolean isCommentExpanded(int position) {
        return false;
    }

    /**
     * Replaces the whole list after a load or reload. It stops the swipe spinner and resets
     * paging. The new list is stored even when the fragment is not added, but an adapter is built
     * only when it is.
     */
    @Override
    public void setItems(ArrayList<ContributionModel> newContributions) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (scrollListener != null) {
            scrollListener.reset();
        }
        contributions = newContributions;

        if (!isAdded()) return;

        bindAdapter();
    }

    /**
     * The adapter keeps no list of its own and reads and writes the fragment's contributions
     * field. So after the field is replaced, a new adapter is set instead of sending a change
     * notification.
     */
    protected void bindAdapter() {
        // Set the adapter
        adapter = new ContributionAdapter(ImageLoader.getRequestManager(this));
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Finds the row with indexOf, which uses equals, instead of using a position the caller saw
     * earlier. It does nothing if the item is no longer there. adapter is used without a null
     * check, so bindAdapter must have run first.
     */
    private void removeContribution(ContributionModel contribution) {
        if (contributions != null) {
            int pos = contributions.indexOf(contribution);
            if (pos != -1) {
                contributions.remove(pos);
                adapter.notifyItemRemoved(pos);
            }
        }
    }

    /**
     * Package-level entry point that lets RemoveCallback reach the private removeContribution.
     */
    static void forwardRemoveContribution(ModerationListFragment fragment, ContributionModel contribution) {
        fragment.removeContribution(contribution);
    }

    /**
     * Uses the same lookup as removeContribution. When the caller changed the listed instance
     * itself, set() stores it again, and the notifyItemChanged call is what makes the row rebind.
     */
    private void replaceContribution(ContributionModel contribution) {
        if (contributions != null) {
            int pos = contributions.indexOf(contribution);
            if (pos != -1) {
                contributions.set(pos, contribution);
                adapter.notifyItemChanged(pos);
            }
        }
    }

    private void setSavedState(final int position, final PublicContributionModel contribution, final boolean saved) {
        // Sends the flag through executeFlag and only shows a toast on success. The item and its
        // row are not changed here.
        ContributionTasks.executeFlag(contribution, saved, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), saved ? R.string.contribution_saved : R.string.contribution_unsaved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                // This onError shape repeats in the task callbacks of this class.
                // InvalidScopeException asks the user to re-authenticate, and any other error is
                // shown as a toast.
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Adds count to one counter of the ModCounts from AccountDataManager, picked by type: 0 posts,
     * 2 comments, 3 post reports. Any other type, 1 included, changes nothing. Example: a resolved
     * comment report gives createOptions(2, -1), which calls addComments(-1) and returns the
     * object that getModCounts gave.
     */
    private ModCounts createOptions(int type, int count) {
        ModCounts moderation = AccountDataManager.peekInstance().getModCounts();

        if (type == 0) {
            moderation.addPosts(count);
        }
        if (type == 2) {
            moderation.addComments(count);
        }
        if (type == 3) {
            moderation.addPostReports(count);
        }

        return moderation;
    }


    /**
     * executeNotify gets the new flag. Only on success is setHidden applied locally and the row
     * rebound, so a failed call leaves the row as it was. Case 1 passes !isHidden(), so repeating
     * the option alternates the value.
     */
    private void setLockedState(final int position, final PublicContributionModel contribution, final boolean locked) {
        ContributionTasks.executeNotify(contribution, locked, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contribution.setHidden(locked);
                replaceContribution(contribution);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Shows the stickied or unstickied toast on success. The local item is left as it is.
     */
    private void setStickyState(final int position, final PublicContributionModel contribution, final boolean sticky) {
        ContributionTasks.executeByName(contribution, sticky, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), sticky ? R.string.contribution_stickied : R.string.contribution_unstickied, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * On success the flag is copied into setPinned and the row rebound. Case 0 passes !isPinned(),
     * so repeating the option alternates the value.
     */
    private void setSpoilerState(final int position, final SubmissionModel submission, final boolean spoiler) {
        ContributionTasks.executeSubmission(submission, spoiler, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                submission.setPinned(spoiler);
                replaceContribution(submission);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * On success calls approve() on the item whatever flag was sent, then rebinds its row. Cases 3
     * and 4 pass false and true.
     */
    private void setNsfwState(final int position, final PublicContributionModel contribution, final boolean nsfw) {
        ContributionTasks.executeSticky(contribution, nsfw, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contribution.approve();
                replaceContribution(contribution);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * A non-empty custom text returned by the task overwrites the text of the flair the task
     * returns, before that flair is set on the submission. With empty text the flair keeps its own
     * text.
     */
    private void setFlair(final int position, final SubmissionModel submission, final FlairModel flair, final String customText) {
        FlairStarter.setFlair(submission, flair, customText, new FlairTask.FlairListener() {
            @Override
            public void onSuccess(FlairModel flair, String customFlairText) {
                if (!TextUtils.isEmpty(customFlairText)) {
                    flair.setText(customFlairText);
                }
                submission.setLinkFlair(flair);
                replaceContribution(submission);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * text is the label chosen in CommentSortDialog and only appears in the success toast. The
     * submission is not changed locally.
     */
    private void setSuggestedSort(final SubmissionModel submission, CommentSort sort, final String text) {
        ContributionTasks.executeSubmissionSorted(submission, sort, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), getString(R.string.suggested_sorted, text), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * On success calls remove() on the item and rebinds it. The row stays in the list, because
     * replaceContribution is used here rather than removeContribution.
     */
    private void approveContribution(final int position, final PublicContributionModel contribution) {
        ContributionTasks.executeSimple(contribution, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                contribution.remove();
                replaceContribution(contribution);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * On success only rebinds the row. The item is not modified here.
     */
    private void distinguishContribution(final int position, final PublicContributionModel contribution, final DistinguishedStatus how, final String text) {
        ContributionTasks.distinguish(contribution, how, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                replaceContribution(contribution);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Yes opens the account screen for a result through ActivityLauncher, and No only closes the
     * dialog. The action that failed is not run again here.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.reauthentication_required)
                .content(R.string.reauthentication_required_message)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(getActivity());
                    }
                })
                .show();
    }

    @Override
    public void onPersonClick(PersonModel person) {

    }

    /**
     * Opens a ReportDialog for the submission. After a report is sent it toasts the rule text,
     * records it with saveContribution and removes the submission from the list.
     */
    @Override
    public void onSubmissionCopyLink(int position, final SubmissionModel submission) {
        new ReportDialog(getActivity(), position, submission, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contribution, String ruleText) {
                Toast.makeText(getActivity(), ruleText, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(contribution, ruleText);
                removeContribution(submission);
            }
        }).show();
    }

    /**
     * Resolves a submission whose hidden3 flag is off and unresolves one whose flag is on, then
     * flips the flag locally without waiting for the presenter. Example: isHidden3() false leads
     * to resolveSubmission, then setHidden3(true) and a rebind of the row.
     */
    @Override
    public void onSubmissionLinkClick(int position, SubmissionModel submission) {
        if (!submission.isHidden3()) {
            loader.resolveSubmission(submission);
        } else {
            loader.unresolveSubmission(submission);
        }
        submission.setHidden3(!submission.isHidden3());
        replaceContribution(submission);
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submission) {
        // A long click does the same resolve toggle as a click.
        onSubmissionLinkClick(position, submission);
    }

    /**
     * Asks for confirmation before deleting. RemoveConfirmListener submits the deletion, and its
     * RemoveCallback removes the row only after success.
     */
    @Override
    public void onSubmissionOpenComments(int position, SubmissionModel submission) {
        // Open a delete dialog
        RemoveConfirmListener callback = new RemoveConfirmListener(this, submission);
        new MaterialDialog.Builder(getContext())
                .title(R.string.remove)
                .content(R.string.warning_delete)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.remove)
                .negativeText(R.string.cancel)
                .onPositive(callback)
                .show();
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {

    }

    @Override
    public void onSubmissionSaveChanged(SubmissionModel submission, boolean isSaved) {

    }

    @Override
    public void onSubmissionsEmpty() {
        SubmissionCallbacks.onRefreshSubmissions(this);
    }

    @Override
    public void onSubmissionCollapse(int position, SubmissionModel submission) {
        // Shows the undo snackbar, which appears only for accounts where hasGold() is true.
        showUndoSnackbar(position, submission);
    }

    @Override
    public void onSubmissionPositionChanged(int position) {

    }

    @Override
    public void onSubmissionTagged(String result, int position, boolean isChecked) {
        SubmissionCallbacks.onSubmissionLocked(this, result, position, isChecked);
    }

    @Override
    public void onSubmissionMarkedChanged(int position, SubmissionModel submission, boolean isChecked) {
        // The row is rebound with the submission the task returns. replaceContribution finds it by
        // equals, so the returned object must compare equal to the one in the list.
        SubmissionSubmitter.submit(submission, isChecked, new SubmissionTask.SubmissionListener() {
            @Override
            public void onSuccess(SubmissionModel submission) {
                replaceContribution(submission);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    @Override
    public void onSubmissionNsfwChanged(int position, SubmissionModel submission, final boolean isChecked) {
        SubmissionActionStarter.start(submission, isChecked, new SubmissionActionTask.SubmissionActionListener() {
            @Override
            public void onSuccess() {
                // Sets collapsed2 to isChecked only after the task succeeds, then rebinds the row.
                submission.setCollapsed2(isChecked);
                replaceContribution(submission);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showError(AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    @Override
    public void onSubmissionCheckedChanged(int position, SubmissionModel submission, boolean isChecked) {
        SubmissionCallbacks.onSubmissionSpoiler(this, position, submission, isChecked);
    }

    @Override
    public void onSubmissionHideSelected(SubmissionModel submission) {
        // Opens the comments screen for this submission.
        ActivityLauncher.openSubmissionComments(getActivity(), submission);
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel submission) {

    }

    @Override
    public void onSubmissionMenuOpen(int position) {

    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel submission, String replyId) {

    }

    /**
     * Submission options
     */
    @Override
    public void onSubmissionScoreChanged(int position, SubmissionModel submission, int which) {
        // Maps the chosen menu index to an action; 5 and unknown values do nothing. Cases 0 and 1
        // read the current flag and invert it. The pairs 3/4, 6/7 and 10/11 pass fixed values, so
        // choosing 4 twice sends true both times.
        switch (which) {
            case 0:
                setSpoilerState(position, submission, !submission.isPinned());
                break;
            case 1:
                setLockedState(position, submission, !submission.isHidden());
                break;
            case 2:
                approveContribution(position, submission);
                break;
            case 3:
                setNsfwState(position, submission, false);
                break;
            case 4:
                setNsfwState(position, submission, true);
                break;
            case 6:
                setSavedState(position, submission, true);
                break;
            case 7:
                setSavedState(position, submission, false);
                break;
            case 8:
                dismissReports(submission);
                break;
            case 9:
                showSortDialog(submission);
                break;
            case 10:
                setStickyState(position, submission, true);
                break;
            case 11:
                setStickyState(position, submission, false);
                break;
            case 12:
                showDistinguishDialog(position, submission);
                break;
            default:
                break;
        }
    }

    private void dismissReports(PublicContributionModel contributionModel) {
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
        return;
    }

    /**
     * Comment options
     */
    @Override
    public void onCommentScoreChanged(int position, CommentModel comment, int which) {
        // Uses the same indexes as onSubmissionScoreChanged except 0 and 9, which need a
        // SubmissionModel. For a comment those values fall to default.
        switch (which) {
            case 1:
                setLockedState(position, comment, !comment.isHidden());
                break;
            case 2:
                approveContribution(position, comment);
                break;
            case 3:
                setNsfwState(position, comment, false);
                break;
            case 4:
                setNsfwState(position, comment, true);
                break;
            case 6:
                setSavedState(position, comment, true);
                break;
            case 7:
                setSavedState(position, comment, false);
                break;
            case 8:
                dismissReports(comment);
                break;
            case 10:
                setStickyState(position, comment, true);
                break;
            case 11:
                setStickyState(position, comment, false);
                break;
            case 12:
                showDistinguishDialog(position, comment);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the category picker, and the chosen sendTo value goes to sendReply with a null first
     * argument.
     */
    private void showContributionMenu(final int position, PublicContributionModel contribution) {
        new SavedCategoryDialog(getActivity(), position, contribution, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int position, PublicContributionModel contribution, String sendTo) {
                AccountDataManager.peekInstance().sendReply(null, contribution, sendTo);
            }
        }).showCategoryPicker();
    }

    private void doNothing() {
        //do nothing
    }

    /**
     * Returns early for accounts without hasGold(). Otherwise it shows a long snackbar whose undo
     * action opens showContributionMenu for the same item. Nothing is hidden or removed in this
     * method.
     */
    private void showUndoSnackbar(final int position, final PublicContributionModel contribution) {
        if (!AccountDataManager.peekInstance().hasGold()) {
            return;
        }

        // mRecyclerView is null while no view is bound, and then no snackbar is shown.
        if (mRecyclerView != null) {
            Snackbar snackbar = Snackbar.make(mRecyclerView, R.string.snackbar_item_hidden, Snackbar.LENGTH_LONG)
                    .setAction(R.string.action_undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showContributionMenu(position, contribution);
                        }
                    });

            snackbar.show();
        }
    }

    /**
     * Comment callbacks
     */

    @Override
    public void onCommentReplySent(int position, CommentModel updatedComment, String replyId) {

    }

    @Override
    public void onCommentAction(CommentModel comment) {
        // Opens the comment's thread using its post id, id, comment number and path.
        ActivityLauncher.openCommentThread(getActivity(), comment.getPostId(), comment.getId(), comment.getCommentNumber(), comment.getPath());
    }

    @Override
    public void onCommentLinkClick(int position, CommentModel comment) {

    }

    /**
     * After confirmation the delete is submitted and the row removed at once, before the result is
     * known. On failure an error toast is shown and nothing adds the row back.
     * onSubmissionOpenComments, by contrast, waits for success before removing.
     */
    @Override
    public void onCommentLongClick(int position, CommentModel comment) {
        // Open a delete dialog
        new MaterialDialog.Builder(getContext())
                .title(R.string.remove)
                .content(R.string.warning_delete)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.remove)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(comment, new app.action.ContributionTask.ContributionListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                showError(AppUtils.getErrorMessage(e));
                            }
                        });
                        removeContribution(comment);
                    }
                })
                .show();
    }

    /**
     * Lets CommentCallbacks update the row first, then sends a ResolveCommentReport. The report id
     * is parsed as an int, so a non-numeric id throws NumberFormatException before any request.
     * The account JWT is attached only when logged in.
     */
    @Override
    public void onCommentReportChanged(final int position, final CommentReportModel commentReportModel, boolean resolve) {
        CommentCallbacks.onCommentReportUpdated(this, position, commentReportModel, resolve);

        // Resolve and sync
        ResolveCommentReport resolveCommentReport = new ResolveCommentReport();
        resolveCommentReport.setReport_id(Integer.parseInt(commentReportModel.getId()));
        resolveCommentReport.setResolved(resolve);

        if (AccountDataManager.peekInstance().isLoggedIn()) {
            String auth = AccountDataManager.peekInstance().getAccount().jwt;
            resolveCommentReport.setAuth(auth);
        }

        LemmyApi.getInstance().getService().resolveCommentReport(resolveCommentReport).enqueue(new Callback<ResolveCommentReportResponse>() {

            @Override
            public void onFailure(Call<ResolveCommentReportResponse> call, Throwable tr) {
                showError(AppUtils.getErrorMessage(new LemmyException(tr)));
            }

            @Override
            public void onResponse(Call<ResolveCommentReportResponse> call, retrofit2.Response<ResolveCommentReportResponse> response) {
                if (response.isSuccessful()) {
                    // Sync successful!
                    ReportModel report = CommentReportModel.fromCommentReportView(response.body().getComment_report_view());
                    // Looks up the report again, since the list may have changed while the
                    // request was running.
                    int index = contributions.indexOf(commentReportModel);
                    if (index != -1) {
                        contributions.set(index, report);
                        adapter.notifyItemChanged(index);
                    }

                    // The server's resolved state picks the sign: a resolved report gives
                    // createOptions(2, -1), an unresolved one +1, so addComments moves by one per
                    // toggle. The result then goes to showOptionsDialog.
                    ModCounts moderation = createOptions(2, report.isResolved2() ? -1 : 1);
                    showOptionsDialog(moderation);
                } else {
                    // Non-2xx responses become a LemmyException built from the response. The list
                    // keeps whatever CommentCallbacks set before the request.
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }
        });
    }

    /**
     * Follows the same flow as onCommentReportChanged for a post report, but with type 3, so
     * addPostReports gets plus or minus one.
     */
    @Override
    public void onPostReportSent(final int position, PostReportModel postReportModel, boolean resolve) {
        SubmissionCallbacks.onPostReportChanged(this, position, postReportModel, resolve);

        // Resolve and sync
        ResolvePostReport resolvePostReport = new ResolvePostReport();
        resolvePostReport.setReport_id(Integer.parseInt(postReportModel.getId()));
        resolvePostReport.setResolved(resolve);

        if (AccountDataManager.peekInstance().isLoggedIn()) {
            String auth = AccountDataManager.peekInstance().getAccount().jwt;
            resolvePostReport.setAuth(auth);
        }

        LemmyApi.getInstance().getService().resolvePostReport(resolvePostReport).enqueue(new Callback<ResolvePostReportResponse>() {
            @Override
            public void onFailure(Call<ResolvePostReportResponse> call, Throwable tr) {
                showError(AppUtils.getErrorMessage(new LemmyException(tr)));
            }

            @Override
            public void onResponse(Call<ResolvePostReportResponse> call, retrofit2.Response<ResolvePostReportResponse> response) {
                if (response.isSuccessful()) {
                    // Sync successful!
                    ReportModel report = PostReportModel.fromView(response.body().getPost_report_view());
                    // Looked up by equals on the original postReportModel. If that row is gone,
                    // the server's report is not inserted, but the counts still change below.
                    int index = contributions.indexOf(postReportModel);
                    if (index != -1) {
                        contributions.set(index, report);
                        adapter.notifyItemChanged(index);
                    }

                    ModCounts moderation = createOptions(3, report.isResolved2() ? -1 : 1);
                    showOptionsDialog(moderation);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }
        });
    }

    /**
     * Hands the adjusted counts and the current context to AppUtils.updateReportFilter. No dialog
     * is built in this method.
     */
    private void showOptionsDialog(ModCounts moderation) {
        AppUtils.updateReportFilter(getContext(), moderation);
    }

    @Override
    public void onCommentCheckedChanged(final int position, final boolean isChecked) {
        CommentCallbacks.applyCommentSetting(this, position, isChecked);
    }

    @Override
    public void onCommentModerated(int position, CommentModel comment, boolean isMessage) {
        CommentCallbacks.onCommentReply(this, position, comment, isMessage);
    }

    @Override
    public void onCommentGild(int position, CommentModel comment) {

    }

    /**
     * Opens the editor on the comment's own content. The target, position and post name are stored
     * first, because onActivityResult and onContributionUpdated read them after the editor
     * returns.
     */
    @Override
    public void onCommentCollapsed(int position, CommentModel comment) {
        replyTarget = comment;
        replyPosition = position;
        submissionId = comment.getPostName();
        openReplyActivity(comment.getContent());
    }

    @Override
    public void onCommentApprove(int position, CommentModel comment) {

    }

    @Override
    public void onCommentDeleted(int commentId) {

    }

    @Override
    public void onSubmissionRemove(int position) {

    }

    @Override
    public void onCommentEdit(int position, CommentModel comment) {
        // Shows the undo snackbar for this comment.
        showUndoSnackbar(position, comment);
    }

    @Override
    public void onCommentSave(int position, CommentModel comment) {

    }

    @Override
    public void onCommentCopy(int position, CommentModel comment) {

    }

    @Override
    public void onCommentReplyClick(int position, CommentModel comment) {

    }

    @Override
    public void onCommentViewClicked(View view, int position) {

    }

    /**
     * Opens a ReportDialog for the comment. A sent report shows a toast and is recorded with
     * saveContribution, but unlike onSubmissionCopyLink the comment stays in the list.
     */
    @Override
    public void onCommentVote(final int position, final CommentModel comment) {
        new ReportDialog(getActivity(), position, comment, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contribution, String ruleText) {
                Toast.makeText(getActivity(), R.string.comment_report_sent, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().saveContribution(contribution, ruleText);
            }
        }).show();
    }

    @Override
    public void onCommentReport(int position, CommentModel comment) {

    }

    @Override
    public void onSubmissionDelete(final int position, final SubmissionModel submission) {
        // Opens the FlairSelector for the submission's community with its lock state and current
        // flair, and passes the choice to setFlair.
        new FlairSelector(getActivity(), position, submission.getCommunityName(), submission.isLocked(), submission.getLinkFlair(), new FlairSelector.FlairSelectedListener() {
            @Override
            public void onFlairSelected(int position, FlairModel flairModel, String text) {
                setFlair(position, submission, flairModel, text);
            }
        }).show();
    }

    @Override
    public void onSubredditSelected(String name) {

    }

    @Override
    public void onSubredditSubscribed(String subreddit, boolean applied) {
        SubmissionCallbacks.onSubredditSubscribeChanged(this, subreddit, applied);
    }

    @Override
    public void onSubredditNotifyChanged(String subreddit, boolean applied) {
        SubmissionCallbacks.onSubredditNotifyChanged(this, subreddit, applied);
    }

    @Override
    public void onSubredditLeave(String subreddit) {
        SubmissionCallbacks.onSubredditBlock(this, subreddit);
    }

    @Override
    public void onSubredditShare(String subreddit) {

    }

    @Override
    public void onSubredditFlag(String subreddit, final int position, final boolean isChecked) {
        SubmissionCallbacks.onSubmissionHighlight(this, subreddit, position, isChecked);
    }

    @Override
    public void onSubredditBlock(String subredditName) {

    }

    @Override
    public void onSubredditOpenInfo(String subreddit) {

    }

    /**
     * The sort and label picked in the dialog go to setSuggestedSort.
     */
    private void showSortDialog(final SubmissionModel submission) {
        new CommentSortDialog(getActivity(), submission, new CommentSortDialog.SortListener() {
            @Override
            public void onSortChanged(SubmissionModel submission, CommentSort sort, String text) {
                setSuggestedSort(submission, sort, text);
            }
        }).show();
    }

    /**
     * The chosen status and cssClass go to distinguishContribution with the position captured
     * here.
     */
    private void showDistinguishDialog(final int position, final PublicContributionModel contribution) {
        new DistinguishDialogHelper(getActivity(), contribution, new DistinguishDialogHelper.DistinguishListener() {
            @Override
            public void onDistinguishChosen(PublicContributionModel contribution, DistinguishedStatus distinguishedStatus, String cssClass) {
                distinguishContribution(position, contribution, distinguishedStatus, cssClass);
            }
        }).show();
    }

    private void showModerationMenu() {
        // Builds the options with createSubscriptionOptionsMenu(null, false) and shows them in a
        // dialog.
        List<MenuOption> moderationMenu = MenuOptions.createSubscriptionOptionsMenu(null, false);
        showDialogMenu(moderationMenu);
    }

    /**
     * Returns early when the fragment is not attached. The callback runs the option and then
     * dismisses the dialog. It reads menuDialog, which is assigned after setCallback but before
     * any click can happen.
     */
    private void showDialogMenu(List<MenuOption> menuOptions) {
        if (getContext() == null) {
            return;
        }

        MenuView view = new MenuView(getContext());
        view.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);
                // Dismiss
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        view.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(getContext())
                .customView(view, false)
                .cancelable(false)
                .show();
    }

    /**
     * 12445 and 342232 set includeHidden to false and true before reloading the current
     * subscription, so the new flag applies to that reload. 836744 reloads with a null
     * subscription. 836743 and every other type change nothing.
     */
    private void handleMenuItemSelected(MenuOption option) {
        switch (option.getType()) {
            case 12445:
                loader.setIncludeHidden(false);
                loader.reloadReports(subscription);
                break;
            case 342232:
                loader.setIncludeHidden(true);
                loader.reloadReports(subscription);
                break;
            case 836743:
                doNothing();
                break;
            case 836744:
                loader.reloadReports(null);
                break;
            default:
                break;
        }
    }

    /*
     * Adapter for the list of contributions
     */

    public class ContributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type ids. onCreateViewHolder inflates holders only for the submission and comment
         * types.
         */
        private final int viewTypeSubmission = 0;
        private final int viewTypeComment = 1;
        private final int viewTypeMessage = 2;
        private final int viewTypeLive = 3;

        /**
         * Glide request manager tied to this fragment and passed to each bind call for images.
         */
        private final RequestManager requestManager;

        public ContributionAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /**
         * Add a batch of contributions at the end of the list.
         */
        public void addContributions(ArrayList<ContributionModel> newContributions) {
            contributions.addAll(newContributions);
            // The start index is the size before adding. With 10 rows and 5 new ones, addAll makes
            // 15 rows and positions 10 to 14 are reported as inserted.
            notifyItemRangeInserted(contributions.size() - newContributions.size(), newContributions.size());
        }

        @Override
        public int getItemCount() {
            return contributions.size();
        }

        /**
         * SubmissionModel and PostReportModel share type 0, and CommentModel and
         * CommentReportModel share type 1. The first instanceof that matches wins, and unknown
         * classes get -1.
         */
        @Override
        public int getItemViewType(int position) {
            if (contributions.get(position) instanceof SubmissionModel) {
                return viewTypeSubmission;
            } else if (contributions.get(position) instanceof PostReportModel) {
                return viewTypeSubmission;
            } else if (contributions.get(position) instanceof CommentModel) {
                return viewTypeComment;
            } else if (contributions.get(position) instanceof CommentReportModel) {
                return viewTypeComment;
            } else if (contributions.get(position) instanceof MessageModel) {
                return viewTypeMessage;
            } else if (contributions.get(position) instanceof LiveUpdateModel) {
                return viewTypeLive;
            } else {
                return -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case viewTypeSubmission:
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.moderation_item_submission, parent, false);
                    // Submission rows use the Dense layout mode. The comment holder below is given
                    // this fragment for two of its parameters.
                    return new ModerationSubmissionViewHolder(v, ModerationListFragment.this, ListLayoutMode.Dense);
                case viewTypeComment:
                    View cv = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.moderation_item_comment, parent, false);
                    return new ModerationCommentViewHolder(cv, ModerationListFragment.this, ModerationListFragment.this);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Type 0 is cast to PostReportModel and type 1 to CommentReportModel, so rows of those
            // types must be report models for binding to succeed.
            switch (holder.getItemViewType()) {
                case viewTypeSubmission:
                    PostReportModel contribution = (PostReportModel) contributions.get(position);
                    ModerationSubmissionViewHolder submissionViewHolder = (ModerationSubmissionViewHolder) holder;
                    // The screen width measured in onCreateView sizes the submission's image.
                    submissionViewHolder.setImageWidth(screenWidth);
                    submissionViewHolder.bindReport(contribution, true, false, false, requestManager);
                    break;
                case viewTypeComment:
                    CommentReportModel comment = (CommentReportModel) contributions.get(position);
                    ModerationCommentViewHolder commentViewHolder = (ModerationCommentViewHolder) holder;
                    commentViewHolder.bind(comment, requestManager);
                    break;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Only comment holders get onRecycle when their view is recycled.
            switch (holder.getItemViewType()) {
                case viewTypeComment:
                    ModerationCommentViewHolder commentViewHolder = (ModerationCommentViewHolder) holder;
                    commentViewHolder.onRecycle();
                    break;
            }
        }
    }
}
