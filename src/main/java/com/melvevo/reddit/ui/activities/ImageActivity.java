/*
 * Shows one submission's image full screen, either through a photo view that loads the submission
 * directly or, in HD mode, by downloading the image to a cache file and showing it in a
 * subsampling view that supports deep zoom. onCreate decides HD mode from saved state or settings,
 * configures both views and swipe-to-dismiss, then picks one load path. In parallel, a background
 * Content-Type check may reopen the submission as a gif and close this screen. Tap and zoom
 * listeners share the toolbar and swipe-back layout. The menu switches to HD or flips the scale
 * type, saved state carries HD mode and zoom across recreation, and onDestroy cancels the download
 * and deletes the cached file.
 */
package com.melvevo.reddit.ui.activities;

import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import media.link.MediaLinkResolver;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.config.RemoteConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.squareup.picasso.Callback;

import logging.Logger;

import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageActivity extends MenuItemActivity {

    @BindView(R.id.photoView)
    CustomPhotoView photoView;

    @BindView(R.id.scale_imageview)
    SubsamplingScaleImageView scaleImageView;

    @BindView(R.id.loading_progress)
    LoadingProgress loadingProgress;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;

    /**
     * True when the image goes through the download-and-subsample path; decides the load path,
     * menu item visibility and whether zoom state is saved.
     */
    private boolean hdMode;
    /**
     * Minimum scale type of the subsampling view, kept so each toggle knows which of the two types
     * to switch to.
     */
    private int scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
    /**
     * Zoom and pan state restored from a saved bundle; it is passed to setImage when the HD
     * download completes, so an image reloaded after recreation keeps its previous view.
     */
    private ImageViewState scaleImageState;
    /**
     * Set only when an HD download completes; reused for sharing and deleted in onDestroy.
     */
    private File downloadedFile;
    /**
     * Held so onDestroy can cancel a download that is still running.
     */
    DownloadTask imageDownloader;

    /**
     * Set from settings in onCreate before setupImageListeners runs, because the matrix listeners
     * read it on every zoom change.
     */
    boolean swipeBackEnabled = true;

    /**
     * True only when the remote flag is on, a submission exists and its thumbnail URL is
     * non-empty; getImageUrl then uses the thumbnail instead of resolving the media link.
     */
    private boolean hasSelfText() {
        if (RemoteConfig.isBpImgur() && submission != null && !TextUtils.isEmpty(submission.getThumbnailUrl())) {
            return true;
        } else {
            return false;
        }
    }

    // Some media URLs end with .jpg but are actually gif files
    // This method checks it and reopens the submission with the gif URL
    private void checkAndLoadGif() {
        // Without a submission there is no URL to probe, so the check is skipped.
        if (submission == null) {
            return;
        }

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // The probe always uses the resolved media URL, even when getImageUrl would
                    // use the thumbnail.
                    String url = buildImageUrl();
                    URL imageUrl = new URL(url);
                    URLConnection c = imageUrl.openConnection();
                    try {
                        return c.getHeaderField("Content-Type");
                    } finally {
                        // Only the response headers are needed, so the connection is dropped right
                        // after reading Content-Type.
                        if (c instanceof HttpURLConnection) {
                            ((HttpURLConnection) c).disconnect();
                        }
                    }
                } catch (Exception e) {
                }
                // Any network or URL failure yields null, and onPostExecute then does nothing,
                // leaving the image already loading in place.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Matches any type containing "gif", for example "image/gif".
                if (!TextUtils.isEmpty(result) && result.contains("gif")) {
                    // Not an image. A gif image probably
                    MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
                    submission.setPostType(mediaLinkResolver.getType());
                    String newUrl = mediaLinkResolver.getMediaUrl();
                    // If no media URL resolves, the screen stays open even though the post type
                    // was already updated.
                    if (!TextUtils.isEmpty(newUrl)) {
                        // Change .jpg for .gif
                        newUrl = newUrl.replace(".jpg", ".gif");
                        if (newUrl.contains("imgur.com")) {
                            newUrl = newUrl.replace(".gif", ".gifv");
                            submission.setPostType(5);
                        }
                        submission.setPermalink2(newUrl);
                        // The submission is reopened with the new URL and this screen closes; the
                        // zero transitions keep the swap from animating.
                        ActivityLauncher.openSubmissionDefault(ImageActivity.this, submission);
                        ImageActivity.this.overridePendingTransition(0, 0);
                        ImageActivity.this.finish();
                    }
                }
            }

        }.execute();
    }

    private boolean isHdMode() {
        return hdMode;
    }

    /**
     * The setting is read once here, so a change takes effect only when the screen is created
     * again.
     */
    private void setupImageListeners() {
        boolean tapToDismiss = SettingsUtils.getInstance().isTapToDismiss();

        // A tap either dismisses the image or toggles the toolbar, depending on the setting
        if (tapToDismiss) {
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithTransition();
                }
            });

            scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggleToolbarVisibility();
                    return true;
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finishWithTransition();
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggleToolbarVisibility();
                    return true;
                }
            });

            // When zoomed in, the toolbar hides and swipe-to-dismiss is off, so panning a zoomed
            // image cannot dismiss the screen; both come back at scale 1.0.
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rectF) {
                    if (toolbar != null && photoView != null) {
                        final float scale = photoView.getScale();

                        toolbar.setVisibility(scale != 1.0f ? View.GONE : View.VISIBLE);

                        swipeBackLayout.setEnablePullToBack(swipeBackEnabled && photoView.getScale() == 1.0F);
                        swipeBackLayout.setEnableFlingBack(swipeBackEnabled && photoView.getScale() == 1.0F);
                    }
                }
            });
        } else {
            // With tap-to-dismiss off, a tap only toggles the toolbar and no long-press handler is
            // set.
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleToolbarVisibility();
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleToolbarVisibility();
                }
            });

            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rectF) {
                    swipeBackLayout.setEnablePullToBack(swipeBackEnabled && photoView.getScale() == 1.0F);
                    swipeBackLayout.setEnableFlingBack(swipeBackEnabled && photoView.getScale() == 1.0F);
                }
            });
        }
    }

    /**
     * The thumbnail URL wins when hasSelfText holds; otherwise the media URL is resolved from the
     * submission's domain and link.
     */
    public String getImageUrl() {
        if (hasSelfText()) {
            return submission.getThumbnailUrl();
        } else {
            return buildImageUrl();
        }
    }

    /**
     * Requires a non-null submission, since it reads the domain and link directly.
     */
    public String buildImageUrl() {
        MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
        return mediaLinkResolver.getMediaUrl();
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }


    /**
     * The progress indicator hides on success and on error alike, so a failed load never leaves it
     * spinning.
     */
    public void loadFullImage() {
        photoView.loadSubmissionWithCallback(this, submission, new Callback() {
            @Override
            public void onSuccess() {
                loadingProgress.hide();
            }

            @Override
            public void onError(Exception e) {
                loadingProgress.hide();
            }
        });
    }


    public void loadHdImage(String url) {
        // An empty URL starts no download.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        loadingProgress.show();

        imageDownloader = new Downloader();
        // The destination comes from the media cache for this URL; the resulting file is deleted
        // in onDestroy.
        File destinationFile = MediaCacheUtils.getCacheFileForUrl(ImageActivity.this, url);

        imageDownloader.download(ImageActivity.this, url, destinationFile, new DownloadListener() {
            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onError() {
                hideLoadingProgress();
                // The photo view stays as it was, so nothing replaces the image on failure.
                showToastMessage("Error");
            }

            @Override
            public void onProgress(int percentage, String text) {
                if (loadingProgress != null) {
                    loadingProgress.update(percentage, text);
                }
            }

            @Override
            public void onComplete(File file) {
                hideLoadingProgress();
                if (photoView != null) {
                    // The photo view is hidden so only the subsampling view shows the downloaded
                    // file, with any restored zoom state applied.
                    photoView.setVisibility(View.GONE);
                }
                if (scaleImageView != null) {
                    downloadedFile = file;
                    scaleImageView.setImage(ImageSource.uri(file.getAbsolutePath()), scaleImageState);
                    scaleImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void enableHdMode() {
        hdMode = true;
        // Invalidating the menu reruns onPrepareOptionsMenu, which hides the HD item and shows the
        // scale type item.
        invalidateOptionsMenu();
    }


    /**
     * Flips between center-inside and center-crop, keeping the field and the view in step.
     */
    private void toggleScaleType() {
        Logger.log("Toggle");
        if (scaleType == SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE) {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        } else {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        }
    }

    private void toggleToolbarVisibility() {
        if (toolbar == null) {
            return;
        }
        if (toolbar.isShown()) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onExtraActionSelected() {
        // downloadUrl is set before the permission check, which then downloads that URL.
        downloadUrl = getImageUrl();
        checkStoragePermissionAndDownload();
    }

    @Override
    protected void onPrimaryMenuAction() {
        shareDownloadedFile();
    }

    @Override
    protected void onSecondaryMenuAction() {
        AppUtils.shareText(this, "", buildImageUrl());
    }

    /**
     * An HD file already on disk is shared directly; otherwise the image URL is downloaded first
     * and then shared.
     */
    protected void shareDownloadedFile() {
        if (downloadedFile != null) {
            AppUtils.shareFile(this, downloadedFile);
        } else {
            AppUtils.downloadAndShareFile(this, getImageUrl());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        ButterKnife.bind(this);

        // A saved bundle overrides the deep zoom setting, so switching to HD from the menu
        // survives rotation.
        if (savedInstanceState != null) {
            hdMode = savedInstanceState.getBoolean("hd_mode");
        } else {
            hdMode = SettingsUtils.getInstance().isImagesDeepZoom();
        }

        setupToolbar(toolbar);

        // Toolbar click listener to hide it
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setVisibility(View.GONE);
            }
        });

        // Swipebackenabled
        swipeBackEnabled = SettingsUtils.getInstance().isSwipeUpToDismissImage();

        // Init scale image view
        scaleImageView.setDebug(false);
        // Double-tap zoom animates over 250 ms; the two dpi values set how far the view zooms at
        // most and on a double tap.
        scaleImageView.setDoubleTapZoomDuration(250);
        scaleImageView.setMinimumDpi(50);
        scaleImageView.setDoubleTapZoomDpi(240);

        // Fit images start center-cropped, and only in HD mode, where the subsampling view is
        // used.
        if (isHdMode() && SettingsUtils.getInstance().isImagesFit()) {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        }

        // Restored before loading starts, so the HD download's completion handler can apply it.
        if (savedInstanceState != null && savedInstanceState.containsKey("scale_imageview_state")) {
            scaleImageState = (ImageViewState) savedInstanceState.getSerializable("scale_imageview_state");
        }


        // Swipeback listeners
        swipeBackLayout.setSensitivity(0.12f);
        // A completed swipe closes the screen the same way a tap-to-dismiss does.
        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finishWithTransition();
            }
        });

        // Fling-back starts off; the matrix listeners turn it on only when the image is at scale
        // 1.0.
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setDragDirectMode(SettingsUtils.getInstance().getImageSwipeDirection());
        swipeBackLayout.setBackFactor(0.15f);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float offset, float translation) {
                // The toolbar slides up in step with the swipe; for example, a 56 px toolbar at
                // offset 0.5 moves up by 28 px.
                float translate = -toolbar.getHeight() * offset;
                toolbar.setTranslationY(translate);
            }
        });
        // Pull-to-back follows the setting from the start, before any zoom change has run the
        // listeners.
        swipeBackLayout.setEnablePullToBack(swipeBackEnabled);
        setupImageListeners();

        // Unless accentColor equals that value, the progress bar takes the accent color; otherwise
        // it keeps its own.
        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }
        // Shown before loading so both load paths can hide it when they finish.
        loadingProgress.show();

        // Init submission data
        if (getIntent() != null) {
            // The submission comes from the intent extra; when it is missing, no image loads, and
            // checkAndLoadGif returns early.
            submission = getIntent().getParcelableExtra("submission");
            isComment = getIntent().getBooleanExtra("comment", false);

            if (submission != null) {
                // Load image depending on the mode
                final boolean hd = isHdMode();
                if (hd) {
                    loadHdImage(getImageUrl());
                } else {
                    loadFullImage();
                }
            }
        }
        // Runs after the normal load has started, so the image shows while the Content-Type probe
        // runs.
        checkAndLoadGif();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_image, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a running HD download so it does not complete into a destroyed screen.
        if (imageDownloader != null) {
            imageDownloader.cancel();
        }

        // The cached HD file lives only as long as this screen.
        MediaCacheUtils.deleteFile(downloadedFile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Selecting HD switches mode and starts the download even if the image already loaded in
        // the photo view.
        if (id == R.id.menu_hd) {
            enableHdMode();
            loadHdImage(getImageUrl());
        }

        if (id == R.id.menu_scale_type) {
            toggleScaleType();
        }
        // Both items still fall through to the base class, which handles the remaining actions.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The HD item is shown outside HD mode, the scale type item only in it
        MenuItem hdItem = menu.findItem(R.id.menu_hd);
        // Either item may be absent from the menu, so each is checked for null.
        if (hdItem != null) {
            hdItem.setVisible(!isHdMode());
        }

        MenuItem scaleItem = menu.findItem(R.id.menu_scale_type);
        if (scaleItem != null) {
            scaleItem.setVisible(isHdMode());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save zoom settings
        if (scaleImageView != null && isHdMode()) {
            ImageViewState state = scaleImageView.getState();
            if (state != null) {
                outState.putSerializable("scale_imageview_state", state);
            }
        }

        // Written on every save, so onCreate can always prefer it over the setting.
        outState.putBoolean("hd_mode", isHdMode());
        super.onSaveInstanceState(outState);
    }
}
