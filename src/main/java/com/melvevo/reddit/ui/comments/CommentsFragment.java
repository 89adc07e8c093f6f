/*
 * Shows one post and its comments as a flat, indented list in a RecyclerView, and handles reading,
 * replying, local filtering and moderation from that list. The contributions list feeds the
 * adapter directly: showComments puts the submission at index 0, then comments in thread order
 * with their depths, load-more rows and placeholders, and actions that change a row replace it by
 * position and notify the adapter. A CommentsPresenter fetches data and calls back into the
 * CommentsView methods, while moderation actions send Lemmy requests through Retrofit or
 * LemmyApi.enqueue and rebuild the row from the response. Local filters mark matching comments
 * with isHidden2 and scroll to them. The host activity must implement Callbacks, and the presenter
 * and list survive recreation through ObjectCache and destruction through CommentCache.
 */
package com.melvevo.reddit.ui.comments;

import app.action.ContributionSubmitter;
import app.action.ContributionTask;
import app.action.FlairStarter;
import app.action.FlairTask;
import app.action.SubmissionActionStarter;
import app.action.SubmissionActionTask;
import app.action.SubmissionSubmitter;
import app.action.SubmissionTask;
import api.LemmyApi;
import api.ServerInfo;
import base.BaseFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import comment.cache.CommentCache;
import comment.cache.CommentState;
import app.account.AccountDataManager;
import app.account.ImageLoader;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import search.CommentSearchType;
import mvp.CommentsView;
import reply.QuickReplyFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import events.ReplyEvent;
import events.ReplyTextEvent;
import features.FeatureFlags;
import html.HtmlUtils;
import app.listeners.CommentItemViewHolder;
import app.listeners.CommentListener;
import app.listeners.CommentCallbacks;
import app.listeners.SubmissionListener;
import app.listeners.SubmissionCallbacks;
import logging.Logger;
import media.link.MediaLink;
import media.link.MediaLinkResolver;
import app.menu.MenuOptions;
import contribution.task.ContributionTask.ContributionTaskCallback;
import contribution.task.ContributionTasks;
import retrofit2.Call;
import retrofit2.Callback;
import cache.ObjectCache;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LastVisitStore;
import app.util.PostsStore;
import app.util.UserTagStore;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.google.android.material.chip.ChipGroup;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.AddModToCommunity;
import com.melvevo.lemmy.datatypes.AddModToCommunityResponse;
import com.melvevo.lemmy.datatypes.BanFromCommunity;
import com.melvevo.lemmy.datatypes.BanFromCommunityResponse;
import com.melvevo.lemmy.datatypes.CommentResponse;
import com.melvevo.lemmy.datatypes.CommunityModerationBanItem;
import com.melvevo.lemmy.datatypes.DistinguishComment;
import com.melvevo.lemmy.datatypes.FeaturePost;
import com.melvevo.lemmy.datatypes.HidePost;
import com.melvevo.lemmy.datatypes.LockComment;
import com.melvevo.lemmy.datatypes.LockPost;
import com.melvevo.lemmy.datatypes.ModerateCommunityBan;
import com.melvevo.lemmy.datatypes.ModerateCommunityUnBan;
import com.melvevo.lemmy.datatypes.PostResponse;
import com.melvevo.lemmy.datatypes.RemoveComment;
import com.melvevo.lemmy.datatypes.RemovePost;
import com.melvevo.lemmy.datatypes.SubscribeComment;
import com.melvevo.lemmy.datatypes.SubscribePost;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.datatypes.enums.PostFeatureType;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.CommentViewModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.LoadMoreModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.GalleryCommentsActivity;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.CommentViewHolder;
import com.melvevo.reddit.ui.adapters.GallerySubmissionViewHolder;
import com.melvevo.reddit.ui.adapters.LoadMoreViewHolder;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.compose.ReplyActivity;
import com.melvevo.reddit.ui.customviews.BanDialog;
import com.melvevo.reddit.ui.customviews.CommentSortDialog;
import com.melvevo.reddit.ui.customviews.CommentsSearchField;
import com.melvevo.reddit.ui.customviews.DistinguishDialog;
import com.melvevo.reddit.ui.customviews.FlairSelector;
import com.melvevo.reddit.ui.customviews.NavigateCommentView;
import com.melvevo.reddit.ui.customviews.ReasonDialog;
import com.melvevo.reddit.ui.customviews.RemovalMessageDialog;
import com.melvevo.reddit.ui.customviews.ScrollingLinearLayoutManager;
import com.melvevo.reddit.ui.customviews.SortChip;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;
import com.melvevo.reddit.ui.post.PostActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import net.dean.jraw.http.oauth.InvalidScopeException;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

import retrofit2.Response;

public class CommentsFragment extends BaseFragment implements CommentsView, CommentListener, LoadMoreViewHolder.LoadMoreListener, SubmissionListener {

    /**
     * Built in setupRecyclerView and null before onCreateView. saveState, the search navigation
     * and the non-smooth path of scrollTo all read the first visible position or scroll through
     * it, so those calls need the view to exist.
     */
    private ScrollingLinearLayoutManager layoutManager;

    /**
     * Set only when the card layout is on. It is the full display width, or three fifths of it on
     * a tablet in dual pane, and is handed to submission holders as their image width.
     */
    protected int screenWidth;

    /**
     * Bound by ButterKnife in onCreateView and released by the unbinder in onDestroyView, which is
     * why later callbacks null-check it.
     */
    @BindView(R.id.rv_comments)
    RecyclerView mRecyclerView;
    /**
     * Stops its spinner at the start of showComments, and its pull gesture calls reloadComments
     * through setupSwipeRefresh.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Null-checked in showProgress and hideProgress because presenter callbacks can arrive after
     * onDestroyView has unbound the views.
     */
    @BindView(R.id.toolbar_progress)
    ProgressView progressView;

    // object to resolve when there is no submission or comment
    private String userName;

    // comments
    private String submissionId;

    /**
     * A non-empty value switches the fragment to single-comment mode: the comment cache is neither
     * read nor written, showComments adds a row that links to the parent thread and highlights the
     * matching comment, and loadComments sends it to the presenter. handleCommentLink,
     * onLoadFullThread and onLoadFullContext replace or clear it before reloading.
     */
    private String commentId;

    /**
     * parentId comes from the "parent_id" argument and goes to the presenter together with
     * commentId. topLevelId comes from the "top_level_id" argument and is cleared by
     * onLoadFullThread.
     */
    private String parentId, topLevelId;

    /**
     * Created in setupAdapter, and again when a cached presenter is restored; it reads the
     * contributions field on every call instead of keeping its own copy.
     */
    private CommentsAdapter adapter;

    // post and comments data
    private SubmissionModel submission;
    /**
     * Positions handed to the listener callbacks index straight into this list, so any insert or
     * removal must be matched by the adapter notification for the same range, or later positions
     * point at the wrong row. showComments and a restored presenter replace the list object
     * entirely.
     */
    private ArrayList<ContributionModel> contributions = new ArrayList<>();

    /**
     * True after collapseThreads has run through toggleCollapse or the collapse-on-load setting;
     * toggleCollapse flips between the two states, and the value is kept in instance state.
     */
    boolean collapsed = false;

    /**
     * Read from settings in onCreate; scrollToPosition uses it to choose between smooth scrolling
     * and a direct jump.
     */
    boolean smoothScroll = false;

    /**
     * The three layout flags are read once in onCreate. Card layout enables the screenWidth
     * calculation, and card plus large cards picks the large submission layout in
     * onCreateViewHolder.
     */
    boolean useCardLayout = false;
    boolean useLargeCards = false;
    boolean showThumbnails = true;

    /**
     * Either a new presenter or one taken back from ObjectCache in attachPresenter. onResume
     * attaches this view to it and onSaveInstanceState parks it with the current list.
     */
    CommentsPresenter presenter;
    /**
     * The host activity, cast in onAttach and cleared in onDetach, so every use checks for null
     * first.
     */
    Callbacks callbacks;

    // position of the expanded comment
    private int expandedIndex = -1;

    // context of the single comment thread
    private int commentContext = -1;

    // dialogs
    MaterialDialog dialog;
    /**
     * Kept so the menu can be dismissed from inside the option callback once an option is chosen.
     */
    MaterialDialog menuDialog;
    /**
     * Kept so the close action of the navigation view can dismiss the dialog that hosts it.
     */
    MaterialDialog navigationDialog;

    // views
    SortChip meChip;
    /**
     * The chip fields are null until showFilterDialog first runs, and updateChipCounts checks each
     * one before writing its count.
     */
    SortChip newChip;
    SortChip opChip;
    SortChip iamaChip;
    SortChip threadsChip;

    SortChip gildedChip;
    SortChip friendsChip;
    SortChip linksChip;
    SortChip imagesChip;
    SortChip wordChip;
    SortChip authorChip;
    SortChip adminChip;
    SortChip modChip;
    SortChip specialChip;

    /**
     * Inflated anew by createSearchInput each time the author search opens, so the suggestion list
     * reflects the comments loaded at that moment.
     */
    ViewGroup authorInputContainer;
    AutoCompleteTextView authorInput;

    /**
     * Recreated with the filter dialog; its listener writes searchWord on every change and applies
     * the Word filter on submit.
     */
    CommentsSearchField searchField;

    // menu items
    MenuItem primaryMenuItem;

    // Reply target
    private ContributionModel replyContribution;
    /**
     * Where a reply to replyContribution should land. showContributionMenu sets it to the row
     * after the target, one more when a submission is answered in single-comment mode, and
     * onSubmissionSelected sets it to 0 so an edited post replaces index 0.
     */
    private int replyPosition;

    /**
     * Read from settings in onCreate. When false, showComments neither marks new comments nor
     * reads or writes LastVisitStore.
     */
    private boolean trackVisits = true;
    // last visit time
    private long lastVisitTime = 0;
    private Unbinder unbinder;

    /**
     * The current filter. It selects the active chip, drives next and previous navigation, is
     * saved in instance state, and showComments may switch it to New or Threads after counting new
     * comments.
     */
    CommentSearchType searchType = CommentSearchType.Threads;
    /**
     * Shared by the Word and Author filters; matchesFilter reads it for both, so switching between
     * them reuses the last word typed.
     */
    String searchWord = "";
    /**
     * Rewritten from the submission's creator by matchesFilter and countComments. markIamaAnswers
     * and the IAMA navigation use whatever value those last stored.
     */
    String opUserId = "";
    /**
     * Set at the end of onCreateView from the signed-in account's id, or null when there is no
     * account.
     */
    String myUserId = "";
    /**
     * The chip counters are filled by countComments after resetCounts sets them back to zero, and
     * updateChipCounts copies them onto the chips.
     */
    int threadsCount = 0;
    int newCount = 0;
    int opCount = 0;
    int meCount = 0;
    int iamaCount = 0;
    int gildedCount = 0;

    int friendsCount = 0;
    int adminCount = 0;
    int modCount = 0;
    int specialCount = 0;
    int linksCount = 0;

    /**
     * Positions of the last IAMA answer and its question reached by next or previous navigation,
     * -1 until one is found. Both navigation methods use the pair to step past the current
     * question and answer.
     */
    int iamaAnswerIndex = -1;
    int iamaQuestionIndex = -1;
    /**
     * Set by setSortType when a sort is picked and kept in the cached CommentState's ready flag.
     * While it is true, applyDisplaySetting leaves the presenter's reloading flag unchanged.
     */
    private boolean sortChanged = false;

    /**
     * Used by the pull-to-refresh gesture and the refresh menu item; it loads the same target
     * again with the current sort.
     */
    private void reloadComments() {
        loadComments();
    }

    /**
     * Reached from onSubmissionReplySent and onCommentReplySent. The dialog's result is handed to
     * sendRemovalMessage with the position captured here.
     */
    private void showRemovalMessageDialog(final int position, PublicContributionModel model, String text) {
        new RemovalMessageDialog(getActivity(), model, text, new RemovalMessageDialog.MessageListener() {
            @Override
            public void onMessage(PublicContributionModel contribution, String message, boolean sticky, String title) {
                sendRemovalMessage(position, contribution, message, sticky, title);
            }
        }).show();
    }

    private void sendRemovalMessage(int position, PublicContributionModel model, String message, boolean sticky, String title) {
    }

    /**
     * The reason and day count entered in the dialog go to one of two ban requests, depending on
     * the server type.
     */
    private void showBanDialog(final int position, PublicContributionModel model) {
        new BanDialog(getActivity(), model, new BanDialog.BanListener() {
            @Override
            public void onBan(PublicContributionModel contribution, String reason, int days, boolean removeData) {
                // When ServerInfo reports the current instance as PieFed, the moderation ban
                // endpoint is used instead; that request has no remove-data option, so removeData
                // is dropped.
                if (ServerInfo.isCurrentInstancePiefed()) {
                    moderateBanUser(position, contribution, reason, days);
                    return;
                }

                banUser(position, true, contribution, reason, days, removeData);
            }
        }).show();
    }

    /**
     * Shown when a task fails with InvalidScopeException. The positive button opens the account
     * screen for a result so the user can sign in again.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.refresh_promt_title)
                .content(R.string.refresh_promt_message)
                .positiveText(2131952591)
                .negativeText(R.string.cancel_today)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(getActivity());
                    }
                })
                .show();
    }

    /**
     * Sends a RemoveComment request for one comment and replaces its row with the server's
     * version. The id is parsed with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException before any request is sent. The token is attached only when an account
     * is logged in.
     */
    private void removeComment(final int position, final CommentModel commentModel, boolean remove, String reason) {
        RemoveComment removeComment = new RemoveComment();
        removeComment.setRemoved(remove);
        removeComment.setComment_id(Integer.parseInt(commentModel.getId()));
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            removeComment.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }
        removeComment.setReason(reason);

        Call<CommentResponse> call = LemmyApi.getInstance().getService().removeComment(removeComment);

        Callback<CommentResponse> callback = new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    // Depth and locked state are taken from the row being replaced instead of the
                    // response, and archived stays true if either side has it, so the indent and
                    // those flags stay as they were.
                    CommentModel updatedComment = CommentModel.fromCommentView(response.body().getComment_view());
                    updatedComment.setLocked(commentModel.isLocked());
                    updatedComment.setArchived2(commentModel.isArchived() || updatedComment.isArchived());
                    updatedComment.setDepth(commentModel.getDepth());

                    // update
                    contributions.set(position, updatedComment);
                    adapter.notifyItemChanged(position);
                } else {
                    // Both an unsuccessful HTTP status and a network failure are turned into a
                    // LemmyException and shown as a toast through showError.
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * Same flow as removeComment, but the rebuilt post goes through updateSubmission, so it
     * replaces index 0 and the cached submission field; the position argument is not used for the
     * update.
     */
    private void removePost(int position, final SubmissionModel submissionModel, boolean remove, String reason) {
        RemovePost removePost = new RemovePost();
        removePost.setRemoved(remove);
        removePost.setPost_id(Integer.parseInt(submissionModel.getId()));
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            removePost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }
        removePost.setReason(reason);

        Call<PostResponse> call = LemmyApi.getInstance().getService().removePost(removePost);

        Callback<PostResponse> callback = new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    SubmissionModel submission = SubmissionModel.fromPostView(response.body().getPost_view());
                    submission.setLocked(submissionModel.isLocked());
                    submission.setArchived2(submissionModel.isArchived() || submission.isArchived());
                    updateSubmission(submission);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * completeParentPosition is normally replyPosition, the row after the target, which the
     * presenter receives together with the text and the optional alternate username.
     */
    private void replyToContribution(ContributionModel model, String content, int completeParentPosition, String altUsername) {
        presenter.submitCommentAction(model, content, completeParentPosition, altUsername);
    }

    /**
     * Called first by countComments so repeated recounts, for example while the filter dialog
     * stays open, do not add to earlier totals.
     */
    private void resetCounts() {
        threadsCount = 0;
        newCount = 0;
        opCount = 0;
        meCount = 0;
        iamaCount = 0;
        gildedCount = 0;

        friendsCount = 0;
        adminCount = 0;
        modCount = 0;
        specialCount = 0;
        linksCount = 0;
    }


    /**
     * Only a full thread of a known submission is restored; single-comment views always load from
     * the network. The cache is keyed by submission id. When a cached state exists, its node,
     * list, sort, ready flag, timestamp and scroll position are applied and true is returned,
     * otherwise false, so onCreateView falls back to loadComments.
     */
    private boolean restoreFromCache() {
        if (submission == null) return false;
        if (presenter == null) return false;
        if (!TextUtils.isEmpty(commentId)) return false;

        CommentState state = CommentCache.getInstance().get(submission.getId());
        if (state != null) {
            Logger.log("Set comments from cache");

            // The presenter gets the cached comment node back before the list is shown, so later
            // loads of more children can work from it.
            presenter.setCommentNode(state.getNode());

            ArrayList<ContributionModel> rebindContributions = state.getContributions();

            // saveState only stores lists with more than one item, so get(0) has an element.
            // showComments puts the submission back at 0, so leaving it in would show the post
            // twice.
            if (rebindContributions.get(0) instanceof SubmissionModel) {
                // Remove the submission
                rebindContributions.remove(0);
            }

            // Set filters
            presenter.setSortType((state.getSortType()));
            // The ready flag stores sortChanged, so a user-chosen sort still counts as chosen
            // after restoring.
            sortChanged = state.isReady();

            // Set last visit
            lastVisitTime = state.getTimestamp();

            // A non-zero lastVisitTime makes showComments skip the LastVisitStore read and the
            // toast. The cached count is passed as the scroll position.
            showComments(submission, rebindContributions, false, state.getCount());
            return true;
        }

        return false;
    }

    /**
     * Called from onDestroy. A list of size 0 or 1, at most the submission itself, is not cached,
     * and neither is a single-comment view.
     */
    private void saveState() {
        // Save state to cache
        if (submission == null || !TextUtils.isEmpty(commentId)) return;
        if (contributions == null || contributions.size() <= 1) return;
        if (presenter == null || layoutManager == null) return;

        Logger.log("Save comments state");

        CommentState state = new CommentState();
        state.setNode(presenter.getCommentNode());
        state.setContributions(contributions);
        // The first visible position is stored as the count, and restoreFromCache passes it back
        // to showComments as the scroll position.
        state.setCount(layoutManager.findFirstVisibleItemPosition());

        // Set filters
        state.setSortType(presenter.sortType);

        // Set timestamp
        state.setTimestamp(submission.getNewestCommentTime());
        state.setReady(sortChanged);

        CommentCache.getInstance().put(submission.getId(), state);
    }

    /**
     * Records the post in PostsStore with the current time in milliseconds when saving recent
     * posts is on. An NSFW post is recorded only if the separate NSFW setting also allows it; a
     * null submission is ignored.
     */
    private void recordVisit(SubmissionModel submission) {
        if ((submission != null) && (SettingsUtils.getInstance().isRecentPostsSave())) {
            if (!submission.isNsfw3() || (SettingsUtils.getInstance().isRecentPostsSaveNsfw())) {
                PostsStore.getInstance().markVisited(submission.getId(), System.currentTimeMillis());
            }
        }
    }

    /**
     * Highlights questions instead of answers: each expanded comment that passes
     * isOwnTopLevelComment with opUserId makes its parent row highlighted. The count is the number
     * of such answers, and firstMatched is the first question's position, so the view jumps to the
     * first question.
     */
    private void markIamaAnswers() {
        clearHighlights();

        int count = 0;
        int firstMatched = -1;

        if (contributions != null && !contributions.isEmpty()) {

            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);

                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;

                    if (searchType == CommentSearchType.Iama && comment.isOwnTopLevelComment(opUserId) && comment.isExpanded()) {
                        // findParentIndex falls back to the answer's own position when no
                        // shallower comment precedes it, so in that case the answer itself is
                        // highlighted and the cast stays valid.
                        int parentPosition = findParentIndex(i, comment.getDepth());
                        CommentModel parentComment = (CommentModel) contributions.get(parentPosition);
                        count++;
                        // save the first match to jump there
                        if (firstMatched == -1) {
                            firstMatched = parentPosition;
                        }

                        // Highlight the question
                        parentComment.setHidden2(true);
                        contributions.set(parentPosition, parentComment);
                        if (adapter != null) {
                            adapter.notifyItemChanged(parentPosition);
                        }
                    }
                }
            }
        }

        // Show the results
        showSearchResultCount(count, firstMatched);
    }

    /**
     * Every call first clears all highlights, including the new-comment and queried-comment marks
     * from showComments, because isHidden2 carries all of them. Iama, Images and Special never
     * match in matchesFilter and give a count of 0.
     */
    private void filterCommentsBy(CommentSearchType searchType) {
        // Clearing first makes each filter show only its own matches; without it, highlights from
        // an earlier filter would stay on screen.
        clearHighlights();

        int count = 0;
        int firstMatched = -1;

        if (contributions != null && !contributions.isEmpty()) {

            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);

                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;

                    // matchesFilter also rewrites opUserId from the submission on each call, so
                    // the Op filter uses the current post's author.
                    if (matchesFilter(searchType, comment)) {
                        count++;
                        // save the first match to jump there
                        if (firstMatched == -1) {
                            // Only the first match is kept; showSearchResultCount scrolls there,
                            // and the next and previous actions walk on from it.
                            firstMatched = i;
                        }

                        // Highlight
                        comment.setHidden2(true);
                        contributions.set(i, comment);

                        // Update the holder
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }

        // Show the results
        showSearchResultCount(count, firstMatched);
    }

    /**
     * Gives a live count while typing, without highlighting or scrolling. Unlike matchesFilter it
     * does not check isExpanded, so comments inside collapsed threads are counted;
     * applyCommentFilter behaves the same way, while next and previous navigation skips them.
     */
    private int countWordMatches(String word) {
        int count = 0;

        if (contributions != null && !contributions.isEmpty()) {

            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);

                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;

                    if (comment.contentContains(word)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Only Word and Author can match here; any other type clears the highlights and reports a
     * count of 0. Example: with the Author filter and three comments whose author matches, count
     * is 3 and the first of them becomes the scroll target.
     */
    private void applyCommentFilter(CommentSearchType searchType, String filter) {
        clearHighlights();

        int count = 0;
        int firstMatched = -1;

        if (contributions != null && !contributions.isEmpty()) {
            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);

                if (contribution instanceof CommentModel) {
                    CommentModel commentModel = (CommentModel) contribution;

                    if ((searchType == CommentSearchType.Word && commentModel.contentContains(filter)) ||
                            (searchType == CommentSearchType.Author && commentModel.matchesAuthor(filter))) {
                        count++;
                        if (firstMatched == -1) {
                            firstMatched = i;
                        }

                        commentModel.setHidden2(true);
                        contributions.set(i, commentModel);

                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }

            }
        }

        // Show the results
        showSearchResultCount(count, firstMatched);
    }

    /**
     * Runs the notify task for the contribution; a scope error asks the user to sign in again,
     * other errors are shown, and success shows one of two toasts chosen by the subscribe flag.
     */
    private void toggleUserSubscription(final int position, final PublicContributionModel model, final boolean subscribe) {
        ContributionTasks.executeNotify(model, subscribe, new ContributionTaskCallback() {
            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess() {
                showToast(subscribe ? 2131952430 : 2131952429);
            }
        });
    }

    /**
     * Same flow as toggleUserSubscription, using the flag task; the approve flag picks both the
     * request and the toast.
     */
    private void approveContribution(final int position, final PublicContributionModel model, final boolean approve) {
        ContributionTasks.executeFlag(model, approve, new ContributionTaskCallback() {
            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess() {
                showToast(approve ? 2131952427 : 2131952453);
            }
        });
    }

    /**
     * The image loader is created only while a context is attached; otherwise the holders receive
     * a null request manager. Setting a new adapter forces every row to bind again.
     */
    private void setupAdapter() {
        adapter = new CommentsAdapter((getContext() != null ? ImageLoader.with(this) : null));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Renders the fragment's contributions list. Each row's model type and flags pick a view type
     * in getItemViewType, and onCreateViewHolder maps that type to a layout and holder.
     */
    public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Passed to every submission and comment bind for image loading; it may be null when the
         * adapter was built without a context.
         */
        private final RequestManager requestManager;

        public CommentsAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /**
         * Depth2 3 is the no-comments row added by showComments; only that row is replaced in
         * place.
         */
        private boolean isEmptyPlaceholder(ContributionModel model) {
            return model instanceof LoadMoreModel && ((LoadMoreModel) model).getDepth2() == 3;
        }

        /**
         * Three cases keep the list and the adapter in step. A position at or past the end
         * appends; a position holding the no-comments row replaces that row, so the first reply to
         * an empty thread does not leave the placeholder behind; any other position inserts and
         * shifts later rows down. Example: with [post, placeholder] and position 1, the
         * placeholder is swapped out and row 1 is redrawn.
         */
        public void insertComment(int position, CommentModel comment) {
            if (position >= getItemCount()) {
                contributions.add(comment);
                notifyItemInserted(position);
            } else {
                // Replace the empty placeholder if necessary
                ContributionModel current = contributions.get(position);
                if (isEmptyPlaceholder(current)) {
                    contributions.set(position, comment);
                    notifyItemChanged(position);
                } else {
                    // Add the comment in an intermediate position
                    contributions.add(position, comment);
                    notifyItemInserted(position);
                }
            }

            // scroll to position
            if (mRecyclerView != null) {
                // Scrolls to the new comment in every case, so a reply added off screen is brought
                // into view.
                mRecyclerView.smoothScrollToPosition(position);
            }
        }

        public ContributionModel getItem(int position) {
            return contributions.get(position);
        }

        /**
         * The indent level equals the comment's depth; holders without an indent view are skipped.
         */
        public void bindIndent(CommentViewHolder commentViewHolder, int commentDepth) {
            // Set indent view
            if (commentViewHolder.indentView != null) {
                commentViewHolder.indentView.setIndentLevel(commentDepth);
            }
        }

        public void bindLoadMoreIndent(LoadMoreViewHolder loadMoreViewHolder, int commentDepth) {
            // Set indent view
            if (loadMoreViewHolder.indentView != null) {
                loadMoreViewHolder.indentView.setIndentLevel(commentDepth);
            }
        }

        @Override
        public int getItemCount() {
            return contributions.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Comments: an expanded comment that is collapsed gets type 6, the comment_more
            // layout; an expanded comment otherwise gets 11 with condensed comments on, else 1; a
            // comment that is not expanded gets type 2, the empty placeholder row, which is how
            // collapseThreads hides replies.
            final ContributionModel model = getItem(position);
            if (model instanceof CommentModel) {
                final CommentViewModel commentViewModel = (CommentModel) model;
                if (commentViewModel.isExpanded()) {
                    if (commentViewModel.isCollapsed()) {
                        return 6;
                    } else {
                        if (SettingsUtils.getInstance().isCondensedComments()) {
                            return 11;
                        }

                        return 1;
                    }
                } else {
                    return 2;
                }
            } else if (model instanceof LoadMoreModel) {
                // Load-more rows that are not expanded also become the empty row. Expanded rows
                // are picked by depth2: 2 gives 4 (load_more_compact), 4 gives 9
                // (load_more_compact_condensed), 1 gives 5 and any other value 3 (both load_more),
                // and 3 gives 8, the view_no_comments layout.
                LoadMoreModel loadMoreModel = (LoadMoreModel) model;
                if (!loadMoreModel.isExpanded()) {
                    return 2;
                }
                switch (loadMoreModel.getDepth2()) {
                    case 2:
                        return 4;
                    case 4:
                        return 9;
                    case 1:
                        return 5;
                    case 3:
                        return 8;
                    default:
                        return 3;
                }
            } else if (model instanceof SubmissionModel) {
                SubmissionModel submissionModel = (SubmissionModel) model;
                // Text posts get type 7. A gallery post gets type 12 only when gallery preview or
                // inline galleries are on, unless compact gallery is on while FeatureFlags limits
                // galleries.
                if (submissionModel.isTextPost()) {
                    return 7;
                }

                // Gallery submission
                if (submissionModel.isGallery() &&
                        (SettingsUtils.getInstance().isGalleryPreview() || SettingsUtils.getInstance().isGalleryInline()) &&
                        !(SettingsUtils.getInstance().isCompactGallery() && FeatureFlags.isGalleryLimited())) {
                    return 12;
                }
            }

            // Link posts that are not galleries, and any model of another class, use the standard
            // submission card.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SubmissionViewHolder) {
                SubmissionViewHolder submissionViewHolder = (SubmissionViewHolder) holder;
                // Binds the fragment's submission field, not the item at the position;
                // replaceSubmission and showComments keep index 0 and that field in step.
                submissionViewHolder.bindSubmission(submission, showThumbnails, true, useCardLayout, requestManager);
            } else if (holder instanceof CommentViewHolder) {
                CommentModel commentModel = (CommentModel) getItem(position);
                // OP status compares creator ids with the submission's creator, so a comment can
                // only bind while a submission is set. The block check parses the creator id as an
                // int.
                final boolean isOp = TextUtils.equals(commentModel.getCreator().getId(), submission.getCreator().getId());
                final boolean isBlocked = AccountDataManager.peekInstance().isUserBlocked(Integer.parseInt(commentModel.getCreator().getId()));
                final boolean isFriend = commentModel.isCreatorFollowed();
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                commentViewHolder.bindView(commentModel, isOp, isBlocked, isFriend, requestManager);
                bindIndent(commentViewHolder, commentModel.getDepth());
            } else if (holder instanceof LoadMoreViewHolder) {
                LoadMoreModel loadMoreModel = (LoadMoreModel) getItem(position);
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.bindModel(loadMoreModel);
                bindLoadMoreIndent(loadMoreViewHolder, loadMoreModel.getDepth());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type returned by getItemViewType needs a branch here, since an unmatched type
            // ends in the RuntimeException at the bottom.
            if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
                return new CommentViewHolder(v, CommentsFragment.this, true);
            } else if (viewType == 11) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_condensed, parent, false);
                return new CommentViewHolder(v, CommentsFragment.this, true);
            } else if (viewType == 10) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_compact, parent, false);
                return new CommentViewHolder(v, CommentsFragment.this, true);
            } else if (viewType == 6) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_more, parent, false);
                return new CommentItemViewHolder(v, CommentsFragment.this, true);
            } else if (viewType == 0 || viewType == 7 || viewType == 12) {

                // The large comments layout is used only when both card layout and large cards are
                // on; otherwise the regular card layout is inflated, even for types 7 and 12.
                int layout = useCardLayout && useLargeCards ? R.layout.listing_submission_cardview_large_comments : R.layout.listing_submission_cardview_comments;
                View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                SubmissionViewHolder holder;
                if (viewType == 12) {
                    holder = new GallerySubmissionViewHolder(v, CommentsFragment.this, ListLayoutMode.Cards);
                } else {
                    holder = new SubmissionViewHolder(v, CommentsFragment.this, ListLayoutMode.Cards);
                }

                // Comments mode is set on every submission holder, and the screen width is only
                // passed on when cards are used.
                holder.setCommentsMode(true);
                if (useCardLayout) {
                    holder.setImageWidth(screenWidth);
                }

                return holder;
            } else if (viewType == 2) {
                // Rows hidden by collapsing still occupy a position, so they get this empty layout
                // instead of being removed from the list.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_comment_item, parent, false);
                return new PlaceholderViewHolder(v);
            } else if (viewType == 3 || viewType == 5) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, parent, false);
                LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(v, CommentsFragment.this);
                return loadMoreViewHolder;
            } else if (viewType == 4) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_compact, parent, false);
                LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(v, CommentsFragment.this);
                return loadMoreViewHolder;
            } else if (viewType == 9) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_compact_condensed, parent, false);
                LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(v, CommentsFragment.this);
                return loadMoreViewHolder;
            } else if (viewType == 8) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_comments, parent, false);
                LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(v, CommentsFragment.this);
                return loadMoreViewHolder;
            }
            throw new RuntimeException("there is no type that matches the type " + viewType
                    + " + make sure your using types correctly");
        }

        /**
         * Comment holders release their state through onRecycle, and submission holders are told
         * through onViewReady.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof CommentViewHolder) {
                ((CommentViewHolder) holder)
                        .onRecycle();
            } else if (holder instanceof SubmissionViewHolder) {
                ((SubmissionViewHolder) holder).onViewReady();
            }
        }

        /**
         * Holds the empty row used for hidden comments and hidden load-more rows; it binds
         * nothing.
         */
        public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * The community id is read from the model's getPosition() and the person id from
     * getCommentCount(). On success a toast names the person and the community, then the row's
     * archived2 flag is set to the add value and the row is redrawn.
     */
    private void addModerator(final int position, final PublicContributionModel model, final boolean add) {
        AddModToCommunity addModToCommunity = new AddModToCommunity();
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            addModToCommunity.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }
        addModToCommunity.setCommunity_id(model.getPosition());
        addModToCommunity.setPerson_id(model.getCommentCount());
        addModToCommunity.setAdded(add);

        Call<AddModToCommunityResponse> call = LemmyApi.getInstance().getService().addModToCommunity(addModToCommunity);
        Callback<AddModToCommunityResponse> callback = new Callback<AddModToCommunityResponse>() {
            @Override
            public void onResponse(Call<AddModToCommunityResponse> call, Response<AddModToCommunityResponse> response) {
                if (response.isSuccessful()) {
                    String message = getString(add ? R.string.toast_successfully_moderator : R.string.toast_successfully_unmoderator, model.getCreator().getHandle(), model.getSubredditTitle());
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    model.setArchived2(add);
                    contributions.set(position, model);
                    adapter.notifyItemChanged(position);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<AddModToCommunityResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * On success the row is rebuilt from the response with depth copied from the old row and
     * archived kept if either side had it. A position of -1 skips the list update.
     */
    private void lockComment(final int position, final CommentModel model, final boolean lock) {
        LockComment lockComment = new LockComment();
        lockComment.setComment_id(Integer.parseInt(model.getId()));
        lockComment.setLocked(lock);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            lockComment.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        Call<CommentResponse> call = LemmyApi.getInstance().getService().lockComment(lockComment);

        LemmyApi.enqueue(call, new LemmyApi.ResultCallback<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                CommentModel commentModel = CommentModel.fromCommentView(result.getComment_view());
                commentModel.setArchived2(model.isArchived() || commentModel.isArchived());
                commentModel.setDepth(model.getDepth());

                // update
                if (position != -1) {
                    contributions.set(position, commentModel);
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(exception));
            }
        });
    }

    /**
     * duration is in days and becomes an expiry in epoch seconds. Example: 3 days adds 3 × 86400 =
     * 259200 seconds to the current time; a duration of 0 or less sends no expiry. The response's
     * isBanned, not the requested flag, chooses the toast and the spoiler flag written to the row.
     */
    private void banUser(final int position, final boolean ban, final PublicContributionModel model, String reason, long duration, final boolean removeData) {
        BanFromCommunity banUser = new BanFromCommunity();
        banUser.setBan(ban);
        banUser.setReason(reason);
        banUser.setCommunity_id(model.getPosition());
        if (duration > 0) {
            banUser.setExpires(System.currentTimeMillis() / 1000 + (duration * 24 * 60 * 60));
        }
        banUser.setPerson_id(model.getCommentCount());
        banUser.setRemove_data(removeData);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            banUser.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        final String subredditTitle = model.getSubredditTitle();

        Call<BanFromCommunityResponse> call = LemmyApi.getInstance().getService().banFromCommunity(banUser);
        Callback<BanFromCommunityResponse> callback = new Callback<BanFromCommunityResponse>() {
            @Override
            public void onResponse(Call<BanFromCommunityResponse> call, Response<BanFromCommunityResponse> response) {
                if (response.isSuccessful()) {
                    BanFromCommunityResponse lemmyBanResponse = response.body();
                    boolean isBanned = lemmyBanResponse.isBanned();
                    PersonModel personModel = new PersonModel(lemmyBanResponse.getPerson_view());
                    Toast.makeText(getActivity(), getString(isBanned ? R.string.toast_community_ban_successfully : R.string.toast_community_unban_successfully, personModel.getHandle(), subredditTitle), Toast.LENGTH_SHORT).show();

                    model.setSpoiler(isBanned);
                    contributions.set(position, model);
                    adapter.notifyItemChanged(position);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<BanFromCommunityResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * Called with a toggle from the comment menu and with the dialog's choice from
     * showDistinguishDialog. Locked and archived stay true if either the old or the new model has
     * them; depth is copied only when the original is a CommentModel.
     */
    private void distinguishComment(final int position, final PublicContributionModel comment, boolean distinguish) {
        DistinguishComment distinguishComment = new DistinguishComment();
        distinguishComment.setComment_id(Integer.parseInt(comment.getId()));
        distinguishComment.setDistinguished(distinguish);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            distinguishComment.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        Call<CommentResponse> call = LemmyApi.getInstance().getService().distinguishComment(distinguishComment);
        Callback<CommentResponse> callback = new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.isSuccessful()) {
                    CommentModel commentModel = CommentModel.fromCommentView(response.body().getComment_view());
                    commentModel.setLocked(commentModel.isLocked() || comment.isLocked());
                    commentModel.setArchived2(comment.isArchived() || commentModel.isArchived());
                    if (comment instanceof CommentModel) {
                        commentModel.setDepth(((CommentModel) comment).getDepth());
                    }

                    // update
                    contributions.set(position, commentModel);
                    adapter.notifyItemChanged(position);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * The moderation ban request takes an expiry date string instead of epoch seconds. Example: 7
     * days gives now plus 604800 seconds, turned back into milliseconds for Date and formatted in
     * UTC as yyyy-MM-dd'T'HH:mm:ss with no zone suffix. A duration of 0 or less sends a permanent
     * ban instead.
     */
    private void moderateBanUser(final int position, final PublicContributionModel model, String reason, long duration) {
        ModerateCommunityBan moderateCommunityBan = new ModerateCommunityBan();
        moderateCommunityBan.setReason(reason);
        moderateCommunityBan.setCommunity_id(model.getPosition());
        if (duration > 0) {
            long timestamp = System.currentTimeMillis() / 1000 + (duration * 24 * 60 * 60);
            Date date = new Date(timestamp * 1000L);
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateFormatted = formatter.format(date);
            moderateCommunityBan.setExpires_at(dateFormatted);
        } else {
            moderateCommunityBan.setPermanent(true);
        }
        moderateCommunityBan.setUser_id(model.getCommentCount());

        final String subredditTitle = model.getSubredditTitle();

        // On success the toast names the banned user from the response, and the row's spoiler flag
        // is set to true, the same flag banUser uses for a ban.
        LemmyApi.enqueue(LemmyApi.getInstance().getService().moderateCommunityBan(moderateCommunityBan), new LemmyApi.ResultCallback<CommunityModerationBanItem>() {
            @Override
            public void onSuccess(CommunityModerationBanItem result) {
                PersonModel personModel = new PersonModel(result.getBanned_user());
                Toast.makeText(getActivity(), getString(R.string.toast_community_ban_successfully, personModel.getHandle(), subredditTitle), Toast.LENGTH_SHORT).show();

                model.setSpoiler(true);
                contributions.set(position, model);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(exception));
            }
        });
    }

    /**
     * A non-empty text overrides the text of the flair that comes back, and the post at index 0 is
     * redrawn through updateSubmission.
     */
    private void setFlair(final int position, final SubmissionModel submission,
                          final FlairModel flair, final String flairText) {
        FlairStarter.setFlair(submission, flair, flairText, new FlairTask.FlairListener() {
            @Override
            public void onSuccess(FlairModel flairModel, String text) {
                if (!TextUtils.isEmpty(text)) {
                    flairModel.setText(text);
                }

                submission.setLinkFlair(flairModel);
                updateSubmission(submission);
            }

            @Override
            public void onError(Exception exception) {
                if (exception instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(exception));
            }
        });
    }

    /**
     * Resets isHidden2 on every comment and redraws each changed row; because the same flag
     * carries every highlight, this also removes the new-comment and queried-comment marks.
     */
    private void clearHighlights() {
        if (contributions != null && !contributions.isEmpty()) {

            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);

                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;

                    if (comment.isHidden2()) {
                        // Remove highlight
                        comment.setHidden2(false);
                        contributions.set(i, comment);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }

    }

    /**
     * The lock flag comes from the caller, and the rebuilt post takes its locked value from the
     * model that was sent, together with the archived flag if either side has it, before replacing
     * index 0.
     */
    private void lockPost(final int position, final PublicContributionModel post, boolean lock) {
        LockPost lockPost = new LockPost();
        lockPost.setPost_id(Integer.parseInt(post.getId()));
        lockPost.setLocked(lock);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            lockPost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        Call<PostResponse> call = LemmyApi.getInstance().getService().lockPost(lockPost);
        Callback<PostResponse> callback = new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    SubmissionModel updatedPost = SubmissionModel.fromPostView(response.body().getPost_view());
                    updatedPost.setLocked(post.isLocked());
                    updatedPost.setArchived2(post.isArchived() || updatedPost.isArchived());

                    // update
                    updateSubmission(updatedPost);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    /**
     * Features or unfeatures the post at community level; onSubmissionScoreChanged passes the
     * opposite of the current pinned state, so each call toggles it.
     */
    private void featurePost(int position, final SubmissionModel post, boolean isPinned) {
        FeaturePost featurePost = new FeaturePost();
        featurePost.setPost_id(Integer.parseInt(post.getId()));
        featurePost.setFeature_type(PostFeatureType.Community);
        featurePost.setFeatured(isPinned);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            featurePost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        Call<PostResponse> call = LemmyApi.getInstance().getService().featurePost(featurePost);
        Callback<PostResponse> callback = new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    SubmissionModel updatedPost = SubmissionModel.fromPostView(response.body().getPost_view());
                    updatedPost.setLocked(post.isLocked());
                    updatedPost.setArchived2(post.isArchived() || updatedPost.isArchived());

                    // update
                    updateSubmission(updatedPost);
                } else {
                    showError(AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showError(AppUtils.getErrorMessage(new LemmyException(t)));
            }
        };
        call.enqueue(callback);
    }

    private void collapseThreads() {
        // Example: rows [post, A, a1, a2, B, b1] with A and B top level: A is marked not visible
        // and a1 and a2 are hidden; reaching B writes 2 on A, B is marked and b1 hidden, and after
        // the loop B gets 1.
        CommentViewModel previous = null; // last top level comment
        int previousIndex = 0;
        int hidden = 0;

        // One pass over the list. Each reply is hidden with setExpanded(false), and a top-level
        // comment followed directly by a reply is marked as not showing children. When the next
        // top-level comment is reached, the number of replies hidden since the previous one is
        // written on that previous comment.
        for (int i = 0; i < contributions.size(); i++) {
            ContributionModel currentItem = contributions.get(i);
            if (currentItem instanceof CommentViewModel) {
                CommentViewModel current = (CommentViewModel) currentItem;

                if (current.isTopLevel()) {
                    // store the hidden count of the previous thread
                    if (previous != null && previousIndex > 0 && hidden > 0) {
                        previous.setChildCount(hidden);
                        contributions.set(previousIndex, previous);
                        hidden = 0;
                    }

                    // check the next item to see if it has children
                    int nextIndex = i + 1;
                    // The row after a top-level comment is read as a CommentViewModel to check
                    // whether it is a reply.
                    if (nextIndex < contributions.size() && ((CommentViewModel) contributions.get(nextIndex)).hasParent()) {
                        current.setVisible(false);
                    }

                    previous = current;
                    previousIndex = i;
                } else {
                    if (current.hasParent()) {
                        current.setExpanded(false);

                        contributions.set(i, current);
                        hidden++;
                    }
                }
            }
        }
        // store the hidden count of the last thread
        if (previous != null && previousIndex > 0 && hidden > 0) {
            previous.setChildCount(hidden);
            contributions.set(previousIndex, previous);
        }
        // Many rows change in one pass, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Undoes collapseThreads: top-level comments are visible again and every reply is expanded,
     * but child counts written earlier are left in place.
     */
    private void collapseAll() {
        for (int i = 0; i < contributions.size(); i++) {
            ContributionModel currentItem = contributions.get(i);
            if (currentItem instanceof CommentViewModel) {
                CommentViewModel current = (CommentViewModel) currentItem;
                if (current.isTopLevel()) {
                    current.setVisible(true);
                }
                if (current.hasParent()) {
                    current.setExpanded(true);
                    contributions.set(i, current);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passing -1 never equals 1, so replaceSubmission always takes the adapter notification path
     * from here.
     */
    private void updateSubmission(SubmissionModel submission) {
        replaceSubmission(submission, -1);
    }

    /**
     * Called at the end of showComments. Each auto-collapsed comment is marked collapsed and not
     * visible, and the rows after it are hidden until one with a depth no greater than its own
     * appears. Example: depth 1 at row 3, then depths 2, 3 and 1 at rows 4 to 6: rows 4 and 5 are
     * hidden, row 6 ends the scan, and the child count is 2.
     */
    private void updateCollapsedCounts() {
        if (contributions.size() > 1) {
            // Starts at 1 so the submission at index 0 is never treated as a comment.
            for (int i = 1; i < contributions.size(); i++) {
                ContributionModel currentItem = contributions.get(i);
                if (currentItem instanceof CommentModel) {
                    CommentModel current = (CommentModel) currentItem;

                    // update
                    if (current.isAutoCollapsed()) {
                        current.setCollapsed(true);
                        current.setVisible(false);

                        int currentDepth = current.getDepth();
                        int commentDepth = currentDepth + 1;
                        int hidden = 0;
                        int j = i + 1;
                        while ((j < contributions.size()) && (commentDepth > currentDepth)) {
                            CommentViewModel iter = (CommentViewModel) contributions.get(j);
                            commentDepth = iter.getDepth();

                            // found a child
                            if (commentDepth > currentDepth) {
                                iter.setExpanded(false);
                                hidden++;
                            }

                            j++;
                        }

                        current.setChildCount(hidden);
                    }
                }
            }
        }

    }

    /**
     * Vote and saved state are carried from the current submission onto the new model, which then
     * replaces both the field and index 0.
     */
    private void replaceSubmission(final SubmissionModel edited, int scrollPosition) {
        if (submission != null && edited != null) {
            edited.setVote(submission.getVote());
            edited.setSaved(submission.isSaved3());
        }

        // save edited
        submission = edited;

        // Update adapter data
        contributions.set(0, edited);

        // Notify adapter
        RecyclerView.ViewHolder holder = null;
        if (mRecyclerView != null) {
            holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        }

        // Only scrollPosition 1 rebinds the visible holder in place; every other value, including
        // the -1 from updateSubmission, notifies row 0.
        if (scrollPosition == 1 && holder instanceof SubmissionViewHolder) {
            ((SubmissionViewHolder) holder).rebind(edited);
        } else {
            adapter.notifyItemChanged(0);
        }

        // Update the cache if necessary
        onSubmissionSaveChanged(edited, false);
    }

    /**
     * Each type has its own predicate, and every type except Threads also requires the comment to
     * be expanded, so comments hidden by collapsing are skipped. Iama, Images and Special match
     * nothing here; the IAMA navigation handles its case separately.
     */
    private boolean matchesFilter(CommentSearchType searchType, CommentModel commentModel) {
        // Retrieve the id of the original submitter
        if (submission != null) {
            // Side effect: opUserId is rewritten from the current submission on every call.
            opUserId = submission.getCreator().getId();
        }

        return (searchType == CommentSearchType.Threads && commentModel.isTopLevel())
                || (searchType == CommentSearchType.New && commentModel.isNewerThan(lastVisitTime) && commentModel.isExpanded())
                || (searchType == CommentSearchType.Op && commentModel.isCreatorId(opUserId) && commentModel.isExpanded())
                || (searchType == CommentSearchType.Me && commentModel.isCreatorId(myUserId) && commentModel.isExpanded())
                || (searchType == CommentSearchType.Word && commentModel.contentContains(searchWord) && commentModel.isExpanded())
                || (searchType == CommentSearchType.Author && commentModel.matchesAuthor(searchWord) && commentModel.isExpanded())
                || (searchType == CommentSearchType.Friends && commentModel.isCreatorFollowed() && commentModel.isExpanded())
                || (searchType == CommentSearchType.Gilded && !commentModel.getAwards().isEmpty() && commentModel.isExpanded())
                || (searchType == CommentSearchType.Links && commentModel.hasLinkInContent() && commentModel.isExpanded())
                || (searchType == CommentSearchType.Admin && commentModel.isApproved() && commentModel.isExpanded())
                || (searchType == CommentSearchType.Mod && commentModel.isArchived() && commentModel.isExpanded());
    }

    /**
     * Until the user has picked a sort, the presenter's reloading flag follows the reload-comments
     * setting; with a null presenter nothing happens.
     */
    private void applyDisplaySetting(SubmissionModel submission) {
        if (!sortChanged) {
            boolean reload = SettingsUtils.getInstance().isReloadComments();
            if (presenter != null) {
                presenter.setReloading(reload);
            }
        }
    }

    /**
     * One comment can add to several counters, for example a new top-level comment by the post's
     * author counts under threads, new and OP. lastVisitTime decides what counts as new.
     */
    private void countComments() {
        resetCounts();

        // Original user
        if (submission != null) {
            opUserId = submission.getCreator().getId();
        }

        if (contributions == null || contributions.isEmpty()) return;

        for (ContributionModel contribution : contributions) {
            if (contribution instanceof CommentModel) {
                CommentModel commentModel = (CommentModel) contribution;

                if (commentModel.isTopLevel()) {
                    threadsCount++;
                }

                if (commentModel.isNewerThan(lastVisitTime)) {
                    newCount++;
                }

                if (commentModel.isCreatorId(opUserId)) {
                    opCount++;
                }

                if (commentModel.isOwnTopLevelComment(opUserId)) {
                    iamaCount++;
                }

                if (commentModel.isCreatorId(myUserId)) {
                    meCount++;
                }

                if (commentModel.isCreatorFollowed()) {
                    friendsCount++;
                }

                if (!commentModel.getAwards().isEmpty()) {
                    gildedCount++;
                }

                if (commentModel.isApproved()) {
                    adminCount++;
                }

                if (commentModel.isArchived()) {
                    modCount++;
                }

                if (commentModel.hasLinkInContent()) {
                    linksCount++;
                }

            }
        }
    }

    /**
     * The sort is applied remotely by the task; on success only a toast names the sort, and the
     * loaded list is not reloaded here.
     */
    private void sortComments(final SubmissionModel submission, CommentSort sortType, final String sortTypeName) {
        ContributionTasks.executeSubmissionSorted(submission, sortType, new ContributionTaskCallback() {
            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess() {
                // Display the new sorting
                String sortedBy = getString(R.string.comments_sorted_by, sortTypeName);
                Toast.makeText(getActivity(), sortedBy, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The presenter receives the edited text and the row position, which onContributionSuccess
     * later uses to replace the row.
     */
    private void editContribution(ContributionModel model, String content, int position) {
        presenter.submitContribution(model, content, position);
    }

    /**
     * The layout, the view id and the hint are given as raw resource ids; the adapter offers the
     * distinct author names loaded at this moment.
     */
    private void createSearchInput() {
        authorInputContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(2131558533, null);
        authorInput = (AutoCompleteTextView) authorInputContainer.findViewById(2131362229);
        authorInput.setHint(2131951817);
        authorInput.setAdapter(createAuthorAdapter(getContext()));
    }

    /**
     * A pull reloads the whole thread through reloadComments.
     */
    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(2131100882);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadComments();
            }
        });
    }

    // Position of the closest previous comment with a lower depth
    private int findParentIndex(int position, int depth) {
        int start = position - 1;
        // Walks back from the row before position, down to index 1 and never onto the submission,
        // returning the first comment with a smaller depth; when none exists, position itself is
        // returned. Example: depths 0, 1, 2, 1 at rows 1 to 4 give findParentIndex(4, 1) = 1. A
        // start outside the list skips the loop.
        for (int i = start; i > 0 && start < contributions.size() && start >= 0; i--) {
            ContributionModel contribution = contributions.get(i);
            if (contribution instanceof CommentModel && ((CommentModel) contribution).getDepth() < depth) {
                return i;
            }
        }
        return position;
    }

    /**
     * Same backward walk, looking for a top-level comment, but the fallback is position - 1
     * instead of position. Example: position 1 cannot enter the loop and returns 0, the submission
     * row.
     */
    private int findPreviousTopLevelIndex(int position) {
        int start = position - 1;
        for (int i = start; i > 0 && start < contributions.size() && start >= 0; i--) {
            ContributionModel contribution = contributions.get(i);
            if (contribution instanceof CommentModel && ((CommentModel) contribution).isTopLevel()) {
                return i;
            }
        }
        return start;
    }

    /**
     * Keeps duplicates and order; createAuthorAdapter removes repeats.
     */
    private List<String> collectAuthorNames() {
        List<String> authors = new ArrayList<>();
        if (contributions != null && !contributions.isEmpty()) {
            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);
                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;
                    if (!TextUtils.isEmpty(comment.getAuthor())) {
                        authors.add(comment.getAuthor());
                    }
                }
            }
        }
        return authors;
    }

    /**
     * The parent callback rebinds the same view to the parent row, so each tap climbs one level of
     * the thread without opening a new dialog.
     */
    private void showNavigationPopup(ContributionModel model, int position) {
        final NavigateCommentView navigateCommentView = new NavigateCommentView(getContext());
        navigateCommentView.bind(model, position);
        navigateCommentView.setNavigationListener(new NavigateCommentView.NavigationListener() {
            @Override
            public void onParent(CommentModel comment, int commentPosition) {
                if (comment.hasParent()) {
                    int parentPosition = findParentIndex(commentPosition, comment.getDepth());
                    ContributionModel parent = contributions.get(parentPosition);
                    navigateCommentView.bind(parent, parentPosition);
                }
            }

            @Override
            public void onChild(CommentModel comment, int commentPosition) {
            }

            @Override
            public void onClose() {
                if (navigationDialog != null) {
                    navigationDialog.dismiss();
                }
            }
        });
        navigationDialog = new MaterialDialog.Builder(getContext())
                .customView(navigateCommentView, false)
                .show();
    }

    /**
     * Builds the gallery list from the post body and every comment: each body is unescaped, its
     * links are extracted, and only links that parse as URLs and resolve to media type 1 are kept.
     * Each image keeps the author's handle as title, the whole unescaped body as description and
     * the item's link as context. Load-more rows give an empty body and contribute nothing.
     */
    private ArrayList<ImageModel> collectImages() {
        ArrayList<ImageModel> images = new ArrayList<>();
        if (contributions != null && !contributions.isEmpty()) {
            for (int i = 0; i < contributions.size(); i++) {
                ContributionModel contribution = contributions.get(i);
                String html;
                String title;
                String contextUrl;
                if (contribution instanceof CommentModel) {
                    CommentModel comment = (CommentModel) contribution;
                    html = comment.getFormattedContent();
                    title = comment.getCreator().getHandle();
                    contextUrl = comment.getCommentUrl();
                } else {
                    html = "";
                    contextUrl = "";
                    title = "";
                }
                if (contribution instanceof SubmissionModel) {
                    SubmissionModel post = (SubmissionModel) contribution;
                    html = post.getBodyHtml();
                    title = post.getCreator().getHandle();
                    contextUrl = post.getPermalink();
                }
                if (!TextUtils.isEmpty(html)) {
                    String unescaped = HtmlUtils.unescape(html);
                    for (String link : AppUtils.extractLinks(unescaped)) {
                        URL url = null;
                        try {
                            url = new URL(link);
                        } catch (MalformedURLException e) {
                            // skip invalid links
                        }
                        if (url != null) {
                            MediaLink mediaLink = new MediaLinkResolver(url.getHost(), link);
                            // only images
                            if (mediaLink.getType() != 1) {
                                continue;
                            }
                            ImageModel image = new ImageModel();
                            image.setLink(mediaLink.getUrl());
                            image.setTitle(title);
                            image.setDescriptionHtml(unescaped);
                            image.setContentType(1);
                            image.setContextUrl(contextUrl);
                            images.add(image);
                        }
                    }
                }
            }
        }
        return images;
    }

    /**
     * Lets the host react after a filter result; showSearchResultCount and the Threads chip only
     * call it when the volume-key scrolling setting is off.
     */
    private void notifyCallbackRefresh() {
        if (callbacks != null) {
            callbacks.onRefreshRequested();
        }
    }

    /**
     * The dialog hands back the contribution it was opened with; its class picks removeComment or
     * removePost, and the remove flag picks both the request value and the dialog title.
     */
    private void showRemoveDialog(int position, PublicContributionModel model, final boolean remove) {
        ReasonDialog reasonDialog = new ReasonDialog(getActivity(), position, model, new ReasonDialog.ReasonListener() {
            @Override
            public void onReason(int itemPosition, ContributionModel contribution, String reason) {
                if (contribution instanceof CommentModel) {
                    removeComment(itemPosition, (CommentModel) contribution, remove, reason);
                    return;
                }
                if (contribution instanceof SubmissionModel) {
                    removePost(itemPosition, (SubmissionModel) contribution, remove, reason);
                }
            }
        });
        reasonDialog.setTitle(remove ? 2131952435 : 2131952417);
        reasonDialog.show();
    }

    /**
     * Forwards the model to the host through Callbacks, if the host is still attached.
     */
    private void notifyContributionUpdated(int position, PublicContributionModel model) {
        if (callbacks != null) {
            callbacks.onContributionUpdated(model);
        }
    }

    /**
     * Ids 0 to 4 choose a sort through commentSortFromIndex. The one other recognized id opens the
     * option's URL, and everything else is ignored.
     */
    private void handleMenuItemSelected(MenuOption option) {
        int id = option.getId();
        // Example: id 3 picks the sort that SettingsUtils maps from index 3 and reloads; id 7
        // returns without doing anything.
        if (id != 0 && id != 1 && id != 2 && id != 3 && id != 4) {
            if (id != 288865) {
                return;
            }
            ActivityLauncher.openUrl(getContext(), option.getUrl());
            return;
        }
        // sort options
        setSortType(SettingsUtils.commentSortFromIndex(option.getId()));
    }

    /**
     * With matches, a dialog reports the count unless the user has hidden it through its checkbox;
     * checking the box on confirm hides it from then on. A toast with the count appears every
     * time, including 0, and the list scrolls to firstMatched only when it lies inside the list.
     * Example: count 0 and firstMatched -1 show only the toast.
     */
    private void showSearchResultCount(int count, int firstMatched) {
        if (count > 0) {
            if (!SettingsUtils.getInstance().isSearchDialogHidden()) {
                new MaterialDialog.Builder(getContext())
                        .title(getString(2131951832, count))
                        .content(2131951818)
                        .checkBoxPrompt(getString(2131951819), false, null)
                        .positiveText(2131952591)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (dialog.isPromptCheckBoxChecked()) {
                                    SettingsUtils.getInstance().setSearchDialogHidden(true);
                                }
                                if (!SettingsUtils.getInstance().isCommentsVolumeScroll()) {
                                    notifyCallbackRefresh();
                                }
                            }
                        })
                        .show();
            } else if (!SettingsUtils.getInstance().isCommentsVolumeScroll()) {
                notifyCallbackRefresh();
            }
        }
        Toast.makeText(getContext(), getString(2131951832, count), Toast.LENGTH_SHORT).show();
        if (contributions != null && firstMatched >= 0 && firstMatched < contributions.size()) {
            scrollToPosition(firstMatched);
        }
    }

    // Loads the full thread of a top level comment when viewing a single comment
    private boolean handleCommentLink(CommentModel model) {
        // Acts only in single-comment mode and only for a top-level comment. A non-empty comment
        // number is cut after its first three characters, so "xyz42" becomes "42", and the thread
        // reloads around that comment; true tells the caller the click was handled.
        if (!TextUtils.isEmpty(commentId) && model.isTopLevel()) {
            commentId = model.getCommentNumber();
            if (!TextUtils.isEmpty(commentId)) {
                commentId = commentId.substring(3);
            }
            loadComments();
            return true;
        }
        return false;
    }

    /**
     * alwaysCallInputCallback makes the count in the dialog update on every change of the text,
     * and the positive button applies the Word filter with the last word typed.
     */
    private void showWordSearchDialog() {
        new MaterialDialog.Builder(getContext())
                .title(2131951831)
                .content(getString(2131951832, 0))
                .inputType(1)
                .negativeText(R.string.cancel_today)
                .positiveText(2131952591)
                .alwaysCallInputCallback()
                .input(getString(2131953116), null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        searchWord = input.toString();
                        int count = countWordMatches(searchWord);
                        dialog.setContent(getString(2131951832, count));
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        applyCommentFilter(CommentSearchType.Word, searchWord);
                    }
                })
                .show();
    }

    /**
     * Only the MODERATOR status distinguishes the comment; any other status chosen in the dialog
     * removes the distinction.
     */
    private void showDistinguishDialog(final int position, PublicContributionModel model) {
        new DistinguishDialog(getActivity(), model, new DistinguishDialog.DistinguishListener() {
            @Override
            public void onDistinguish(PublicContributionModel contribution, DistinguishedStatus status, String text) {
                distinguishComment(position, contribution, status == DistinguishedStatus.MODERATOR);
            }
        }).show();
    }

    // Show a dialog with sort selection options
    private void showSortDialog(final SubmissionModel submission) {
        // The dialog reports the submission it was opened with together with the chosen sort and
        // its display name, which sortComments shows in its toast.
        new CommentSortDialog(getActivity(), submission, new CommentSortDialog.SortListener() {
            @Override
            public void onSortChanged(final SubmissionModel currentSubmission, CommentSort sortType, String sortTypeName) {
                // Sort comments in remote
                sortComments(currentSubmission, sortType, sortTypeName);
            }

        }).show();

    }

    /**
     * The list arrives child first from onCommentLinkClick and is reversed here, while the
     * positions were prepended there and are already root first, so both end up in the same order.
     */
    private void showThreadNavigation(List<ContributionModel> list, List<Integer> positiones) {
        // Reverse the order of the items (from root to child)
        Collections.reverse(list);

        NavigateCommentView navigateCommentView = new NavigateCommentView(getContext());
        navigateCommentView.bindThread(list, positiones);
        navigationDialog = new MaterialDialog.Builder(getContext())
                .customView(navigateCommentView, false)
                .show();
    }

    /**
     * Argument keys do not follow the parameter names: lastSubmissionId is stored as "parent_id"
     * and parent_id as "top_level_id". With a null submission no arguments are set, so
     * loadComments finds nothing to load.
     */
    public static CommentsFragment newInstance(SubmissionModel submission, String comment_id, String lastSubmissionId, String parent_id) {
        CommentsFragment fragment = new CommentsFragment();

        if (submission == null) {
            return fragment;
        }

        Bundle args = new Bundle();
        args.putParcelable("submission", submission);
        if (!TextUtils.isEmpty(comment_id)) {
            args.putString("comment_id", comment_id);
        }
        if (!TextUtils.isEmpty(lastSubmissionId)) {
            args.putString("parent_id", lastSubmissionId);
        }
        if (!TextUtils.isEmpty(parent_id)) {
            args.putString("top_level_id", parent_id);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The name is stored under AppConstants.urlKey, which onCreate reads into userName and
     * loadComments passes to presenter.resolveObject.
     */
    public static CommentsFragment newInstanceForUser(String user) {
        CommentsFragment fragment = new CommentsFragment();

        if (TextUtils.isEmpty(user)) {
            return fragment;
        }

        Bundle args = new Bundle();
        args.putString(AppConstants.urlKey, user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty submission id gives a comment-only fragment, which loadComments opens through
     * presenter.loadComment; in that branch top_level_id is not stored.
     */
    public static CommentsFragment newInstanceForSubmissionId(String submission_id, String comment_id, String last_submission_id, String top_level_id) {
        CommentsFragment fragment = new CommentsFragment();

        if (TextUtils.isEmpty(submission_id)) {
            Bundle args = new Bundle();
            if (!TextUtils.isEmpty(comment_id)) {
                args.putString("comment_id", comment_id);
            }
            if (!TextUtils.isEmpty(last_submission_id)) {
                args.putString("parent_id", last_submission_id);
            }
            fragment.setArguments(args);

            return fragment;
        }

        Bundle args = new Bundle();
        args.putString("submission_id", submission_id);
        if (!TextUtils.isEmpty(comment_id)) {
            args.putString("comment_id", comment_id);
        }
        if (!TextUtils.isEmpty(last_submission_id)) {
            args.putString("parent_id", last_submission_id);
        }
        if (!TextUtils.isEmpty(top_level_id)) {
            args.putString("top_level_id", top_level_id);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lifts a ban with the request that matches the server type; the non-PieFed path sends ban
     * false with no reason, no expiry and no data removal.
     */
    private void toggleBan(int position, PublicContributionModel model) {
        if (ServerInfo.isCurrentInstancePiefed()) {
            unbanUser(position, model);
        } else {
            banUser(position, false, model, "", 0, false);
        }
    }

    /**
     * Scans forward from the row after the first visible one and scrolls to the first match. For
     * IAMA the start is moved past the current pair: example, question 10 and answer 14 with
     * visible row 5 start at 10 and scan from 11, while visible row 12 starts at 14 and scans from
     * 15.
     */
    private void scrollToNextMatch(CommentSearchType searchType) {
        int visiblePosition = layoutManager.findFirstVisibleItemPosition();

        // Last IAMA position
        if (searchType == CommentSearchType.Iama && iamaQuestionIndex != -1 && iamaAnswerIndex != -1) {
            if (visiblePosition < iamaQuestionIndex) {
                visiblePosition = iamaQuestionIndex;
            } else if (visiblePosition < iamaAnswerIndex) {
                visiblePosition = iamaAnswerIndex;
            }
        }

        for (int i = visiblePosition + 1; i < contributions.size(); i++) {
            ContributionModel contribution = contributions.get(i);

            if (contribution instanceof CommentModel) {
                CommentModel commentModel = (CommentModel) contribution;

                // target found
                if (matchesFilter(searchType, commentModel)) {
                    scrollToPosition(i);
                    return;
                }

                // Special IAMA case
                if (searchType == CommentSearchType.Iama && commentModel.isOwnTopLevelComment(opUserId) && commentModel.isExpanded()) {
                    iamaAnswerIndex = i;
                    iamaQuestionIndex = findParentIndex(i, commentModel.getDepth());
                    scrollToPosition(iamaQuestionIndex);
                    return;
                }
            }
        }
    }

    /**
     * The unban request takes the community id from getPosition() and the user id from
     * getCommentCount(); on success the row's spoiler flag is cleared.
     */
    private void unbanUser(final int position, final PublicContributionModel model) {
        ModerateCommunityUnBan unBan = new ModerateCommunityUnBan();
        unBan.setCommunity_id(model.getPosition());
        unBan.setUser_id(model.getCommentCount());

        final String subredditTitle = model.getSubredditTitle();

        LemmyApi.enqueue(LemmyApi.getInstance().getService().unbanFromCommunity(unBan), new LemmyApi.ResultCallback<CommunityModerationBanItem>() {
            @Override
            public void onSuccess(CommunityModerationBanItem result) {
                PersonModel personModel = new PersonModel(result.getBanned_user());
                Toast.makeText(getActivity(), getString(R.string.toast_community_unban_successfully, personModel.getHandle(), subredditTitle), Toast.LENGTH_SHORT).show();

                model.setSpoiler(false);
                contributions.set(position, model);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(exception));
            }
        });
    }

    /**
     * Views keep variable heights, row change animations last 150 ms, and the item animator is
     * removed entirely when comment animations are turned off in settings.
     */
    private void setupRecyclerView() {
        layoutManager = new ScrollingLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false, 1000);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false); // to allow views to have different heights
        mRecyclerView.getItemAnimator().setChangeDuration(150);

        if (!SettingsUtils.getInstance().isCommentsAnimation()) {
            mRecyclerView.setItemAnimator(null);
        }

        // Update adapter
        setupAdapter();
    }

    /**
     * The menu dialog cannot be cancelled, so it closes only through an option, which dismisses it
     * after handling the choice; it does nothing once the fragment has no context.
     */
    private void showDialogMenu(List<MenuOption> options) {
        if (getContext() == null) return;

        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);

                // close the menu
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(options);

        menuDialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Only a holder currently laid out is found, so actions on an off-screen row are left as they
     * are.
     */
    private void updateCommentHolder(int commentPosition) {
        RecyclerView.ViewHolder holder = null;
        if (mRecyclerView != null) {
            holder = mRecyclerView.findViewHolderForAdapterPosition(commentPosition);
        }

        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).hideActions();
        }
    }

    /**
     * Recounts before writing, so the chips show the state of the current list; chips not created
     * yet are skipped.
     */
    private void updateChipCounts() {
        // recount the comments
        countComments();

        if (threadsChip != null) {
            threadsChip.setCountText(threadsCount);
        }

        if (meChip != null) {
            meChip.setCountText(meCount);
        }

        if (newChip != null) {
            newChip.setCountText(newCount);
        }

        if (opChip != null) {
            opChip.setCountText(opCount);
        }

        if (iamaChip != null) {
            iamaChip.setCountText(iamaCount);
        }

        if (gildedChip != null) {
            gildedChip.setCountText(gildedCount);
        }

        if (friendsChip != null) {
            friendsChip.setCountText(friendsCount);
        }

        if (adminChip != null) {
            adminChip.setCountText(adminCount);
        }

        if (modChip != null) {
            modChip.setCountText(modCount);
        }

        if (specialChip != null) {
            specialChip.setCountText(specialCount);
        }

        if (linksChip != null) {
            linksChip.setCountText(linksCount);
        }
    }

    /**
     * Previous-match navigation: scans backward from the first visible row using the current
     * filter.
     */
    public void applySearchFilter() {
        int visiblePosition = layoutManager.findFirstVisibleItemPosition();
        scrollBackwardToMatch(searchType, visiblePosition);
    }

    /**
     * Marks the sort as chosen so the cache and applyDisplaySetting keep it, stores it in the
     * presenter and reloads with it.
     */
    private void setSortType(CommentSortType sortType) {
        sortChanged = true;

        // save the sorting locally
        presenter.setSortType(sortType);

        // reload comments
        loadComments();
    }

    /**
     * Collects images across the post and all loaded comments; an empty result shows an error
     * toast instead of opening the gallery.
     */
    private void openGallery() {
        // Collect the image list
        ArrayList<ImageModel> imageList = collectImages();
        if (imageList.isEmpty()) {
            showError("No images found");
            return;
        }

        Intent intent = new Intent(getActivity(), GalleryCommentsActivity.class);
        intent.putParcelableArrayListExtra("images_list", imageList);
        getContext().startActivity(intent);
    }

    /**
     * Searches backwards from visiblePosition - 1 down to 1, so the submission at 0 is never a
     * target. Example: question 10, answer 14, visible 12 becomes 10, and the scan begins at 9.
     */
    private void scrollBackwardToMatch(CommentSearchType searchType, int visiblePosition) {
        // Skip the current IAMA question and answer
        if (searchType == CommentSearchType.Iama && iamaQuestionIndex != -1 && iamaAnswerIndex != -1) {
            // The pair is skipped only when the visible row lies after the question and no later
            // than the answer; otherwise the scan begins just above the visible row.
            Logger.log("Question " + iamaQuestionIndex + " | Answer " + iamaAnswerIndex + " | Scroll " + visiblePosition);
            if (visiblePosition > iamaQuestionIndex && visiblePosition <= iamaAnswerIndex) {
                visiblePosition = iamaQuestionIndex;
            }
        }

        Logger.log("Start from " + visiblePosition + " (not included) backwards");
        for (int i = visiblePosition - 1; i > 0; i--) {
            ContributionModel contribution = contributions.get(i);

            if (contribution instanceof CommentModel) {
                CommentModel commentModel = (CommentModel) contribution;

                // target found
                if (matchesFilter(searchType, commentModel)) {
                    scrollToPosition(i);
                    return;
                }

                // Special IAMA case
                if (searchType == CommentSearchType.Iama && commentModel.isOwnTopLevelComment(opUserId) && commentModel.isExpanded()) {
                    iamaAnswerIndex = i;
                    iamaQuestionIndex = findParentIndex(i, commentModel.getDepth());
                    scrollToPosition(iamaQuestionIndex);
                    return;
                }
            }
        }
    }

    // Replace the load more item with the new comments
    @Override
    public void showMoreChildren(int position, List<ContributionModel> models) {
        // Filter out comments that are already there
        List<ContributionModel> current = new ArrayList<>();
        // Comments and load-more rows already shown are removed from the incoming models before
        // insertion, which relies on the models' equals and hashCode. Example: five returned
        // models, two already present, three inserted.
        for (ContributionModel m : contributions) {
            if (m instanceof CommentModel || m instanceof LoadMoreModel) {
                current.add(m);
            }
        }
        models.removeAll(new HashSet<>(current));

        Logger.log("Received " + models.size());

        // Remove the load more item
        contributions.remove(position);
        adapter.notifyItemRemoved(position);

        contributions.addAll(position, models);
        adapter.notifyItemRangeInserted(position, models.size());

        // Recount
        if (dialog != null && dialog.isShowing()) {
            updateChipCounts();
        }
    }

    /**
     * Sends a comment subscription request and rebuilds the row from the response, keeping locked
     * and depth from the old row and archived if either side had it; a position of -1 skips the
     * update.
     */
    @Override
    public void onCommentModerated(final int position, final CommentModel model, final boolean subscribe) {
        SubscribeComment subscribeComment = new SubscribeComment();
        subscribeComment.setSubscribe(subscribe);
        subscribeComment.setComment_id(Integer.parseInt(model.getId()));

        Call<CommentResponse> call = LemmyApi.getInstance().getService().subscribeComment(subscribeComment);

        LemmyApi.enqueue(call, new LemmyApi.ResultCallback<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                CommentModel commentModel = CommentModel.fromCommentView(result.getComment_view());
                commentModel.setLocked(model.isLocked());
                commentModel.setArchived2(model.isArchived() || commentModel.isArchived());
                commentModel.setDepth(model.getDepth());

                // update
                if (position != -1) {
                    contributions.set(position, commentModel);
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(new LemmyException(exception)));
            }
        });
    }

    @Override
    public void onSubmissionCollapse(int position, SubmissionModel model) {
        notifyContributionUpdated(position, model);
    }

    /**
     * Tracks the one row whose actions are open. Example: expandedIndex 4 and a tap on 7 hide the
     * actions on row 4 and store 7; another tap on 7 resets it to -1.
     */
    @Override
    public void onCommentDeleted(final int position) {
        if (position == expandedIndex) {
            expandedIndex = -1;
        } else {
            updateCommentHolder(expandedIndex);
            expandedIndex = position;
        }
    }

    /**
     * Opens the flair selector for the post, passing its community, locked state and current
     * flair; the choice is applied through setFlair.
     */
    @Override
    public void onSubmissionDelete(final int position, final SubmissionModel model) {
        FlairSelector flairSelector = new FlairSelector(getActivity(), position, model.getCommunityName(), model.isLocked(), model.getLinkFlair(), new FlairSelector.FlairSelectedListener() {
            @Override
            public void onFlairSelected(int position, FlairModel flair, String text) {
                setFlair(position, model, flair, text);
            }
        });
        flairSelector.showFlairSelector();
    }

    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.show();
        }
    }

    @Override
    public void onSubmissionHideSelected(SubmissionModel model) {

    }

    /**
     * The title comes from getSortTitleRes and is passed to the host, if attached.
     */
    @Override
    public void showSortType(CommentSortType sortType) {
        if (callbacks != null) {
            callbacks.setSortTitle(getString(getSortTitleRes(sortType)));
        }
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel model) {
        showSubmissionMenu(model);
    }

    /**
     * Each action code picks a moderation step for the post: 0 toggles featured, 1 locks using the
     * opposite of isHidden, 2 and 3 open the removal dialog with remove false or true, 6 and 7
     * approve, 8 bans, 9 sorts, 10 and 11 subscribe, 12 distinguishes, 13 lifts a ban, and 14 and
     * 15 add or remove a moderator. Other codes are ignored.
     */
    @Override
    public void onSubmissionScoreChanged(int position, SubmissionModel model, int scoreAction) {
        switch (scoreAction) {
            case 0:
                featurePost(position, model, !model.isPinned());
                break;
            case 1:
                lockPost(position, model, !model.isHidden());
                break;
            case 2:
                showRemoveDialog(position, model, false);
                break;
            case 3:
                showRemoveDialog(position, model, true);
                break;
            case 6:
                approveContribution(position, model, true);
                break;
            case 7:
                approveContribution(position, model, false);
                break;
            case 8:
                showBanDialog(position, model);
                break;
            case 9:
                showSortDialog(model);
                break;
            case 10:
                toggleUserSubscription(position, model, true);
                break;
            case 11:
                toggleUserSubscription(position, model, false);
                break;
            case 12:
                showDistinguishDialog(position, model);
                break;
            case 13:
                toggleBan(position, model);
                break;
            case 14:
                addModerator(position, model, true);
                break;
            case 15:
                addModerator(position, model, false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the reply target to this comment and opens the editor with its current text; the result
     * returns under request code 30.
     */
    @Override
    public void onCommentCollapsed(int position, CommentModel model) {
        replyContribution = model;
        replyPosition = position;
        openReplyEdit(model.getContent());
    }

    @Override
    public void onSubmissionPositionChanged(int position) {

    }

    @Override
    public void onCommentViewClicked(View view, int position) {
        // The row at position is cast to CommentModel, so this listener must only fire for comment
        // rows.
        CommentModel model = (CommentModel) adapter.getItem(position);

        showContributionMenu(model, position);
    }

    /**
     * On success the collapsed2 flag takes the new nsfw value and the post at index 0 is redrawn;
     * a scope error asks the user to sign in again.
     */
    @Override
    public void onSubmissionNsfwChanged(int position, final SubmissionModel submissionModel, final boolean nsfw) {
        SubmissionActionStarter.start(submissionModel, nsfw, new SubmissionActionTask.SubmissionActionListener() {
            @Override
            public void onSuccess() {
                submissionModel.setCollapsed2(nsfw);
                updateSubmission(submissionModel);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(e));
            }
        });
    }

    @Override
    public void onCommentReplyClick(int position, CommentModel model) {
        // In single-comment mode a top-level comment reloads its thread; otherwise the navigation
        // popup opens on its parent row, when that position lies inside the list.
        if (handleCommentLink(model)) {
            return;
        }

        // open dialog
        int parentPosition = findParentIndex(position, model.getDepth());
        if (parentPosition >= 0 && parentPosition < contributions.size()) {
            final ContributionModel parent = contributions.get(parentPosition);
            showNavigationPopup(parent, parentPosition);
        }
    }

    @Override
    public void onSubredditFlag(String subreddit, int position, boolean flagged) {
        SubmissionCallbacks.onSubredditFlag(this, subreddit, position, flagged);
    }

    @Override
    public void onPostReportSent(int position, PostReportModel postReport, boolean when) {
        SubmissionCallbacks.onPostReportSent(this, position, postReport, when);
    }

    @Override
    public void onCommentApprove(int position, CommentModel model) {
        notifyContributionUpdated(position, model);
    }

    @Override
    public void onCommentReportChanged(int position, CommentReportModel report, boolean reported) {
        CommentCallbacks.onCommentReportChanged(this, position, report, reported);
    }

    /**
     * Filters by this comment's author, the same way the Author chip does after input.
     */
    @Override
    public void onCommentSave(final int position, CommentModel comment) {
        searchType = CommentSearchType.Author;
        searchWord = comment.getAuthor();
        applyCommentFilter(searchType, searchWord);
    }

    /**
     * The presenter loads the missing children and answers through showMoreChildren with the same
     * position.
     */
    @Override
    public void onLoadMoreAt(int position, LoadMoreModel loadMore) {
        presenter.loadMoreChildren(position, loadMore, submission);
    }

    /**
     * Returns the new state so the caller can update its own display.
     */
    public boolean toggleCollapse() {
        if (collapsed) {
            collapseAll();
            collapsed = false;
        } else {
            collapseThreads();
            collapsed = true;
        }

        return collapsed;
    }

    /**
     * Reopens the reply editor with the unsent text and alternate username, so a failed reply does
     * not lose its content.
     */
    @Override
    public void onCommentFailed(ContributionModel item, String replyText, int position, String altUsername) {
        replyContribution = item;
        replyPosition = position;

        openReply(replyText, altUsername);
    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel model, String content) {
        showRemovalMessageDialog(position, model, content);
    }

    /**
     * Clearing every single-comment field makes loadComments take the submission path with no
     * comment id, which loads the whole thread.
     */
    @Override
    public void onLoadFullThread() {
        commentId = null;
        parentId = null;
        topLevelId = null;
        commentContext = -1;

        loadComments();
    }

    @Override
    public void onSubredditSubscribed(String name, boolean subscribed) {
        SubmissionCallbacks.onSubredditSubscribed(this, name, subscribed);
    }

    /**
     * The submission becomes the reply target at position 0, and the edited post returned under
     * request code 4324113 reaches onContributionSuccess, which replaces index 0.
     */
    @Override
    public void onSubmissionSelected(SubmissionModel model) {
        replyContribution = model;
        replyPosition = 0;

        Intent intent = new Intent(getActivity(), PostActivity.class);
        intent.putExtra("submission", (Parcelable) model);

        startActivityForResult(intent, 4324113);
    }

    @Override
    public void onSubredditSelected(String name) {

    }

    @Override
    public void onCommentEdit(int position, CommentModel comment) {

    }

    /**
     * Also reached from showContributionMenu when the account is anonymous; the host is told
     * through onPanelClosed.
     */
    @Override
    public void onRefresh2() {
        if (callbacks != null) {
            callbacks.onPanelClosed();
        }
    }

    @Override
    public void onSubmissionMenuOpen(int position) {

    }

    @Override
    public void onCommentSuccess(CommentModel model, int position) {
        // this can only be a comment
        CommentModel commentModel = (CommentModel) model;
        // The comment is flagged archived when the submission contains its creator, or when it
        // already was, before the adapter inserts it and scrolls to it.
        commentModel.setArchived2(submission.containsPerson(commentModel.getCreator()) || commentModel.isArchived());

        adapter.insertComment(position, commentModel);
    }

    /**
     * An edited comment replaces its row, keeping depth and locked from the old row and archived
     * if either side had it; a position of -1 is ignored, and the row there must be a
     * CommentModel. An edited post replaces the row at position, which is 0 on the
     * onSubmissionSelected path, and is broadcast.
     */
    @Override
    public void onContributionSuccess(ContributionModel model, int position) {
        if (model instanceof CommentModel) {
            if (position != -1) {
                CommentModel oldComment = (CommentModel) contributions.get(position);
                CommentModel commendModel = (CommentModel) model;
                commendModel.setDepth(oldComment.getDepth());
                commendModel.setArchived2(oldComment.isArchived() || commendModel.isArchived());
                commendModel.setLocked(oldComment.isLocked());

                contributions.set(position, commendModel);
                adapter.notifyItemChanged(position);
            }
        } else if (model instanceof SubmissionModel) {
            SubmissionModel submissionModel = (SubmissionModel) model;
            submissionModel.setArchived2(submission.isArchived() || submissionModel.isArchived());
            submissionModel.setLocked(submission.isLocked());

            Logger.log("EDITED: " + submissionModel.getBodyText());

            submission = submissionModel;
            // Update adapter data
            contributions.set(position, submission);

            adapter.notifyItemChanged(position);

            onSubmissionSaveChanged(submissionModel, false);
        }
    }

    /**
     * Reopens the editor with the text that failed, targeting the same contribution and row.
     */
    @Override
    public void onContributionFailed(ContributionModel model, String content, int position) {
        replyContribution = model;
        replyPosition = position;

        openReplyEdit(content);
    }

    @Override
    public void onSubredditShare(String subreddit) {

    }

    /**
     * Reloads around the first comment shown. Both commentId and parentId become its comment
     * number, and commentContext 10000 tells showComments not to scroll.
     */
    @Override
    public void onLoadFullContext() {
        // Only the first comment in the list is used; if none exists, commentId and parentId keep
        // their previous values.
        commentContext = 10000;
        for (ContributionModel m : contributions) {
            if (m instanceof CommentModel) {
                commentId = parentId = ((CommentModel) m).getCommentNumber();
                break;
            }
        }
        loadComments();
    }

    /**
     * Opens the reply flow for the current submission through showSubmissionMenu.
     */
    @Override
    public void onLoadMoreComments() {
        showCurrentSubmissionMenu();
    }

    /**
     * The field is updated even when the fragment is detached; the local submission_changed
     * broadcast is only sent while an activity is attached.
     */
    @Override
    public void onSubmissionSaveChanged(final SubmissionModel model, boolean when) {
        this.submission = model;
        if (getActivity() == null) return;

        Intent intent = new Intent("submission_changed");
        intent.putExtra("submission", (Parcelable) model);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Duplicates are removed through a HashSet, so the suggestions come out in no set order.
     */
    public ArrayAdapter<String> createAuthorAdapter(Context context) {
        List<String> authorList = collectAuthorNames();
        Set<String> authorSet = new HashSet<>();
        for (String author : authorList) {
            authorSet.add(author);
        }
        List<String> authors = new ArrayList<>();
        for (String author : authorSet) {
            authors.add(author);
        }

        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, authors);
    }

    /**
     * After a tag change the whole list is redrawn, since any number of rows may show the tagged
     * person.
     */
    @Override
    public void onPersonClick(PersonModel person) {
        UserTagStore.showTagDialog(getContext(), person, new UserTagStore.TagChangeListener() {
            @Override
            public void onTagChanged(String tag, PersonModel taggedPerson) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The report dialog shows a toast and then passes the contribution and the reason to
     * AccountDataManager.report.
     */
    @Override
    public void onCommentVote(int position, CommentModel model) {
        new ReasonDialog(getActivity(), position, model, new ReasonDialog.ReasonListener() {
            @Override
            public void onReason(int itemPosition, ContributionModel contribution, String reason) {
                showToast(2131953082);
                AccountDataManager.peekInstance().report(contribution, reason);
            }
        }).show();
    }

    /**
     * Any sort besides Top, New, Old and Controversial is shown with the hot title.
     */
    public int getSortTitleRes(CommentSortType sortType) {
        switch (sortType) {
            case Top:
                return R.string.sort_top;
            case New:
                return R.string.sort_new;
            case Old:
                return R.string.sort_old;
            case Controversial:
                return R.string.sort_controversial;
            default:
                return R.string.sort_hot;
        }
    }

    /**
     * Same codes as onSubmissionScoreChanged for comments: 1 locks using the opposite of isHidden,
     * 12 toggles distinguish directly without a dialog, and codes 0 and 9 are not handled here.
     */
    @Override
    public void onCommentScoreChanged(int position, CommentModel model, int action) {
        switch (action) {
            case 1:
                lockComment(position, model, !model.isHidden());
                break;
            case 2:
                showRemoveDialog(position, model, false);
                break;
            case 3:
                showRemoveDialog(position, model, true);
                break;
            case 6:
                approveContribution(position, model, true);
                break;
            case 7:
                approveContribution(position, model, false);
                break;
            case 8:
                showBanDialog(position, model);
                break;
            case 10:
                toggleUserSubscription(position, model, true);
                break;
            case 11:
                toggleUserSubscription(position, model, false);
                break;
            case 12:
                distinguishComment(position, model, !model.isDistinguished());
                break;
            case 13:
                toggleBan(position, model);
                break;
            case 14:
                addModerator(position, model, true);
                break;
            case 15:
                addModerator(position, model, false);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the load-more row's id in its own screen instead of expanding it here.
     */
    @Override
    public void onLoadMoreSiblings(LoadMoreModel loadMoreModel) {
        ActivityLauncher.openCommentById(getActivity(), loadMoreModel.getId());
    }

    @Override
    public void onCommentReport(int position, CommentModel commentModel) {
        // Outside the single-comment reload case, jumps to the nearest top-level comment above
        // this row.
        if (!handleCommentLink(commentModel)) {
            scrollToPosition(findPreviousTopLevelIndex(position));
        }
    }

    /**
     * Whitespace anywhere in the entered author is removed, so "ab cd" searches for "abcd"; an
     * empty result leaves the filter unchanged. The keyboard is forced open after the dialog
     * appears and toggled when it closes.
     */
    public void showAuthorSearch() {
        createSearchInput();

        new MaterialDialog.Builder(getContext())
                .title(R.string.search_comments_author_hint)
                .customView(authorInputContainer, false)
                .positiveText(2131952591)
                .negativeText(getString(R.string.cancel_today))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (authorInput == null || authorInput.getText() == null)
                            return;
                        String author = authorInput.getText().toString().replaceAll("\\s+", "");
                        if (!TextUtils.isEmpty(author)) {
                            searchWord = author;

                            // Update comments
                            applyCommentFilter(CommentSearchType.Author, author);

                            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null)
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

            }
        }).show();

        if (authorInput != null) {
            authorInput.requestFocus();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel model) {
        onSubmissionLinkClick(position, model);
    }

    @Override
    public void onSubmissionRemove(int position) {

    }

    /**
     * Precedence: the known submission, then the submission id, then a single comment, then the
     * userName object. lastVisitTime is reset so the next showComments reads the last visit
     * from LastVisitStore again.
     */
    public void loadComments() {
        // Resetting to 0 makes the next showComments read the last visit from LastVisitStore again
        // and show the new-comments toast.
        lastVisitTime = 0;

        if (submission != null) {
            // post and comments
            presenter.loadPostWithComment(submission.getId(), commentId, parentId);
            return;
        }

        if (!TextUtils.isEmpty(submissionId)) {
            // post and comments by id
            presenter.loadPostWithComment(submissionId, commentId, parentId);
            return;
        }

        if (!TextUtils.isEmpty(commentId)) {
            // single comment with children
            presenter.loadComment(commentId, parentId);
            return;
        }

        if (!TextUtils.isEmpty(userName)) {
            presenter.resolveObject(userName);
        }
    }

    /**
     * Collects the clicked comment and its ancestors for the thread view. Example: depths 0, 1, 2
     * at rows 1 to 3 and a click on 3 give models [3, 2, 1] and positions [1, 2, 3];
     * showThreadNavigation then reverses the models.
     */
    @Override
    public void onCommentLinkClick(int position, CommentModel model) {
        if (handleCommentLink(model)) {
            return;
        }

        // collect the parents of the comment
        List<ContributionModel> list = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();

        list.add(model);
        positions.add(0, position);

        int parentPosition;
        boolean moreParents = !model.isTopLevel() && model.hasParent();
        while (moreParents) {
            parentPosition = findParentIndex(position, model.getDepth());
            // findParentIndex returns the starting position when no ancestor exists, which ends
            // the walk.
            if (parentPosition == position) {
                break;
            }
            ContributionModel parentContribution = contributions.get(parentPosition);
            list.add(parentContribution);
            positions.add(0, parentPosition);

            moreParents = false;
            if (parentContribution instanceof CommentModel) {
                CommentModel parentComment = (CommentModel) parentContribution;
                if (!parentComment.isTopLevel() && parentComment.hasParent()) {
                    moreParents = true;
                    model = parentComment;
                    position = parentPosition;
                }
            }
        }

        // show thread navigation
        showThreadNavigation(list, positions);
    }

    /**
     * clear carries vote and saved state onto the new submission, stores it, broadcasts it and
     * records the visit; without clear, as from restoreFromCache, the current submission stays.
     * The list is then rebuilt as the submission, an optional link row, an optional placeholder
     * and the comments, new comments are marked, and the view scrolls or collapses.
     */
    @Override
    public void showComments(SubmissionModel submission, List<ContributionModel> comments, boolean clear, int position) {
        // Remove refreshing indicator
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Post
        if (clear) {
            // rebind fields
            if (this.submission != null && submission != null) {
                submission.setVote(this.submission.getVote());
                submission.setSaved(this.submission.isSaved3());
            }

            this.submission = submission;
            onSubmissionSaveChanged(submission, false);

            recordVisit(submission);
        }

        // A new list object is built each time, so the adapter and every later position refer to
        // this rebuilt list.
        contributions = new ArrayList<>();
        contributions.add(this.submission);

        applyDisplaySetting(this.submission);

        // mark as hidden the queried comment, if it exists
        if (!TextUtils.isEmpty(commentId)) {
            boolean addLoadMore = true;
            for (int i = 0; i < comments.size(); i++) {
                ContributionModel m = comments.get(i);
                if (!(m instanceof CommentModel)) {
                    continue;
                }
                CommentModel r = (CommentModel) m;
                if (addLoadMore) {
                    // Found the first comment
                    // Add a link to the parent thread
                    contributions.add(new LoadMoreModel(!TextUtils.isEmpty(r.getCommentNumber()) ? 4 : 2));
                    addLoadMore = false;
                }
                if (commentId.equals(r.getId())) {
                    // The + 2 accounts for the submission row and the link row. Example: the
                    // queried comment at index 3 of comments sits at row 5. commentContext 10000
                    // cancels the scroll.
                    position = i + 2;
                    if (commentContext == 10000) {
                        position = -1;
                    }

                    // Mark the comment as hidden, so it can be highlighted
                    r.setHidden2(i != 0);
                    comments.set(i, r);
                    break;
                }
            }
        }


        // add empty placeholder
        if (comments.isEmpty() && TextUtils.isEmpty(commentId)) {
            contributions.add(new LoadMoreModel(3));
        }

        if (trackVisits) {
            boolean isFirst = false;
            // Zero means this is the first load since loadComments reset it, so the stored visit
            // is read and the toast may be shown.
            if (lastVisitTime == 0) {
                // Access the user cache to get the timestamp
                lastVisitTime = LastVisitStore.getInstance().getLastVisit(submission.getId());
                isFirst = true;
            }

            // Count the number of new comments
            int newComments = 0;
            long newVisitMax = lastVisitTime;
            for (int i = 0; i < comments.size(); i++) {
                ContributionModel action = comments.get(i);
                if (action instanceof CommentModel) {
                    CommentModel r = (CommentModel) action;

                    // Mark all comments newer than the last visit as "hidden", so we can highlight them
                    if (r.isNewerThan(lastVisitTime)) {
                        r.setHidden2(true);
                        newComments++;
                    }

                    // Keep the newest timestamp
                    long ts = r.getPublished2();
                    if (ts > newVisitMax) {
                        newVisitMax = ts;
                    }
                }
            }

            // When the submission reports fewer unread comments than its total, that unread number
            // replaces the count. Example: 12 newer comments, 5 unread of 40 total, and the toast
            // says 5.
            if (newComments > 0 && submission.getUnreadComments() < submission.getCommentCount2()) {
                // Use the new unread count if necessary
                newComments = submission.getUnreadComments();
            }

            if (newComments > 0) {
                if (isFirst) {
                    Toast.makeText(getContext(), getString(R.string.toast_new_comments, newComments), Toast.LENGTH_SHORT).show();
                }

                // Filter by new comments
                if (SettingsUtils.getInstance().isJumpToNewComments()) {
                    searchType = CommentSearchType.New;
                }
            } else {
                // With nothing new the filter falls back to Threads.
                searchType = CommentSearchType.Threads;
            }

            // Use the newest comment timestamp as the max visit time
            newVisitMax = submission.getNewestCommentTime();

            if (newVisitMax >= lastVisitTime) {
                LastVisitStore.getInstance().setLastVisit(submission.getId(), newVisitMax);
            }
        }

        // The comments are appended after marking, so the marks are in place when the rows bind.
        contributions.addAll(comments);
        adapter.notifyDataSetChanged();

        // Recount for the filter dialog
        if (dialog != null && dialog.isShowing()) {
            updateChipCounts();
        }


        // A requested scroll wins over collapsing threads on load; auto-collapsed counts are
        // applied in both cases.
        if (position != -1) {
            scrollTo(position, false);
        } else {
            if (SettingsUtils.getInstance().isCollapseThreadsOnLoad()) {
                collapseThreads();
                collapsed = true;
            }
        }

        updateCollapsedCounts();
    }

    @Override
    public void onSubredditNotifyChanged(String contextUrl, boolean b) {
        SubmissionCallbacks.onLoadMoreFetched(this, contextUrl, b);
    }

    @Override
    public void onCommentCheckedChanged(int position, boolean checked) {
        CommentCallbacks.onCommentChecked(this, position, checked);
    }

    // scroll to the last comment
    public void scrollToLast() {
        // Does nothing when the list holds only the submission.
        if (contributions == null || contributions.size() <= 1) return;

        scrollToPosition(contributions.size() - 1);
    }

    @Override
    public void onSubredditOpenInfo(String subreddit) {
        SubmissionCallbacks.onSubredditOpenInfo(this, subreddit);
    }

    @Override
    public void onSubmissionsEmpty() {
        SubmissionCallbacks.onSubredditsRefresh(this);
    }

    public void scrollToPosition(int position) {
        scrollTo(position, smoothScroll);
    }

    @Override
    public void onSubredditLeave(String name) {

    }

    /**
     * Smooth scrolling needs the view; otherwise the layout manager puts the row at the top with
     * no offset.
     */
    public void scrollTo(int position, boolean smooth) {
        if (smooth && mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Hides every row after position whose depth is greater than the comment's, stopping at the
     * first row that is not deeper, and returns how many were hidden. Example: depths 1, 2, 3, 1
     * starting at position hide two rows and return 2. With collapse-parent-on-hide on, the
     * comment itself is marked collapsed and the view stays on it when it was the first visible
     * row.
     */
    @Override
    public int getCommentVoteState(int position) {
        CommentViewModel comment = (CommentModel) adapter.getItem(position);

        // mark the comment as collapsed if necessary
        if (SettingsUtils.getInstance().isCollapseParentOnHide()) {
            // Save the first visible position
            int visibleIndex = layoutManager.findFirstVisibleItemPosition();

            // update collapsed
            comment.setCollapsed(true);

            // update
            contributions.set(position, comment);
            adapter.notifyItemChanged(position);

            if (visibleIndex == position) {
                scrollToPosition(position);
            }
        }

        int commentDepth = comment.getDepth();
        int currentDepth = commentDepth + 1;
        int i = position + 1;
        int hidden = 0;
        while ((i < contributions.size()) && (currentDepth > commentDepth)) {
            // Every row after the comment is read as a CommentViewModel until the depth test stops
            // the scan.
            CommentViewModel currentComment = (CommentViewModel) contributions.get(i);
            currentDepth = currentComment.getDepth();

            // found a child
            if (currentDepth > commentDepth) {
                currentComment.setExpanded(false);

                // update
                contributions.set(i, currentComment);
                adapter.notifyItemChanged(i);

                hidden++;
            }

            i++;
        }

        return hidden;
    }

    /**
     * Silently skips the toast when the fragment has no context.
     */
    public void showToast(int text) {
        if (getContext() == null) return;

        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables onCreateOptionsMenu so the comments menu is added to the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 is a new reply and 30 an edit; -1 is RESULT_OK. Both send the text for the
        // stored reply target and row, so those fields must still hold the target set before the
        // editor opened.
        if (requestCode == 20) {
            if (resultCode == -1) {
                String replyText = data.getStringExtra("reply_text");
                String altUsername = data.getStringExtra("alt_username");
                replyToContribution(replyContribution, replyText, replyPosition, altUsername);
            }
        } else if (requestCode == 30) {
            if (resultCode == -1) {
                String replyText = data.getStringExtra("reply_text");
                editContribution(replyContribution, replyText, replyPosition);
            }
        } else if (requestCode == 4324113 && resultCode == -1) {
            // The edited post comes back as a parcelable and replaces the row at replyPosition,
            // which onSubmissionSelected set to 0.
            onContributionSuccess((SubmissionModel) data.getParcelableExtra("submission"), replyPosition);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Any host that does not implement Callbacks fails here with a ClassCastException that
            // names the context.
            callbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement CommentsFragment.Callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A submission argument takes precedence over a submission id and is also placed at
            // index 0 so the list is not empty before loading.
            if (getArguments().containsKey("submission")) {
                submission = getArguments().getParcelable("submission");
                contributions.add(submission);
            } else if (getArguments().containsKey("submission_id")) {
                submissionId = getArguments().getString("submission_id");
            }

            if (getArguments().containsKey("comment_id")) {
                commentId = getArguments().getString("comment_id");
            }
            if (getArguments().containsKey("parent_id")) {
                parentId = getArguments().getString("parent_id");
            }
            if (getArguments().containsKey("top_level_id")) {
                topLevelId = getArguments().getString("top_level_id");
            }
            if (getArguments().containsKey("comment_context")) {
                // The default 3 applies only when the key is present but holds no int; without the
                // key commentContext stays -1.
                commentContext = getArguments().getInt("comment_context", 3);
            }
            if (getArguments().containsKey(AppConstants.urlKey)) {
                userName = getArguments().getString(AppConstants.urlKey);
            }
        }

        smoothScroll = SettingsUtils.getInstance().isSmoothScroll();
        useCardLayout = SettingsUtils.getInstance().isCardLayout();
        showThumbnails = SettingsUtils.getInstance().isShowThumbnails();
        useLargeCards = SettingsUtils.getInstance().isLargeCards();

        trackVisits = SettingsUtils.getInstance().isTrackVisits();
        // Records the visit at creation when a submission was passed in; loads by id record it
        // later in showComments.
        recordVisit(submission);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.comments_menu, menu);
    }

    /**
     * Order matters. The recycler and adapter must exist before restoreFromCache or loadComments,
     * because showComments notifies the adapter and scrolls through layoutManager.
     * attachPresenter must run before applyDisplaySetting, which needs a presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview_comments, container, false);
        unbinder = ButterKnife.bind(this, v);

        if (useCardLayout) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            if (getResources().getBoolean(R.bool.isTablet) && SettingsUtils.getInstance().isDualPane()) {
                // Example: a width of 1080 pixels becomes (1080 / 5) × 3 = 648 on a tablet in dual
                // pane; integer division drops the remainder first.
                screenWidth = (screenWidth / 5) * 3;
            }
        }

        setupRecyclerView();
        setupSwipeRefresh();

        boolean restored = attachPresenter();
        applyDisplaySetting(submission);

        // Apart from the reply target, instance state is only used when the presenter survived in
        // ObjectCache. Otherwise the list is rebuilt from the comment cache or the network.
        if (savedInstanceState != null && restored) {
            // The cached presenter already holds the list, so no loading happens; the adapter is
            // rebuilt to show it.
            showSortType(presenter.sortType);

            contributions = presenter.getContributions();
            submission = savedInstanceState.getParcelable("submission");

            submissionId = savedInstanceState.getString("submission_id");
            collapsed = savedInstanceState.getBoolean("collapsed", false);

            replyContribution = savedInstanceState.getParcelable("contribution");
            replyPosition = savedInstanceState.getInt("position");

            // A missing or null search type falls back to Threads.
            searchType = (CommentSearchType) savedInstanceState.getSerializable("comments_search_type");
            if (searchType == null) {
                searchType = CommentSearchType.Threads;
            }
            searchWord = savedInstanceState.getString("comments_search_word", "");

            lastVisitTime = savedInstanceState.getLong("last_visit", 0);

            applyDisplaySetting(submission);
            setupAdapter();
        } else if (!restoreFromCache()) {
            loadComments();
        }

        // The reply target and position are restored in every recreation, so a reply result that
        // arrives after recreation still finds its target.
        if (savedInstanceState != null) {
            replyContribution = savedInstanceState.getParcelable("contribution");
            replyPosition = savedInstanceState.getInt("position");
        }

        // Null when no account is present; the Me filter and count compare against this value.
        myUserId = AccountDataManager.peekInstance().getAccount() != null ? String.valueOf(AccountDataManager.peekInstance().getAccount().id) : null;

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter's loading flag is set before the list is cached, the same step
            // onSaveInstanceState takes before parking it.
            presenter.setLoading(true);
        }
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which leaves the bound view fields null afterwards.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // cleanup
        callbacks = null;
    }

    @Subscribe
    public void onEvent(ReplyEvent event) {
        // A reply event opens the editor with its text and no alternate username.
        openReply(event.text, "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true; the submission item opens the reply flow but continues
        // to the other checks and ends in the superclass call.
        if (id == R.id.action_close_reply) {
            onSubmissionSelected(submission);
            return true;
        }

        if (id == R.id.action_sidebar) {
            return true;
        }

        if (id == R.id.action_submission) {
            showSubmissionMenu(submission);
        }

        // opens the main menu
        if (id == R.id.action_main_menu && submission != null) {
            showDialogMenu(MenuOptions.createSubmissionListMenu(getContext(), submission));
            return true;
        }

        // opens the sort menu
        if (id == R.id.action_feed_menu) {
            showDialogMenu(MenuOptions.createSortMenu());
            return true;
        }

        if (id == R.id.action_submission_share) {
            if (submission != null) {
                AppUtils.shareText(getContext(), submission.getTitle2(), submission.getPermalink());
            }
            return true;
        }

        if (id == R.id.action_filter_comments) {
            showFilterDialog();
            return true;
        }

        if (id == R.id.action_open_gallery) {
            openGallery();
            return true;
        }

        if (id == R.id.action_refresh) {
            reloadComments();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the register call in onResume, so the fragment receives reply events only
        // while resumed and is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        primaryMenuItem = menu.findItem(R.id.action_close_reply);
        if (primaryMenuItem != null) {
            // The close-reply item is shown only when the post's community is subscribed.
            primaryMenuItem.setVisible(submission != null && submission.isSubscribedCommunity());
        }
    }

    @Override
    public void onResume() {
        // The presenter gets this view back and restores its state before events are registered
        // and the superclass resumes.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.restoreState();
        }

        EventBus.getDefault().register(this);

        super.onResume();
    }

    /**
     * Parks the presenter, together with the current list, in ObjectCache under cacheKey.
     * attachPresenter finds it after recreation and reports it as restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // The current list goes with the presenter, since onCreateView takes it back from
            // there instead of from the bundle.
            presenter.setContributions(contributions);
            presenter.setLoading(true);

            ObjectCache.getInstance().put(cacheKey, presenter);
        }

        // The bundle keeps the small state; on recreation everything except the reply target is
        // read only when the presenter was found in ObjectCache.
        outState.putParcelable("submission", submission);
        outState.putString("submission_id", submissionId);
        outState.putBoolean("collapsed", collapsed);
        if (replyContribution != null) {
            outState.putParcelable("contribution", replyContribution);
        }
        outState.putInt("position", replyPosition);

        outState.putSerializable("comments_search_type", searchType);
        outState.putString("comments_search_word", searchWord);
        outState.putLong("last_visit", lastVisitTime);
        super.onSaveInstanceState(outState);
    }

    public void showCurrentSubmissionMenu() {
        // Uses the current submission field, which may be null; showContributionMenu returns early
        // in that case.
        showSubmissionMenu(submission);
    }

    @Override
    public void onCommentGild(int position, CommentModel commentModel) {
        // Collapses the whole thread under its head: a reply is redirected to the nearest
        // top-level comment above it, the view jumps there, the rows below are hidden through
        // getCommentVoteState, and the head is marked not visible with the hidden count. Example:
        // a reply at row 9 under a head at row 6 with four deeper rows collapses row 6 with a
        // count of 4.
        int topLevelPosition = findPreviousTopLevelIndex(position);

        // Get the head (first) item of the thread
        if (!commentModel.isTopLevel()) {
            position = topLevelPosition;
        }

        scrollTo(position, false);

        // collapse the thread
        ContributionModel contribution = contributions.get(position);
        if (contribution instanceof CommentViewModel) {
            CommentViewModel comment = (CommentViewModel) contribution;
            int children = getCommentVoteState(position);

            // update collapsed
            if (SettingsUtils.getInstance().isCollapseParentOnHide()) {
                comment.setCollapsed(true);
            }
            comment.setVisible(false);
            comment.setChildCount(children);

            // update
            contributions.set(position, comment);
            adapter.notifyItemChanged(position);
        }
    }

    public void showSubmissionMenu(SubmissionModel model) {
        // Position 0 gives a reply position of 1, the row after the post, or 2 in single-comment
        // mode.
        showContributionMenu(model, 0);
    }

    @Override
    public void onSubmissionMarkedChanged(final int position, final SubmissionModel submissionModel, final boolean marked) {
        // The updated post returned by the task replaces index 0; a scope error asks the user to
        // sign in again.
        SubmissionSubmitter.submit(submissionModel, marked, new SubmissionTask.SubmissionListener() {
            @Override
            public void onSuccess(SubmissionModel updated) {
                updateSubmission(updated);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    // This token does not have this scope.
                    AskReauthenticate();
                    return;
                }

                showError(AppUtils.getErrorMessage(e));
            }
        });
    }

    @Override
    public void onSubmissionTagged(String subreddit, int position, boolean muted) {
        SubmissionCallbacks.onSubredditMute(this, subreddit, position, muted);
    }

    /**
     * Next-match navigation with the current filter.
     */
    public void applyCurrentSort() {
        scrollToNextMatch(searchType);
    }

    @Override
    public void onSubredditBlock(String subreddit) {

    }

    /**
     * After confirmation the post is submitted through ContributionSubmitter and the activity
     * finishes at once, without waiting for the result; a later error is shown through showError
     * only if the fragment still has a context.
     */
    @Override
    public void onSubmissionOpenComments(final int position, final SubmissionModel model) {
        new MaterialDialog.Builder(getContext())
                .title(2131952615)
                .content(2131951910)
                .positiveColorRes(AppConstants.dangerColor)
                .positiveText(2131952615)
                .negativeText(R.string.cancel_today)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(model, new ContributionTask.ContributionListener() {
                            @Override
                            public void onError(Exception exception) {
                                showError(AppUtils.getErrorMessage(exception));
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });

                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void onCommentReplySent(int position, CommentModel commentModel, String content) {
        // Both the comment and the post path lead to the same removal-message dialog.
        showRemovalMessageDialog(position, commentModel, content);
    }

    /**
     * The three entities are turned back into characters before editing, with &amp; replaced
     * first. The result comes back under code 30.
     */
    public void openReplyEdit(String content) {
        // Edits always open with the edit flag set, even when the content is empty and no text is
        // passed.
        Intent intent = new Intent(getActivity(), ReplyActivity.class);
        intent.putExtra("contribution", replyContribution);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("reply_text", content.replace("&amp;", "&").replace("&gt;", ">").replace("&lt;", "<"));
        }
        intent.putExtra("edit_intent", true);
        startActivityForResult(intent, 30);
    }

    public void openReply(String replyText, String altUsername) {
        Intent intent = new Intent(getActivity(), ReplyActivity.class);
        intent.putExtra("contribution", replyContribution);
        if (!TextUtils.isEmpty(replyText)) {
            intent.putExtra("reply_text", replyText);
        }
        if (!TextUtils.isEmpty(altUsername)) {
            intent.putExtra("alt_username", altUsername);
        }
        // When mentions are enabled, the post author and each distinct comment author are sent
        // sorted as suggestions; the extra is left out when no handles were found.
        if (FeatureFlags.isMentionsEnabled()) {
            // users in the thread, for mention suggestions
            ArrayList<String> usernames = new ArrayList<>();
            if (submission != null && !TextUtils.isEmpty(submission.getCreator().getHandle())) {
                usernames.add(submission.getCreator().getHandle());
            }
            for (ContributionModel contribution : contributions) {
                if (contribution instanceof CommentModel) {
                    String handle = contribution.getCreator().getHandle();
                    if (!TextUtils.isEmpty(handle) && !usernames.contains(handle)) {
                        usernames.add(handle);
                    }
                }
            }
            if (!usernames.isEmpty()) {
                Collections.sort(usernames);
                intent.putStringArrayListExtra("comments_list", usernames);
            }
        }
        // The result returns under request code 20 and goes to replyToContribution.
        startActivityForResult(intent, 20);
    }

    @Override
    public void showError(String error) {
        if (getContext() == null) return;

        // Only this exact message gets the sign-in hint appended; the toast is long and is skipped
        // without a context.
        if ("401 incorrect login".equals(error)) {
            error += ": Try logging in again";
        }

        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Subscribes or unsubscribes from the post and replaces index 0 with the post from the
     * response, keeping locked from the old model and archived if either had it.
     */
    @Override
    public void onSubmissionCheckedChanged(final int position, final SubmissionModel model, boolean checked) {
        // subscribe to post
        SubscribePost subscribePost = new SubscribePost();
        subscribePost.setSubscribe(checked);
        subscribePost.setPost_id(Integer.parseInt(model.getId()));

        LemmyApi.enqueue(LemmyApi.getInstance().getService().subscribePost(subscribePost), new LemmyApi.ResultCallback<PostResponse>() {
            @Override
            public void onSuccess(PostResponse result) {
                SubmissionModel updatedPost = SubmissionModel.fromPostView(result.getPost_view());
                updatedPost.setLocked(model.isLocked());
                updatedPost.setArchived2(model.isArchived() || updatedPost.isArchived());

                // update
                updateSubmission(updatedPost);
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(new LemmyException(exception)));
            }
        });
    }

    /**
     * Hides or shows the post for the account, toggling isHidden3; the flag is flipped locally
     * only after the server accepts the request.
     */
    @Override
    public void onSubmissionLinkClick(int position, final SubmissionModel model) {
        final boolean visible = !model.isHidden3();

        List<Integer> ids = new ArrayList<>();
        ids.add(Integer.valueOf(model.getId()));

        HidePost hidePost = new HidePost();
        hidePost.setHide(visible);
        hidePost.setPost_ids(ids);

        // The response body is not read; success alone updates the model.
        LemmyApi.enqueue(LemmyApi.getInstance().getService().hidePost(hidePost), new LemmyApi.ResultCallback<Response<String>>() {
            @Override
            public void onSuccess(Response<String> result) {
                model.setHidden3(visible);

                // update
                updateSubmission(model);
            }

            @Override
            public void onError(LemmyException exception) {
                showError(AppUtils.getErrorMessage(exception));
            }
        });
    }

    /**
     * Each gate ends the flow: no contribution, an anonymous account, replies disabled, a blocked
     * author, or a comment with a block reason. The final check dereferences submission, so a
     * submission must be loaded by then.
     */
    public void showContributionMenu(PublicContributionModel contribution, int position) {
        if (contribution == null) {
            return;
        }
        if (AccountDataManager.peekInstance().isAnonymous()) {
            onRefresh2();
            return;
        }
        if (contribution.isReplyDisabled()) {
            AppUtils.showReplyDisabledMessage(getContext());
            return;
        }
        boolean isComment = contribution instanceof CommentModel;
        if (isComment && ((CommentModel) contribution).isAuthorBlocked()) {
            AppUtils.showBlockedMessage(getContext());
            return;
        }
        if (isComment) {
            CommentModel comment = (CommentModel) contribution;
            if (comment.hasBlockReason()) {
                AppUtils.showReplyRestriction(getContext(), comment.getBlockReason());
                return;
            }
        }
        // && binds tighter than ||, so the reply opens when neither the post nor the contribution
        // is hidden, or whenever the post is locked; otherwise the locked message is shown.
        if (!submission.isHidden() && !contribution.isHidden() || submission.isLocked()) {
            replyContribution = contribution;
            replyPosition = position + 1;
            if (!TextUtils.isEmpty(commentId) && replyContribution instanceof SubmissionModel) {
                replyPosition++;
            }
            // The full reply screen is used when settings ask for it; otherwise a quick reply
            // fragment opens for the same target.
            if (SettingsUtils.getInstance().isReplyInActivity()) {
                openReply("", "");
                return;
            }
            QuickReplyFragment.open((AppCompatActivity) getActivity(), replyContribution);
            return;
        }
        AppUtils.showLockedMessage(getContext());
    }

    /**
     * After confirmation the comment is submitted through ContributionSubmitter and its row
     * removed at once, without waiting for the result; later rows shift up by one.
     */
    @Override
    public void onCommentLongClick(final int position, final CommentModel model) {
        new MaterialDialog.Builder(getContext())
                .title(2131952615)
                .content(2131951910)
                .positiveColorRes(AppConstants.dangerColor)
                .positiveText(2131952615)
                .negativeText(R.string.cancel_today)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(model, new ContributionTask.ContributionListener() {
                            @Override
                            public void onError(Exception exception) {
                                showError(AppUtils.getErrorMessage(exception));
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });

                        contributions.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                })
                .show();
    }

    @Override
    public void onCommentCopy(int position, CommentModel commentModel) {
        // Stores the updated model at its row without notifying the adapter, so the row is not
        // redrawn here.
        if (position != -1) {
            contributions.set(position, commentModel);
        }
    }

    @Override
    public void onSubmissionCopyLink(int position, SubmissionModel model) {
        // Same report flow as onCommentVote, for a post.
        new ReasonDialog(getActivity(), position, model, new ReasonDialog.ReasonListener() {
            @Override
            public void onReason(int itemPosition, ContributionModel contribution, String reason) {
                showToast(2131953082);
                AccountDataManager.peekInstance().report(contribution, reason);
            }
        }).show();
    }

    public void setRefreshEnabled(boolean enabled) {
        // Needs the bound view, so it must not be called after onDestroyView.
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Returns true when the presenter came from ObjectCache. A new presenter starts with the
     * default comment sort from settings, while a cached one keeps its own.
     */
    public boolean attachPresenter() {
        boolean fromCache;
        // The cache key is shared with onSaveInstanceState, which stores the presenter under it.
        presenter = (CommentsPresenter) ObjectCache.getInstance().get(cacheKey);
        if (presenter == null) {
            presenter = new CommentsPresenter();
            presenter.setSortType(SettingsUtils.getInstance().getDefaultCommentSort());
            fromCache = false;
        } else {
            fromCache = true;
        }
        presenter.attachView(this);
        return fromCache;
    }

    /**
     * The reverse of getCommentVoteState: every row deeper than the comment, up to the first row
     * that is not, is expanded, made visible and uncollapsed. The result is true when at least one
     * row changed. The comment itself is uncollapsed when the setting is on or it was collapsed.
     */
    @Override
    public boolean isCommentExpanded(int position) {
        CommentViewModel comment = (CommentModel) adapter.getItem(position);

        // mark the item expanded
        if (SettingsUtils.getInstance().isCollapseParentOnHide() || comment.isCollapsed()) {
            comment.setCollapsed(false);

            // update
            contributions.set(position, comment);
            adapter.notifyItemChanged(position);
        }

        int commentDepth = comment.getDepth();
        int currentDepth = commentDepth + 1;
        int i = position + 1;
        boolean hasChanged = false;
        while ((i < contributions.size()) && (currentDepth > commentDepth)) {
            CommentViewModel currentComment = (CommentViewModel) contributions.get(i);
            currentDepth = currentComment.getDepth();

            // found a child
            if (currentDepth > commentDepth) {
                currentComment.setExpanded(true);
                currentComment.setVisible(true);
                currentComment.setCollapsed(false);

                // update
                contributions.set(i, currentComment);
                adapter.notifyItemChanged(i);

                hasChanged = true;
            }

            i++;
        }

        return hasChanged;
    }

    @Override
    public void hideProgress() {
        // Null-checked for the same reason as showProgress.
        if (progressView != null) {
            progressView.hide();
        }
    }

    @Subscribe
    public void onEvent(ReplyTextEvent event) {
        // Sends the event's text as a reply to the stored target, with no alternate username.
        replyToContribution(replyContribution, event.text, replyPosition, "");
    }

    /**
     * Chips are recreated on every open and their counts refreshed before display. The chip fields
     * stay set afterwards, which lets showComments and showMoreChildren update counts
     * while the dialog is showing.
     */
    public void showFilterDialog() {
        // Root
        LinearLayout root = new LinearLayout(getContext());
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);

        // Threads chip
        threadsChip = new SortChip(getContext());
        threadsChip.bindType(CommentSearchType.Threads, searchType);
        threadsChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Threads;
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The Threads chip only clears highlights instead of filtering, and then tells the
                // host when volume-key scrolling is off.
                clearHighlights();
                if (!SettingsUtils.getInstance().isCommentsVolumeScroll()) {
                    notifyCallbackRefresh();
                }
            }
        });
        // New chip
        newChip = new SortChip(getContext());
        newChip.bindType(CommentSearchType.New, searchType);
        newChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.New;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // New, Op, Me, Friends, Gilded, Admin, Mod, Special and Links all go through
                // filterCommentsBy with the type set just before.
                filterCommentsBy(searchType);
            }
        });

        // Op chip
        opChip = new SortChip(getContext());
        opChip.bindType(CommentSearchType.Op, searchType);
        opChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Op;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // IAMA chip
        iamaChip = new SortChip(getContext());
        iamaChip.bindType(CommentSearchType.Iama, searchType);
        iamaChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Iama;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Iama highlights questions through markIamaAnswers instead of the generic filter.
                markIamaAnswers();
            }
        });

        // Images and gallery chip
        imagesChip = new SortChip(getContext());
        imagesChip.bindType(CommentSearchType.Images, searchType);
        imagesChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // The images chip does not change searchType; it only opens the gallery.
                openGallery();
            }
        });

        // Prepare search input
        searchField = new CommentsSearchField(getContext());
        searchField.setListener(new CommentsSearchField.SearchListener() {
            @Override
            public void onSearchTextChanged(String word) {
                // Typing updates searchWord and the count on the field without highlighting;
                // submitting switches to the Word filter and applies it.
                searchWord = word;
                int count = countWordMatches(word);
                searchField.setCount(count);
            }

            @Override
            public void onSearchSubmitted(String word) {
                searchWord = word;
                searchType = CommentSearchType.Word;

                if (dialog != null) {
                    dialog.dismiss();
                }

                applyCommentFilter(searchType, searchWord);
            }
        });
        // The previous word is shown again only when Word is the active filter.
        if (searchType == CommentSearchType.Word) {
            searchField.setWord(searchWord);
        }

        // Word chip
        wordChip = new SortChip(getContext());
        wordChip.bindType(CommentSearchType.Word, searchType);
        wordChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Word;
                if (dialog != null) {
                    dialog.dismiss();
                }

                showWordSearchDialog();
            }
        });

        // Author chip
        authorChip = new SortChip(getContext());
        authorChip.bindType(CommentSearchType.Author, searchType);
        authorChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Author;
                if (dialog != null) {
                    dialog.dismiss();
                }

                showAuthorSearch();
            }
        });

        // Me chip
        meChip = new SortChip(getContext());
        meChip.bindType(CommentSearchType.Me, searchType);
        meChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Me;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Friends
        friendsChip = new SortChip(getContext());
        friendsChip.bindType(CommentSearchType.Friends, searchType);
        friendsChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Friends;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Gilded
        gildedChip = new SortChip(getContext());
        gildedChip.bindType(CommentSearchType.Gilded, searchType);
        gildedChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Gilded;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Admin
        adminChip = new SortChip(getContext());
        adminChip.bindType(CommentSearchType.Admin, searchType);
        adminChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Admin;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Moderator
        modChip = new SortChip(getContext());
        modChip.bindType(CommentSearchType.Mod, searchType);
        modChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Mod;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Special
        specialChip = new SortChip(getContext());
        specialChip.bindType(CommentSearchType.Special, searchType);
        specialChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Special;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Links
        linksChip = new SortChip(getContext());
        linksChip.bindType(CommentSearchType.Links, searchType);
        linksChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = CommentSearchType.Links;
                if (dialog != null) {
                    dialog.dismiss();
                }

                filterCommentsBy(searchType);
            }
        });

        // Recount all
        updateChipCounts();

        // ChipGroup
        ChipGroup sortSelectionGroup = new ChipGroup(getContext());
        sortSelectionGroup.setSingleSelection(true);
        sortSelectionGroup.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.chip_group_bottom_padding));
        sortSelectionGroup.setChipSpacingHorizontalResource(R.dimen.comments_filter_horiz_spacing);
        sortSelectionGroup.setChipSpacingVerticalResource(R.dimen.comments_filter_vert_spacing);
        sortSelectionGroup.addView(threadsChip);
        sortSelectionGroup.addView(newChip);
        sortSelectionGroup.addView(opChip);
        sortSelectionGroup.addView(iamaChip);
        sortSelectionGroup.addView(meChip);
        sortSelectionGroup.addView(friendsChip);
        sortSelectionGroup.addView(gildedChip);
        sortSelectionGroup.addView(linksChip);
        sortSelectionGroup.addView(adminChip);
        sortSelectionGroup.addView(modChip);
        sortSelectionGroup.addView(specialChip);
        sortSelectionGroup.addView(imagesChip);
        sortSelectionGroup.addView(authorChip);

        root.addView(searchField);
        root.addView(sortSelectionGroup);

        // Dialog
        dialog = new MaterialDialog.Builder(getContext())
                .customView(root, true)
                .build();
        dialog.show();
    }

    /**
     * The host activity must implement this interface, which onAttach enforces.
     */
    public interface Callbacks {
        public void onContributionUpdated(PublicContributionModel contribution);

        public void setSortTitle(String sortTitle);

        public void onPanelClosed();

        public void onRefreshRequested();
    }
}
