/*
 * Shows one post's media, either in an ExoPlayer (progressive MP4, DASH or HLS) or as a GIF
 * downloaded to the cache and animated. onCreateView binds the views, creates the player and
 * resolves the media URL, from a stored post URL or through MediaUrlResolver, which sets
 * playbackType and mediaUrl. Playback then starts at once when visible and allowed, or waits for
 * the play button. For DASH, the player listener turns the video formats into VideoOption entries
 * and applies the quality setting once. Pause, resume and visibility changes save and restore the
 * position, and onDestroy releases the player, cancels work and deletes the cached GIF.
 */
package com.melvevo.reddit.ui.fragments.type;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import app.config.RemoteConfig;
import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;
import network.HttpClientProvider;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.util.ThemeUtils;
import app.util.VideoOption;

import com.google.android.exoplayer2.text.CueGroup;

import org.greenrobot.eventbus.Subscribe;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.squareup.picasso.Picasso;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import timber.log.Timber;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.BaseMediaSource;
import androidx.core.content.ContextCompat;
import pl.droidsonroids.gif.GifDrawable;
import androidx.appcompat.widget.PopupMenu;

/**
 * Registered as the click and long-click listener on the cover image, the GIF view and the player
 * overlay, so all three surfaces share one tap action and one long-press action.
 */
public class ExoFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    // Video views
    @BindView(R.id.video_cover_layout)
    View videoCoverLayout;
    @BindView(R.id.video_cover_image_view)
    ImageView coverImageView;
    @BindView(R.id.gif_image_view)
    GifImageView gifImageView;
    @BindView(R.id.play_btn)
    ImageButton playButton;

    @BindView(R.id.progressbar)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.percentage_tv)
    TextView percentageTextView;
    @BindView(R.id.size_tv)
    TextView sizeTextView;

    @BindView(R.id.exo_player)
    PlayerView simpleExoPlayerView;
    @BindView(R.id.volume_btn)
    ImageButton volumeButton;

    /**
     * Static, so it is shared by every instance; it is passed as the transfer listener of each
     * OkHttp data source, so all loads report their bytes to the same bandwidth meter.
     */
    private static final DefaultBandwidthMeter httpFactory = new DefaultBandwidthMeter.Builder(null).build();
    /**
     * Created in initializePlayer and kept until releasePlayer runs in onDestroy, so it outlives a
     * destroyed view; a later onCreateView attaches it to the new PlayerView.
     */
    private ExoPlayer player;
    /**
     * Built together with the player; findVideoTrackGroup and buildTrackOptions read its mapped
     * track info, and selectTrack writes overrides into its parameters.
     */
    private DefaultTrackSelector trackSelector;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; after that the bound view fields
     * are cleared, which is why the async callbacks null-check the views.
     */
    private Unbinder unbinder2;

    /**
     * Set only after a GIF download decodes successfully; it is paused, restarted and recycled by
     * the lifecycle methods.
     */
    private GifDrawable gifDrawable;
    /**
     * Created lazily in loadVideo and reused, so cancelRequests can drop an earlier resolve before
     * a new one starts.
     */
    private MediaUrlResolver videoLoader;

    /**
     * VideoOption list for the current DASH video group, in VideoOption's own sort order; the
     * quality pickers index into it and need at least two entries.
     */
    private List<VideoOption> trackOptions;

    private VideoOption selectedTrack;
    /**
     * Must be set before buildTrackOptions runs, because that method reads this field and does not
     * query the selector for groups again.
     */
    private TrackGroupArray trackGroups;
    /**
     * Once true, selectDefaultTrack does nothing, so the quality setting is applied only on the
     * first track change that offers several options.
     */
    private boolean trackChanged;

    /**
     * URL handed to the player or the GIF downloader; null or empty means nothing has been
     * resolved yet, which blocks resuming and the storage actions.
     */
    String mediaUrl;
    /**
     * 0 progressive MP4, 1 GIF, 2 DASH, 3 HLS, matching the cases in startPlayback and the
     * resolver callback; -1 until a URL is found, a value that startPlayback ignores.
     */
    private int playbackType = -1;
    /**
     * File produced by the GIF download; while it is set, sharing uses the local file, and
     * onDestroy deletes it.
     */
    File cachedFile;
    DownloadTask downloadTask;

    /**
     * Player position saved by pausePlayback and applied on resume and in preparePlayer; starting
     * at 0 means the first prepare seeks to the start.
     */
    long resumePosition = 0;

    /**
     * Resolver result kept by onResolved; its label supplies the HLS URL used when the player
     * switches away from DASH.
     */
    MenuChoice videoInfo;

    // RemoteConfig
    private boolean useMp4Mode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        compact = false;

        View view = createView(inflater, container, R.layout.fragment_exo);

        // Read from remote config on each view creation; it gates the switch from DASH to HLS and
        // whether HLS can be resumed or shared as a link.
        useMp4Mode = RemoteConfig.isDolbyVisionFix();

        // An alpha of 190 out of 255 leaves the header and button backgrounds about three quarters
        // opaque, so the media shows through.
        if (header != null)
            header.getBackground().setAlpha(190);

        if (buttonsContainer != null)
            buttonsContainer.getBackground().setAlpha(190);

        // Binding has to come before the listener setup and before any use of the bound fields
        // below.
        unbinder2 = ButterKnife.bind(this, view);

        // Taps on any of the three surfaces reach onClick, which toggles the bars lock; long
        // presses reach onLongClick.
        coverImageView.setOnClickListener(this);
        simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(this);
        gifImageView.setOnClickListener(this);

        coverImageView.setOnLongClickListener(this);
        simpleExoPlayerView.getOverlayFrameLayout().setOnLongClickListener(this);
        gifImageView.setOnLongClickListener(this);

        setupPlayButton();
        loadCoverImage(submission.getThumbnailUrl());

        // Show or hide the bars
        updateBars();

        // Progressbar color
        int color = ThemeUtils.getPrimaryColor(getContext());
        // Both drawables are tinted because the bar switches between indeterminate and determinate
        // during a GIF download.
        progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Initialize player
        initializePlayer();

        // Search the actual video URL
        loadVideo();

        if (downloadButton != null) {
            downloadButton.setVisibility(View.VISIBLE);
        }

        // Volume button
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleVolume returns true when audio is now on, so the icon follows the new
                // state; with no audio track it returns false and the muted icon is shown.
                boolean enabled = toggleVolume(ExoFragment.this);
                setVolumeFor(ExoFragment.this, enabled);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("Pause ExoFragment");

        pausePlayback();

        // EventBus registration
        EventBus.getDefault().unregister(ExoFragment.this);
    }

    /**
     * Saves the position for resumePlayback and preparePlayer, and shows the GIF view again
     * because updateKeepScreenOn hides it once video plays.
     */
    private void pausePlayback() {
        if (player != null) {
            // Pause the player
            player.setPlayWhenReady(false);
            resumePosition = player.getCurrentPosition();
        }

        if (gifDrawable != null) {
                    gifDrawable.pause();

                    // Show the gif again
                    if (gifImageView != null) {
                        gifImageView.setVisibility(View.VISIBLE);
                    }
                }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("Resume ExoFragment");

        // Fragments not currently visible to the user stay paused until setUserVisibleHint(true)
        // reaches them.
        if (getUserVisibleHint())
            resumePlayback();

        // EventBus registration
        EventBus.getDefault().register(ExoFragment.this);
    }

    private void resumePlayback() {
        // The player resumes for MP4 and DASH, and for HLS only when useMp4Mode is set. A GIF
        // falls through to the second branch, which restarts the animation only after its file has
        // been downloaded and decoded.
        if (!TextUtils.isEmpty(mediaUrl) && (playbackType == 0 || playbackType == 2 || (useMp4Mode && playbackType == 3))) {
                    // Resume the player
                    player.seekTo(resumePosition);
                    player.setPlayWhenReady(true);

        } else if (cachedFile != null && gifDrawable != null) { // re-start the animation
                    gifDrawable.start();
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Posted by onClick, so every resumed fragment re-applies its bars state after a tap.
        updateBars();
    }

    /**
     * Picks what to share by the current media: the downloaded GIF file if there is one; a built
     * link for DASH, or for HLS when useMp4Mode is on; otherwise the MP4 URL is downloaded and
     * shared.
     */
    private void shareCachedFile() {
        // GIF
        if (cachedFile != null) {
            Timber.i("GIF: Share cached file");
            AppUtils.shareFile(getContext(), cachedFile);
            return;
        }

        int type = playbackType;
        boolean dolbyVision = useMp4Mode && type == 3;

        if (type == 2 || dolbyVision) {
            // DASH or Dolby Vision HLS
            String link = buildShareLink();
            AppUtils.downloadAndShareFile(getContext(), link);

        } else {
            Timber.i("MP4: Share cached file");
            // MP4
            if (mediaUrl != null)
                AppUtils.downloadAndShareFile(getContext(), mediaUrl);
        }
    }

    private String buildShareLink() {
        // Passes the current track options along with the submission, so for DASH the link is
        // built from the tracks found so far.
        return AppUtils.getPostThumbnailUrl(submission, trackOptions);
    }

    private void loadCoverImage(String url) {
        if (coverImageView != null) {
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerInside()
                    .into(coverImageView);
        }
    }

    private void setupPlayButton() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo();
            }
        });

        if (submission != null) {
            // The listed post types swap the play icon for the video drawable; any other type
            // keeps the icon set in the layout.
            int type = submission.getPostType();
            if (type == 7 || type == 8 || type == 16)
                playButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
        }
    }

    /**
     * Shows an indeterminate bar, downloads mediaUrl into that URL's cache file, then decodes it
     * into a GifDrawable; each callback null-checks the views because the view may already be
     * unbound when it arrives.
     */
    private void loadGif() {
        Timber.i("GIF");
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            progressBar.show();
        }

        // Download the gif file and save it in the app cache
        File cacheFile = MediaCacheUtils.getCacheFileForUrl(getContext(), mediaUrl);
        downloadTask = new Downloader();
        downloadTask.download(getContext(), mediaUrl, cacheFile, new DownloadListener() {
            @Override
            public void onFailure() {
                hideLoadingIndicators();
            }

            @Override
            public void onStart() {
                if (progressBar != null)
                    progressBar.setProgress(0);
            }

            @Override
            public void onComplete(File file) {
                hideLoadingIndicators();

                // Stored before decoding, so onDestroy deletes the file even when decoding fails.
                cachedFile = file;

                try {
                    // On IOException gifDrawable stays null, so resume has nothing to restart and
                    // the GIF view stays empty.
                    gifDrawable = new GifDrawable(file);

                    // Show the gif
                    if (gifImageView != null) {
                        gifImageView.setImageDrawable(gifDrawable);
                    }
                } catch (IOException exception) {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onProgress(int progress, String displaySize) {
                // A progress of 0 keeps the bar indeterminate; the first positive value switches
                // it to a 0..100 scale, e.g. 37 fills 37 percent.
                if (progress > 0 && progressBar != null) {
                    progressBar.setIndeterminate(false);
                    progressBar.setMax(100);
                    progressBar.setProgress(progress);
                }

                if (percentageTextView != null) {
                    percentageTextView.setText(progress + "%");
                    percentageTextView.setVisibility(View.VISIBLE);
                }

                if (sizeTextView != null) {
                    sizeTextView.setText(displaySize);
                    sizeTextView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * The three stream types share preparePlayer, which picks the media source by playbackType; a
     * GIF hides the player view and downloads instead; -1 matches no case and does nothing.
     */
    private void startPlayback() {
        switch (playbackType) {
            case 0:
            case 2:
            case 3:
                hideLoadingIndicators();
                preparePlayer();
                break;
            case 1:
                if (simpleExoPlayerView != null) simpleExoPlayerView.setVisibility(View.GONE);
                loadGif();
                break;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void initializePlayer() {
        Timber.i("initializePlayer");
        if (player == null) {
            // The selector is kept in a field because the track overrides and the mapped track
            // info are read from it later.
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);

            // Create the player
            player = new ExoPlayer.Builder(getContext())
                    .setTrackSelector(trackSelector)
                    .build();

            simpleExoPlayerView.setPlayer(player);

            // The initial volume comes from the saved audio setting: 1 when audio is wanted, 0
            // otherwise.
            boolean audio = SettingsUtils.getInstance().shouldPlayVideoAudio();
            player.setVolume(audio ? 1 : 0);
            updateVolumeIcon(audio);

            // Only onPlaybackStateChanged, onPlayWhenReadyChanged and onTracksChanged act; every
            // other override here is empty.
            player.addListener(new Player.Listener() {

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

                }

                @Override
                public void onRepeatModeChanged(int state) {

                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int repeatMode) {

                }

                @Override
                public void onLoadingChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands events) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {

                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    // After the switch playbackType is 3 while isDolbyVisionPlayable requires 2,
                    // so this branch runs once and does not restart HLS on each state change.
                    if (isDolbyVisionReady(ExoFragment.this)) {
                        // Edge case: dolby vision manifest
                        playbackType = 3;
                        // The label of the resolver's MenuChoice holds the HLS URL that replaces
                        // the DASH one.
                        mediaUrl = videoInfo.getLabel();
                        startPlaybackOf(ExoFragment.this);

                    } else {
                        // Screen on Off
                        updateKeepScreenFor(ExoFragment.this, player);
                    }
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo error) {

                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata metadata) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean isLoading) {

                }

                @Override
                public void onDeviceVolumeChanged(int repeatMode, boolean shuffleModeEnabled) {

                }

                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {

                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int shuffleModeEnabled) {

                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    // Available tracks
                    if (getPlaybackType(ExoFragment.this) == 2) {
                        // TrackGroups
                        setTrackGroups(ExoFragment.this, findMappedTrackGroups(ExoFragment.this));
                        // The groups are stored first because buildTrackOptions reads the
                        // trackGroups field; the options must exist before the selection step,
                        // which needs more than one.
                        setTrackOptions(ExoFragment.this, buildTrackOptionList(ExoFragment.this));

                        // Select one of the tracks
                        applyTrackSelection(ExoFragment.this);
                    }
                }

                @Override
                public void onIsLoadingChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(PlaybackException error) {

                }

                @Override
                public void onVolumeChanged(float audioVolume) {

                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onEvents(Player player, Player.Events events) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {

                }

                @Override
                public void onMetadata(Metadata metadata) {

                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
                    // A change of play-when-ready alone, such as a pause while the state stays
                    // READY, also updates screen-on and the cover views.
                    updateKeepScreenFor(ExoFragment.this, player);
                }

                @Override
                public void onCues(CueGroup videoSize) {

                }

                @Override
                public void onCues(List cueGroup) {

                }

                @Override
                public void onIsPlayingChanged(boolean isLoading) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onVideoSizeChanged(VideoSize cueGroup) {

                }
            });
        } else {
            // On a recreated view the existing player is attached to the new PlayerView, and the
            // icon follows its current volume, not the saved setting.
            simpleExoPlayerView.setPlayer(player);
            updateVolumeIcon(player.getVolume() > 0);
        }
    }

    /**
     * Static forwarders like this one give the anonymous listeners an explicit fragment reference
     * for reaching private members.
     */
    private static void setTrackGroups(ExoFragment trackGroups, TrackGroupArray videoFormat) {
        // TrackGroups
        trackGroups.trackGroups = videoFormat;
    }

    private static void setTrackOptions(ExoFragment trackOptions, List<VideoOption> videoOptions) {
        // TrackGroups
        trackOptions.trackOptions = videoOptions;
    }

    private static int getPlaybackType(ExoFragment f) {
        return f.playbackType;
    }

    private static void applyTrackSelection(ExoFragment exoFragment) {
        exoFragment.selectDefaultTrack();
    }

    private static TrackGroupArray findMappedTrackGroups(ExoFragment exoFragment) {
        return exoFragment.findVideoTrackGroup();
    }

    private static List buildTrackOptionList(ExoFragment exoFragment) {
        return exoFragment.buildTrackOptions();
    }

    private static boolean isDolbyVisionReady(ExoFragment exoFragment) {
        return exoFragment.isDolbyVisionPlayable();
    }

    /**
     * True only when useMp4Mode is on, the player exists, wants to play and is READY (3), DASH is
     * loaded, the video sample MIME type is the dolby-vision one, and the resolver gave a
     * non-empty label to switch to.
     */
    private boolean isDolbyVisionPlayable() {
        return useMp4Mode && player != null && player.getPlayWhenReady() && player.getPlaybackState() == 3 && player.getVideoFormat() != null && playbackType == 2 && "video/dolby-vision".equals(player.getVideoFormat().sampleMimeType) && (videoInfo != null && !TextUtils.isEmpty(videoInfo.getLabel()));
    }

    public void preparePlayer() {
        if (player != null) {
            // The progressive source is the default, so type 0 plays as a plain file; the DASH and
            // HLS sources replace it below.
            Uri uri = Uri.parse(mediaUrl);
            String userAgent = AppUtils.getUserAgent(getContext(), "Boost");
            // Every source shares one OkHttp-based factory, with the app's user agent and the
            // static bandwidth meter as transfer listener.
            OkHttpDataSource.Factory factory = (new OkHttpDataSource.Factory(HttpClientProvider.getClient())).setUserAgent(userAgent).setTransferListener(httpFactory);
            MediaItem mediaItem = MediaItem.fromUri(uri);

            BaseMediaSource mediaSource = (new ProgressiveMediaSource.Factory(factory)).createMediaSource(mediaItem);
            if (player != null && playbackType == 2) {
                mediaSource = (new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(factory), factory)).createMediaSource(mediaItem);
            }

            if (playbackType == 3) {
                mediaSource = (new HlsMediaSource.Factory(factory)).createMediaSource(mediaItem);
            }

            // Repeat mode 2 is the library's repeat-all, so a single clip loops.
            player.setRepeatMode(2);
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);

            // resumePosition is 0 on the first prepare and is updated only by pausePlayback.
            if (resumePosition != -1) {
                player.seekTo(resumePosition);
            }
        }
    }

    /**
     * The argument is stored as the audio-enabled setting: toggleMute passes false when muting and
     * true when unmuting.
     */
    private void saveVolumeSetting(boolean mute) {
        SettingsUtils.getInstance().setVideoAudioEnabled(mute);
    }

    /**
     * Select the best track available.
     */

    private VideoOption findBestTrack() {
        // Walks the sorted options from index 0 and keeps the last one whose height is at least
        // the minimum quality, stopping at the first one below it. E.g. heights 1080, 720, 480,
        // 360 with a minimum of 480 give 480; if the first is already below, index 0 is kept.
        VideoOption trackAboveThreshold = null;
        // With fewer than two options the result is null, and selectTrack then does nothing.
        if (trackOptions != null && hasMultipleTracks()) {
            int size = trackOptions.size();
            int max = 0;
            int maxTrack = max;

            while (max < size) {
                // The value compared is the format height; the setting is read again on each step.
                int bitrate = this.trackOptions.get(max).getFormat().height;
                int thres = SettingsUtils.getInstance().getVideoQualityMinInt();
                if (bitrate < thres) {
                    break;
                }

                maxTrack = max++;
            }

            trackAboveThreshold = this.trackOptions.get(maxTrack);
        }

        return trackAboveThreshold;
    }

    /**
     * Returns the first option whose height does not exceed the maximum quality setting, or else
     * the last one. E.g. heights 1080, 720, 480 with a maximum of 720 give 720; with a maximum of
     * 240 none qualifies and 480 is returned.
     */
    private VideoOption findTrackAboveThreshold() {
        VideoOption trackAboveThreshold = null;
        if (trackOptions != null && hasMultipleTracks()) {
            int size = trackOptions.size();
            int max = 0;
            int maxTrack = max;

            // First track not above the threshold, else the last one
            while (max < size) {
                int bitrate = trackOptions.get(max).getFormat().height;
                int thres = SettingsUtils.getInstance().getVideoQualityMaxInt();
                if (bitrate <= thres) {
                    maxTrack = max;
                    break;
                }
                maxTrack = max++;
            }

            trackAboveThreshold = trackOptions.get(maxTrack);
        }

        return trackAboveThreshold;
    }

    /**
     * Scans every renderer and keeps the last one that has track groups and is of video type (2);
     * if none matches, renderer 0's groups are returned. Null while the selector has no mapped
     * info yet.
     */
    private TrackGroupArray findVideoTrackGroup() {
        TrackGroupArray videoTrackGroup = null;

        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // Find the video track group
                int videoRenderer = 0;
                int rendererCount = mappedTrackInfo.getRendererCount();
                for (int i = 0; i < rendererCount; i++) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    if (trackGroups.length != 0 && player.getRendererType(i) == 2) {
                        videoRenderer = i;
                    }
                }

                videoTrackGroup = mappedTrackInfo.getTrackGroups(videoRenderer);
            }
        }

        return videoTrackGroup;
    }

    /**
     * Reads the stored trackGroups, so setTrackGroups must run first. The loop's renderer index is
     * also used as the group index, but only when it is below the group count. Each format in that
     * group becomes a VideoOption holding that index and the format's position, and the list is
     * then sorted. When anything is missing, the result is an empty list, not null.
     */
    private List<VideoOption> buildTrackOptions() {
        List<VideoOption> options = new ArrayList<>();

        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (trackGroups != null) {
                    // Find the video track group
                    int videoRenderer = 0;
                    int rendererCount = mappedTrackInfo.getRendererCount();
                    for (int i = 0; i < rendererCount; i++) {
                        if (trackGroups.length != 0 && player.getRendererType(i) == 2) {
                            videoRenderer = i;
                        }
                    }

                    if (videoRenderer < trackGroups.length) {
                        // Iterate over available tracks
                        TrackGroup trackGroup = trackGroups.get(videoRenderer);
                        for (int j = 0; j < trackGroup.length; j++) {
                            Format format = trackGroup.getFormat(j);

                            // Add the track option
                            options.add(new VideoOption(videoRenderer, j, format));
                        }

                        Collections.sort(options);
                    }
                }
            }
        }

        return options;
    }

    /**
     * getId serves as both the renderer index and the override's group index, and getBitrate as
     * the track index within the group; without a selector or stored groups nothing changes.
     */
    private void selectTrack(VideoOption trackOption) {
        // Select the specified track
        if (trackOption != null) {
            DefaultTrackSelector.SelectionOverride newOverride = new DefaultTrackSelector.SelectionOverride(trackOption.getId(), trackOption.getBitrate());
            if (trackSelector != null && trackGroups != null) {
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(trackOption.getId(), trackGroups, newOverride));

                // Keep track of the changed setting status.
                Timber.i("Changed video track!");
                // This stops selectDefaultTrack from replacing the choice on later track changes.
                trackChanged = true;

                // Set the selectedTrack
                selectedTrack = trackOption;
            }
        }
    }

    /**
     * Quality setting 0 uses findBestTrack, 1 uses findTrackAboveThreshold, and 2 lets
     * ConnectionPolicy choose between them; any other value leaves the player's own adaptive
     * choice in place.
     */
    private void selectDefaultTrack() {
        if (!trackChanged && hasMultipleTracks()) {
            int quality = SettingsUtils.getInstance().getVideoQualityInt();
            switch (quality) {
                case 0:
                    selectTrack(findBestTrack());
                    break;
                case 1:
                    selectTrack(findTrackAboveThreshold());
                    break;
                case 2:
                    // Connection policy
                    ConnectionPolicy connectionPolicy = new ConnectionPolicy(getContext());
                    if (connectionPolicy.shouldUseFeature()) {
                        selectTrack(findBestTrack());
                    } else {
                        selectTrack(findTrackAboveThreshold());
                    }
                    break;
            }
        }
    }

    private boolean hasMultipleTracks() {
        return trackOptions != null && trackOptions.size() > 1;
    }

    /**
     * The long press is consumed only when a submission exists, so the click listener does not
     * fire after it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (submission != null) {
            ActivityLauncher.showSubmissionOptions(getContext(), submission);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Flips the global lock flag in MainActivity and broadcasts a refresh, to which every
        // registered fragment, this one included, responds with updateBars.
        MainActivity.setSpinnerChangeLocked(!MainActivity.isSpinnerChangeLocked());
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("DestroyView ExoFragment");

        // Delete the butterknife reference
        unbinder2.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("Detach ExoFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("Destroy ExoFragment");

        // Pending resolve and download work is cancelled first; then the player and the GIF are
        // released and the cached file is deleted.
        cancelVideoLoader();
        // Cancel download task(s)
        cancelDownload();

        releasePlayer();

        // Recycling frees the decoded GIF's native memory; the drawable must not be drawn after
        // this.
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }

        // Delete the cached file
        MediaCacheUtils.deleteFile(cachedFile);
    }

    private void shareFile() {
        shareCachedFile();
    }

    @Override
    protected boolean isDownloadAllowed(String url) {
        // True only for non-empty URLs ending in gif: a .gif link passes, a .mp4 link does not.
        return !TextUtils.isEmpty(url) && url.endsWith("gif");
    }

    public void hideLoadingIndicators() {
        if (progressBar != null) progressBar.hide();
        if (sizeTextView != null) sizeTextView.setVisibility(View.GONE);
        if (percentageTextView != null) percentageTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onStoragePermitted() {
        // Runs after storage permission is granted; with no resolved URL there is nothing to save.
        if (TextUtils.isEmpty(mediaUrl)) return;

        // Show a menu asking if the user wants to save the gif file or the mp4 file
        String gifUrl = KeyValueCache.getInstance().getSecondary(submission.getPermalink2());

        // An MP4 post with a secondary GIF URL cached under its permalink offers a choice between
        // the two; otherwise the same rules as sharing pick the built link or mediaUrl.
        if (playbackType == 0 && !TextUtils.isEmpty(gifUrl)) {
            showDownloadMenu(gifUrl);

        } else {
            int type = playbackType;
            boolean dolbyVision = useMp4Mode && type == 3;
            if (type == 2 || dolbyVision) {
                // DASH or Dolby Vision HLS
                String link = buildShareLink();
                downloadOrShare(link);

            } else {
                downloadOrShare(mediaUrl);

            }
        }
    }

    private void showDownloadMenu(final String gifUrl) {
        // The menu is anchored to the download button, so without that button nothing is shown.
        if (downloadButton == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), downloadButton);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_download_gif) {
                    downloadOrShare(gifUrl);
                } else if (itemId == R.id.action_download_mp4) {
                    downloadOrShare(mediaUrl);
                }
                return true;
            }
        });
        popupMenu.inflate(R.menu.menu_download);
        popupMenu.show();
    }

    @Override
    protected void hideBars() {
        super.hideBars();

        // The volume button is hidden and shown with the bars only when the current media has an
        // audio track.
        if (hasVideoPlayer()) {
            // Hide the Sound menu
            hideView(volumeButton);
        }
    }

    @Override
    protected void showBars() {
        super.showBars();

        if (hasVideoPlayer()) {
            // Show the Sound menu
            showView(volumeButton);
        }
    }

    protected boolean hasVideoPlayer() {
        // True only for a player that has an audio format, so clips without audio never get the
        // volume button here.
        return player != null && player.getAudioFormat() != null;
    }

    @Override
    protected void shareSubmission() {
        showShareMenu();
    }

    private void showShareMenu() {
        if (shareButton == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getContext(), shareButton);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share_file:
                        // The file option shares the media itself, the link option shares the
                        // submission through the base class, and the text option sends the title
                        // and URL.
                        shareFile(ExoFragment.this);
                        break;
                    case R.id.action_share_link:
                        shareLink(submission);
                        break;
                    case R.id.action_share_text:
                        AppUtils.shareText(context, submission.getTitle(), submission.getUrl());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.inflate(R.menu.menu_share);
        popupMenu.show();
    }

    /**
     * Hiding the play button also marks the media as started for setUserVisibleHint, which checks
     * whether the button is shown.
     */
    public void playVideo() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }

        startPlayback();
    }

    /**
     * Tinted with the theme's surface color, so the icon matches the current theme.
     */
    private void updateVolumeIcon(boolean audioEnabled) {
        Drawable muteDrawable = ContextCompat.getDrawable(getContext(),
                audioEnabled ? R.drawable.volume_on : R.drawable.volume_off);
        int color = ThemeUtils.getSurfaceColor(getContext());
        AppUtils.setTintedDrawable(volumeButton, muteDrawable, color);
    }

    /**
     * Uses the library's states: 1 idle, 3 ready, 4 ended. When ready and meant to play, the GIF
     * and cover are hidden, and the volume button appears if there is audio and the bars are not
     * locked. The screen stays on only while ready or buffering with play intended.
     */
    private void updateKeepScreenOn(ExoPlayer player) {
        // Screen on off
        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();

            // Edge case: hide the gif view when starting to play
            if (playWhenReady && playbackState == 3) {
                if (gifImageView != null)
                    gifImageView.setVisibility(View.GONE);

                if (videoCoverLayout != null)
                    videoCoverLayout.setVisibility(View.GONE);

                // Sound button
                if (volumeButton != null && hasVideoPlayer() && !MainActivity.isSpinnerChangeLocked())
                    volumeButton.setVisibility(View.VISIBLE);
            }

            if (simpleExoPlayerView != null) {
                if (playbackState == 4 || playbackState == 1 || !playWhenReady) {
                    simpleExoPlayerView.setKeepScreenOn(false);
                } else { // STATE_READY, STATE_BUFFERING, and we want to run
                    simpleExoPlayerView.setKeepScreenOn(true);
                }
            }
        }
    }

    private static void startPlaybackOf(ExoFragment exoFragment) {
        exoFragment.startPlayback();
    }

    private static void setVolumeFor(ExoFragment exoFragment, boolean mute) {
        // Receives toggleVolume's result, which is true when audio is now on.
        exoFragment.updateVolumeIcon(mute);
    }

    private static void autoPlay(ExoFragment exoFragment) {
        exoFragment.autoPlayIfVisible();
    }

    private static boolean toggleVolume(ExoFragment exoFragment) {
        return exoFragment.toggleMute();
    }

    private static void updateKeepScreenFor(ExoFragment exoFragment, ExoPlayer player) {
        exoFragment.updateKeepScreenOn(player);
    }

    private static void shareFile(ExoFragment exoFragment) {
        exoFragment.shareFile();
    }

    /**
     * A post URL already stored for the submission is treated as MP4 and tried at once; otherwise
     * the resolver runs asynchronously, and its callback sets the type, URL and videoInfo before
     * trying autoplay.
     */
    public void loadVideo() {
        // Check if there is a stored post url
        String url = AppUtils.getPostUrl(submission);
        if (!TextUtils.isEmpty(url)) {
            Timber.i("Found %s", url);
            playbackType = 0;
            mediaUrl = url;
            if (progressBar != null) progressBar.hide();

            // Play the video if it is visible
            autoPlayIfVisible();

        } else {
            if (progressBar != null) {
                progressBar.setIndeterminate(true);
                progressBar.show();
            }

            if (videoLoader == null) videoLoader = new MediaUrlResolver();
            // Any earlier resolve is cancelled, so only the latest callback updates the fields.
            videoLoader.cancelRequests();

            videoLoader.resolve(getContext(), submission, new MediaUrlResolver.ResolveListener() {
                @Override
                public void onResolved(MenuChoice menuChoice) {
                    // Results that arrive after the UI is gone are dropped, leaving views and
                    // playback untouched.
                    if (!isFragmentUIActive()) {
                        return;
                    }

                    // Based on the menu choice type
                    switch (menuChoice.getValue()) {
                        case 4:
                            // GIF
                            ExoFragment.this.playbackType = 1;
                            break;
                        case 16:
                            // Dash
                            ExoFragment.this.playbackType = 2;
                            break;
                        case 19:
                            // HLS
                            ExoFragment.this.playbackType = 3;
                            break;
                        // Any other choice value, unknown ones included, is played as MP4.
                        default:
                            // MP4
                            ExoFragment.this.playbackType = 0;
                            break;
                    }

                    // getName carries the media URL; the whole choice is kept for its label.
                    ExoFragment.this.mediaUrl = menuChoice.getName();
                    ExoFragment.this.videoInfo = menuChoice;

                    if (progressBar != null) progressBar.hide();
                    autoPlay(ExoFragment.this);
                }

                @Override
                public void onError(String urlToOpen) {
                    if (!isFragmentUIActive()) {
                        return;
                    }

                    // On error only the progress bar is hidden; playbackType and mediaUrl keep
                    // their previous values and nothing starts.
                    if (progressBar != null) progressBar.hide();
                }
            });
        }
    }

    /**
     * Plays only when the fragment is visible, attached, has a context and the media storage
     * setting allows it; otherwise the play button is shown for a manual start.
     */
    private void autoPlayIfVisible() {
        if (getUserVisibleHint() && isAdded() && getContext() != null && SettingsUtils.getInstance().isMediaStorageAllowed(getContext()))
            playVideo();
        else {
            if (playButton != null)
                playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the volume between 0 and 1 and saves the setting, returning true when audio is now on.
     * E.g. volume 0 becomes 1 and returns true, while 1 becomes 0 and returns false. Without an
     * audio track nothing changes and false is returned.
     */
    private boolean toggleMute() {
        if (player != null && player.getAudioFormat() != null) {
            float originalVolume = player.getVolume();
            if (originalVolume > 0) {
                player.setVolume(0);
                saveVolumeSetting(false);
            } else {
                player.setVolume(1);
                saveVolumeSetting(true);
            }

            return !(originalVolume > 0);
        }

        return false;
    }


    /**
     * Cancelling stops the GIF download before its callbacks can touch a destroyed fragment.
     */
    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    private void cancelVideoLoader() {
        if (videoLoader != null) {
            videoLoader.cancelRequests();
        }
    }

    /**
     * Hiding pauses. Showing starts playback when the play button is still shown, meaning it has
     * not started yet, and the storage setting allows it; otherwise earlier playback is resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!getUserVisibleHint()) {
            pausePlayback();
        } else {
            if (playButton != null && playButton.isShown() && isAdded()
                    && SettingsUtils.getInstance().isMediaStorageAllowed(getContext())) {
                playVideo();
            } else {
                resumePlayback();
            }
        }
    }
}
