/*
 * Shows a list of posts in a RecyclerView and carries out the per-row actions that
 * SubmissionListener delivers. Pages arrive through setSubmissions, which appends, or
 * appendSubmissions, which replaces the whole list. Each page is filtered, its thumbnails are
 * cached, it is optionally prefetched, and then it reaches the adapter. The inherited submissions
 * list is the one store that the adapter reads and that every action changes, and each change is
 * paired with an adapter notify call so rows stay in step. Moderation actions build Lemmy request
 * objects and enqueue them, then write the server's result back through updateSubmission; filter
 * actions record a rule in SettingsUtils and drop the matching rows. A subclass must implement
 * initAdapter so that layoutManager and adapter exist before setupRecyclerView uses them.
 */
package com.melvevo.reddit.ui.fragments;

import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;

import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.EndlessScrollListener;
import app.util.LegacyEndlessScrollListener;
import app.util.ReadLinkStore;

import app.account.AccountDataManager;
import app.account.ImageLoader;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;

import contribution.task.ContributionTask;
import contribution.task.ContributionTasks;
import org.greenrobot.eventbus.EventBus;
import events.SyncReadEvent;
import history.HistoryManager;
import app.seen.SeenStore;
import app.action.FlairTask;
import app.submission.NsfwStarter;
import app.submission.NsfwTask;
import app.action.SubmissionSubmitter;
import app.action.FlairStarter;
import app.action.SubmissionTask;
import app.text.TextMatcher;
import app.thumbnails.ThumbnailCache;

import api.LemmyApi;
import api.ServerList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.AddModToCommunity;
import com.melvevo.lemmy.datatypes.AddModToCommunityResponse;
import com.melvevo.lemmy.datatypes.BanFromCommunity;
import com.melvevo.lemmy.datatypes.BanFromCommunityResponse;
import com.melvevo.lemmy.datatypes.CommunityModerationBanItem;
import com.melvevo.lemmy.datatypes.FeaturePost;
import com.melvevo.lemmy.datatypes.LockPost;
import com.melvevo.lemmy.datatypes.ModerateCommunityBan;
import com.melvevo.lemmy.datatypes.ModerateCommunityUnBan;
import com.melvevo.lemmy.datatypes.PostResponse;
import com.melvevo.lemmy.datatypes.RemovePost;
import com.melvevo.lemmy.datatypes.enums.PostFeatureType;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.synccit.LinkModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.ContributionDialog;
import com.melvevo.reddit.ui.customviews.DistinguishDialogHelper;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.FlairSelector;
import com.melvevo.reddit.ui.customviews.CommentSortDialog;
import com.melvevo.reddit.ui.customviews.PurchaseDialogHelper;
import com.melvevo.reddit.ui.customviews.ReportDialog;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.post.PostActivity;
import com.melvevo.reddit.work.prefetch.GlidePrefetchImageWorker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.dean.jraw.http.oauth.InvalidScopeException;
import net.dean.jraw.models.CommentSort;
import net.dean.jraw.models.DistinguishedStatus;

import retrofit2.Response;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.RequestManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import retrofit2.Call;
import retrofit2.Callback;

public abstract class SubmissionRecyclerViewFragment extends BaseSubmissionFragment implements SubmissionListener {
    /**
     * Holds -1 when no row is selected; onSubmissionRemove toggles between -1 and a row index and
     * collapses the row it leaves.
     */
    private int selectedPosition = -1; // Selected item's position.
    /**
     * The three bound views are filled by ButterKnife.bind in onCreateView and released in
     * onDestroyView, so callbacks that can arrive outside that window check mRecyclerView or
     * mSwipeRefreshLayout for null first.
     */
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list)
    EmptyRecyclerView mRecyclerView;
    /**
     * setupRecyclerView builds both scroll listeners but attaches only one of them, chosen by
     * RemoteConfig.isPaginatorNew(); appendSubmissions resets whichever is non-null so that paging
     * starts over.
     */
    LegacyEndlessScrollListener endlessScrollListener;
    EndlessScrollListener gridScrollListener;
    /**
     * Must be assigned by the subclass in initAdapter, because setupRecyclerView hands it to the
     * RecyclerView and to both scroll listeners straight after that call.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Also set by initAdapter; setSubmissions and refreshSubmissions check it for null, but most
     * row actions call it directly and so assume the view was created.
     */
    SubmissionAdapter adapter;
    /**
     * True only when the boolean resource read in onCreateView is set and the split-screen setting
     * is on; screenWidth is then cut to two fifths of the display width.
     */
    protected boolean wideLayout;
    protected int screenWidth;

    private Unbinder unbinder;

    /**
     * Reads the inherited submissions list directly, so getItemCount always reflects the list as
     * it is at that moment; subclasses supply view creation and the full bind.
     */
    protected abstract class SubmissionAdapter extends RecyclerView.Adapter<SubmissionViewHolder> {

        protected final RequestManager glideRequestManager;

        public SubmissionAdapter() {
            // Taken once, at construction; getGlideRequestManager returns null while the fragment
            // has no context, so an adapter built before attach keeps a null manager.
            glideRequestManager = requestManager(SubmissionRecyclerViewFragment.this);
        }

        /**
         * curSize is read before the append so the inserted range starts at the old end. For
         * example, 20 rows plus 10 new gives notifyItemRangeInserted(20, 10). When the list was
         * empty beforehand, a full notifyDataSetChanged is used instead.
         */
        public void addSubmissions(ArrayList<SubmissionModel> newSubmissions) {
            int curSize = getItemCount();
            boolean dataAdded = submissions.size() == 0;
            submissions.addAll(newSubmissions);
            if (dataAdded) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(curSize, newSubmissions.size());
            }
        }

        /**
         * A SubmissionModel as the first payload comes from updateSubmission with bindChange true;
         * the holder is re-bound with that model alone and the full bind is skipped. Any other
         * payload, or none, goes through super, which calls the two-argument onBindViewHolder.
         */
        @Override
        public void onBindViewHolder(SubmissionViewHolder holder, int position, List<Object> payloads) {
            if (!payloads.isEmpty()) {
                if (payloads.get(0) instanceof SubmissionModel) {
                    SubmissionModel submission = (SubmissionModel) payloads.get(0);
                    holder.bind(submission);
                    return;
                }
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onViewRecycled(SubmissionViewHolder holder) {
            // isVisible is true when the recycled row's index is below the value from
            // getLastVisiblePosition, which is the first visible index. A holder with no adapter
            // position reports -1, which is below any index, so it counts as visible.
            int position = holder.getBindingAdapterPosition();
            boolean isVisible = position < getLastVisiblePosition();
            holder.rebindImages(glideRequestManager, isVisible);

            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return submissions.size();
        }
    }

    /**
     * Static forwarder used by the adapter constructor to reach the fragment's private
     * getGlideRequestManager.
     */
    private static RequestManager requestManager(SubmissionRecyclerViewFragment fragment) {
        return fragment.getGlideRequestManager();
    }

    /**
     * Reached from every task callback that fails with InvalidScopeException.
     */
    private void triggerReauthenticate() {
        AskReauthenticate();
    }

    /**
     * Only the positive button has a callback, and it starts reauthentication for the hosting
     * activity; the negative button just closes the dialog.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getContext())
                .title(2131953111)
                .content(2131953110)
                .positiveText(2131952591)
                .negativeText(2131951795)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.startReauthentication(getActivity());
                    }
                })
                .show();
    }

    /**
     * This and the other static *Action helpers only forward to the instance method of the same
     * purpose; the dialog and snackbar listeners call them with
     * SubmissionRecyclerViewFragment.this.
     */
    private static void removePostAction(SubmissionRecyclerViewFragment fragment, int position, SubmissionModel submissionModel, boolean ban, String reason) {
        fragment.removePost(position, submissionModel, ban, reason);
    }

    private static void distinguishPostAction(SubmissionRecyclerViewFragment fragment, int position, PublicContributionModel contributionModel, DistinguishedStatus how, String name) {
        fragment.distinguishPost(position, contributionModel, how, name);
    }

    private static void updateFlairAction(SubmissionRecyclerViewFragment fragment, int position, SubmissionModel submissionModel, FlairModel flairModel, String customText) {
        fragment.updateFlair(position, submissionModel, flairModel, customText);
    }

    private static void setCommentSortAction(SubmissionRecyclerViewFragment fragment, SubmissionModel submissionModel, CommentSort sort, String sortName) {
        fragment.setCommentSort(submissionModel, sort, sortName);
    }

    private static void showModerationDialogAction(SubmissionRecyclerViewFragment submissionRecyclerViewFragment, int position, PublicContributionModel contributionModel) {
        submissionRecyclerViewFragment.showNoteDialog(position, contributionModel);
    }

    private static void showMessage(SubmissionRecyclerViewFragment submissionRecyclerViewFragment, String message) {
        submissionRecyclerViewFragment.showToast(message);
    }

    /**
     * Adds or removes the post's creator as a moderator of its community. The community id comes
     * from getPosition and the person id from getCommentCount, the same getters the ban requests
     * use. The JWT is attached only when an account is logged in; otherwise the request goes out
     * without auth.
     */
    private void setModeratorStatus(int position, PublicContributionModel contributionModel, final boolean makeMod) {
        // get ids
        AddModToCommunity modTo = new AddModToCommunity();
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            modTo.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        int communityId = contributionModel.getPosition();
        modTo.setCommunity_id(communityId);

        int personId = contributionModel.getCommentCount();
        modTo.setPerson_id(personId);

        modTo.setAdded(makeMod);

        // Retrofit's enqueue returns at once; the response arrives later through the callback
        // below.
        Call<AddModToCommunityResponse> call = LemmyApi.getInstance().getService().addModToCommunity(modTo);
        call.enqueue(new Callback<AddModToCommunityResponse>() {
            @Override
            public void onResponse(Call<AddModToCommunityResponse> call, Response<AddModToCommunityResponse> response) {
                // Success
                if (response.isSuccessful()) {
                    // makeMod picks between the two message strings, which are formatted with the
                    // creator's handle and the community title.
                    String message = getString(makeMod ? 2131952416 : 2131952440, contributionModel.getCreator().getHandle(), contributionModel.getSubredditTitle());

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // setArchived2 keeps the new moderator flag on the same model object, and
                    // updateSubmission then finds that row by equals and rebinds it fully.
                    contributionModel.setArchived2(makeMod);
                    updateSubmission((SubmissionModel) contributionModel, false);

                } else {
                    // A non-2xx response is wrapped in LemmyException so that
                    // AppUtils.getErrorMessage can turn it into text for the toast.
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<AddModToCommunityResponse> call, Throwable t) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(t)));

            }
        });
    }

    private static void banPersonFromCommunityAction(SubmissionRecyclerViewFragment fragment, int position, boolean ban, PublicContributionModel contributionModel, String name, long when, boolean purge) {
        fragment.banPersonFromCommunity(position, ban, contributionModel, name, when, purge);
    }

    private static void moderateCommunityBanAction(SubmissionRecyclerViewFragment fragment, int position, PublicContributionModel contributionModel, String name, long when) {
        fragment.moderateCommunityBan(position, contributionModel, name, when);
    }

    /**
     * Used for both banning and unbanning; toggleBan calls it with ban false, an empty reason,
     * zero days and no purge. The duration `when` is in days, and any value of zero or less leaves
     * the expiry unset. purge is sent as remove_data.
     */
    private void banPersonFromCommunity(int position, boolean ban, PublicContributionModel contributionModel, String name, long when, boolean purge) {
        // get ids
        BanFromCommunity banFromCommunity = new BanFromCommunity();
        banFromCommunity.setBan(ban);
        banFromCommunity.setReason(name);
        int communityId = contributionModel.getPosition();
        banFromCommunity.setCommunity_id(communityId);
        if (when > 0) {
            long now = System.currentTimeMillis() / 1000;
            // Days are turned into an absolute epoch-second time. For example, when = 3 adds 3 *
            // 86400 = 259200 seconds to the current time. The arithmetic is done in long, so large
            // day counts do not overflow int.
            long time = now + when * 24 * 60 * 60; // pass in seconds
            banFromCommunity.setExpires(time);
        }
        int personId = contributionModel.getCommentCount();
        banFromCommunity.setPerson_id(personId);

        banFromCommunity.setRemove_data(purge);

        if (AccountDataManager.peekInstance().isLoggedIn()) {
            banFromCommunity.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        final String communityTitle = contributionModel.getSubredditTitle();

        // Execute call
        Call<BanFromCommunityResponse> call = LemmyApi.getInstance().getService()
                .banFromCommunity(banFromCommunity);
        call.enqueue(new Callback<BanFromCommunityResponse>() {
            @Override
            public void onResponse(Call<BanFromCommunityResponse> call, Response<BanFromCommunityResponse> response) {
                // Success
                if (response.isSuccessful()) {
                    BanFromCommunityResponse banResult = response.body();
                    // The server's reported state, not the requested ban flag, chooses the message
                    // and the stored flag, so the row shows what the server actually did.
                    boolean newBanned = banResult.isBanned();
                    PersonModel personModel = new PersonModel(banResult.getPerson_view());

                    String message = getString(newBanned ? 2131951734 : 2131951735, personModel.getHandle(), communityTitle);

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Change the spoiler status and update the submission
                    contributionModel.setSpoiler(newBanned);
                    updateSubmission((SubmissionModel) contributionModel, false);

                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<BanFromCommunityResponse> call, Throwable t) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(t)));
            }
        });
    }

    /**
     * Ban request used when ServerList.isCurrentInstancePiefed() is true. The expiry is sent as
     * formatted text rather than epoch seconds, and a duration of zero or less sends permanent
     * instead. This request has no field for removing content.
     */
    private void moderateCommunityBan(int position, PublicContributionModel contributionModel, String name, long when) {
        // get ids
        ModerateCommunityBan banFromCommunity = new ModerateCommunityBan();
        banFromCommunity.setReason(name);
        int communityId = contributionModel.getPosition();
        banFromCommunity.setCommunity_id(communityId);
        if (when > 0) {
            long now = System.currentTimeMillis() / 1000;
            long time = now + when * 24 * 60 * 60; // pass in seconds

            // The epoch seconds are multiplied back by 1000 because Date takes milliseconds.
            Date date = new Date(time * 1000);
            // A new formatter is made on each call and pinned to UTC, so the expiry text does not
            // depend on the device time zone; the pattern has no zone suffix.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            banFromCommunity.setExpires_at(formatter.format(date));
        } else {
            banFromCommunity.setPermanent(true);
        }

        int personId = contributionModel.getCommentCount();
        banFromCommunity.setUser_id(personId);

        final String communityTitle = contributionModel.getSubredditTitle();

        // LemmyApi.enqueue reports through this callback; onSuccess always uses the banned message
        // and marks the model banned, because this path only bans.
        LemmyApi.ResultCallback<CommunityModerationBanItem> callback = new LemmyApi.ResultCallback<CommunityModerationBanItem>() {
            @Override
            public void onError(LemmyException error) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(error));
            }

            @Override
            public void onSuccess(CommunityModerationBanItem data) {
                PersonModel personModel = new PersonModel(data.getBanned_user());

                String message = getString(2131951734, personModel.getHandle(), communityTitle);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // Change the spoiler status and update the submission
                contributionModel.setSpoiler(true);
                updateSubmission((SubmissionModel) contributionModel, false);
            }
        };

        LemmyApi.enqueue(LemmyApi.getInstance()
                .getService()
                .moderateCommunityBan(banFromCommunity), callback);
    }

    /**
     * Returns null while the fragment is not attached to a context; otherwise it returns the
     * ImageLoader manager bound to this fragment.
     */
    private RequestManager getGlideRequestManager() {
        RequestManager glideRequestManager;

        if (getContext() != null) {
            glideRequestManager = ImageLoader.with(this);
        } else {
            glideRequestManager = null;
        }

        return glideRequestManager;
    }

    private void onPlaceholderAction(int position, PublicContributionModel contributionModel, String reason, boolean addUser, String message) {
    }

    private static void onPlaceholderAction(SubmissionRecyclerViewFragment fragment, int position, PublicContributionModel contributionModel, String reason, boolean addUser, String message) {
        fragment.onPlaceholderAction(position, contributionModel, reason, addUser, message);
    }

    private static void hideAboveAction(SubmissionRecyclerViewFragment fragment, int position) {
        fragment.hideAbovePosts(position);
    }

    /**
     * Hides every row above `position`. A position of 0 has nothing above it, and any index past
     * the end is ignored. For example, position 3 records rows 0 to 2 in history and removes them,
     * so the former row 3 becomes row 0.
     */
    private void hideAbovePosts(int position) {
        if (position <= 0 || position >= submissions.size()) {
            return;
        }
        // The rows are collected before any removal, because removeSubmission shifts the indices
        // of the remaining rows.
        ArrayList<SubmissionModel> toBeRemoved = new ArrayList<>();
        for (int i = 0; i < position; i++) {
            toBeRemoved.add(submissions.get(i));
        }
        if (!toBeRemoved.isEmpty()) {
            // Rows are written to history as a batch before they leave the list.
            HistoryManager.addAll(getContext(), toBeRemoved);
            for (SubmissionModel s : toBeRemoved) {
                removeSubmission(s);
            }
        }
        // Scrolls to the top once the rows are gone; onItemRemoved does nothing if the list is now
        // empty.
        onItemRemoved(0);
    }

    /**
     * Runs ContributionTasks.executeFlag with `saved`; on success it only shows a toast, and the
     * row model is not changed.
     */
    private void setContributionSaved(int position, PublicContributionModel contributionModel, final boolean saved) {
        ContributionTasks.executeFlag(contributionModel, saved, new ContributionTask.ContributionTaskCallback() {

            @Override
            public void onSuccess() {
                final int message = saved ? 2131952427 : 2131952453;
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Forwards only when a host has registered callbacks.
     */
    private void notifyItemSelected(SubmissionModel submissionModel) {
        if (callbacks != null) {
            callbacks.onSubmissionSelected(submissionModel);
        }
    }

    /**
     * `ban` maps to the removed flag of the request. getId must parse as an int, or
     * Integer.parseInt throws before any request is sent.
     */
    private void removePost(int position, SubmissionModel submissionModel, boolean ban, String reason) {
        // get ids
        RemovePost removePost = new RemovePost();
        removePost.setRemoved(ban);

        removePost.setPost_id(Integer.parseInt(submissionModel.getId()));

        if (AccountDataManager.peekInstance().isLoggedIn()) {
            removePost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        removePost.setReason(reason);

        // Execute call
        Call<PostResponse> call = LemmyApi.getInstance().getService().removePost(removePost);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    PostResponse postResult = response.body();

                    // The server's post view is rebuilt into a fresh model. The locked flag is
                    // copied from the listed model, and archived becomes the OR of both, so a flag
                    // set on either side survives.
                    PublicContributionModel contributionModel = SubmissionModel.fromPostView(postResult.getPost_view());
                    contributionModel.setLocked(submissionModel.isLocked());
                    contributionModel.setArchived2(submissionModel.isArchived() || contributionModel.isArchived());

                    // updateSubmission finds the row with equals and puts this new object in
                    // place, so it must compare equal to the listed model.
                    updateSubmission((SubmissionModel) contributionModel, false);
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(t)));
            }
        });
    }

    /**
     * Runs ContributionTasks.executeNotify with `flag`; success only shows a toast, and the choice
     * of message follows flag.
     */
    private void setContributionFlag(int position, PublicContributionModel contributionModel, final boolean flag) {
        ContributionTasks.executeNotify(contributionModel, flag, new ContributionTask.ContributionTaskCallback() {

            @Override
            public void onSuccess() {
                final int message = flag ? 2131952430 : 2131952429;
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * On success, rebinds the same model object with whatever state the task left on it.
     */
    private void distinguishPost(int position, final PublicContributionModel contributionModel, DistinguishedStatus how, String name) {
        ContributionTasks.distinguish(contributionModel, how, new ContributionTask.ContributionTaskCallback() {
            @Override
            public void onSuccess() {
                SubmissionModel s = (SubmissionModel) contributionModel;
                updateSubmission(s, false);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * A non-empty `who` from the task replaces the flair text before the flair is stored on the
     * listed model and the row is rebound.
     */
    private void updateFlair(int position, final SubmissionModel submissionModel, FlairModel flairModel, final String customText) {
        FlairStarter.setFlair(submissionModel, flairModel, customText, new FlairTask.FlairListener() {
            @Override
            public void onSuccess(FlairModel flair, String who) {
                // customText
                if (!TextUtils.isEmpty(who)) {
                    flair.setText(who);
                }

                // Update and notify changes
                submissionModel.setLinkFlair(flair);
                updateSubmission(submissionModel, false);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Sends the lock request built from the post's numeric id. The rebuilt model takes its locked
     * flag from contributionModel as it was passed in, and archived is the OR of both models.
     */
    private void setPostLocked(int position, PublicContributionModel contributionModel, boolean lock) {
        // get ids
        LockPost lockPost = new LockPost();
        lockPost.setPost_id(Integer.parseInt(contributionModel.getId()));
        lockPost.setLocked(lock);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            lockPost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        // Execute call
        Call<PostResponse> call = LemmyApi.getInstance().getService().lockPost(lockPost);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    PostResponse postResult = response.body();

                    SubmissionModel submissionModel = SubmissionModel.fromPostView(postResult.getPost_view());
                    submissionModel.setLocked(contributionModel.isLocked());
                    submissionModel.setArchived2(contributionModel.isArchived() || submissionModel.isArchived());

                    updateSubmission(submissionModel, false);
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(t)));
            }
        });
    }

    /**
     * Pins or unpins the post at community level; the rebuilt model keeps the listed model's
     * locked flag, and archived is the OR of both, as in removePost.
     */
    private void setPostFeatured(int position, SubmissionModel submissionModel, boolean feature) {
        FeaturePost lockPost = new FeaturePost();
        lockPost.setPost_id(Integer.parseInt(submissionModel.getId()));
        lockPost.setFeature_type(PostFeatureType.Community);
        lockPost.setFeatured(feature);
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            lockPost.setAuth(AccountDataManager.peekInstance().getAccount().jwt);
        }

        // Execute call
        Call<PostResponse> call = LemmyApi.getInstance().getService().featurePost(lockPost);
        call.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (response.isSuccessful()) {
                    PostResponse postResult = response.body();

                    SubmissionModel updatedSubmission = SubmissionModel.fromPostView(postResult.getPost_view());
                    updatedSubmission.setLocked(submissionModel.isLocked());
                    updatedSubmission.setArchived2(submissionModel.isArchived() || updatedSubmission.isArchived());

                    updateSubmission(updatedSubmission, false);
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(response)));
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(new LemmyException(t)));
            }
        });
    }

    /**
     * On success, shows a toast that names the chosen sort; the row itself is not rebound.
     */
    private void setCommentSort(SubmissionModel submissionModel, CommentSort sort, final String sortName) {
        ContributionTasks.executeSubmissionSorted(submissionModel, sort, new ContributionTask.ContributionTaskCallback() {

            @Override
            public void onSuccess() {
                showMessage(SubmissionRecyclerViewFragment.this, SubmissionRecyclerViewFragment.this.getString(2131952444, sortName));
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Skipped while detached, since the toast and getString need a context.
     */
    private void showFilteredMessage(String subreddit) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(2131952080, subreddit), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-binds every row whose id matches a link in the event, comparing each link with each row.
     * A null event or a null link list does nothing, and duplicate ids notify every matching row.
     */
    protected void notifyChangedLinks(SyncReadEvent t) {
        if (t == null || t.links == null) {
            return;
        }
        List<LinkModel> links = t.links;
        for (LinkModel c : links) {
            for (int i = 0; i < submissions.size(); i++) {
                SubmissionModel s = submissions.get(i);
                if (s.getId().equals(c.getId())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * `duration` is in days. removeAll reaches only the non-Piefed path, because
     * moderateCommunityBan has no field for it.
     */
    private void showBanDialog(final int position, PublicContributionModel contributionModel) {
        ContributionDialog dialog = new ContributionDialog(getActivity(), contributionModel, new ContributionDialog.ContributionListener() {
            @Override
            public void onContributionSubmitted(PublicContributionModel c, String rule, int duration, boolean removeAll) {
                if (ServerList.isCurrentInstancePiefed()) {
                    moderateCommunityBanAction(SubmissionRecyclerViewFragment.this, position, c, rule, duration);
                } else {
                    banPersonFromCommunityAction(SubmissionRecyclerViewFragment.this, position, true, c, rule, duration, removeAll);
                }
            }
        });
        dialog.show();
    }

    /**
     * query fills the snackbar label, while searchQuery is what the action hands to openSearch;
     * callers pass a SearchType name there. Nothing is shown once the view is gone.
     */
    private void showSearchSnackbar(final String query, final String searchQuery) {
        if (mRecyclerView != null) {
            String snackbarLabel = mRecyclerView.getContext().getString(2131951759, query);
            Snackbar snackbar = Snackbar.make(mRecyclerView, snackbarLabel, Snackbar.LENGTH_LONG)
                    .setAction(2131952293, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ActivityLauncher.openSearch(getActivity(), searchQuery);
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * The tip is skipped when detached, logged out or already marked done. Either button records
     * it as done only when dialog.isPromptCheckBoxChecked() is true; otherwise it can show again.
     */
    private void showFilterReadTip() {
        if (getContext() == null) {
            return;
        }
        if (!AccountDataManager.peekInstance().isLoggedIn()) {
            return;
        }
        if (DoneUtils.getInstance().isDone("filter_read_tip")) {
            return;
        }
        new MaterialDialog.Builder(getContext())
                .content(2131952068)
                .checkBoxPromptRes(2131951924, false, null)
                .neutralText(2131951669)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (dialog.isPromptCheckBoxChecked()) {
                            DoneUtils.getInstance().markDone("filter_read_tip");
                        }
                        // The neutral button also opens filter settings after it records the
                        // checkbox state.
                        ActivityLauncher.openFilterSettings(getContext());
                    }
                })
                .positiveText(2131952139)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (dialog.isPromptCheckBoxChecked()) {
                            DoneUtils.getInstance().markDone("filter_read_tip");
                        }
                    }
                })
                .show();
    }

    private void showReportDialog(int position, PublicContributionModel contributionModel, String subreddit) {
        PurchaseDialogHelper dialog = new PurchaseDialogHelper(getActivity(), contributionModel, subreddit, new PurchaseDialogHelper.PurchaseListener() {
            @Override
            public void onPurchaseConfirmed(PublicContributionModel c, String message, boolean boost, String purchase) {
                onPlaceholderAction(SubmissionRecyclerViewFragment.this, position, c, message, boost, purchase);
            }
        });
        dialog.show();
    }

    /**
     * `ban` picks the dialog title and becomes the removed flag of the request; only
     * SubmissionModel results go on to removePost.
     */
    private void showRemoveDialog(int position, PublicContributionModel contributionModel, final boolean ban) {
        ReportDialog reportDialog = new ReportDialog(getActivity(), position, contributionModel, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contributionModel, String reason) {
                if (contributionModel instanceof SubmissionModel) {
                    removePostAction(SubmissionRecyclerViewFragment.this, position, (SubmissionModel) contributionModel, ban, reason);
                }
            }
        });
        reportDialog.setTitle(ban ? 2131952435 : 2131952417);
        reportDialog.show();
    }

    /**
     * Opens the category dialog, and the chosen category is saved through AccountDataManager with
     * null as the first argument.
     */
    private void showNoteDialog(int position, PublicContributionModel contributionModel) {
        SavedCategoryDialog reportDialog = new SavedCategoryDialog(getActivity(), position, contributionModel, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int position, PublicContributionModel contributionModel, String category) {
                AccountDataManager.peekInstance().saveContributionCategory(null, contributionModel, category);
            }
        });
        reportDialog.show();
    }

    /**
     * Shown only when the view exists and the account has gold; its action opens the note dialog
     * for the same row.
     */
    private void showUndoSnackbar(final int position, final PublicContributionModel contributionModel) {
        if (mRecyclerView != null && AccountDataManager.peekInstance().hasGold()) {
            Snackbar.make(mRecyclerView, 2131952638, Snackbar.LENGTH_LONG)
                    .setAction(2131952628, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showModerationDialogAction(SubmissionRecyclerViewFragment.this, position, contributionModel);
                        }
                    })
                    .show();
        }
    }

    /**
     * The chosen status and name go to distinguishPost through the static forwarder.
     */
    private void showDistinguishDialog(int position, PublicContributionModel contributionModel) {
        DistinguishDialogHelper helper = new DistinguishDialogHelper(getActivity(), contributionModel, new DistinguishDialogHelper.DistinguishListener() {
            @Override
            public void onDistinguishChosen(PublicContributionModel c, DistinguishedStatus how, String name) {
                distinguishPostAction(SubmissionRecyclerViewFragment.this, position, c, how, name);
            }
        });
        helper.show();
    }

    /**
     * The dialog returns the model, sort and display name, which setCommentSort uses for the
     * request and the toast.
     */
    private void showCommentSortDialog(SubmissionModel submissionModel) {
        CommentSortDialog helper = new CommentSortDialog(getActivity(), submissionModel, new CommentSortDialog.SortListener() {
            @Override
            public void onSortChanged(SubmissionModel node, CommentSort who, String sortString) {
                setCommentSortAction(SubmissionRecyclerViewFragment.this, node, who, sortString);
            }
        });
        helper.show();
    }

    /**
     * Uses the long toast duration and is skipped while detached; the static showMessage helper
     * sends all error text here.
     */
    private void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This overload removes the matching row through removeSubmission rather than replacing it;
     * the position argument is not consulted.
     */
    @Override
    public void updateSubmission(SubmissionModel submissionModel, int position) {
        removeSubmission(submissionModel);
    }

    @Override
    public void updateSubmission(SubmissionModel submissionModel, boolean bindChange) {
        if (submissions == null) {
            return;
        }
        for (int i = 0; i < submissions.size(); i++) {
            if (submissions.get(i).equals(submissionModel)) {
                submissions.set(i, submissionModel);
                if (bindChange) {
                    adapter.notifyItemChanged(i, submissionModel);
                } else {
                    adapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Only ever unbans: it uses the unban request when the instance is Piefed, and otherwise a ban
     * request with ban false and no expiry or purge.
     */
    private void toggleBan(int position, PublicContributionModel contributionModel) {
        if (ServerList.isCurrentInstancePiefed()) {
            unbanPerson(position, contributionModel);
        } else {
            banPersonFromCommunity(position, false, contributionModel, "", 0, false);
        }
    }

    /**
     * Ids come from the same getters the ban requests use, so the unban targets the same community
     * and person; on success the model's banned flag is cleared.
     */
    private void unbanPerson(int position, PublicContributionModel contributionModel) {
        // get ids
        ModerateCommunityUnBan unban = new ModerateCommunityUnBan();
        int communityId = contributionModel.getPosition();
        unban.setCommunity_id(communityId);
        int personId = contributionModel.getCommentCount();
        unban.setUser_id(personId);

        final String communityTitle = contributionModel.getSubredditTitle();

        LemmyApi.ResultCallback<CommunityModerationBanItem> callback = new LemmyApi.ResultCallback<CommunityModerationBanItem>() {
            @Override
            public void onError(LemmyException error) {
                showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(error));
            }

            @Override
            public void onSuccess(CommunityModerationBanItem data) {
                PersonModel personModel = new PersonModel(data.getBanned_user());

                String message = getString(2131951735, personModel.getHandle(), communityTitle);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // Change the spoiler status and update the submission
                contributionModel.setSpoiler(false);
                updateSubmission((SubmissionModel) contributionModel, false);
            }
        };

        LemmyApi.enqueue(LemmyApi.getInstance()
                .getService()
                .unbanFromCommunity(unban), callback);
    }

    /**
     * Collapses the expanded content of the row at `position` and clears its loaded flag, but only
     * if a holder is attached for that position; off-screen rows are left alone.
     */
    private void refreshViewHolder(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof SubmissionViewHolder) {
            SubmissionViewHolder vh = (SubmissionViewHolder) holder;
            vh.collapseExpandable();

            if (submissions != null && position < submissions.size()) {
                SubmissionModel s = submissions.get(position);
                s.setLoaded(false);
                submissions.set(position, s);
            }
        }
    }

    @Override
    public void onSubmissionCollapse(int position, SubmissionModel submissionModel) {
        // The snackbar appears only under the conditions in showUndoSnackbar, so this may do
        // nothing.
        showUndoSnackbar(position, submissionModel);
    }

    /**
     * Opens a FlairSelector seeded with the post's community, locked state and current flair; the
     * position the selector returns goes on to updateFlair.
     */
    @Override
    public void onSubmissionDelete(int position, final SubmissionModel submissionModel) {
        // Show flair selector
        FlairSelector flairSelector = new FlairSelector(getActivity(), position, submissionModel.getCommunityName(), submissionModel.isLocked(), submissionModel.getLinkFlair(), new FlairSelector.FlairSelectedListener() {
            @Override
            public void onFlairSelected(int position, FlairModel flair, String customText) {
                updateFlairAction(SubmissionRecyclerViewFragment.this, position, submissionModel, flair, customText);
            }
        });
        flairSelector.show();
    }

    @Override
    public void onSubmissionHideSelected(SubmissionModel submissionModel) {
        notifyItemSelected(submissionModel);
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel submissionModel) {
    }

    @Override
    public void onSubmissionScoreChanged(int position, SubmissionModel submissionModel, int option) {
        // Maps the option code to an action: 0 feature toggle, 1 lock toggle, 2 and 3 remove
        // without and with ban, 6 and 7 save and unsave, 8 ban dialog, 9 comment sort, 10 and 11
        // flag on and off, 12 distinguish, 13 unban, 14 and 15 add and remove moderator. Codes 4,
        // 5 and any others do nothing.
        switch (option) {
            case 0: {
                // The new featured state is the inverse of the current pinned flag.
                boolean feature = !submissionModel.isPinned();
                setPostFeatured(position, submissionModel, feature);
                break;
            }
            case 1: {
                // The current lock state is read from isHidden, and the request asks for the
                // inverse.
                boolean lock = !submissionModel.isHidden();
                setPostLocked(position, submissionModel, lock);
                break;
            }
            case 7: {
                setContributionSaved(position, submissionModel, false);
                break;
            }
            case 2: {
                showRemoveDialog(position, submissionModel, false);
                break;
            }
            case 6: {
                setContributionSaved(position, submissionModel, true);
                break;
            }
            case 3: {
                showRemoveDialog(position, submissionModel, true);
                break;
            }
            case 8: {
                showBanDialog(position, submissionModel);
                break;
            }
            case 9: {
                showCommentSortDialog(submissionModel);
                break;
            }
            case 10: {
                setContributionFlag(position, submissionModel, true);
                break;
            }
            case 11: {
                setContributionFlag(position, submissionModel, false);
                break;
            }
            case 12: {
                showDistinguishDialog(position, submissionModel);
                break;
            }
            case 13: {
                toggleBan(position, submissionModel);
                break;
            }
            case 14: {
                setModeratorStatus(position, submissionModel, true);
                break;
            }
            case 15: {
                setModeratorStatus(position, submissionModel, false);
                break;
            }
        }
    }

    @Override
    public void onSubmissionRemove(final int position) {
        // Tapping the selected row clears the selection; tapping another row collapses the old one
        // first. For example, selecting 4 and then 7 collapses row 4 and stores 7, and tapping 7
        // again stores -1.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            refreshViewHolder(selectedPosition);

            selectedPosition = position;
        }
    }

    @Override
    public void onSubmissionNsfwChanged(final int position, SubmissionModel submissionModel, final boolean sticky) {
        // On success, the new flag is stored through setCollapsed2 and the row is rebound.
        NsfwStarter.setNsfw(submissionModel, sticky, new NsfwTask.NsfwListener() {
            @Override
            public void onSuccess() {
                SubmissionModel s = submissionModel;
                s.setCollapsed2(sticky);
                updateSubmission(s, false);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    @Override
    public void onSubredditFlag(String subscribed, int position, final boolean highlight) {
        // The host is told first, then every row whose getPosition equals the given value is
        // removed, and a snackbar offers a community search.
        SubmissionCallbacks.onSubmissionHighlight(this, subscribed, position, highlight);

        // The loop runs over a copy because removeSubmission deletes from submissions; the other
        // filter handlers below use the same pattern.
        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getPosition() == position) {
                removeSubmission(s);
            }
        }

        showSearchSnackbar(subscribed, SearchType.Communities.name());
    }

    @Override
    public void onPostReportSent(int position, PostReportModel reportModel, boolean shouldRemovePost) {
        SubmissionCallbacks.onPostReportChanged(this, position, reportModel, shouldRemovePost);
    }

    @Override
    public void onSubmissionSaveChanged(SubmissionModel submissionModel, boolean mark) {

    }

    @Override
    public void onPersonClick(PersonModel personModel) {

    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submissionModel) {
        // Calls callbacks without a null check, so a host must be attached; the row is then marked
        // not hidden and rebound.
        callbacks.setSubmissionHidden(position, submissionModel, false);
        submissionModel.setHidden3(false);
        updateSubmission(submissionModel, false);
    }

    @Override
    public void onSubmissionMenuOpen(int position) {
        // The row is read for history before it is removed, because after the remove the index
        // points at the next row.
        if (SettingsUtils.getInstance().isHideReadPermanently()) {
            HistoryManager.add(getContext(), submissions.get(position));
        }
        submissions.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void setSubmissions(ArrayList<SubmissionModel> newSubmissions) {
        // Every incoming post is stored as seen before filtering, including those that filtering
        // then drops.
        SeenStore.store(getContext(), newSubmissions);
        // Appends a page. The new posts are filtered against the rows already listed.
        ArrayList<SubmissionModel> filteredSubmissions = filterNewSubmissions(newSubmissions, submissions);

        // A non-empty page that filtering empties gets a warning, and the empty callback fires
        // only if nothing was listed before either. For example, 25 rows listed and a fully
        // filtered page of 25 shows the warning but does not fire onSubmissionsEmpty.
        if (!newSubmissions.isEmpty() && filteredSubmissions.isEmpty()) {
            showWarningSnackbar(mRecyclerView);
        }

        if (filteredSubmissions.isEmpty() && submissions.isEmpty()) {
            if (callbacks != null) {
                callbacks.onSubmissionsEmpty();
            }

        }

        // Store thumbnails
        ThumbnailCache.store(getContext(), filteredSubmissions);

        // Prefetch
        if (shouldPrefetch()) {
            // Prefetch runs only when a subclass overrides shouldPrefetch to return true.
            GlidePrefetchImageWorker.prefetch(getContext(), filteredSubmissions, 1, -1);
        }

        if (adapter != null) {
            adapter.addSubmissions(filteredSubmissions);
        }
    }

    /**
     * Despite its name, returns the first visible index. GridLayoutManager extends
     * LinearLayoutManager, so both branches ask the same method; any other manager yields 0, and
     * with nothing visible the result is RecyclerView.NO_POSITION.
     */
    public int getLastVisiblePosition() {
        int naviPosition = 0;
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            naviPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();

        } else if (layoutManager instanceof LinearLayoutManager) {
            naviPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        }
        return naviPosition;
    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel submissionModel, String reason) {
        showReportDialog(position, submissionModel, reason);
    }


    @Override
    public void onSubredditSubscribed(String subscribed, boolean subscribe) {
        SubmissionCallbacks.onSubredditFilterChanged(this, subscribed, subscribe);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            // Rows whose community actor id matches according to TextMatcher are removed, and then
            // a URL-type search is offered.
            if (TextMatcher.matches(s.getSubredditActorId(), subscribed)) {
                removeSubmission(s);
            }

        }

        showSearchSnackbar(subscribed, SearchType.Url.name());
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submissionModel) {
        // The post is passed as a Parcelable, and the request code is what onActivityResult checks
        // for.
        Intent intent = new Intent(getActivity(), PostActivity.class);
        intent.putExtra("submission", (Parcelable) submissionModel);
        startActivityForResult(intent, 4324113);
    }

    @Override
    public void onSubredditSelected(String subreddit) {
        // After the community filter is saved, matching names are removed case-insensitively, but
        // only while canLoadMore() returns true at that moment.
        SettingsUtils.getInstance().addSubredditFilter(subreddit);
        showFilteredMessage(subreddit);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getFullCommunityName().equalsIgnoreCase(subreddit) && canLoadMore())
                removeSubmission(s);
        }
    }

    @Override
    public void onSubmissionPositionChanged(final int position) {
        // The dialog is shown until someone confirms with the checkbox ticked; after that, rows
        // are hidden without asking. Cancelling leaves the list unchanged.
        if (!DoneUtils.getInstance().isDone("confirm_hide_above")) {
            // Show confirm dialog
            new MaterialDialog.Builder(getContext())
                    .title(getContext().getString(2131952145, position))
                    .checkBoxPromptRes(2131951860, false, null)
                    .positiveText(2131952143)
                    .negativeText(2131951795)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (dialog.isPromptCheckBoxChecked()) {
                                DoneUtils.getInstance().markDone("confirm_hide_above");
                            }
                            hideAboveAction(SubmissionRecyclerViewFragment.this, position);
                        }
                    })
                    .show();
        } else {
            hideAbovePosts(position);
        }
    }

    @Override
    public void onSubredditBlock(String subreddit) {
        // The value is stored as a domain filter, and rows are matched against getDomain ignoring
        // case.
        SettingsUtils.getInstance().addDomainFilter(subreddit);
        showFilteredMessage(subreddit);

        // Hide existing submissions
        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getDomain().equalsIgnoreCase(subreddit)) {
                removeSubmission(s);
            }
        }
    }

    @Override
    public void appendSubmissions(ArrayList<SubmissionModel> newSubmissions) {

        // Replaces the whole list with the filtered page. Filtering uses a null existing list, so
        // the page is not checked against the current rows.
        ArrayList<SubmissionModel> filteredSubmissions = filterNewSubmissions(newSubmissions, null);
        if (filteredSubmissions.isEmpty()) {
            if (callbacks != null) {
                callbacks.onSubmissionsEmpty();
            }

            // Unlike setSubmissions, this fires the empty callback whenever the filtered page is
            // empty, and warns only if the raw page had posts.
            if (!newSubmissions.isEmpty())
                showWarningSnackbar(mRecyclerView);
        }

        // Store thumbnails
        ThumbnailCache.store(getContext(), filteredSubmissions);

        // Prefetch
        if (shouldPrefetch()) {
            GlidePrefetchImageWorker.prefetch(getContext(), filteredSubmissions, 1, -1);
        }

        // Stops the refresh spinner and resets both paging listeners, because a fresh list must
        // restart the end-of-list counting.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (endlessScrollListener != null) {
            endlessScrollListener.resetState(0, false);
        }

        if (gridScrollListener != null) {
            gridScrollListener.reset();
        }
        // The list reference is swapped rather than edited in place; the adapter reads submissions
        // for every count and bind, so notifyDataChanged is enough to show it.
        submissions = filteredSubmissions;
        notifyDataChanged();

        // Seen posts are stored only after the list is replaced, and unfiltered as in
        // setSubmissions.
        SeenStore.store(getContext(), newSubmissions);
    }

    /**
     * Matches rows by id string and notifies each removal at the index it held. Callbacks receive
     * that index with the passed-in model. Returns whether anything was removed, which onListEmpty
     * depends on.
     */
    public boolean removeSubmission(SubmissionModel submissionModel) {
        boolean removed = false;

        for (int i = 0; i < submissions.size(); i++) {
            if (submissions.get(i).getId().equals(submissionModel.getId())) {
                submissions.remove(i);
                adapter.notifyItemRemoved(i);

                // Notify
                if (callbacks != null) {
                    callbacks.onSubmissionChanged(i, submissionModel);
                }
                removed = true;
            }
        }

        return removed;
    }

    @Override
    public void onSubmissionLinkClick(final int position, final SubmissionModel submissionModel) {
        // The hidden state is sent to the host first, then one of two paths is chosen by the
        // show-hidden-posts setting.
        callbacks.setSubmissionHidden(position, submissionModel, true);

        if (SettingsUtils.getInstance().isShowHiddenPosts()) {
            // Mark the item as hidden
            submissionModel.setHidden3(true);
            updateSubmission(submissionModel, false);
            return;
        }

        // Hide the contribution
        submissions.remove(position);
        adapter.notifyItemRemoved(position);

        if (mRecyclerView != null) {
            Snackbar.make(mRecyclerView, 2131952636, Snackbar.LENGTH_LONG)
                    .setAction(2131953460, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callbacks.setSubmissionHidden(position, submissionModel, false);

                            submissions.add(position, submissionModel);
                            adapter.notifyItemInserted(position);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onSubmissionCopyLink(int position, SubmissionModel submissionModel) {
        // When the report is submitted, the reason is shown as a toast, sent through
        // AccountDataManager.report, and the row at the dialog's position is removed.
        new ReportDialog(getActivity(), position, submissionModel, new ReportDialog.ReportListener() {
            @Override
            public void onReportSubmitted(int position, ContributionModel contributionModel, String reason) {
                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                AccountDataManager.peekInstance().report(contributionModel, reason);
                submissions.remove(position);
                adapter.notifyItemRemoved(position);
            }
        }).show();
    }

    @Override
    public void onItemRemoved(int position) {
        // Out-of-range positions, including any index on an empty list, are ignored.
        if (position >= 0 && position < submissions.size()) {
            layoutManager.scrollToPosition(position);
        }
    }

    @Override
    public void onLoadFinished() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSubmissionOpenComments(int position, SubmissionModel submissionModel) {
        // Forwards to the host's onSubmissionDeleted when a host is attached.
        if (callbacks != null) {
            callbacks.onSubmissionDeleted(position, submissionModel);
        }
    }

    @Override
    public void onSubredditOpenInfo(String subreddit) {
        SettingsUtils.getInstance().addFlairFilter(subreddit);
        showFilteredMessage(subreddit);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            // Only rows that have flair text are compared, so rows without flair never reach the
            // case-insensitive text match.
            if (s.hasFlairText() && s.getLinkFlairText().equalsIgnoreCase(subreddit)) {
                removeSubmission(s);
            }
        }
    }

    @Override
    public void onSubredditNotifyChanged(String name, boolean subscribed) {
        // Rows whose domain matches the name according to TextMatcher are removed, and a user
        // search is offered.
        SubmissionCallbacks.onSubredditSubscribeChanged(this, name, subscribed);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (TextMatcher.matches(s.getDomain(), name)) {
                removeSubmission(s);
            }
        }

        showSearchSnackbar(name, SearchType.Users.name());
    }

    @Override
    public void onSubmissionTagged(String name, int personId, boolean filtered) {
        SubmissionCallbacks.onPersonFilterChanged(this, name, personId, filtered);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            // Creator ids are parsed as ints and compared with personId; a non-numeric id would
            // throw here.
            if (Integer.parseInt(s.getCreator().getId()) == personId) {
                removeSubmission(s);
            }
        }

        showSearchSnackbar(name, SearchType.Users.name());
    }

    @Override
    public void onSubredditLeave(String subreddit) {
        // The instance currently in use cannot be filtered out; that case only shows a toast and
        // changes nothing.
        if (TextUtils.equals(subreddit, LemmyApi.getInstance().getHost())) {
            showToast(getString(2131952197));
            return;
        }
        SettingsUtils.getInstance().addInstanceFilter(subreddit);
        showFilteredMessage(subreddit);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getSubredditActorId().equalsIgnoreCase(subreddit)) {
                removeSubmission(s);
            }
        }
    }

    @Override
    public void onSubmissionsEmpty() {
        SettingsUtils.getInstance().addSubredditFilter("u/*");
        showFilteredMessage("u/");

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getCommunityName().startsWith("u_") && s.isPromoted()) {
                removeSubmission(s);
            }
        }
    }

    @Override
    public void onSubredditShare(String subreddit) {
        // The value is stored as a username filter, and rows whose creator handle matches ignoring
        // case are removed.
        SettingsUtils.getInstance().addUsernameFilter(subreddit);
        showFilteredMessage(subreddit);

        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            if (s.getCreator().getHandle().equalsIgnoreCase(subreddit)) {
                removeSubmission(s);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the request code used by onSubmissionSelected with RESULT_OK and data
        // present; the returned post is rebroadcast locally as "submission_changed" rather than
        // written into this list here.
        if (requestCode == 4324113 && resultCode == Activity.RESULT_OK && data != null) {
            SubmissionModel model = data.getParcelableExtra("submission");
            Intent intent = new Intent("submission_changed");
            intent.putExtra("submission", (Parcelable) model);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

    }

    /**
     * Must assign layoutManager and adapter; setupRecyclerView calls it first and uses
     * layoutManager right afterwards.
     */
    public abstract void initAdapter();

    /**
     * Rebinds every row, for example after a display setting changed.
     */
    @Override
    public void refreshSubmissions() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Init view
        View view = inflater.inflate(2131558589, container, false);
        // Views are bound before setupRecyclerView and setupSwipeRefresh, both of which use the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        boolean sw600dp = getResources().getBoolean(2131034120);
        wideLayout = sw600dp && SettingsUtils.getInstance().isSplitScreen();

        if (wideLayout) {
            // The division is integer division done before the cast. For example, 1600 pixels
            // gives 1600 / 5 = 320, and 320 * 2 = 640.
            screenWidth = (int) ((screenWidth / 5) * 2);
        }

        // Initialize recycler view
        setupRecyclerView();

        // Setup swipe refresh layout
        setupSwipeRefresh();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are cleared, which is why later callbacks null-check them.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister from events
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.error_button)
    public void onRefresh() {
        // The error button hides the empty view and asks the host to load again through
        // onLoadError, the same path the swipe-to-refresh uses.
        mEmptyView.setVisibility(View.GONE);

        if (callbacks != null) {
            callbacks.onLoadError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for events
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Save last position
        if (callbacks != null) {
            // Saves the first visible index as the position to return to later.
            callbacks.onScrollTo(getLastVisiblePosition());
        }
    }

    @Override
    public void onSubmissionCheckedChanged(int position, SubmissionModel submissionModel, boolean checked) {
        // On success, the row is replaced with the model the task returns, not the one that was
        // passed in.
        SubmissionSubmitter.submit(submissionModel, checked, new SubmissionTask.SubmissionListener() {
            @Override
            public void onSuccess(SubmissionModel submissionModel) {
                updateSubmission(submissionModel, false);
            }

            @Override
            public void onError(Exception e) {
                if (e instanceof InvalidScopeException) {
                    triggerReauthenticate();
                } else {
                    showMessage(SubmissionRecyclerViewFragment.this, AppUtils.getErrorMessage(e));
                }
            }
        });
    }

    @Override
    public void onSubmissionMarkedChanged(int position, SubmissionModel submissionModel, boolean marked) {
        SubmissionCallbacks.onSubmissionMarked(this, position, submissionModel, marked);
    }

    /**
     * Pulling to refresh asks the host to reload through onLoadError; nothing happens while no
     * host is attached.
     */
    protected void setupSwipeRefresh() {
        if (mSwipeRefreshLayout == null) {
            return;
        }

        // Set color of spinner
        mSwipeRefreshLayout.setColorSchemeResources(2131100882);

        // Setup refresh action
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (callbacks != null) {
                            callbacks.onLoadError();
                        }
                    }
                }
        );
    }

    public void setupRecyclerView() {
        // Initialize adapter
        initAdapter();

        // Set layout manager
        mRecyclerView.setLayoutManager(layoutManager);

        // Add a listener for end of the list
        endlessScrollListener = new LegacyEndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (callbacks != null) {
                    callbacks.onLoadMore();
                }
            }
        };
        gridScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount, RecyclerView recyclerView) {
                if (callbacks != null) {
                    callbacks.onLoadMore();
                }
            }
        };

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Only the chosen listener is attached; the other is still built, so appendSubmissions can
        // reset both.
        if (RemoteConfig.isPaginatorNew()) {
            mRecyclerView.addOnScrollListener(gridScrollListener);
        } else {
            mRecyclerView.addOnScrollListener(endlessScrollListener);
        }
        // The RecyclerView shows mEmptyView whenever it has no rows.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.applyPadding();
    }

    /**
     * Default is no prefetch; subclasses override this to turn on image prefetch for both
     * setSubmissions and appendSubmissions.
     */
    protected boolean shouldPrefetch() {
        return false;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (mSwipeRefreshLayout != null) {
            // The swipe layout is enabled exactly when loadingMore is true, and disabled
            // otherwise.
            mSwipeRefreshLayout.setEnabled(loadingMore);
        }
    }

    @Override
    public void onListEmpty() {
        List<SubmissionModel> expiredSubmissions = new ArrayList<>();
        ArrayList<SubmissionModel> localSubmissions = new ArrayList<>(submissions);
        for (SubmissionModel s : localSubmissions) {
            // A row counts as read if ReadLinkStore holds it or its own flag says so; only rows
            // actually removed are counted.
            if (ReadLinkStore.getInstance().contains(s) || s.isRead()) {
                if (removeSubmission(s)) {
                    expiredSubmissions.add(s);
                }
            }
        }
        // If any rows left, the next page is requested so that new posts fill the gap, and the
        // filter tip is offered, subject to its own checks.
        if (expiredSubmissions.size() > 0) {
            if (callbacks != null) {
                callbacks.onLoadMore(); // Check next page to load new posts
            }
            showFilterReadTip();
        }
    }
}
