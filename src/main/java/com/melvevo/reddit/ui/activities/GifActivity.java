/*
 * Shows a submission's animated media full screen, either as a GIF drawable or as a looping video.
 * onCreate binds the views, sets up the swipe, tap and long-press handlers, starts loading a
 * thumbnail cover and then calls loadMedia. loadMedia either uses the post URL directly or asks
 * MediaUrlResolver for a URL and a media type. downloadMedia then fetches that URL into a cache
 * file. On completion, type 4 is decoded into a GifDrawable and any other type is played in the
 * video view, whose listeners loop playback and hide the cover once frames render. The resolved
 * URL and downloaded file are kept in gifUrl and cachedFile for the share, save and download
 * actions, and the lifecycle callbacks pause, resume, release and cancel that work.
 */
package com.melvevo.reddit.ui.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;
import logging.Logger;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.melvevo.reddit.ui.customviews.UniversalMediaController;
import com.melvevo.reddit.ui.customviews.UniversalVideoView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifActivity extends SubmissionDownloadActivity {

    /**
     * URL of the media being shown, set before its download starts. getDownloadType,
     * onExtraActionSelected and the share popup read it, and an empty value makes
     * onExtraActionSelected do nothing.
     */
    String gifUrl;
    /**
     * Set only when a download completes, so saveDownloadedFile does nothing until then.
     */
    File cachedFile;

    @BindView(R.id.videoview)
    UniversalVideoView videoView;
    @BindView(R.id.gifimageview)
    GifImageView gifImageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;
    @BindView(R.id.loading_progress_view)
    LoadingProgress loadingProgress;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;
    @BindView(R.id.cover_image)
    ImageView coverImageView;

    @BindView(R.id.layout_cover)
    View videoCoverLayout;

    /**
     * Non-null only after a type 4 file decodes without error; onPause and onResume check it
     * before touching it.
     */
    GifDrawable gifDrawable;
    /**
     * Replaced by each downloadMedia call, so cancelDownload reaches only the most recent
     * download.
     */
    DownloadTask downloader;
    private MediaUrlResolver mediaLoader;

    boolean enablePullToBack = true;

    /**
     * Static entry points used by the anonymous listeners to reach the private instance methods.
     */
    static void showMedia(GifActivity activity, String url, int mediaType) {
        activity.downloadMedia(url, mediaType);
    }

    static void toggleOverlay(GifActivity activity) {
        activity.toggleOverlayVisibility();
    }

    private void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    private void cancelMediaLoad() {
        if (mediaLoader != null) {
            mediaLoader.cancelRequests();
        }
    }

    /**
     * A non-empty post URL is downloaded straight away; otherwise the resolver is created once,
     * reused, and supplies both the URL and its media type.
     */
    private void loadMedia() {
        String postUrl = AppUtils.getPostUrl(submission);
        if (!TextUtils.isEmpty(postUrl)) {
            Logger.debug("Found " + postUrl);
            gifUrl = postUrl;
            // Type 2 is not 4, so this download always ends in the video branch of onComplete.
            downloadMedia(postUrl, 2);
            return;
        }

        if (mediaLoader == null) {
            mediaLoader = new MediaUrlResolver();
        }

        // Clears any pending request on the reused resolver before a new resolve begins.
        mediaLoader.cancelRequests();
        mediaLoader.resolve(this, submission, new MediaUrlResolver.ResolveListener() {
            @Override
            public void onResolved(MenuChoice choice) {
                // Resolver callbacks can arrive after the activity started finishing, so they
                // return before touching views or state.
                if (isFinishing()) {
                    return;
                }

                // The choice's name carries the URL and its value carries the media type passed on
                // to downloadMedia.
                gifUrl = choice.getName();
                showMedia(GifActivity.this, choice.getName(), choice.getValue());
            }

            @Override
            public void onError(String error) {
                if (isFinishing()) {
                    return;
                }

                if (loadingProgress != null) {
                    loadingProgress.hide();
                }

                showToastMessage(error);
            }
        });
    }

    @Override
    protected void applyTransparentTheme() {
        getTheme().applyStyle(R.style.GifActivityTheme, true);
    }

    private void saveDownloadedFile() {
        if (cachedFile == null) {
            return;
        }

        AppUtils.shareFile(this, cachedFile);
    }

    /**
     * The cache location comes from the URL, so the same URL maps to the same file path.
     */
    private void downloadMedia(String url, final int mediaType) {
        downloader = new Downloader();

        File cacheFile = MediaCacheUtils.getCacheFileForUrl(GifActivity.this, url);

        downloader.execute(this, url, cacheFile, new DownloadListener() {
            @Override
            public void onError() {
                hideLoadingProgress();
                showToastMessage(R.string.error_download);
            }

            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onComplete(final File f) {
                hideLoadingProgress();

                cachedFile = f;

                // For example, a resolved value of 4 decodes the file as a GIF, while 2 or any
                // other value plays it with the video view, provided that view is bound.
                if (mediaType == 4) {
                    if (coverImageView != null) {
                        coverImageView.setVisibility(View.GONE);
                    }

                    try {
                        // An IOException prints a stack trace and shows an error message; the
                        // cover has already been hidden at that point.
                        gifDrawable = new GifDrawable(f);
                        if (gifImageView != null) {
                            gifImageView.setImageDrawable(gifDrawable);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToastMessage(R.string.error_download);
                    }
                } else if (videoView != null) {
                    videoView.setVideoPath(f.getAbsolutePath());
                    videoView.start();
                }

            }

            @Override
            public void onProgress(int progress, String url) {
                if (loadingProgress != null) {
                    loadingProgress.update(progress, url);
                }
            }
        });
    }

    /**
     * Does nothing without a bound cover view; the thumbnail is scaled to fit inside it without
     * cropping.
     */
    private void loadCoverImage(String url) {
        if (coverImageView == null) {
            return;
        }

        Picasso.get().load(url).fit().centerInside().into(coverImageView);
    }

    /**
     * Must run before any download completes, which onCreate ensures by calling it before
     * loadMedia.
     */
    private void setupVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The cover stays up until the first video frame renders, so the screen is
                        // never blank while the player prepares.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoCoverLayout.setVisibility(View.GONE);
                            coverImageView.setVisibility(View.GONE);
                            return true;
                        }
                        return false;
                    }
                });

                // Looping is set once playback starts; the completion listener below also restarts
                // from zero if playback still completes.
                mediaPlayer.start();
                mediaPlayer.setLooping(true);

                loadingProgress.hide();

                // The controller is attached only once the view is in a playback state. Video post
                // types get enabled controls, muted or unmuted by the audio setting, and every
                // other type gets disabled controls.
                if (videoView.isInPlaybackState()) {
                    videoView.setMediaController(mediaController);
                    if (isVideoContent()) {
                        mediaController.setControlsEnabled(true);
                        if (SettingsUtils.getInstance().shouldPlayVideoAudio()) {
                            mediaController.unmute();
                        } else {
                            mediaController.mute();
                        }

                    } else {
                        mediaController.setControlsEnabled(false);
                    }
                    mediaController.seekTo(0);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarts from the beginning, but only while the view is still in a playback
                // state.
                if (videoView.isInPlaybackState()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });
    }

    /**
     * The popup is anchored to the toolbar's action_download view; if that view is absent, no menu
     * appears. Share-download saves gifUrl, save uses shareUrl, and both go through the storage
     * permission check.
     */
    private void showShareMenu(final String shareUrl) {
        View v = toolbar.findViewById(R.id.action_download);
        if (v == null) {
            return;
        }

        androidx.appcompat.widget.PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                switch (i) {
                    case R.id.action_share_download:
                        downloadUrl = gifUrl;
                        checkStoragePermissionAndDownload();
                        break;

                    case R.id.action_save:
                        downloadUrl = shareUrl;
                        checkStoragePermissionAndDownload();
                        break;
                }
                // Every item counts as handled, including ids the switch does not match.
                return true;
            }
        });

        popup.inflate(R.menu.menu_popup_share);
        popup.show();
    }

    /**
     * Visibility is read before the toolbar flips. If the toolbar was shown and the controller is
     * showing, both hide. Otherwise the controller is reattached when the video is playing.
     */
    private void toggleOverlayVisibility() {
        if (toolbar != null) {
            boolean visible = toolbar.isShown();
            toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);

            if (mediaController != null) {
                if (mediaController.isShowing() && visible) {
                    mediaController.hide();
                } else {
                    if (videoView.isInPlaybackState()) {
                        videoView.setMediaController(mediaController);
                        mediaController.seekTo(0);
                    }

                }
            }
        }
    }

    @Override
    protected void onExtraActionSelected() {
        if (TextUtils.isEmpty(gifUrl)) {
            return;
        }

        // Secondary URL cached for this submission's permalink. For example, a gifUrl ending in
        // "gif" is downloaded directly, while an mp4 with a cached secondary URL opens the share
        // menu for that URL.
        String url = KeyValueCache.getInstance().getSecondary(submission.getPermalink2());

        // if gif get it from media or we don't have anything else, download
        if (gifUrl.endsWith("gif") || TextUtils.isEmpty(url)) {
            downloadUrl = gifUrl;
            checkStoragePermissionAndDownload();
        } else {
            //if media content, use saved url
            showShareMenu(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound field is used, and the listeners are wired
        // before the submission is read and loading starts.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gif);

        ButterKnife.bind(this);

        setupToolbar(toolbar);

        setupVideoListeners();

        mediaController.hide();

        // Read once here, so changing the setting affects only activities created afterwards.
        enablePullToBack = SettingsUtils.getInstance().isSwipeUpToDismissImage();

        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finishWithTransition();
            }
        });
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setDragDirectMode(SettingsUtils.getInstance().getImageSwipeDirection());
        // With fling-back off, the 0.15 factor is what the layout uses to decide when a drag
        // dismisses.
        swipeBackLayout.setBackFactor(0.15f);

        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float percent, float percentBack) {
                // Slides the toolbar up and the controller down in step with the drag; at percent
                // 0.5 each moves half its own height.
                toolbar.setTranslationY(-toolbar.getHeight() * percent);
                mediaController.setTranslationY(mediaController.getHeight() * percent);
            }
        });

        swipeBackLayout.setEnablePullToBack(enablePullToBack);

        // A single tap either dismisses or toggles the overlay depending on the setting, but a
        // long press on either media view always toggles it.
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithTransition();
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithTransition();
                }
            });

        } else {
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOverlay(GifActivity.this);
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleOverlay(GifActivity.this);
                }
            });
        }

        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleOverlay(GifActivity.this);
                return true;
            }
        });

        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleOverlay(GifActivity.this);
                return true;
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOverlay(GifActivity.this);
            }
        });

        // Any accent value other than -100000000 recolours the progress bar.
        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }

        loadingProgress.show();

        // The submission comes from the intent and must be set before loadCoverImage and
        // loadMedia, which both read it.
        submission = getIntent().getParcelableExtra("submission");
        isComment = getIntent().getBooleanExtra("comment", false);

        loadCoverImage(submission.getThumbnailUrl());

        loadMedia();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gif, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the resolver and the download so neither keeps running for the destroyed
        // activity, then releases the video view.
        cancelMediaLoad();
        cancelDownload();

        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();
        // Both checks run independently, and every item still reaches the superclass handler.
        if (i == R.id.action_share) {
            String url = submission.getPermalink2();
            AppUtils.shareText(this, "", url);
        }

        if (i == R.id.action_save_file) {
            saveDownloadedFile();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }

        // The GIF view is made visible again while the animation is paused.
        if (gifDrawable != null) {
            gifDrawable.pause();
            if (gifImageView != null) {
                gifImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (videoView != null) {
            videoView.start();
        }

        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    protected void onStop() {
        // The video view and controller are released as soon as the activity is no longer visible,
        // not only when it is destroyed.
        super.onStop();
        if (videoView != null) {
            videoView.release();
            mediaController.release();
        }
    }

    @Override
    protected int getDownloadType() {
        // The emptiness check also guards endsWith against null. For example, "a.gif" gives 1,
        // while "a.mp4", an empty string or null gives 4.
        if (!TextUtils.isEmpty(gifUrl) && gifUrl.endsWith("gif")) {
            return 1;
        } else {
            return 4;
        }
    }

    /**
     * Eight post types count as video, and with no submission the answer is false, which leaves
     * the controller controls disabled.
     */
    protected boolean isVideoContent() {
        if (submission != null) {
            int type = submission.getPostType();
            // post types that count as video
            return type == 5 || type == 6 || type == 7 || type == 8
                    || type == 16 || type == 17 || type == 18 || type == 19;
        } else {
            return false;
        }
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            // Removes the progress view from layout rather than calling its hide method as
            // loadMedia's error path does.
            loadingProgress.setVisibility(View.GONE);
        }
    }

}
