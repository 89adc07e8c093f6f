/*
 * Shows one submission taken from the fragment arguments, with a detail header and a row of action
 * buttons around it. onCreate reads the submission and keeps the activity as context. createView
 * then inflates a layout, binds the optional views, hides the header and button row, and wires the
 * submission view and the buttons. Button clicks change the shared submission model and call
 * account, read-state and launcher helpers. Each click then refreshes the view holder and the
 * button states. Downloads pass through a storage-permission flow that ends in onStoragePermitted,
 * which, like onReply and isDownloadAllowed, is an overridable hook.
 */
package com.melvevo.reddit.ui.fragments.type;

import app.account.AccountDataManager;
import com.bumptech.glide.RequestManager;
import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ReadLinkStore;

import html.HtmlUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import compat.ResourceUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.customviews.buttons.BeatActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.DownActiveImageButton;
import com.melvevo.reddit.ui.customviews.buttons.UpActiveImageButton;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

public class BaseFragment extends Fragment {

    /**
     * Read from the "submission" argument in onCreate; stays null when there are no arguments, and
     * then bindButtons and bindSubmissionView do nothing.
     */
    protected SubmissionModel submission;
    /**
     * Set to the hosting activity in onCreate, so menu, share and download helpers that use it
     * only work after that point.
     */
    protected Context context;
    protected ActionBar actionBar;

    // Ui elements
    SubmissionViewHolder submissionViewHolder;

    /**
     * Every bound view is optional, so any of them may be null when the inflated layout lacks that
     * id, and each use below checks for null first.
     */
    @Nullable
    @BindView(R.id.header)
    protected NestedScrollView header;

    @Nullable
    @BindView(R.id.container_buttons)
    ViewGroup buttonsContainer;

    @Nullable
    @BindView(R.id.button_vote_up)
    UpActiveImageButton voteUpButton;

    @Nullable
    @BindView(R.id.button_vote_down)
    DownActiveImageButton voteDownButton;

    @Nullable
    @BindView(R.id.button_save)
    BeatActiveImageButton saveButton;

    @Nullable
    @BindView(R.id.button_open)
    ImageButton openButton;

    @Nullable
    @BindView(R.id.button_comments)
    ImageButton commentsButton;

    @Nullable
    @BindView(R.id.button_share)
    ImageButton shareButton;

    @Nullable
    @BindView(R.id.button_reply)
    ImageButton replyButton;

    @Nullable
    @BindView(R.id.button_download)
    ImageButton downloadButton;

    @Nullable
    @BindView(R.id.button_hide)
    ImageButton hideButton;

    @Nullable
    @BindView(R.id.button_read)
    ImageButton readButton;

    @Nullable
    @BindView(R.id.button_overflow)
    ImageButton overFlowButton;

    @Nullable
    @BindView(R.id.progress)
    ProgressView loadingProgress;

    /**
     * Not bound from the layout; showTextDialog points it at the TextView of the most recently
     * built text dialog.
     */
    @Nullable
    TextView messageText;

    /**
     * Stored by createView and released in onDestroyView, so createView must have run before the
     * view is destroyed.
     */
    private Unbinder unbinder;

    /**
     * Passed to bindSubmission on every bind; starts as true.
     */
    protected boolean compact = true;

    // Permissions
    protected final int PERMISSION_REQUEST_CODE = 123;

    /**
     * Does nothing when the mark-read setting is off. Otherwise it records the submission through
     * ReadLinkStore, passing the flag as given, and then rebinds the header so the read state is
     * shown.
     */
    private void sendSubmission(SubmissionModel submission, boolean email) {
        if (!SettingsUtils.getInstance().isMarkRead()) return;
        // Save as read
        ReadLinkStore.getInstance().openSubmission(getContext(), submission, email, true, false);
        // view
        bindSubmissionView(header);
    }

    private void setSaveState(boolean saved) {
        updateSaveButton(saved, false);
    }

    private void setSaveStateAnimated(boolean saved) {
        updateSaveButton(saved, true);
    }

    private void setVoteState(int vote) {
        updateVoteButtons(vote, false);
    }

    private void setVoteStateAnimated(int vote) {
        updateVoteButtons(vote, true);
    }

    /**
     * Builds the per-submission popup. Click handling is set first and visibility and titles after
     * inflating, so only actions that suit this submission appear.
     */
    private void showOverflowMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();

                int itemId = item.getItemId();
                switch (itemId) {
                    case R.id.action_toggle_read:
                        toggleRead();
                        break;
                    case R.id.action_share_post:
                        // action_share_post shares getPermalink2, while the thread variant below
                        // shares getPermalink.
                        AppUtils.shareText(context, submission.getTitle2(), submission.getPermalink2());
                        break;
                    case R.id.action_share_post_thread:
                        AppUtils.shareText(context, submission.getTitle2(), submission.getPermalink());
                        break;
                    case R.id.action_share_post_markdown:
                        // Builds a one-line share text. For example, an NSFW post titled "Cats"
                        // gives "Cats [NSFW] - " followed by its getPermalink2 value, with an
                        // empty subject.
                        String suffix = submission.isNsfw3() ? " [NSFW]" : "";
                        AppUtils.shareText(context, "", submission.getTitle2() + suffix + " - " + submission.getPermalink2());
                        break;
                    case R.id.action_contributor_profile:
                        ActivityLauncher.openContributorProfile(context, submission);
                        break;
                    case R.id.action_reply:
                        onReply();
                        break;
                    case R.id.action_community:
                        ActivityLauncher.openSubredditWithContext(context, new SubscriptionViewModel(submission));
                        break;
                    case R.id.action_text_open:
                        showTextDialog(context, submission.getBodyText());
                        break;
                    case R.id.action_copy_link_media:
                        AppUtils.copyToClipboard(context, submission.getUrl());
                        break;
                    case R.id.action_copy_link:
                        AppUtils.copyToClipboard(context, submission.getPermalink2());
                        break;
                    case R.id.action_copy_text:
                        AppUtils.copyToClipboard(context, submission.getBodyText());
                        break;
                    case R.id.action_copy_title:
                        AppUtils.copyToClipboard(context, submission.getTitle2());
                        break;
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_submission_popup);

        // findItem returns null if the inflated menu lacks the id, which is why only this lookup
        // is checked. The lookups below assume their items exist.
        MenuItem item = popup.getMenu().findItem(R.id.action_toggle_read);
        if (item != null) item.setVisible(false);
        popup.getMenu().findItem(R.id.action_compact_open).setVisible(false);
        popup.getMenu().findItem(R.id.action_open).setVisible(false);
        popup.getMenu().findItem(R.id.action_open_media).setVisible(false);
        // The community and profile entries get titles built from format strings filled with the
        // community path and the creator name.
        popup.getMenu().findItem(R.id.action_community).setTitle(context.getString(R.string.context_menu_community, AppUtils.toPath(submission.getCommunityName())));
        popup.getMenu().findItem(R.id.action_contributor_profile).setTitle(context.getString(R.string.context_menu_profile, submission.getCreatorName()));
        // The reply entry is shown only when getPostType() returns 1.
        popup.getMenu().findItem(R.id.action_reply).setVisible(submission.getPostType() == 1);
        // The copy-text and open-text entries need a text post whose body is non-empty, so they
        // never act on an empty body.
        popup.getMenu().findItem(R.id.action_copy_text).setVisible(submission.isTextPost() && !TextUtils.isEmpty(submission.getBodyText()));
        popup.getMenu().findItem(R.id.action_text_open).setVisible(submission.isTextPost() && !TextUtils.isEmpty(submission.getBodyText()));

        popup.show();
    }

    /**
     * Opens the category picker for a saved contribution; the chosen category is passed to
     * reportContribution along with the saved model.
     */
    private void showContributionDialog(int id, final PublicContributionModel model) {
        // Show category selector dialog
        SavedCategoryDialog dialog = new SavedCategoryDialog(getActivity(), id, model, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int requestId, PublicContributionModel savedModel, String category) {
                AccountDataManager.peekInstance().reportContribution(null, savedModel, category);
            }
        });
        // Show
        dialog.showCategoryPicker();
    }

    /**
     * Returns early for accounts without gold. Otherwise it shows a long snackbar on the header,
     * lifted above the button row, whose retry action reopens the category picker for the same
     * contribution.
     */
    private void showRetrySnackbar(final int id, final PublicContributionModel contribution) {
        if (!AccountDataManager.peekInstance().hasGold()) {
            return;
        }

        Snackbar.make(header, R.string.notif_error_failed_save, Snackbar.LENGTH_LONG)
                .setAnchorView(buttonsContainer)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showContributionDialog(id, contribution);
                    }
                }).show();
    }

    /**
     * Needs shareButton as the popup anchor, so nothing happens when the layout has no share
     * button.
     */
    private void showShareMenu() {
        if (shareButton == null) return;

        PopupMenu popup = new PopupMenu(getContext(), shareButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();

                int itemId = item.getItemId();
                switch (itemId) {
                    case R.id.action_share_post:
                        shareLink(submission);
                        break;
                    case R.id.action_share_post_thread:
                        AppUtils.shareText(context, submission.getTitle2(), submission.getPermalink());
                        break;
                    // Reply entry of the share menu
                    case 2131361957:
                        onReply();
                        break;
                }

                return true;
            }
        });
        popup.inflate(R.menu.menu_submission_share);

        // Looks up the same raw item id as the last switch case and hides it before showing the
        // menu; the null check covers a menu without that entry.
        MenuItem item = popup.getMenu().findItem(2131361957);
        if (item != null) item.setVisible(false);
        popup.show();
    }

    protected void hideView(View v) {
        AppUtils.fadeOut(v);
    }

    protected void showView(View v) {
        AppUtils.fadeIn(v);
    }

    /**
     * Fades the header and button row out or in together; updateBars picks which one to do.
     */
    protected void hideBars() {
        hideView(header);
        hideView(buttonsContainer);
    }

    protected void showBars() {
        showView(header);
        showView(buttonsContainer);
    }

    /**
     * Flips the read state by passing the negation of the current read flag into sendSubmission.
     * That call is a no-op while the mark-read setting is off.
     */
    protected void toggleRead() {
        sendSubmission(submission, !ReadLinkStore.getInstance().isRead(submission));
    }

    /**
     * Hook passed to RedditService with each download; returns true for every URL here.
     */
    protected boolean isDownloadAllowed(String url) {
        return true;
    }

    /**
     * Inflates viewResId without attaching it to container, then binds the annotated views and
     * keeps the Unbinder. The header and button row start GONE and are made visible later through
     * showBars. The reply, read and hide buttons and the progress view also start hidden. The root
     * view is returned for the caller to use as its fragment view.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, int viewResId) {
        View rootView = inflater.inflate(viewResId, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (header != null) {
            header.setVisibility(View.GONE);

            header.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });

            // Binds the header as soon as views exist, which also creates the shared
            // SubmissionViewHolder on that view.
            bindSubmissionView(header);
        }

        if (buttonsContainer != null) {
            buttonsContainer.setVisibility(View.GONE);
            // Buttons are wired only when the button row exists, so a layout without
            // container_buttons gets no click listeners even if it has buttons.
            bindButtons(buttonsContainer);
        }

        if (replyButton != null) {
            replyButton.setVisibility(View.GONE);
        }
        if (readButton != null) {
            readButton.setVisibility(View.GONE);
        }
        if (hideButton != null) {
            hideButton.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The submission comes from the "submission" parcelable in the arguments. Without
        // arguments it stays null.
        if (getArguments() != null) {
            submission = getArguments().getParcelable("submission");
        }

        // Ui
        context = getActivity();
        // Assumes the host is an AppCompatActivity; any other activity type makes this cast throw.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to the default Fragment behaviour; inflating and binding happen in
        // createView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in createView, which sets all bound view fields back to null.
        unbinder.unbind();
    }

    /**
     * Returns before setting any listener when there is no submission. Each listener reads the
     * submission field at click time, not at bind time.
     */
    protected void bindButtons(View rootView) {
        if (submission == null) return;
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareSubmission();
                }
            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anonymous users get an error snackbar and no state change. Download-vote and
                    // up-vote use the same guard.
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        AppUtils.showErrorSnackbar(getActivity(), saveButton);
                        return;
                    }

                    // Order matters here. toggleSave flips the saved flag first, so the rebind,
                    // the animated button and the auto-upvote check all see the new state.
                    toggleSave(submission);
                    bindSubmissionView(header);
                    setSaveStateAnimated(submission.isSaved3());

                    if (submission.isSaved3() && SettingsUtils.getInstance().isUpvoteOnSave()) {
                        autoUpvote(submission);
                    }
                }
            });
        }
        if (voteDownButton != null) {
            voteDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        AppUtils.showErrorSnackbar(getActivity(), voteDownButton);
                        return;
                    }
                    // The vote is changed on the model first, then the score is animated and the
                    // buttons are synced from getVote().
                    submission.downvote();
                    if (submissionViewHolder != null) {
                        submissionViewHolder.updateScoreAnimated(submission);
                    }
                    setVoteStateAnimated(submission.getVote());
                }
            });
        }

        if (voteUpButton != null) {
            voteUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountDataManager.peekInstance().isAnonymous()) {
                        AppUtils.showErrorSnackbar(getActivity(), voteUpButton);
                        return;
                    }
                    submission.upvote();
                    if (submissionViewHolder != null) {
                        submissionViewHolder.updateScoreAnimated(submission);
                    }
                    setVoteStateAnimated(submission.getVote());
                }
            });
        }
        if (openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openLinkFallback(getActivity(), submission.getPermalink2());
                }
            });
        }
        if (readButton != null) {
            readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleRead();
                }
            });
        }
        if (commentsButton != null) {
            commentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the post read (when the setting allows) before opening the comments
                    // screen.
                    sendSubmission(submission, true);
                    ActivityLauncher.openCommentsWithSubmission(getActivity(), submission);
                }
            });
        }
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadWithPermission();
                }
            });
        }
        if (overFlowButton != null) {
            overFlowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOverflowMenu(view);
                }
            });
        }

        // Syncs the buttons to the model without animation so they start in the right state.
        setVoteState(submission.getVote());
        setSaveState(submission.isSaved3());
    }

    /**
     * Creates the view holder once, on the first view passed in, in dense layout and detail mode.
     * Later calls rebind that same holder whatever view is passed.
     */
    public void bindSubmissionView(View view) {
        if (submission != null) {
            if (submissionViewHolder == null) {
                submissionViewHolder = new SubmissionViewHolder(view, null, ListLayoutMode.Dense);
                submissionViewHolder.setDetailMode(true);
            }

            RequestManager options = null;
            // Glide request options are only obtained while attached to a context. When detached,
            // null is passed to bindSubmission.
            if (getContext() != null) {
                options = ImageLoader.getOptions(this);
            }
            submissionViewHolder.bindSubmission(submission, compact, true, false, options);
        }
    }

    /**
     * Asks the account manager to save, then flips the local saved flag. Gold accounts that end up
     * saved also get the retry snackbar with request id 0.
     */
    protected void toggleSave(SubmissionModel post) {
        AccountDataManager.peekInstance().savePost(null, post);
        post.setSaved(!post.isSaved3());

        if (post.isSaved3() && AccountDataManager.peekInstance().hasGold()) {
            showRetrySnackbar(0, post);
        }
    }

    /**
     * True only while the fragment is added and is neither detached nor being removed.
     */
    protected boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    public void updateBars() {
        // The bars are hidden while MainActivity reports its spinner change as locked, and shown
        // otherwise.
        if (MainActivity.isSpinnerChangeLocked()) {
            hideBars();
        } else {
            showBars();
        }
    }

    public void updateSaveButton(boolean saved, boolean animated) {
        if (saveButton != null) {
            saveButton.setState(saved, animated);
        }
    }

    /**
     * The sign of vote picks the active button. For example, 1 lights up-vote only, -1 lights
     * down-vote only, and 0 clears both.
     */
    public void updateVoteButtons(int vote, boolean animated) {
        if (voteUpButton != null) {
            voteUpButton.setState(vote > 0, animated);
        }
        if (voteDownButton != null) {
            voteDownButton.setState(vote < 0, animated);
        }
    }

    protected void shareSubmission() {
        showShareMenu();
    }

    /**
     * Empty hook, reached from the reply entries in the popup menus.
     */
    public void onReply() {

    }

    /**
     * Empty hook, called once storage writing is allowed, either directly or after the permission
     * result.
     */
    protected void onStoragePermitted() {

    }

    public void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    protected void permissionDenied() {
        Toast.makeText(getContext(), R.string.message_permission_denied_download, Toast.LENGTH_SHORT).show();
    }

    /**
     * From Android 11 (API 30) on, the storage permission check is skipped and onStoragePermitted
     * runs at once.
     */
    public void downloadWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            onStoragePermitted();
            return;
        }

        if (ResourceUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When shouldShowRequestPermissionRationale returns false, a dialog whose allow button
            // requests the permission is shown. When it returns true, the request is made
            // directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageNeedPermission(R.string.message_need_storage_permission_download);
            } else {
                requestPermission();
            }
            return;
        }

        onStoragePermitted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for PERMISSION_REQUEST_CODE are handled here; all others go to the
        // superclass.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array, as happens when the request is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted
            onStoragePermitted();
        } else {
            // permission denied
            permissionDenied();
        }
    }

    protected void showMessageNeedPermission(int id) {
        showMessageNeedPermission(getString(id));
    }

    protected void showMessageNeedPermission(String message) {
        new MaterialDialog.Builder(getContext())
                .content(message)
                .positiveText(R.string.btn_allow)
                .negativeText(R.string.btn_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        requestPermission();
                    }
                }).show();
    }

    protected void shareLink(SubmissionModel post) {
        AppUtils.shareText(context, post.getTitle2(), post.getPermalink2());
    }

    /**
     * Shows the body converted to plain text. The copy button copies the selected range, or the
     * whole text when nothing is selected.
     */
    private void showTextDialog(final Context context, String text) {
        String parsedText = HtmlUtils.toPlainText(text);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(R.string.text_dialog_title)
                .customView(R.layout.dialog_text, true)
                .positiveText(R.string.copy_to_clipboard)
                .negativeText(R.string.btn_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        String text = messageText.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            int start = messageText.getSelectionStart();
                            int end = messageText.getSelectionEnd();
                            // Selection ends can come in either order, so min and max are used.
                            // For example, start 10 and end 4 copy substring(4, 10).
                            String clipboardText = start != end ? text.substring(Math.min(start, end), Math.max(start, end)) : text;
                            AppUtils.copyToClipboard(context, clipboardText);
                        }
                    }
                });

        MaterialDialog dialog = dialogBuilder.build();
        // Assigned after build but before show, so the positive callback reads this dialog's
        // TextView through the field.
        messageText = (TextView) dialog.getCustomView().findViewById(R.id.text);

        // An empty parsed body leaves the layout's own text in place, and then the copy action
        // copies nothing when that text is empty.
        if (!TextUtils.isEmpty(parsedText)) {
            messageText.setText(parsedText);
        }

        dialog.show();
    }

    /**
     * Empty or null URLs are ignored. The download-manager path is taken only when the remote flag
     * is on and context is an Activity; it passes the flair text and the title along. Every other
     * case goes to downloadMedia.
     */
    protected void downloadOrShare(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!RemoteConfig.isUseDownloadManager()) {
            downloadMedia(url);
        } else {
            if (RemoteConfig.isUseDownloadManager() && context instanceof Activity) {
                String subreddit = AppUtils.getFlairText(context, submission);
                String title = submission.getTitle2();
                AppUtils.downloadImage((Activity) context, url, subreddit, title);
            } else {
                downloadMedia(url);
            }
        }
    }

    /**
     * Android 11 and later download into the cache, while older versions use startDownload. Both
     * pass the isDownloadAllowed result and the flair text.
     */
    private void downloadMedia(String url) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            RedditService.startDownloadToCache(context, url, isDownloadAllowed(url), AppUtils.getFlairText(context, submission));
        } else {
            RedditService.startDownload(context, url, isDownloadAllowed(url), AppUtils.getFlairText(context, submission));
        }
    }

    /**
     * Upvotes only when isSaved() is false and the post has no vote yet (getVote() == 0). The
     * buttons are then synced without animation and the score is animated.
     */
    private void autoUpvote(SubmissionModel post) {
        // Automatically upvote saved links
        if (!post.isSaved() && post.getVote() == 0) {
            post.upvote();
            setVoteState(post.getVote());
            if (submissionViewHolder != null) {
                submissionViewHolder.updateScoreAnimated(post);
            }
        }
    }
}
