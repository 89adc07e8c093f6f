/*
 * Abstract base for full-screen media viewers. It holds the submission being shown and its media
 * URL, and keeps a toolbar and bottom bar that hide in immersive mode and slide off during
 * swipe-back. Download, copy-link and open-in-browser requests from the options menu or the bottom
 * sheet go to abstract hooks in subclasses. Downloads pass through a storage-permission check on
 * older API levels and resume in onRequestPermissionsResult. The submission and the isComment flag
 * survive recreation through the saved-instance bundle. updateViews binds the optional buttons
 * view and title according to isSubmissionValid().
 */
package com.melvevo.reddit.ui.activities;

import app.config.RemoteConfig;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import app.menu.MenuOptions;
import app.util.AppUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.customviews.MediaSubmissionButtonsView;
import com.melvevo.reddit.ui.customviews.MenuBottomSheetDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;

import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class MediaActivity extends ImmersiveActivity implements MenuBottomSheetDialog.BottomSheetMenuListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bottom_bar)
    ViewGroup bottomBar;

    @BindView(R.id.submission_buttons_view)
    MediaSubmissionButtonsView submissionView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;

    /**
     * Holds the most recently shown sheet; it is null until showBottomSheet() runs.
     */
    MenuBottomSheetDialog bottomSheet;

    /**
     * Restored from saved state in onCreate and may be null; isSubmissionValid() guards the UI
     * against that.
     */
    SubmissionModel submission;

    /**
     * A null or empty value makes downloadMedia() return without doing anything.
     */
    String mediaUrl;

    /**
     * Matched in onRequestPermissionsResult so that results for other request codes go to the
     * superclass.
     */
    protected final int permissionRequestCode = 123;

    /**
     * When true, isSubmissionValid() returns false, so the buttons view is bound as invalid and
     * the title is hidden.
     */
    boolean isComment = false;

    @Override
    protected void enterImmersiveMode() {
        super.enterImmersiveMode();
        // Entering and exiting immersive mode switch the bars at once; only toggleImmersiveMode
        // animates them.
        toolbar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void exitImmersiveMode() {
        super.exitImmersiveMode();
        toolbar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void toggleImmersiveMode() {
        super.toggleImmersiveMode();
        // immersiveEnabled is read after the superclass toggle has run, so the bars follow
        // whatever value it left.
        AppUtils.setVisibleAnimated(toolbar, immersiveEnabled);
        AppUtils.setVisibleAnimated(bottomBar, immersiveEnabled);
    }

    @Override
    public void onMenuOptionSelected(MenuOption menuOption) {
        // Handle the option selected
        handleMenuOption(menuOption);

        // Dismiss the bottomsheet
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    protected abstract void onDownloadAction();

    protected abstract void onCopyLinkAction();

    protected abstract void onOpenInBrowserAction();

    /**
     * Types other than the three listed fall through with no action. Subclasses may override this
     * to handle more.
     */
    protected void handleMenuOption(MenuOption menuOption) {
        switch (menuOption.getType()) {
            case R.id.action_download:
                onDownloadAction();
                break;
            case R.id.action_copy:
                onCopyLinkAction();
                break;
            case R.id.action_open_browser:
                onOpenInBrowserAction();
                break;
        }
    }

    /**
     * A return value of 1 makes downloadMedia() share the file after download; any other value
     * only downloads it.
     */
    protected abstract int getDownloadType();

    /**
     * Example: with getDownloadType() returning 1, share becomes true. If the remote flag is off,
     * API 30+ downloads to cache and older levels use startDownload. If the flag is on,
     * AppUtils.downloadImage gets the url, the flair text and the title. submission is
     * dereferenced without a validity check, so it must be set before this is called.
     */
    protected void downloadMedia() {
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        // The toast is shown before the download starts, whichever path is taken.
        showShortToastMessage(R.string.snack_message_will_download_from_imgur);
        int dlType = getDownloadType();
        boolean share = dlType == 1;

        // Source
        String source = AppUtils.getFlairText(this, submission);

        // This local title shadows the TextView field of the same name within this method.
        String title = submission.getTitle2();
        String url = mediaUrl;
        if (!RemoteConfig.isUseDownloadManager()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                RedditService.startDownloadToCache(this, mediaUrl, share, AppUtils.getFlairText(this, submission));
            } else {
                RedditService.startDownload(this, mediaUrl, share, AppUtils.getFlairText(this, submission));
            }
        } else {
            AppUtils.downloadImage(this, url, source, title);
        }
    }

    public void checkStoragePermissionAndDownload() {
        // Check storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            downloadMedia();
        } else {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the error dialog's Retry button triggers the permission
                // request instead of requesting it directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Explain why the permission is needed, the dialog offers to request it
                    showErrorMessage(R.string.error_permission_downloads);
                } else {
                    requestStoragePermission();
                }
            } else {
                downloadMedia();
            }
        }
    }

    protected void showPermissionDeniedMessage() {
        Toast.makeText(this, R.string.error_permission_downloads_denied, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void requestStoragePermission() {
        // The result comes back to onRequestPermissionsResult under permissionRequestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    /**
     * The caller sets sensitivity and drag direction, and a completed swipe closes the screen with
     * its animation. Fling-back is off, and the back factor is 0.15.
     */
    protected void setupSwipeBack(boolean shouldShowSystemUi, float sensitivity, SwipeBackLayout.DragDirectMode dragDirectMode) {
        swipeBackLayout.setSensitivity(sensitivity);
        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                closeWithAnimation();
            }
        });
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setDragDirectMode(dragDirectMode);
        swipeBackLayout.setBackFactor(0.15f);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
                // Translate toolbar
                toolbar.setTranslationY(-toolbar.getHeight() * fractionAnchor);
                bottomBar.setTranslationY(bottomBar.getHeight() * fractionAnchor);
            }
        });

        // Enable pull to back
        swipeBackLayout.setEnablePullToBack(shouldShowSystemUi);
    }

    protected void setupToolbar(Toolbar _toolbar) {
        setSupportActionBar(_toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up indicator is replaced with the ic_like drawable, and the home logo is hidden.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_like);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    // Update the UI elements if the submission is valid
    protected void updateViews() {

        // Only update the view when applicable
        boolean submissionValid = isSubmissionValid();

        // Submission buttons view (optional)
        if (submissionView != null) {
            submissionView.bind(submission, submissionListener, submissionValid, menuClickListener);
        }

        // Title (optional)
        if (title != null) {
            if (submissionValid) {
                title.setText(submission.getTitle2());
            } else {
                // Only the invalid case changes visibility; a valid call sets the text but does
                // not make the view visible again.
                title.setVisibility(View.GONE);
            }
        }
    }

    // Check if the submission model is valid
    protected boolean isSubmissionValid() {
        // Example: a submission whose id is the empty string gives false, just as a null
        // submission or a comment does.
        return !isComment && submission != null && !TextUtils.isEmpty(submission.getId());
    }

    // Show the bottomsheet with an optional list of items
    protected void showBottomSheet(List<MenuOption> menuOptions) {
        // Each call replaces the field, so onMenuOptionSelected only dismisses the latest sheet.
        bottomSheet = MenuBottomSheetDialog.newInstance(menuOptions);
        bottomSheet.show(getSupportFragmentManager(), "bottomSheetMenuInterface");
    }

    // Show a dialog with an error message
    protected void showErrorMessage(int messageRedId) {
        // Every dialog shown this way offers Retry as a storage-permission request, whatever the
        // message says.
        showRetryDialog(getString(messageRedId));
    }

    // Show a dialog with an error message
    protected void showRetryDialog(String message) {
        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(R.string.retry)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestStoragePermission();
                    }
                }).show();
    }

    // Bottom sheet options menu click listener
    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener delegates to the overridable onMenuClick, so subclasses can change the
            // menu without replacing the listener.
            onMenuClick(view);
        }
    };

    protected void onMenuClick(View view) {
        List<MenuOption> menuOptions = MenuOptions.createPostOptionsMenu(submission, true, false);
        showBottomSheet(menuOptions);
    }

    // Submission view listener.
    private final SubmissionListener submissionListener = new SubmissionListener() {
        @Override
        public void onSubmissionCollapse(int pos, SubmissionModel submission) {
            // Most events are forwarded to SubmissionCallbacks. Inside this anonymous class, this
            // refers to the listener rather than the activity, so the listener is what gets
            // passed.
            SubmissionCallbacks.onSubmissionOpen(this, pos, submission);
        }

        @Override
        public void onSubmissionDelete(int pos, SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionReport(this, pos, submission);
        }

        @Override
        public void onSubmissionHideSelected(SubmissionModel submission) {
            // Reload submission in Comments Activity
            ActivityLauncher.openCommentsWithSubmission(MediaActivity.this, submission);
            finish();
        }

        @Override
        public void onSubmissionUnhide(SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionGild(this, submission);
        }

        @Override
        public void onSubmissionScoreChanged(int pos, SubmissionModel submission, int score) {
            SubmissionCallbacks.onSubmissionVote(this, pos, submission, score);
        }

        @Override
        public void onSubmissionRemove(int pos) {
            SubmissionCallbacks.onSubmissionRemoved(this, pos);
        }

        @Override
        public void onSubmissionNsfwChanged(int pos, SubmissionModel submission, boolean isNsfw) {
            SubmissionCallbacks.onSubmissionNsfw(this, pos, submission, isNsfw);
        }

        @Override
        public void onSubredditFlag(String subredditName, int flag, boolean state) {
            SubmissionCallbacks.onSubmissionHighlight(this, subredditName, flag, state);
        }

        @Override
        public void onPostReportSent(int index, PostReportModel report, boolean silent) {
            SubmissionCallbacks.onPostReportChanged(this, index, report, silent);
        }

        @Override
        public void onSubmissionReplySent(int index, SubmissionModel submissionModel, String body) {
            SubmissionCallbacks.onSubmissionComment(this, index, submissionModel, body);
        }

        @Override
        public void onSubredditSubscribed(String subredditName, boolean isSubscribed) {
            SubmissionCallbacks.onSubredditFilterChanged(this, subredditName, isSubscribed);
        }

        @Override
        public void onSubmissionSelected(SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionPin(this, submission);
        }

        @Override
        public void onSubredditSelected(String subredditName) {
            SubmissionCallbacks.onSubredditPin(this, subredditName);
        }

        @Override
        public void onRefresh2() {
            // This event only shows a toast and changes no state.
            showShortToastMessage(R.string.snackbar_voting);
        }

        @Override
        public void onSubmissionPositionChanged(int position) {
            SubmissionCallbacks.onSubmissionSort(this, position);
        }

        @Override
        public void onSubredditBlock(String subredditName) {
            SubmissionCallbacks.onSubredditOpen(this, subredditName);
        }

        @Override
        public void onSubmissionSaveChanged(SubmissionModel submission, boolean saved) {
            // Sends a local, in-process broadcast with the action "submission_changed", the
            // submission as a Parcelable and the saved flag. The cast requires SubmissionModel to
            // implement Parcelable.
            Intent intent = new Intent("submission_changed");
            intent.putExtra("submission", (Parcelable) submission);
            intent.putExtra("submission_state", saved);
            LocalBroadcastManager.getInstance(MediaActivity.this).sendBroadcast(intent);
        }

        @Override
        public void onPersonClick(PersonModel personModel) {
            SubmissionCallbacks.onPersonBlock(this, personModel);
        }

        @Override
        public void onSubmissionLongClick(int pos, SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionEdit(this, pos, submission);
        }

        @Override
        public void onSubmissionMenuOpen(int pos) {
            SubmissionCallbacks.onSubmissionSelect(this, pos);
        }

        @Override
        public void onSubredditNotifyChanged(String subredditName, boolean alwaysNotifyChecked) {
            SubmissionCallbacks.onSubredditSubscribeChanged(this, subredditName, alwaysNotifyChecked);
        }

        @Override
        public void onSubredditLeave(String subredditName) {
            SubmissionCallbacks.onSubredditSearch(this, subredditName);
        }

        @Override
        public void onSubmissionsEmpty() {
            SubmissionCallbacks.onRefreshSubmissions(this);
        }

        @Override
        public void onSubredditShare(String subredditName) {
            SubmissionCallbacks.onSubredditUnpin(this, subredditName);
        }

        @Override
        public void onSubmissionMarkedChanged(int pos, SubmissionModel submission, boolean marked) {
            SubmissionCallbacks.onSubmissionCopy(this, pos, submission, marked);
        }

        @Override
        public void onSubmissionTagged(String subredditName, int tag, boolean state) {
            SubmissionCallbacks.onSubmissionLocked(this, subredditName, tag, state);
        }

        @Override
        public void onSubredditOpenInfo(String subredditName) {
            SubmissionCallbacks.onSubredditMenu(this, subredditName);
        }

        @Override
        public void onSubmissionOpenComments(int index, SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionHistory(this, index, submission);
        }

        @Override
        public void onSubmissionCheckedChanged(int pos, SubmissionModel submission, boolean checked) {
            SubmissionCallbacks.onSubmissionSpoiler(this, pos, submission, checked);
        }

        @Override
        public void onSubmissionLinkClick(int pos, SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionFlair(this, pos, submission);
        }

        @Override
        public void onSubmissionCopyLink(int pos, SubmissionModel submission) {
            SubmissionCallbacks.onSubmissionHide(this, pos, submission);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // The toolbar download item uses the same hook as the bottom-sheet download option.
            onDownloadAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Check the permissions; an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadMedia();
            } else {
                // A denial, or a request interrupted with empty results, only shows a toast;
                // nothing is retried.
                showPermissionDeniedMessage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A first launch has no bundle, so submission stays null and isComment stays false until a
        // subclass sets them.
        if (savedInstanceState != null) {
            submission = savedInstanceState.getParcelable("submission");
            isComment = savedInstanceState.getBoolean("comment");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fields are written before calling super, and a null submission is stored as null.
        outState.putParcelable("submission", submission);
        outState.putBoolean("comment", isComment);
        super.onSaveInstanceState(outState);
    }
}
