/*
 * Base for screens that show and download a submission's media. It restores the submission and the
 * comment flag across recreation, paints both system bars black and overlays a translucent dark
 * theme. Downloads start from checkStoragePermissionAndDownload. From Android 11 on it downloads
 * directly; earlier versions check write-storage permission first, possibly through a rationale
 * dialog. The request result comes back to onRequestPermissionsResult, which either downloads or
 * shows a denial toast. downloadMedia then picks its download route from a remote config flag.
 */
package com.melvevo.reddit.ui.activities;

import app.util.AppUtils;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import compat.ResourceUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.services.RedditService;

public abstract class SubmissionDownloadActivity extends BaseActivity2 {

    // Intent
    protected final int requestCode = 123;
    /**
     * downloadMedia does nothing while this is null or empty.
     */
    String downloadUrl;
    int accentColor;

    // Data
    SubmissionModel submission;
    /**
     * True when the item is a comment; this hides the go-to-comments action even if a submission
     * is set.
     */
    boolean isComment = false;

    protected void showPermissionDeniedToast() {
        Toast.makeText(this, R.string.toast_permission_denied_storage, Toast.LENGTH_SHORT).show();
    }

    protected void showPermissionRationale(@StringRes int rationale) {
        String body = getString(rationale);
        showPermissionRationaleDialog(body);
    }

    /**
     * Accepting issues the permission request again; cancel leaves the permission ungranted.
     */
    protected void showPermissionRationaleDialog(String message) {
        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestStoragePermission();
                    }
                })
                .show();
    }

    public void requestStoragePermission() {
        // Permission has not been granted and must be requested.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Replaces the base colouring, which BaseActivity2.onCreate calls, with black status and
     * navigation bars.
     */
    protected void colorize() {
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    protected void applyTransparentTheme() {
        getTheme().applyStyle(R.style.DarkTheme_AppCompat_Translucent, true);
    }

    /**
     * Installs the toolbar as the action bar with a back arrow and no title.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

        }
    }

    protected void finishWithTransition() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied after the base styles with force true, so its attributes override theirs.
        applyTransparentTheme();

        // Restores the values saved in onSaveInstanceState; on a fresh start, submission stays
        // null and isComment false.
        if (savedInstanceState != null) {
            submission = savedInstanceState.getParcelable("submission");
            isComment = savedInstanceState.getBoolean("comment");
        }

        if (getIntent() != null) {
            accentColor = getIntent().getIntExtra("accent_color", -100000000);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("submission", submission);
        outState.putBoolean("comment", isComment);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setToolbarTheme() {
        // Records the toolbar style for the recreate check without applying a toolbar style.
        currentToolbarTheme = SettingsUtils.getInstance().getToolbarStyleValue();
    }


    @Override
    protected void tintMenu(Menu menu) {
        // No tint
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_go_to_comments);
        if (item != null) {
            // The comments action is shown only for a non-comment submission with a non-empty id.
            item.setVisible(hasValidSubmission());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected boolean hasValidSubmission() {
        if (isComment) {
            return false;
        }

        return submission != null && !TextUtils.isEmpty(submission.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Up finishes with the slide-down transition, and download is delegated to the subclass.
        // Go-to-comments opens the comments screen but still falls through to the superclass
        // result.
        if (id == android.R.id.home) {
            finishWithTransition();
            return true;
        } else if (id == R.id.action_download) {
            onExtraActionSelected();
            return true;
        } else if (id == R.id.action_go_to_comments) {
            ActivityLauncher.openCommentsWithSubmission(this, submission);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    protected abstract void onExtraActionSelected();

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishWithTransition();
    }

    protected abstract int getDownloadType();

    protected void downloadMedia() {
        if (TextUtils.isEmpty(downloadUrl)) return;
        showShortToastMessage(R.string.toast_image_downloading);

        // isVideo is true only when getDownloadType returns 1. When the remote flag turns
        // DownloadManager off, Android 11 and later download to cache through RedditService and
        // older versions use its regular download. Otherwise AppUtils.downloadImage receives the
        // URL with flair and title.
        int downloadType = getDownloadType();
        boolean isVideo = (downloadType == 1);

        String flair = AppUtils.getFlairText(this, submission);
        String title = submission.getTitle2();
        String url = downloadUrl;

        if (!RemoteConfig.isUseDownloadManager()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                RedditService.startDownloadToCache(this, url, isVideo, AppUtils.getFlairText(this, submission));
            } else {
                RedditService.startDownload(this, url, isVideo, AppUtils.getFlairText(this, submission));
            }
        } else {
            // Use download managager
            AppUtils.downloadImage(this, url, flair, title);
        }
    }

    public void checkStoragePermissionAndDownload() {
        // From Android 11 on, no runtime storage permission is requested. On older versions, a
        // granted permission downloads at once. A missing one shows the rationale dialog when the
        // system asks for one and otherwise requests directly, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // No need to ask for storage permission
            downloadMedia();
        } else {
            // Check for permission
            int permissionCheck = ResourceUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The permission is NOT already granted.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale(R.string.rationale_download);
                } else {
                    requestStoragePermission();
                }
            } else {
                // Write storage permission is granted. Let's go!
                downloadMedia();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only answers for this class's request code are handled here. An empty result array
        // counts as denied.
        if (requestCode == this.requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadMedia();
            } else {
                showPermissionDeniedToast();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
