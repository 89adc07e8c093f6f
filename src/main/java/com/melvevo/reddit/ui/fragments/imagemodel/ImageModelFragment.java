/*
 * Base screen for one gallery image. onCreate reads the ImageModel and accent colour from the
 * arguments. onCreateView then binds the views, decides on HD mode, builds the info sheet from a
 * subclass-supplied InfoView, starts loading and wires up the tap, long-press and swipe-back
 * handling. In normal mode the link loads into photoView through a callback. In HD mode the full
 * file is downloaded to cache and shown in the subsampling view, and the menu can switch to HD or
 * change the scale type later. Taps and swipe progress post RefreshEvent, ImageChangedEvent and
 * ToolbarSlideEvent on EventBus. HD mode and zoom state are saved in the bundle, and onDestroy
 * cancels the download, unbinds and deletes the cached file.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import app.util.AppUtils;
import app.util.MediaCacheUtils;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.GalleryActivity;
import com.melvevo.reddit.ui.customviews.CustomPhotoView;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.squareup.picasso.Callback;

import java.io.File;

import app.settings.SettingsUtils;
import org.greenrobot.eventbus.EventBus;
import events.ImageChangedEvent;
import events.RefreshEvent;
import events.ToolbarSlideEvent;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import infoview.InfoView;
import logging.Logger;

public abstract class ImageModelFragment extends Fragment {

    @BindView(R.id.loading_progress)
    LoadingProgress loadingProgress;

    @BindView(R.id.photo_view)
    CustomPhotoView photoView;

    @BindView(R.id.scale_imageview)
    SubsamplingScaleImageView scaleImageView;

    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    /**
     * Created in setupBottomSheet. toggleBottomSheet and expandOrCollapseInfo use it without a
     * null check, so they rely on setupBottomSheet having already run.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.info_view)
    ViewGroup infoView;

    @BindView(R.id.info_button)
    ImageButton showInfoButton;

    @BindView(R.id.play_button)
    ImageButton playButton;

    @BindView(R.id.swipeBackLayout)
    SwipeBackLayout swipeBackLayout;

    /**
     * The current HD download. loadHdPhoto cancels and replaces it, and onDestroy cancels it.
     */
    DownloadTask downloadTask;

    /**
     * Restored from the saved bundle and passed to setImage, so a recreated HD view reopens at its
     * previous zoom and position.
     */
    private ImageViewState imageViewState;

    /**
     * Assigned only when an HD download completes, so it can still be null when onDestroy deletes
     * it.
     */
    private File imageFile;

    /**
     * Starts as centre-inside. onCreateView may switch it to centre-crop, and toggleScaleType
     * flips between the two.
     */
    private int scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;

    /**
     * Reflects the swipe-up setting; the matrix listener also requires an unzoomed photo before
     * enabling pull or fling back.
     */
    boolean pullToBackEnabled = true;
    /**
     * Read from isTapToDismiss; single taps hide or show the sheet only while this is false.
     */
    boolean infoTapToggles = true;

    /**
     * -100000000 is the default for a missing argument and means no accent colour was passed.
     */
    int accentColor;
    ImageModel model;

    private boolean hdMode;
    private Unbinder unbinder;

    private void setupBottomSheet() {
        // Drawable alpha runs from 0 to 255, so the sheet starts mostly transparent; onSlide
        // raises it as the sheet opens.
        bottomSheet.getBackground().setAlpha(100);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded and is negative
                // between hidden and collapsed, where the alpha is left unchanged. For example,
                // 0.2 gives 46, raised to the floor of 100, and 1.0 gives 230.
                if (slideOffset >= 0) {
                    // showing. change the alpha of the background if needed
                    int alpha = Math.max(100, (int) (slideOffset * 230));
                    bottomSheet.getBackground().setAlpha(alpha);
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // hiding the "show info view" button depending on the state of the bottom sheet
                if (bottomSheet.isShown() && newState == BottomSheetBehavior.STATE_HIDDEN) {
                    AppUtils.fadeIn(showInfoButton);
                } else {
                    // Every other state hides the button, so it is visible only while the sheet is
                    // hidden but the sheet view is still on screen.
                    if (showInfoButton != null) {
                        showInfoButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        if (showInfoButton != null) {
            // The button icon gets the same dim alpha as the sheet background.
            showInfoButton.getDrawable().setAlpha(100);
            showInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only show the info view if hidden
                    if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });
        }

        // Tapping the info area switches between expanded and collapsed; a hidden sheet stays
        // hidden.
        if (infoView != null) {
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandOrCollapseInfo();
                }
            });

        }

    }

    private void setupImageListeners() {
        scaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the tap setting off, each tap flips the sheet between hidden and collapsed.
                if (!infoTapToggles) {
                    toggleBottomSheet(false);
                }

                // Posted on every tap, whatever the setting.
                EventBus.getDefault().post(new RefreshEvent());
            }
        });

        scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always flips the sheet. Returning true consumes the press, so no
                // click follows it.
                toggleBottomSheet(false);

                EventBus.getDefault().post(new ImageChangedEvent());

                return true;
            }
        });

        // Same tap behaviour as the HD view, for the normal photo view.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (!infoTapToggles) {
                    toggleBottomSheet(false);
                }
                EventBus.getDefault().post(new RefreshEvent());
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleBottomSheet(false);
                EventBus.getDefault().post(new ImageChangedEvent());
                return true;
            }
        });

        photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // do not show the info sheet if zoomed in
                if (bottomSheet == null || photoView == null || showInfoButton == null) {
                    return;
                }
                // The sheet shows only at a scale of exactly 1.0 and when the title or description
                // has text. Zooming to 1.5, for example, hides it until the photo is back at 1.0.
                boolean photoTapEnabled = photoView.getScale() == 1.0f && !(TextUtils.isEmpty(model.getTitle()) && TextUtils.isEmpty(model.getDescription()));
                bottomSheet.setVisibility(photoTapEnabled ? View.VISIBLE : View.GONE);

                // The info button mirrors the sheet: it is visible only when the sheet is
                // collapsed away into the hidden state while still shown.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN && bottomSheet.isShown()) {
                    showInfoButton.setVisibility(View.VISIBLE);
                } else {
                    showInfoButton.setVisibility(View.GONE);
                }

                // Pull and fling back are allowed only when unzoomed, so dragging a zoomed photo
                // pans it instead of closing the screen.
                swipeBackLayout.setEnablePullToBack(pullToBackEnabled && photoView.getScale() == 1.0f);
                swipeBackLayout.setEnableFlingBack(pullToBackEnabled && photoView.getScale() == 1.0f);
            }
        });
    }

    private void onHdModeEnabled() {
        hdMode = true;
        if (getActivity() != null) {
            // Rebuilding the menu makes onPrepareOptionsMenu hide the HD item and show the
            // scale-type item.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void toggleBottomSheet(boolean keepShown) {

        // Any state that is not hidden, such as collapsed, expanded or mid-drag, goes to hidden
        // and also hides the gallery toolbar. A hidden sheet goes to collapsed and the toolbar
        // comes back.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            GalleryActivity.setHideToolbar(true);
            return;
        }

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        GalleryActivity.setHideToolbar(false);
    }

    private void toggleScaleType() {

        Logger.debug("Toggle");

        // Centre-inside becomes centre-crop and any other value becomes centre-inside; the view is
        // updated in both branches.
        if (scaleType == SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE) {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            scaleImageView.setMinimumScaleType(scaleType);
        } else {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE;
            scaleImageView.setMinimumScaleType(scaleType);
        }
    }

    private boolean isHdMode() {
        return hdMode;
    }

    protected void setupInfoView() {
        // With no model, or a model whose info is empty, no InfoView is created and the whole
        // sheet is removed from the layout.
        if (model == null) {
            bottomSheet.setVisibility(View.GONE);
            return;
        }

        if (model.isInfoEmpty()) {
            bottomSheet.setVisibility(View.GONE);
            return;
        }

        // Each call adds another child to infoView, so this must run once per view creation;
        // onCreateView calls it just once.
        InfoView view = createInfoView();
        view.setInfo(model);
        view.setParentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapseInfo();
            }
        });

        infoView.addView(view.getView());
    }

    /**
     * Only expanded and collapsed swap with each other; hidden and settling states are left alone,
     * so a tap cannot reveal a hidden sheet.
     */
    protected void expandOrCollapseInfo() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // collapse
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            // expand
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The model is read only here; the code later dereferences it without checks, so the
            // image_model argument is required.
            model = (ImageModel) getArguments().getParcelable("image_model");
            accentColor = getArguments().getInt("accent_color", -100000000);
        }

        // A retained instance keeps the model and fields across configuration changes; only the
        // views are rebuilt in onCreateView.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_image, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);

        // The unbinder is kept so onDestroy can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            // On recreation the saved mode wins over the deep-zoom setting, so a user who switched
            // to HD keeps it.
            hdMode = savedInstanceState.getBoolean("hd_mode");
        } else {
            hdMode = SettingsUtils.getInstance().isImagesDeepZoom();
        }

        // Animated content is never shown in HD, whatever was saved or set.
        hdMode = hdMode && !model.isAnimated();

        // Setup the scale image view
        scaleImageView.setDebug(false);
        scaleImageView.setDoubleTapZoomDuration(250);
        scaleImageView.setMinimumDpi(50);
        scaleImageView.setDoubleTapZoomDpi(240);

        // In HD with the fit setting on, the image starts centre-cropped; toggleScaleType flips
        // from there.
        if (isHdMode() && SettingsUtils.getInstance().isImagesFit()) {
            scaleType = SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP;
            scaleImageView.setMinimumScaleType(scaleType);
        }

        // Only present when the previous instance was in HD mode, because onSaveInstanceState
        // writes it only then.
        if (savedInstanceState != null && savedInstanceState.containsKey("scale_imageview_state")) {
            imageViewState = (ImageViewState) savedInstanceState.getSerializable("scale_imageview_state");
        }

        // Setup bottom info sheet
        setupInfoView();
        // Must run after setupInfoView has decided the sheet's visibility, and before any listener
        // below can use bottomSheetBehavior.
        setupBottomSheet();

        // Setup the photo view
        String imageUrl = model.getLink();

        // -100000000 means no accent color was passed
        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }

        // Shown before either load path. loadPhoto hides it on success or error, and the HD path
        // hides it on completion or error.
        loadingProgress.show();

        if (isHdMode()) {
            loadHdPhoto(imageUrl);
        } else {
            loadPhoto(imageUrl);
        }

        // Listeners for taps, click events, etc
        infoTapToggles = SettingsUtils.getInstance().isTapToDismiss();
        // Listeners read infoTapToggles when events fire, so the value assigned just above applies
        // to every tap.
        setupImageListeners();

        // Setup the swipe back layout
        pullToBackEnabled = SettingsUtils.getInstance().isSwipeUpToDismissImage();
        swipeBackLayout.setSensitivity(0.12f);
        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                // getContext returns null once detached, which skips finishing.
                Activity activity = (Activity) getContext();
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_down);
                }

            }
        });
        // Fling back starts off; the matrix listener turns it on once the photo is unzoomed and
        // the setting allows it.
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setFinishAnimation(R.anim.slide_out_down);
        swipeBackLayout.setDragDirectMode(SwipeBackLayout.DragDirectMode.VERTICAL);
        swipeBackLayout.setBackFactor(0.15f);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float progress, float downProgress) {
                EventBus.getDefault().post(new ToolbarSlideEvent(progress, downProgress));

                // Fade out the info sheet as we're increasing the progress
                if (bottomSheet != null) {
                    // The sheet fades as the swipe goes on; progress 0.3, for example, gives alpha
                    // 0.7.
                    float alpha = 1.f - progress;
                    bottomSheet.setAlpha(alpha);
                }
            }
        });
        swipeBackLayout.setEnablePullToBack(pullToBackEnabled);

        // Set up play button (only visible for animated content)
        if (playButton != null && model != null) {
            // Play is offered only for animated models and opens the video screen.
            playButton.setVisibility(model.isAnimated() ? View.VISIBLE : View.GONE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideoActivity();
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Because the instance is retained, onDestroy runs on final removal and not on rotation,
        // so the cached HD file survives configuration changes.
        super.onDestroy();

        if (downloadTask != null) {
            // The download is cancelled before unbinding; the listener callbacks also null-check
            // views in case one still arrives.
            downloadTask.cancel();
        }

        unbinder.unbind();

        // Delete the file in cache
        MediaCacheUtils.deleteFile(imageFile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Switching to HD fetches the full file even if the normal image has already loaded,
        // replacing photoView when done.
        if (itemId == R.id.action_hd) {
            // HD image requested. Set the HD mode to true and request the full file
            onHdModeEnabled();
            loadHdPhoto(model.getLink());
        }

        if (itemId == R.id.action_scaletype) {
            toggleScaleType();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem hdItem = menu.findItem(R.id.action_hd);
        if (hdItem != null) {
            // The HD option appears only when not already in HD and the content is not animated;
            // scale type is offered only in HD.
            hdItem.setVisible(!isHdMode() && !model.isAnimated());
        }

        MenuItem scaleTypeItem = menu.findItem(R.id.action_scaletype);
        if (scaleTypeItem != null) {
            scaleTypeItem.setVisible(isHdMode());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Zoom state is saved only for the HD view, and a null state is skipped rather than
        // written.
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
     * Subclasses choose which info panel to show; setupInfoView calls this once per view creation.
     */
    abstract InfoView createInfoView();

    public void hideLoading() {
        if (loadingProgress != null) {
            // Sets GONE directly, unlike the hide() calls in loadPhoto.
            loadingProgress.setVisibility(View.GONE);
        }
    }

    public void loadPhoto(String imageUrl) {
        // The spinner is hidden on both success and error; the null checks cover callbacks that
        // arrive after unbind.
        photoView.loadUrlWithCallback(getContext(), imageUrl, new Callback() {
            @Override
            public void onSuccess() {
                if (loadingProgress != null) {
                    loadingProgress.hide();
                }
            }

            @Override
            public void onError(Exception e) {
                if (loadingProgress != null) {
                    loadingProgress.hide();
                }
            }
        });
    }

    public void loadHdPhoto(String imageUrl) {
        if (loadingProgress != null) {
            loadingProgress.show();
        }

        // Cancelling first leaves only the newest download able to finish and replace the image.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = new Downloader();
        // The cache file is chosen from the URL, so asking for HD again with the same link targets
        // the same file.
        File file = MediaCacheUtils.getCacheFileForUrl(getContext(), imageUrl);
        downloadTask.download(getContext(), imageUrl, file, new DownloadListener() {
            @Override
            public void onError() {
                // The spinner is dropped and a short error toast is shown; the normal photo view
                // is left as it was.
                hideLoading();
                // Show error
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onComplete(File file) {
                hideLoading();
                // Hide previous image view and show HD view
                if (photoView != null) {
                    // The normal photo is hidden so that only the full-resolution view stays
                    // visible.
                    photoView.setVisibility(View.GONE);
                }
                if (scaleImageView != null) {
                    // Recorded so onDestroy can delete this cached file.
                    imageFile = file;
                    // imageViewState is null on a first load, and after a restore it reopens the
                    // earlier zoom and position.
                    scaleImageView.setImage(ImageSource.uri(file.getAbsolutePath()), imageViewState);
                    scaleImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int percentage, String speed) {
                if (loadingProgress != null) {
                    // Forwards the percentage and speed text to the loading indicator while the
                    // download runs.
                    loadingProgress.update(percentage, speed);
                }
            }
        });
    }

    protected void openVideoActivity() {
        if (model != null) {
            // Builds a SubmissionModel with post type 5 and the mp4 link as permalink, then opens
            // it through the default submission screen.
            SubmissionModel submission = new SubmissionModel();
            submission.setPostType(5);
            String mp4 = model.getMp4();
            // A link ending in "gif" gets "v" appended, so "clip.gif" becomes "clip.gifv".
            if (mp4.endsWith("gif")) {
                mp4 += "v";
            }
            submission.setPermalink2(mp4);
            ActivityLauncher.openSubmissionDefault(getContext(), submission);
        }
    }

}
