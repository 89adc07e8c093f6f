/*
 * Shows one submission's image full screen, either in the photo view at normal quality or, in HD
 * mode, by downloading the image to a cache file and handing it to the subsampling view. onCreate
 * binds views, builds the in-layout action menu and the info bottom sheet, configures
 * swipe-to-dismiss, picks a loader from hdMode, and then probes the image's Content-Type in the
 * background. For GIF content it rewrites the link, reopens the submission through the default
 * launcher and finishes. hdMode, scaleMode and imageViewState are shared by the menu handlers, the
 * loaders and state saving, and hdMode and the subsampling view state survive recreation through
 * the saved Bundle.
 */
package com.melvevo.reddit.ui.activities;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.MediaCacheUtils;

import media.link.MediaLinkResolver;

import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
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
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;

/**
 * The submission, isComment, accentColor and downloadUrl fields, and the downloadMedia,
 * showToastMessage and finishWithTransition helpers used below, all come from the superclass
 * chain.
 */
public class ImageActivity2 extends MenuItemActivity {

    // Views
    @BindView(R.id.actionmenu)
    ActionMenuView actionMenu;

    /**
     * Normal-quality viewer, hidden once an HD download completes.
     */
    @BindView(R.id.photo_view)
    CustomPhotoView photoView;

    /**
     * Tiled viewer for the downloaded file in HD mode; its minimum scale type follows scaleMode.
     */
    @BindView(R.id.image_view)
    SubsamplingScaleImageView scaleImageView;

    @BindView(R.id.bottom_sheet)
    FrameLayout bottomSheet;

    @BindView(R.id.btn_show_info)
    ImageButton showInfoButton;

    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;

    @BindView(R.id.loading_progress)
    LoadingProgress loadingProgress;

    // Members
    DownloadTask downloadTask;

    /**
     * Set in setupBottomSheet; toggleBottomSheet and the sheet click listener read it without a
     * null check, so setupBottomSheet must run before any tap handler can fire.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * True means the image is loaded by loadImageFromUrl into scaleImageView. It is restored from
     * "hd_mode" or seeded from the deep zoom setting, and at runtime only enableHdMode changes it,
     * always to true.
     */
    private boolean hdMode;
    /**
     * Holds SCALE_TYPE_CENTER_INSIDE, SCALE_TYPE_FIT_SCREEN or the initial 0. toggleScaleMode
     * treats 0 like FIT_SCREEN, so the first toggle goes to CENTER_INSIDE.
     */
    private int scaleMode;
    /**
     * Saved pan and zoom, passed to setImage so an HD image reopens where it was; stays null on a
     * fresh start.
     */
    private ImageViewState imageViewState;
    /**
     * Swipe-up-to-dismiss setting; the matrix listener ANDs it with an unzoomed photo view, so
     * swiping never turns on while the setting is off.
     */
    boolean pullToBackEnabled;
    /**
     * Last completed HD download; when set, saveImageToDevice shares it instead of fetching the
     * URL again.
     */
    private File downloadedFile;

    /**
     * True when the remote flag is on and the submission has a non-empty thumbnail URL;
     * getImageUrl then prefers that thumbnail URL over the resolved media URL.
     */
    private boolean hasDirectImageUrl() {
        return RemoteConfig.isBpImgur() && submission != null && !TextUtils.isEmpty(submission.getThumbnailUrl());
    }

    /**
     * Reads the resolved media URL's Content-Type off the main thread. Any failure, including a
     * malformed URL, yields null and leaves the activity as it is.
     */
    private void checkGifContentType() {
        if (submission == null) return;

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String contentType = null;
                try {
                    URL url = new URL(getDirectImageUrl());
                    URLConnection connection = url.openConnection();
                    try {
                        // getHeaderField opens the connection itself, and only the header is read,
                        // never the body.
                        contentType = connection.getHeaderField("Content-Type");
                    } finally {
                        // Runs even when the header read throws, so the connection is always
                        // released.
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                } catch (Exception exception) {

                }
                // Null after any exception, which onPostExecute treats as not a GIF.
                return contentType;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Matches any type containing "gif", such as "image/gif"; a null or empty type
                // skips the redirect, and the current image stays.
                if (!TextUtils.isEmpty(s) && s.contains("gif")) {
                    // Extract gif url
                    MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
                    // The type comes from a fresh resolver before the rewrite; the imgur branch
                    // below then overrides it with 5.
                    submission.setPostType(mediaLinkResolver.getType());

                    String mediaUrl = mediaLinkResolver.getMediaUrl();
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        // Example: ".../abc.jpg" becomes ".../abc.gif", and because the host
                        // contains imgur.com it then becomes ".../abc.gifv" with post type 5;
                        // other hosts keep the .gif form.
                        String gifUrl = mediaUrl.replace(".jpg", ".gif");
                        if (gifUrl.contains("imgur.com")) {
                            gifUrl = gifUrl.replace(".gif", ".gifv");
                            submission.setPostType(5);
                        }
                        // The rewritten URL is stored on the submission itself, so the launched
                        // screen receives the GIF link.
                        submission.setPermalink2(gifUrl);

                        // Open as link
                        ActivityLauncher.openSubmissionDefault(ImageActivity2.this, submission);
                        // No transition animation, and the activity closes, so the new screen
                        // takes this one's place.
                        overridePendingTransition(0, 0);
                        finish();

                    }
                }
            }
        };
        // Runs once per onCreate; the result callback runs on the main thread and may finish the
        // activity even after an image load has started.
        task.execute();
    }

    /**
     * The HD and fit items exclude each other: HD is offered only before HD mode, and fit only in
     * it. Items the menu lacks are skipped.
     */
    private void updateMenuVisibility(Menu menu) {
        MenuItem hdItem = menu.findItem(R.id.action_hd);
        if (hdItem != null) {
            hdItem.setVisible(!isHdMode());
        }

        MenuItem fitItem = menu.findItem(R.id.action_fit);
        if (fitItem != null) {
            fitItem.setVisible(isHdMode());
        }
    }

    private boolean isHdMode() {
        return hdMode;
    }

    /**
     * Builds the ActionMenuView in the layout rather than the action bar menu. Items are inflated
     * straight into its MenuBuilder and routed to onOptionsItemSelected, so both menus share one
     * handler.
     */
    private void setupMenu() {
        final boolean leftHandedMode = SettingsUtils.getInstance().isLeftHanded();

        /* Align the info button and the menu for left handed mode */
        RelativeLayout.LayoutParams layoutParamsInfo = (RelativeLayout.LayoutParams) showInfoButton.getLayoutParams();
        // Left-handed mode moves the info button to the left edge, and the block below moves the
        // menu to the start.
        layoutParamsInfo.addRule(leftHandedMode ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        showInfoButton.setLayoutParams(layoutParamsInfo);
        if (leftHandedMode) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            actionMenu.setLayoutParams(layoutParams);
        }

        // Detect menu item clicks
        MenuBuilder menu = (MenuBuilder) actionMenu.getMenu();
        menu.setCallback(new MenuBuilder.Callback() {

            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Returns whatever onOptionsItemSelected returns, which is the superclass result.
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });

        // Inflate menu
        getMenuInflater().inflate(R.menu.menu_image, menu);

        // Update menu visibility
        updateMenuVisibility(menu);
    }

    /**
     * Attaches the behavior to the sheet and fades the sheet background while it slides. It keeps
     * the floating info button and the stored "buttons visible" flag in step with whether the
     * sheet is hidden.
     */
    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                // Fade background
                if (slideOffset >= 0) {
                    // Alpha is slideOffset times 230, with a floor of 100: an offset of 0.2 gives
                    // 46, raised to 100, and 1.0 gives 230. Negative offsets leave the alpha
                    // unchanged.
                    int alpha = Math.max(100, (int) (slideOffset * 230.0f));
                    bottomSheet.getBackground().setAlpha(alpha);
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Only a visible sheet reaching HIDDEN shows the button. Every other state,
                // dragging included, hides it and records the buttons as visible.
                if (bottomSheet.isShown() && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Show info floating button
                    AppUtils.fadeIn(showInfoButton);
                    SettingsUtils.getInstance().setButtonsVisibleImage(false);
                } else {
                    // Hide info floating button
                    showInfoButton.setVisibility(View.GONE);
                    SettingsUtils.getInstance().setButtonsVisibleImage(true);
                }
            }
        });

        showInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sheet only from HIDDEN; taps in any other state do nothing.
                if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // Reset buttons visible status
        if (!SettingsUtils.getInstance().isButtonsVisibleImage()) {
            // A stored false starts the sheet hidden with the info button showing, restoring the
            // last choice.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            showInfoButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With tap-to-dismiss, a tap closes the screen and a long press toggles the sheet. Otherwise a
     * tap toggles the sheet and no long-press listener is set. Both viewers get the same mapping,
     * since either may be the one on screen.
     */
    private void setupImageListeners() {
        // Setup click listener
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithTransition();
                }
            });

            scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    toggleBottomSheet();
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
                public boolean onLongClick(View v) {
                    toggleBottomSheet();
                    return true;
                }
            });

        } else {
            scaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleBottomSheet();
                }
            });

            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleBottomSheet();
                }
            });
        }

        photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Returns early when the bound views are null.
                if (bottomSheet == null || photoView == null) return;

                // Only swipe back while the image is not zoomed
                swipeBackLayout.setEnablePullToBack(pullToBackEnabled && (photoView.getScale() == 1));
                // The exact comparison with 1 means any zoom at all disables both pull and fling.
                // When the setting is on, this enables the fling that onCreate turned off.
                swipeBackLayout.setEnableFlingBack(pullToBackEnabled && (photoView.getScale() == 1));
            }
        });
    }

    /**
     * Switches to HD for the rest of this instance. The action menu is refreshed by hand because
     * invalidateOptionsMenu only reaches the activity's own options menu.
     */
    private void enableHdMode() {
        hdMode = true;
        invalidateOptionsMenu();

        // Update menu visibility
        updateMenuVisibility(actionMenu.getMenu());
    }

    /**
     * Flips the subsampling view between CENTER_INSIDE and CENTER_CROP; the photo view is not
     * affected.
     */
    private void toggleScaleMode() {
        Logger.log("Toggle");
        if (scaleMode == SCALE_TYPE_CENTER_INSIDE) {
            scaleMode = SCALE_TYPE_FIT_SCREEN;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        } else {
            scaleMode = SCALE_TYPE_CENTER_INSIDE;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        }
    }

    private void toggleBottomSheet() {
        // bottomSheetBehavior must already be set when the sheet view is bound.
        if (bottomSheet == null) return;

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    protected void onExtraActionSelected() {
        // Downloads the same URL the viewer uses, which is the thumbnail URL when
        // hasDirectImageUrl holds.
        downloadUrl = getImageUrl();
        downloadMedia();
    }

    /**
     * Primary action
     */
    @Override
    protected void onPrimaryMenuAction() {
        saveImageToDevice();
    }

    /**
     * Secondary action
     */
    @Override
    protected void onSecondaryMenuAction() {
        // Shares the resolved media URL, never the thumbnail URL, even when the viewer shows the
        // thumbnail.
        AppUtils.shareText(this, "", getDirectImageUrl());
    }

    /**
     * Returns the thumbnail URL when hasDirectImageUrl holds, and otherwise the resolved media
     * URL; both the HD loader and saving use it.
     */
    public String getImageUrl() {
        if (hasDirectImageUrl()) {
            return submission.getThumbnailUrl();
        }
        return getDirectImageUrl();
    }

    /**
     * Needs a non-null submission, and builds a new resolver from the domain and permalink2 on
     * each call.
     */
    public String getDirectImageUrl() {
        MediaLinkResolver mediaLinkResolver = new MediaLinkResolver(submission.getDomain(), submission.getPermalink2());
        return mediaLinkResolver.getMediaUrl();
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    public void loadPhotoView() {
        // Progress is hidden on both success and error; unlike the HD path, no error message is
        // shown.
        photoView.loadSubmissionWithCallback(this, submission, new Callback() {
            @Override
            public void onSuccess() {
                loadingProgress.hide();
            }

            @Override
            public void onError(Exception exception) {
                loadingProgress.hide();
            }
        });
    }

    /**
     * Downloads url into its cache file and shows the file in the subsampling view, hiding the
     * photo view. An empty url returns before the spinner is shown. Each call replaces
     * downloadTask, so onDestroy cancels only the latest download.
     */
    public void loadImageFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return;

        loadingProgress.show();

        downloadTask = new Downloader();

        File cachedFile = MediaCacheUtils.getCacheFileForUrl(this, url);

        downloadTask.download(this, url, cachedFile, new DownloadListener() {
            @Override
            public void onError() {
                hideLoadingProgress();

                showToastMessage("Error");
            }

            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onComplete(File file) {
                hideLoadingProgress();

                if (photoView != null) {
                    photoView.setVisibility(View.GONE);
                }
                if (scaleImageView != null) {
                    downloadedFile = file;
                    // On the first load after recreation, imageViewState restores the saved pan
                    // and zoom.
                    scaleImageView.setImage(ImageSource.uri(file.getAbsolutePath()), imageViewState);
                    scaleImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int progress, String totalSize) {
                if (loadingProgress != null) {
                    loadingProgress.update(progress, totalSize);
                }
            }
        });
    }

    /**
     * Shares the HD file when one has been downloaded, skipping a second fetch; otherwise it
     * downloads getImageUrl and shares the result.
     */
    protected void saveImageToDevice() {
        if (downloadedFile != null) {
            AppUtils.shareFile(this, downloadedFile);
            return;
        }

        String imageUrl = getImageUrl();
        AppUtils.downloadAndShareFile(this, imageUrl);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_2);
        ButterKnife.bind(this);

        // A saved value wins over the setting, so HD mode switched on from the menu survives
        // recreation.
        if (savedInstanceState != null) {
            hdMode = savedInstanceState.getBoolean("hd_mode");
        } else {
            hdMode = SettingsUtils.getInstance().isImagesDeepZoom();
        }

        // setupMenu reads hdMode for item visibility, so hdMode must be set first.
        setupMenu();

        // Must run before the sheet click listener below and before setupImageListeners, because
        // both use bottomSheetBehavior.
        setupBottomSheet();

        // Click on bottom sheet
        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });


        // Swipe to back
        pullToBackEnabled = SettingsUtils.getInstance().isSwipeUpToDismissImage();

        scaleImageView.setDebug(false);
        scaleImageView.setDoubleTapZoomDuration(250);
        scaleImageView.setMinimumDpi(50);
        scaleImageView.setDoubleTapZoomDpi(240);

        // Set default scale view mode
        if (isHdMode() && SettingsUtils.getInstance().isImagesFit()) {
            // The fit-to-screen start applies only in HD mode with the images-fit setting on;
            // otherwise scaleMode stays 0.
            scaleMode = SCALE_TYPE_FIT_SCREEN;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        }

        // Restore saved image status
        if (savedInstanceState != null && savedInstanceState.containsKey("scale_imageview_state")) {
            // Present only when the activity was saved in HD mode with a non-null state.
            imageViewState = (ImageViewState) savedInstanceState.getSerializable("scale_imageview_state");
        }

        // Setup swipe finish
        swipeBackLayout.setSensitivity(0.12f);
        // A completed swipe closes the screen with the same transition as a tap.
        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finishWithTransition();
            }
        });
        // Fling starts off; the photo view's matrix listener may enable it later.
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setDragDirectMode(SettingsUtils.getInstance().getImageSwipeDirection());
        swipeBackLayout.setBackFactor(0.15f);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionScreen, float fractionAnchor) {
                // Moves the sheet and the info button along with the drag: a fraction of 0.5 on a
                // 200 px sheet shifts it 100 px.
                bottomSheet.setTranslationY(bottomSheet.getHeight() * fractionScreen);
                if (showInfoButton.isShown()) {
                    showInfoButton.setTranslationY(showInfoButton.getHeight() * fractionScreen);
                }
            }
        });
        // Pull starts at the setting's value; the matrix listener later ties it to zoom.
        swipeBackLayout.setEnablePullToBack(pullToBackEnabled);


        /* Load image */
        setupImageListeners();

        // Colors the progress bar only when accentColor is not -100000000.
        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }
        loadingProgress.show();

        if (getIntent() != null) {
            // The submission must be read before loading and before checkGifContentType, which
            // returns early when it is null.
            submission = getIntent().getParcelableExtra("submission");
            isComment = getIntent().getBooleanExtra("comment", false);

            if (submission != null) {
                if (isHdMode()) {
                    // Load hd image
                    loadImageFromUrl(getImageUrl());
                } else {
                    // Load photoview image
                    loadPhotoView();
                }
            }
        }

        // Runs even when an HD download has already started; a GIF result still redirects and
        // finishes.
        checkGifContentType();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image, menu);
        // Inflates the same menu resource into the action bar; onPrepareOptionsMenu then hides HD
        // or fit there too.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (downloadTask != null) {
            // Cancels the latest HD download, if one was started.
            downloadTask.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both checks run independently, and the superclass always receives the item afterwards.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_hd) {
            // HD mode is switched on before loading so the menus update at once; the HD item is
            // then hidden, so a second download is not offered.
            enableHdMode();
            loadImageFromUrl(getImageUrl());
        }

        if (id == R.id.action_fit) {
            toggleScaleMode();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Update menu visibility
        updateMenuVisibility(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // State is saved only in HD mode, where the subsampling view holds the image; a null state
        // is skipped.
        if (scaleImageView != null && isHdMode()) {
            ImageViewState state = scaleImageView.getState();
            if (state != null) {
                outState.putSerializable("scale_imageview_state", state);
            }
        }

        outState.putBoolean("hd_mode", isHdMode());
        super.onSaveInstanceState(outState);
    }

    /**
     * Values for scaleMode, kept separate from the library's own scale type constants.
     */
    private static final int SCALE_TYPE_CENTER_INSIDE = 1;
    private static final int SCALE_TYPE_FIT_SCREEN = 2;
}
