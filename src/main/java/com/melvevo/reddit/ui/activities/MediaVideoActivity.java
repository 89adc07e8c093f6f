/*
 * Shows one submission's video full screen and offers quality, speed, volume, download and share
 * actions for it. resolveMedia takes the post's own url or asks MediaUrlResolver, stores the
 * result in mediaUrl2 and sourceType, and showMedia then sends it to ExoPlayer (progressive, DASH
 * or HLS), to a GIF download shown in the GifImageView, or to an iframe in the WebView. The player
 * listener rebuilds the DASH quality list, applies the quality setting once, retries some HTTP
 * errors, and hides the cover once playback is ready. onCreate creates the player before
 * resolving, so that showMedia can prepare it straight away.
 */
package com.melvevo.reddit.ui.activities;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.afollestad.materialdialogs.MaterialDialog;

import it.sephiroth.android.library.tooltip.Tooltip;

import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.menu.MenuOptions;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.DoneUtils;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.util.VideoOption;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.work.GfycatImpressionWorker;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import network.AppConstants;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import compat.ResourceUtils;

public class MediaVideoActivity extends MediaActivity {
    @BindView(R.id.media_image_view)
    ImageView coverImageView;
    @BindView(R.id.gif_image_view)
    GifImageView gifImageView;
    @BindView(R.id.simple_exo_player)
    PlayerView simpleExoPlayerView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.loadingProgress)
    LoadingProgress loadingProgress;
    @BindView(R.id.media_controller)
    PlayerControlView mediaController;
    /**
     * Found in onCreate inside mediaController's own layout, not bound by ButterKnife, so they
     * exist only after that lookup.
     */
    ImageButton volumeButton;
    ImageButton speedButton;

    /**
     * player, trackSelector, trackGroups and trackList are set to null together in releasePlayer;
     * trackGroups and trackList are rebuilt only for DASH sources.
     */
    private ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackGroupArray trackGroups;
    private List<VideoOption> trackList;
    /**
     * Set to true by the first successful selectTrack and not reset anywhere here, so
     * autoSelectTrack applies the quality setting only once per activity.
     */
    private boolean trackAutoSelected;
    private VideoOption selectedTrack;
    private MediaUrlResolver mediaResolver;

    /**
     * Stays -1 until media is resolved; showMedia has no case for -1, so nothing is shown before
     * that. The meanings of 0 to 4 follow the comments in resolveMedia and showMedia.
     */
    private int sourceType = -1;

    /**
     * One bandwidth meter shared by every instance; preparePlayer attaches it as the transfer
     * listener of each data source factory.
     */
    private static final DefaultBandwidthMeter cacheDataSourceFactory = new DefaultBandwidthMeter.Builder(null).build();

    /**
     * Saved by pausePlayback and used by preparePlayer and resumePlayback to seek; preparePlayer
     * skips the seek only when the value is -1.
     */
    long playbackPosition = 0;

    /**
     * Kept in step with the player by onPlaybackParametersChanged. Exact float comparisons in
     * showSpeedMenu work because applyPlaybackSpeed only sets the same literal values.
     */
    float playbackSpeed = 1.0f;

    /**
     * The url that is actually played or shown: the player's source, the GIF download url, the
     * iframe src, and the fallback for download and share.
     */
    String mediaUrl2;
    /**
     * Set only on the resolver path, so it stays null when the post url was used directly; its
     * label is the HLS url that the dolby-vision switch uses.
     */
    MenuChoice resolvedMedia;

    private GifDrawable gifDrawable;
    /**
     * Set when the GIF download completes; its presence makes onCopyLinkAction share the local
     * file, and onDestroy deletes it.
     */
    File gifFile;
    DownloadTask gifDownloader;

    // Dolby Vision
    private boolean dolbyVisionSupported;

    /**
     * Alternates between 0 and 1 so that onPlayerError handles one error and ignores the next.
     */
    private int retryCount = 0;

    /**
     * Called from onDestroy so that a pending resolve does not call back into a destroyed
     * activity.
     */
    private void stopResolver() {
        if (mediaResolver != null) {
            mediaResolver.cancelRequests();
        }
    }

    /**
     * Does nothing for a null option. The option's id is used both as the renderer index for
     * setSelectionOverride and as the group index in the override, and its getBitrate value is
     * used as the track index. The choice is recorded only when trackSelector and trackGroups both
     * exist.
     */
    private void selectTrack(VideoOption videoOption) {
        if (videoOption == null) {
            return;
        }

        DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(videoOption.getId(), videoOption.getBitrate());
        if (trackSelector != null && trackGroups != null) {
            DefaultTrackSelector.Parameters.Builder selectionParameters = trackSelector.buildUponParameters()
                    .setSelectionOverride(videoOption.getId(), trackGroups, selectionOverride);
            trackSelector.setParameters(selectionParameters);
            Logger.info("Changed video track!");
            trackAutoSelected = true;
            selectedTrack = videoOption;
        }
    }

    /**
     * Runs on every DASH track change but acts only before the first selection and only when there
     * are at least two tracks. Quality setting values other than 0, 1 and 2 select nothing.
     */
    private void autoSelectTrack() {
        if (!trackAutoSelected && hasMultipleTracks()) {
            int videoQuality = SettingsUtils.getInstance().getVideoQualityInt();

            switch (videoQuality) {
                case 0: // high
                    selectTrack(findHighQualityTrack());
                    break;
                case 1: // low
                    selectTrack(findLowQualityTrack());
                    break;
                case 2: // smart
                    // Smart mode picks high quality only when the connection policy allows the
                    // feature, for example when the current network allows it, and low quality
                    // otherwise.
                    boolean shouldSelectHighQuality = new ConnectionPolicy(this).shouldUseFeature();
                    if (shouldSelectHighQuality) {
                        selectTrack(findHighQualityTrack());
                    } else {
                        selectTrack(findLowQualityTrack());
                    }
                    break;
            }
        }
    }

    /**
     * A non-empty post url is treated as mp4 and shown at once, without the loading indicator.
     * Otherwise the resolver is reused across calls, and its earlier requests are cancelled first,
     * for example when the 403 handler in onPlayerError resolves again.
     */
    private void resolveMedia() {
        String postUrl = AppUtils.getPostUrl(submission);

        if (!TextUtils.isEmpty(postUrl)) {
            Logger.info("Found %s", postUrl);
            sourceType = 0;
            mediaUrl2 = postUrl;
            showMedia();
        } else {
            loadingProgress.show();

            if (mediaResolver == null) {
                mediaResolver = new MediaUrlResolver();
            }

            mediaResolver.cancelRequests();
            mediaResolver.resolve(MediaVideoActivity.this, submission, new MediaUrlResolver.ResolveListener() {
                @Override
                public void onResolved(MenuChoice url) {
                    // The callbacks can arrive after the user has left, so they return early
                    // instead of touching views or starting playback.
                    if (isFinishing()) return;

                    // Any value not listed, including unknown ones, falls back to progressive mp4
                    // playback.
                    switch (url.getValue()) {
                        case 4: // gif
                            sourceType = 1;
                            break;
                        case 16: // dash
                            sourceType = 2;
                            break;
                        case 18: // web embedded player
                            sourceType = 4;
                            break;
                        case 19: // hls
                            sourceType = 3;
                            break;
                        default: // mp4
                            sourceType = 0;
                            break;
                    }
                    mediaUrl2 = url.getName();
                    resolvedMedia = url;
                    showMedia();
                }

                @Override
                public void onError(String error) {
                    if (isFinishing()) return;

                    if (loadingProgress != null) {
                        loadingProgress.hide();
                    }
                    showToastMessage(error);
                }
            });
        }
    }

    /**
     * Secondary cache entry stored under the permalink; a non-empty value is what allows the
     * playing-quality download option and the direct-media flag in onMenuClick.
     */
    private String getCachedUrl() {
        return KeyValueCache.getInstance().getSecondary(submission.getPermalink2());
    }

    /**
     * Walks the sorted list and stops at the first track whose height is at or below the maximum
     * setting. When none fits, the index ends at the last track. For a list ordered 1080, 720, 480
     * with a maximum of 720 it returns 720; with a maximum of 240 it returns 480. Returns null
     * unless there are at least two tracks.
     */
    private VideoOption findLowQualityTrack() {
        if (trackList != null && hasMultipleTracks()) {
            int trackIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                VideoOption option = trackList.get(i);
                Format format = option.getFormat();
                trackIndex = i;
                if (format.height <= SettingsUtils.getInstance().getVideoQualityMaxInt()) {
                    break;
                }
            }

            return trackList.get(trackIndex);
        }
        return null;
    }

    /**
     * The url is built from the submission and the current track list; download and share use it
     * for DASH, and for HLS when the dolby-vision flag is on.
     */
    private String buildTrackUrl() {
        return AppUtils.getPostThumbnailUrl(submission, trackList);
    }

    /**
     * Keeps the index of the last track reached before the first one whose height is below the
     * minimum setting. For 1080, 720, 480 with a minimum of 720 the loop sets index 0, then 1,
     * breaks at 480, and returns 720. When the first track is already below the minimum it still
     * returns index 0.
     */
    private VideoOption findHighQualityTrack() {
        if (trackList != null && hasMultipleTracks()) {
            int trackIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                VideoOption option = trackList.get(i);
                Format format = option.getFormat();
                if (format.height < SettingsUtils.getInstance().getVideoQualityMinInt()) {
                    break;
                }
                trackIndex = i;
            }

            return trackList.get(trackIndex);
        }
        return null;
    }

    /**
     * Picks the last renderer that has track groups and is a video renderer, falling back to
     * renderer 0 when none matches. Returns null when there is no selector or no mapping yet.
     */
    private TrackGroupArray findVideoTrackGroup() {
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return null;
            }

            int videoRendererIndex = 0;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                if (trackGroups.length != 0) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                        videoRendererIndex = i;
                    }
                }
            }
            return mappedTrackInfo.getTrackGroups(videoRendererIndex);
        }
        return null;
    }

    /**
     * Reuses the loop from findVideoTrackGroup, but checks the length of the trackGroups field
     * rather than each renderer's groups. The renderer index found is then used as a group index
     * into trackGroups. Each format in that group becomes a VideoOption, and the list is sorted by
     * VideoOption's ordering. The result is empty, never null, when there is no mapping, no
     * groups, or the index is out of range.
     */
    private List<VideoOption> buildTrackList() {
        List<VideoOption> tracks = new ArrayList<>();
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null || trackGroups == null) {
                return tracks;
            }

            int videoRendererIndex = 0;
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (trackGroups.length != 0) {
                    if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                        videoRendererIndex = i;
                    }
                }
            }

            if (videoRendererIndex < trackGroups.length) {
                TrackGroup trackGroup = trackGroups.get(videoRendererIndex);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format format = trackGroup.getFormat(j);
                    VideoOption option = new VideoOption(videoRendererIndex, j, format);
                    tracks.add(option);
                }
            } else {
                return tracks;
            }

            Collections.sort(tracks);
        }
        return tracks;
    }

    /**
     * True only for mp4 sources with a non-empty cached url; onMenuClick passes this to the post
     * options menu.
     */
    private boolean isDirectMedia(String url) {
        return (sourceType == 0 && !TextUtils.isEmpty(url));
    }

    /**
     * Automatic quality selection needs at least two tracks, while showing the dialog and the
     * quality menu item needs only one (hasTracks).
     */
    private boolean hasMultipleTracks() {
        return (trackList != null && trackList.size() > 1);
    }

    private boolean hasTracks() {
        return (trackList != null && !trackList.isEmpty());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before the controller's buttons are looked up; the
        // player is created before resolveMedia, so that a direct url can be prepared at once; and
        // submission is read before the cover and the resolver use it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_player);
        dolbyVisionSupported = RemoteConfig.isDolbyVisionFix();
        ButterKnife.bind(this);

        volumeButton = mediaController.findViewById(R.id.exo_volume);
        speedButton = mediaController.findViewById(R.id.exo_speed);

        setupToolbar(toolbar);
        boolean swipeToDismiss = SettingsUtils.getInstance().isSwipeUpToDismissImage();
        setupSwipeBack(swipeToDismiss, 1.f, SettingsUtils.getInstance().getImageSwipeDirection());
        // Set up tap to dismiss
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            // With tap-to-dismiss, a tap on the video or GIF closes the screen and a long press
            // toggles immersive mode; without it, a tap toggles immersive mode and no long press
            // is set.
            simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWithAnimation();
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWithAnimation();
                }
            });

            simpleExoPlayerView.getOverlayFrameLayout().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleImmersiveMode();
                    return true;
                }
            });

            gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleImmersiveMode();
                    return true;
                }
            });
        } else {
            simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleImmersiveMode();
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleImmersiveMode();
                }
            });
        }

        if (accentColor != -100000000) {
            loadingProgress.setProgressBarColor(accentColor);
        }

        // Initialize the player
        initializePlayer();

        // Get the media and show it
        submission = getIntent().getParcelableExtra("submission");
        isComment = getIntent().getBooleanExtra("comment", false);

        // Initialize cover image
        String coverUrl = submission.getDisplayText(new ConnectionPolicy(this).shouldUseFeature());
        // The cover stays visible until loadCover hides it when playback is ready, when the GIF
        // finishes downloading, or when the web embed is shown.
        loadCoverImage(coverUrl);

        resolveMedia();

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVolumeOn = toggleVolume();
                updateVolumeIcon(isVolumeOn);
            }
        });

        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedMenu();
            }
        });

        // Do nothing when the controller is clicked to avoid the activity being closed
        mediaController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("Do nothing to avoid closing the activity in empty areas");
            }
        });

        // Update ui
        updateViews();

        // With the overlay setting on, the controls start visible and are auto-hidden only when
        // isAutoTheme is also on; otherwise the screen starts immersive.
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_post_share, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the resolver and the GIF download before releasing the player, so later callbacks
        // find less to act on; then it frees the WebView and the GIF bitmap, and deletes the
        // downloaded GIF file.
        super.onDestroy();
        stopResolver();
        cancelGifDownload();
        releasePlayer();

        if (webView != null) {
            webView.destroy();
        }

        if (gifDrawable != null) {
            gifDrawable.recycle();
        }

        MediaCacheUtils.deleteFile(gifFile);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the playback position and pauses any GIF; the WebView is paused separately because
        // it plays its own media.
        pausePlayback();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Resumes only what the source type uses; see resumePlayback.
        resumePlayback();
    }

    @Override
    protected int getDownloadType() {
        // Returns 1 when mediaUrl ends with "gif" and 4 otherwise, so an empty mediaUrl gives 4.
        return (!TextUtils.isEmpty(mediaUrl) && mediaUrl.endsWith("gif")) ? 1 : 4;
    }

    private void initializePlayer() {
        Logger.info("initializePlayer");
        // Builds the player only once; later calls do nothing while a player exists. The same
        // adaptive track selector is kept in trackSelector so that quality overrides can be
        // applied later.
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSettings = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSettings);

            player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            // Bind exoplayer to view
            simpleExoPlayerView.setPlayer(player);
            mediaController.setPlayer(player);

            boolean isAudioEnabled = SettingsUtils.getInstance().shouldPlayVideoAudio();
            // The starting volume follows the saved audio setting, which toggleVolume keeps up to
            // date.
            player.setVolume(isAudioEnabled ? 1f : 0f);
            updateVolumeIcon(isAudioEnabled);

            // Check player changes
            player.addListener(new Player.Listener() {
                @Override
                public void onTracksChanged(Tracks tracks) {
                    // Only DASH sources expose a quality list, so only they rebuild trackGroups
                    // and trackList, in that order, since buildTrackList reads trackGroups.
                    if (sourceType == 2) {
                        trackGroups = findVideoTrackGroup();
                        trackList = buildTrackList();
                        autoSelectTrack();
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    playbackSpeed = playbackParameters.speed;
                }

                @Override
                public void onPlayerError(final PlaybackException error) {
                    // Handled only when the remote flag is on. Each handled error sets retryCount
                    // to 1, and the next error only resets it to 0, so errors 1, 3, 5 are handled
                    // and 2, 4 are ignored.
                    if (RemoteConfig.isRgApiRetry()) {
                        // Retry only on every other error, resetting the counter in between
                        if (retryCount > 0) {
                            retryCount = 0;
                            return;
                        }

                        retryCount++;

                        if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {

                            HttpDataSource.InvalidResponseCodeException errorResponseCodeException = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                            int responseCode = errorResponseCodeException.responseCode;
                            // Forbidden: clear the cached url and resolve the media again
                            if (responseCode == 403) {
                                // A 403 for post type 18 logs the cached url, clears the primary
                                // cache, and resolves again, which prepares a new source through
                                // showMedia.
                                if (submission != null && submission.getPostType() == 18) {
                                    Logger.error("Player error %d for url %s", responseCode, KeyValueCache.getInstance().getPrimary(submission.getPermalink2()));
                                    KeyValueCache.getInstance().clearPrimary();
                                    resolveMedia();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // When the dolby-vision conditions hold, the activity switches to the HLS url
                    // from resolvedMedia and prepares again. Since sourceType becomes 3,
                    // canPlayDolbyVision is false afterwards, and the switch happens at most once
                    // per resolve.
                    if (canPlayDolbyVision()) {
                        sourceType = 3;
                        mediaUrl2 = resolvedMedia.getLabel();
                        showMedia();
                    } else  {
                        onPlayerReady(player);
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    // Called on every play-when-ready change as well, so the ready handling also
                    // runs when playback resumes.
                    onPlayerReady(player);
                }
            });
        }
    }

    private boolean canPlayDolbyVision() {
        // True only when the flag is on, the player is playing and ready, the source is DASH, the
        // current video format's MIME type is dolby-vision, and an HLS label was resolved.
        return dolbyVisionSupported && player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY &&
                player.getVideoFormat() != null && sourceType == 2 && "video/dolby-vision".equals(player.getVideoFormat().sampleMimeType) &&
                resolvedMedia != null && !TextUtils.isEmpty(resolvedMedia.getLabel());
    }

    private void loadGif() {
        Logger.info("GIF");

        // Get cached file
        File gifDestination = MediaCacheUtils.getCacheFileForUrl(this, mediaUrl2);

        gifDownloader = new Downloader();
        gifDownloader.download(this, mediaUrl2, gifDestination, new DownloadListener() {
            @Override
            public void onFailure() {
                // On failure the loading indicator is hidden and a toast is shown; the cover stays
                // visible.
                hideLoading();
                showToastMessage(R.string.gif_downloaded_error);
            }

            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onComplete(File outputFile) {
                hideLoading();
                // Keeping the file lets onCopyLinkAction share it and onDestroy delete it.
                gifFile = outputFile;

                loadCover();

                try {
                    // Decoding can throw IOException for a file that is not a valid GIF; the error
                    // is only reported, and gifDrawable stays null, so pause and resume skip it.
                    gifDrawable = new GifDrawable(gifFile);
                    if (gifImageView != null) {
                        gifImageView.setImageDrawable(gifDrawable);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastMessage(R.string.gif_downloaded_error);
                }
            }

            @Override
            public void onProgress(int progress, String speed) {
                if (loadingProgress != null) {
                    loadingProgress.update(progress, speed);
                }
            }
        });
    }

    private void cancelGifDownload() {
        if (gifDownloader != null) {
            gifDownloader.cancel();
        }
    }

    /**
     * The player and GIF view are hidden, and the cover and loading indicator are removed, so only
     * the WebView shows.
     */
    private void showWebEmbed() {
        // Hide player and gif
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setVisibility(View.GONE);
        }

        if (gifImageView != null) {
            gifImageView.setVisibility(View.GONE);
        }

        loadCover();
        hideLoading();

        // Set margins
        AppUtils.applyBottomMarginInsets(webView);

        // Show the web view
        webView.setBackgroundColor(Color.BLACK);
        webView.setVisibility(View.VISIBLE);
        enterImmersiveMode();

        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the embedded player, and autoplay is allowed
        // without a user tap.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());

        // The url is HTML-encoded so that a quote or angle bracket in it cannot end the src
        // attribute early.
        String html = "<html><body><iframe width=\"100%\" height=\"100%\" " +
                "src=\"" + TextUtils.htmlEncode(mediaUrl2) + "\"" +
                "frameborder=\"0\" allowfullscreen></iframe></body></html>";
        webView.loadData(html, "text/html", "utf-8");
    }

    private void showMedia() {
        // DASH shows the quality tooltip and then falls through to the same player path as mp4 and
        // HLS. sourceType -1 or any other value does nothing.
        switch (sourceType) {
            case 2: // video dash
                showQualityTip();
            case 0: // mp4
            case 3: // hls
                if (gifImageView != null) {
                    gifImageView.setVisibility(View.GONE);
                }
                hideLoading();
                preparePlayer();
                break;
            case 1: // gif
                if (simpleExoPlayerView != null) {
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
                loadGif();
                break;
            case 4: // web embedded player
                showWebEmbed();
                break;
        }
    }

    public void preparePlayer() {
        if (player != null) {
            // A progressive source is built first as the default and is replaced only for DASH (2)
            // or HLS (3); mp4 and any other type are played as progressive.
            Uri mediaUri = Uri.parse(mediaUrl2);

            String userAgent = AppUtils.getUserAgent(this, "Boost");
            // The user agent is built from the given name, requests go through the shared OkHttp
            // client, and the shared bandwidth meter observes the transfers.
            OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(AppConstants.getHttpClient())
                    .setUserAgent(userAgent)
                    .setTransferListener(cacheDataSourceFactory);

            MediaSource mediaSource;
            MediaItem mediaItem = MediaItem.fromUri(mediaUri);

            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

            if (sourceType == 2) {
                DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                mediaSource = dashMediaSourceFactory.createMediaSource(mediaItem);
            } else if (sourceType == 3) {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                mediaSource = factory.createMediaSource(mediaItem);
            }

            // Scales the video to fit inside the view; cropping applies only when the surface
            // supports it.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            player.setMediaSource(mediaSource);
            player.prepare();

            // Starting with play-when-ready lets the listener reach onPlayerReady once the state
            // becomes ready.
            player.setPlayWhenReady(true);

            if (mediaController != null) {
                mediaController.show();
            }

            // The seek comes after prepare, so a position saved before a re-prepare, such as after
            // a 403 or the dolby-vision switch, carries over to the new source.
            if (playbackPosition != -1) {
                player.seekTo(playbackPosition);
            }
        }
    }

    public void showTrackDialog() {
        // The selected row is the index of the option equal to selectedTrack, or 0 when none has
        // been chosen. Choosing a row applies it at once and may show the one-time hint.
        if (trackList != null && hasTracks()) {
            List<String> trackOptions = new ArrayList<>();
            int selectedIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                VideoOption option = trackList.get(i);
                trackOptions.add(option.toString());
                if (option.equals(selectedTrack)) {
                    selectedIndex = i;
                }
            }

            new MaterialDialog.Builder(this)
                    .title(R.string.quality_dialog_title)
                    .items(trackOptions)
                    .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            selectTrack(trackList.get(which));
                            showQualityHint();
                            return true;
                        }
                    })
                    .show();
        }
    }

    private void trackGfycatImpression(String mediaKey) {
        if (SettingsUtils.getInstance().isStatisticsEnabled()) {
            // The instance id is passed in the user-agent argument, and the impression is queued
            // only when statistics are enabled.
            final String userAgent = AppUtils.getInstanceId(this);
            GfycatImpressionWorker.enqueueImpression(this, userAgent, mediaKey);
        }
    }

    private void releasePlayer() {
        // Clears the track state together with the player, so a stale selector or list cannot be
        // used with a new player; trackAutoSelected and selectedTrack are kept.
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            trackList = null;
            trackGroups = null;
        }
    }

    private boolean toggleVolume() {
        // Works only when the current stream has audio and returns the new state; without audio it
        // returns false, so the icon shows as off and the saved setting is unchanged.
        if (player != null && player.getAudioFormat() != null) {
            if (player.getVolume() > 0) {
                player.setVolume(0f);
                saveMuteState(false);
                return false;
            } else {
                player.setVolume(1f);
                saveMuteState(true);
                return true;
            }
        }
        return false;
    }

    private void saveMuteState(boolean audioEnabled) {
        SettingsUtils.getInstance().setVideoAudioEnabled(audioEnabled);
    }

    private void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // The position is not saved while finishing, so the value from the last visible pause
            // is kept.
            if (!isFinishing()) {
                playbackPosition = player.getCurrentPosition();
            }
        }

        if (gifDrawable != null) {
            gifDrawable.pause();
            // A paused GIF view is made visible again even if onPlayerReady had hidden it.
            if (gifImageView != null) {
                gifImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resumePlayback() {
        if (!TextUtils.isEmpty(mediaUrl2)) {
            // Mp4, DASH and HLS resume the player here. Other cases fall
            // through to restarting the GIF. With an empty mediaUrl2 nothing is resumed.
            boolean shouldResumePlayer = sourceType == 0 || sourceType == 2 || sourceType == 3;
            if (shouldResumePlayer) {
                player.seekTo(playbackPosition);
                player.setPlayWhenReady(true);
                return;
            }
        }

        if (gifFile != null && gifDrawable != null) {
            gifDrawable.start();
        }
    }

    private void onPlayerReady(final ExoPlayer player) {
        // Acts only once playback is both requested and ready. Because both listener callbacks
        // call it, it can run again after each resume, so the impression for post type 6 can be
        // queued more than once.
        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            gifImageView.setVisibility(View.GONE);
            loadCover();

            // The volume button appears only for streams that have an audio format, matching
            // toggleVolume's check.
            if (hasPlayer()) {
                volumeButton.setVisibility(View.VISIBLE);
            }

            if (submission != null && submission.getPostType() == 6) {
                trackGfycatImpression(submission.getMediaKey());
            }
        }
    }

    protected boolean hasPlayer() {
        return (player != null && player.getAudioFormat() != null);
    }

    public void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void updateVolumeIcon(boolean isVolumeOn) {
        int drawable = isVolumeOn ? R.drawable.ic_volume_on_24dp : R.drawable.ic_volume_off_24dp;
        volumeButton.setImageDrawable(ResourceUtils.getDrawable(this, drawable));
    }

    private void showQualityHint() {
        // Shown only when tryMarkShown returns true for this key, so that marking it is done in
        // the same call.
        if (DoneUtils.tryMarkShown("video_quality_toast")) {
            Toast.makeText(this, R.string.video_quality_tip, Toast.LENGTH_LONG).show();
        }
    }

    private void showQualityMenu() {
        // Anchored to the toolbar menu button and not shown when that button cannot be found.
        // "Playing" downloads the cached url, and "medium" downloads mediaUrl2.
        final View anchor = toolbar.findViewById(R.id.mb_menu);
        if (anchor == null) return;

        PopupMenu popup = new PopupMenu(this, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                switch (item.getItemId()) {
                    case R.id.action_download_playing:
                        mediaUrl = getCachedUrl();
                        checkStoragePermissionAndDownload();
                        break;
                    case R.id.action_download_medium:
                        mediaUrl = mediaUrl2;
                        checkStoragePermissionAndDownload();
                        break;
                }
                return true;
            }
        });

        popup.inflate(R.menu.menu_download);
        popup.show();
    }

    private void showQualityTip() {
        // The tooltip needs the speed button as its anchor, and its key is marked shown before it
        // is displayed.
        if (speedButton == null) return;
        if (!DoneUtils.tryMarkShown("video_quality_tip")) return;

        Tooltip.Callback callback = new Tooltip.Callback() {
            @Override
            public void onTooltipFailed(Tooltip.TooltipView view) {

            }

            @Override
            public void onTooltipShown(Tooltip.TooltipView view) {

            }

            @Override
            public void onTooltipHidden(Tooltip.TooltipView view) {

            }

            @Override
            public void onTooltipClose(Tooltip.TooltipView view, boolean clicked, boolean timedOut) {
                // A tap on the tooltip opens the speed menu, which contains the quality item, by
                // clicking the speed button.
                if (clicked) {
                    if (speedButton != null) {
                        speedButton.performClick();
                    }
                }
            }
        };

        Tooltip.make(this, new Tooltip.Builder()
                .anchor(speedButton, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 6000L)
                .text(getString(R.string.video_quality_tip2))
                .withStyleId(R.style.tooltip2)
                .fadeDuration(500)
                .withCallback(callback)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                .build())
                .show();
    }

    private void showSpeedMenu() {
        final View anchor = speedButton;
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                switch (item.getItemId()) {
                    case R.id.action_125:
                        applyPlaybackSpeed(1.25f);
                        break;
                    case R.id.action_25:
                        applyPlaybackSpeed(0.25f);
                        break;
                    case R.id.action_50:
                        applyPlaybackSpeed(0.5f);
                        break;
                    case R.id.action_75:
                        applyPlaybackSpeed(0.75f);
                        break;
                    case R.id.action_100:
                        applyPlaybackSpeed(1f);
                        break;
                    case R.id.action_150:
                        applyPlaybackSpeed(1.5f);
                        break;
                    case R.id.action_175:
                        applyPlaybackSpeed(1.75f);
                        break;
                    case R.id.action_200:
                        applyPlaybackSpeed(2f);
                        break;
                    case R.id.action_quality:
                        showTrackDialog();
                        break;

                }
                return true;
            }
        });

        popup.inflate(R.menu.menu_playback_speed);

        // At most one item is checked, and only when the current speed is one of the menu's
        // values.
        if (playbackSpeed == 0.25f) popup.getMenu().findItem(R.id.action_25).setChecked(true);
        if (playbackSpeed == 0.5f) popup.getMenu().findItem(R.id.action_50).setChecked(true);
        if (playbackSpeed == 0.75f) popup.getMenu().findItem(R.id.action_75).setChecked(true);
        if (playbackSpeed == 1f) popup.getMenu().findItem(R.id.action_100).setChecked(true);
        if (playbackSpeed == 1.25f) popup.getMenu().findItem(R.id.action_125).setChecked(true);
        if (playbackSpeed == 1.5f) popup.getMenu().findItem(R.id.action_150).setChecked(true);
        if (playbackSpeed == 1.75f) popup.getMenu().findItem(R.id.action_175).setChecked(true);
        if (playbackSpeed == 2f) popup.getMenu().findItem(R.id.action_200).setChecked(true);

        MenuItem qualityItem = popup.getMenu().findItem(R.id.action_quality);
        // The quality item is hidden when there are no tracks; once a track is chosen, its title
        // shows that choice.
        qualityItem.setVisible(hasTracks());
        if (selectedTrack != null) {
            qualityItem.setTitle(getString(R.string.quality_title, selectedTrack.toString()));
        }

        popup.show();
    }

    private void applyPlaybackSpeed(float speed) {
        if (player != null) {
            // Changes only speed, with pitch kept at 1; the listener then updates playbackSpeed.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private void loadCover() {
        if (coverImageView != null) {
            // Cancels any pending cover load through the loader the remote config selects, so a
            // late response cannot fill the view, and then hides it.
            if (RemoteConfig.isGlideImageLoader()) {
                ImageLoader.getRequestManager(this).clear(coverImageView);
            } else {
                Picasso.get().cancelTag("cover");
            }
            coverImageView.setVisibility(View.GONE);
        }
    }

    private void loadCoverImage(String imageUrl) {
        if (coverImageView != null) {
            if (RemoteConfig.isGlideImageLoader()) {
                ImageLoader.getRequestManager(this)
                    .asBitmap()
                    .load(imageUrl)
                    .into(coverImageView);
            } else {
                // The "cover" tag here is what loadCover cancels on the Picasso path.
                Picasso.get()
                    .load(imageUrl)
                    .fit()
                    .centerInside()
                    .tag("cover")
                    .into(coverImageView);
            }
        }
    }

    // Menu option
    @Override
    protected void handleMenuOption(MenuOption menuOption) {
        // Handles the same two download choices as the popup in showQualityMenu and passes every
        // other option to the parent class.
        switch (menuOption.getType()) {
            case R.id.action_download_playing:
                mediaUrl = getCachedUrl();
                checkStoragePermissionAndDownload();
                break;
            case R.id.action_download_medium:
                mediaUrl = mediaUrl2;
                checkStoragePermissionAndDownload();
                break;
            default:
                super.handleMenuOption(menuOption);
                break;
        }
    }

    @Override
    protected void onMenuClick(View v) {
        // The menu is told the media is direct only for mp4 with a non-empty cached url.
        String directUrl = getCachedUrl();
        showBottomSheet(MenuOptions.createPostOptionsMenu(submission, false, isDirectMedia(directUrl)));
    }

    @Override
    protected void onDownloadAction() {
        // Nothing can be downloaded until a url has been resolved.
        if (TextUtils.isEmpty(mediaUrl2)) {
            return;
        }

        // For mp4 with a cached url the user chooses a quality first. DASH, and HLS when the
        // dolby-vision flag is on, download the url built from the track list; all other types
        // download mediaUrl2.
        if (sourceType == 0 && !TextUtils.isEmpty(getCachedUrl())) {
            showQualityMenu();
        } else {
            if (sourceType == 2 || (dolbyVisionSupported && sourceType == 3)) {
                mediaUrl = buildTrackUrl();
            } else {
                mediaUrl = mediaUrl2;
            }
            checkStoragePermissionAndDownload();
        }
    }

    @Override
    protected void onCopyLinkAction() {
        // A downloaded GIF is shared from its local file. Otherwise DASH, and HLS with the flag
        // on, share the track-list url, and the rest share mediaUrl2 when it is set.
        if (gifFile != null) {
            Logger.info("GIF: Share cached file");
            AppUtils.shareFile(this, gifFile);
        } else {
            if (sourceType == 2 || (dolbyVisionSupported && sourceType == 3)) {
                AppUtils.downloadAndShareFile(this, buildTrackUrl());
            } else {
                Logger.info("MP4: Share cached file");
                if (mediaUrl2 != null) {
                    AppUtils.downloadAndShareFile(this, mediaUrl2);
                }
            }
        }
    }

    @Override
    protected void onOpenInBrowserAction() {
        // Shares the post's title and permalink as text rather than opening anything.
        AppUtils.shareText(this, submission.getTitle2(), submission.getPermalink2());
    }
}
