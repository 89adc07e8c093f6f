/*
 * Shows one submission image full screen in one of two ways: a light photo view loaded straight
 * from the submission, or, in HD mode, a download to a cache file shown in a subsampling deep-zoom
 * view. onCreate restores or reads hdMode, binds the views and wires the gesture listeners, then
 * starts the load that matches the mode. At the same time it checks the URL's Content-Type in the
 * background and sends GIFs or HTML pages to other screens. hdMode decides which menu items are
 * visible and whether zoom state is saved. imageFile is set when a download completes, reused for
 * sharing and deleted on destroy.
 */
package com.melvevo.reddit.ui.activities;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import media.link.MediaLinkResolver;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import logging.Logger;

import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.squareup.picasso.Callback;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MediaImageActivity extends MediaActivity {

    @BindView(R.id.photo_view)
    CustomPhotoView photoView;

    @BindView(R.id.scale_image_view)
    SubsamplingScaleImageView scaleImageView;

    @BindView(R.id.loading_progress)
    LoadingProgress loadingProgress;

    /**
     * Kept so onDestroy can cancel a download still running; each downloadImage call replaces it.
     */
    DownloadTask imageDownloader;

    /**
     * Zoom and pan position restored in onCreate and passed to setImage when a download completes,
     * so a recreated activity reopens at the same spot; null on first launch.
     */
    private ImageViewState scaleImageViewState;
    /**
     * Null until a download completes; while null, sharing fetches the image again instead of
     * reusing this file.
     */
    private File imageFile;
    private boolean hdMode;
    /**
     * Kept in step with the view's minimum scale type so toggleScaleType knows which mode is
     * active.
     */
    private int minimumScaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
    /**
     * Taken from settings in onCreate; the matrix listeners AND it with "not zoomed", so
     * swipe-to-dismiss never works while the photo is zoomed even when the setting is on.
     */
    boolean swipeBackEnabled = true;

    /**
     * True only when the remote flag is on and the submission has a non-empty thumbnail URL;
     * getMediaUrl then uses that URL instead of the resolved link.
     */
    private boolean hasDirectUrl() {
        if (!RemoteConfig.isBpImgur()) {
            return false;
        }
        if (submission != null && !TextUtils.isEmpty(submission.getThumbnailUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the Content-Type header of the resolved image URL, off the main thread, and
     * reroutes the screen when it is not a plain image.
     */
    private void checkGifContentType() {
        if (submission == null) {
            return;
        }
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String type = null;
                URLConnection connection = null;
                try {
                    String imageUrl = getImageUrl();
                    // openConnection does not connect; the header read below performs the request.
                    URL url = new URL(imageUrl);
                    connection = url.openConnection();
                    type = connection.getHeaderField("Content-Type");
                } catch (Exception e) {
                    // Any failure (bad URL, network error) yields null, and onPostExecute then
                    // leaves the screen as it is.
                    type = null;
                } finally {
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }
                return type;
            }

            @Override
            protected void onPostExecute(String contentType) {
                super.onPostExecute(contentType);

                // GIF branch: the post type is reset from the resolver, then ".jpg" is swapped for
                // ".gif", and for imgur hosts further for ".gifv" with post type 5, e.g. "x.jpg"
                // becomes "x.gif" and then "x.gifv". The default submission screen then reopens
                // with no transition and this activity closes. An empty resolved URL leaves the
                // image screen open.
                if (!TextUtils.isEmpty(contentType) && contentType.contains("gif")) {
                    MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
                    submission.setPostType(mediaLinkResolver.getType());

                    String mediaUrl = mediaLinkResolver.getMediaUrl();
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        mediaUrl = mediaUrl.replace(".jpg", ".gif");
                        if (mediaUrl.contains("imgur.com")) {
                            mediaUrl = mediaUrl.replace(".gif", ".gifv");
                            submission.setPostType(5);
                        }
                        submission.setPermalink2(mediaUrl);
                        ActivityLauncher.openSubmissionDefault(MediaImageActivity.this, submission);
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    }

                } else if (!TextUtils.isEmpty(contentType) && contentType.contains("text/html")) {
                    ActivityLauncher.openLinkFallback(MediaImageActivity.this, getImageUrl());
                    finish();
                }
            }

        }.execute();
    }

    private boolean isHdMode() {
        return hdMode;
    }

    /**
     * With tap-to-dismiss on, a single tap closes and a long press toggles immersive mode on both
     * views; otherwise a single tap toggles immersive mode and no long press is set.
     */
    private void setupListeners() {
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeWithAnimation();
                }
            });
            scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleImmersiveMode();
                    return true;
                }
            });
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    closeWithAnimation();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggleImmersiveMode();
                    return true;
                }
            });
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    if (toolbar != null && photoView != null) {
                        float scale = photoView.getScale();
                        // Bars show only at exactly scale 1.0, so any zoom hides them and
                        // returning to 1.0 shows them again.
                        toolbar.setVisibility(scale == 1.0f ? View.VISIBLE : View.GONE);
                        bottomBar.setVisibility(photoView.getScale() == 1.0f ? View.VISIBLE : View.GONE);

                        swipeBackLayout.setEnablePullToBack(swipeBackEnabled && photoView.getScale() == 1.0f);
                        swipeBackLayout.setEnableFlingBack(swipeBackEnabled && photoView.getScale() == 1.0f);
                    }
                }
            });
        } else {
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleImmersiveMode();
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleImmersiveMode();
                }
            });

            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    swipeBackLayout.setEnablePullToBack(swipeBackEnabled && photoView.getScale() == 1.0f);
                    swipeBackLayout.setEnableFlingBack(swipeBackEnabled && photoView.getScale() == 1.0f);
                }
            });
        }
    }


    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again, which hides the download item
     * and shows the scale toggle.
     */
    private void enableHdMode() {
        hdMode = true;
        // Invalidate menu
        invalidateOptionsMenu();
    }

    /**
     * Alternates between center-inside and center-crop as the minimum scale of the deep-zoom view,
     * updating the field and the view together.
     */
    private void toggleScaleType() {
        Logger.log("Toggle");

        if (minimumScaleType == SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE) {
            minimumScaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;

            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);

        } else {
            minimumScaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;

            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);

        }
    }

    @Override
    protected int getDownloadType() {
        return 1;
    }

    @Override
    protected void onDownloadAction() {
        // Sets the inherited mediaUrl before the permission check, so the download uses the
        // thumbnail URL whenever hasDirectUrl holds.
        mediaUrl = getMediaUrl();
        checkStoragePermissionAndDownload();
    }

    @Override
    protected void onCopyLinkAction() {
        // Shares the downloaded HD file when there is one; otherwise AppUtils fetches the media
        // URL and shares that.
        if (imageFile != null) {
            AppUtils.shareFile(this, imageFile);
        } else {
            AppUtils.downloadAndShareFile(MediaImageActivity.this, getMediaUrl());
        }
    }

    @Override
    protected void onOpenInBrowserAction() {
        // Passes the resolved image URL, never the thumbnail, to AppUtils.shareText.
        AppUtils.shareText(MediaImageActivity.this, "", getImageUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_image);
        ButterKnife.bind(this);

        // Hd mode
        if (savedInstanceState != null) {
            // Uses the same key onSaveInstanceState writes, so a recreated activity keeps the mode
            // the user had.
            hdMode = savedInstanceState.getBoolean("hd_mode");
        } else {
            // On first launch the deep-zoom setting chooses between HD download and the light
            // photo view.
            hdMode = SettingsUtils.getInstance().isImagesDeepZoom();
        }

        setupToolbar(toolbar);

        swipeBackEnabled = SettingsUtils.getInstance().isSwipeUpToDismissImage();
        setupSwipeBack(swipeBackEnabled, 0.12f, SettingsUtils.getInstance().getImageSwipeDirection());

        // Subsampling scale image view
        scaleImageView.setDebug(false);
        scaleImageView.setDoubleTapZoomDuration(250);
        scaleImageView.setMinimumDpi(50);
        scaleImageView.setDoubleTapZoomDpi(240);

        // The fit setting applies only when starting in HD mode; in light mode the deep-zoom view
        // stays at center-inside.
        if (isHdMode() && SettingsUtils.getInstance().isImagesFit()) {
            minimumScaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        }

        if (savedInstanceState != null) {
            // Same key onSaveInstanceState writes; it is present only if the last instance was in
            // HD mode with a view state.
            if (savedInstanceState.containsKey("scale_imageview_state")) {
                scaleImageViewState = (ImageViewState) savedInstanceState.getSerializable("scale_imageview_state");
            }
        }

        setupListeners();
        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }
        loadingProgress.show();

        // Get submission
        if (getIntent() != null) {
            submission = getIntent().getParcelableExtra("submission");
            isComment = getIntent().getBooleanExtra("comment", false);
            // Without a submission neither load path runs, and the progress shown above stays
            // visible.
            if (submission != null) {
                if (isHdMode()) {
                    downloadImage(getMediaUrl());
                } else {
                    loadPhotoView();
                }
            }
        }

        // Runs at the same time as the load above; if it redirects, this activity finishes while
        // the image may still be loading.
        checkGifContentType();
        updateViews();

        // The overlay setting decides whether the screen starts with bars visible or in immersive
        // mode.
        if (SettingsUtils.getInstance().shouldShowMediaOverlay()) {
            exitImmersiveMode();
            if (SettingsUtils.getInstance().isAutoTheme()) {
                scheduleAutoHide();
            }
        } else {
            enterImmersiveMode();
        }

        AppUtils.applyBottomMarginInsets(bottomBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media_image, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running download from calling back into this destroyed activity; the
        // cached HD file is then removed, so a recreated activity downloads again.
        if (imageDownloader != null) {
            imageDownloader.cancel();
        }

        MediaCacheUtils.deleteFile(imageFile);
    }

    /**
     * Thumbnail URL when hasDirectUrl holds, otherwise the link resolved from the submission.
     */
    public String getMediaUrl() {
        if (hasDirectUrl()) {
            return submission.getThumbnailUrl();
        }
        return getImageUrl();
    }

    /**
     * Resolves the URL again from domain and permalink2 on every call; it needs a non-null
     * submission.
     */
    public String getImageUrl() {
        MediaLinkResolver imageLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
        String mediaUrl = imageLinkResolver.getMediaUrl();
        return mediaUrl;
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Progress is hidden on both success and error; this path shows no error message, unlike
     * downloadImage.
     */
    public void loadPhotoView() {
        // Load fallback photo view
        photoView.loadSubmissionWithCallback(this, submission, new Callback() {
            @Override
            public void onError(Exception e) {
                loadingProgress.hide();
            }

            @Override
            public void onSuccess() {
                loadingProgress.hide();
            }
        });
    }

    public void downloadImage(String url) {
        // An empty URL returns before the progress is shown, so nothing changes on screen.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadingProgress.show();

        imageDownloader = new Downloader();
        // The cache file path comes from the URL, so the same URL maps to the same target file.
        File file = MediaCacheUtils.getCacheFileForUrl(this, url);
        imageDownloader.download(this, url, file, new DownloadListener() {
            @Override
            public void onError() {
                hideLoadingProgress();
                showToastMessage("Error");
            }

            @Override
            public void onStart() {
                if (loadingProgress != null)
                    loadingProgress.setProgress(0);
            }

            @Override
            public void onComplete(final File file) {
                hideLoadingProgress();

                // Hides the light photo view so only the deep-zoom view is visible once the file
                // arrives.
                if (photoView != null)
                    photoView.setVisibility(View.GONE);

                if (scaleImageView != null) {
                    imageFile = file;

                    // Passing the restored state makes the image reopen at the saved zoom and
                    // center; with null state it opens at the default scale.
                    scaleImageView.setImage(ImageSource.uri(file.getAbsolutePath()), scaleImageViewState);
                    scaleImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int progress, String total) {
                if (loadingProgress != null)
                    loadingProgress.update(progress, total);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Switches to HD before downloading so the menu updates and later saves include the zoom
        // state.
        if (id == R.id.action_download) {
            enableHdMode();
            downloadImage(getMediaUrl());

        }

        if (id == R.id.action_toggle_scale_type) {
            toggleScaleType();
        }
        // Both actions still fall through to the superclass so its own items are handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The download item and the scale toggle are mutually exclusive: download appears only
        // outside HD mode, the toggle only inside it.
        MenuItem itemDownload = menu.findItem(R.id.action_download);
        if (itemDownload != null) {
            itemDownload.setVisible(!isHdMode());
        }

        MenuItem itemToggle = menu.findItem(R.id.action_toggle_scale_type);
        if (itemToggle != null) {
            itemToggle.setVisible(isHdMode());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Zoom state is saved only in HD mode and only when the view reports one; hd_mode is
        // always saved.
        if (scaleImageView != null && isHdMode()) {
            ImageViewState state = scaleImageView.getState();
            if (state != null) {
                savedInstanceState.putSerializable("scale_imageview_state", state);
            }
        }

        savedInstanceState.putBoolean("hd_mode", isHdMode());
        super.onSaveInstanceState(savedInstanceState);
    }

}
