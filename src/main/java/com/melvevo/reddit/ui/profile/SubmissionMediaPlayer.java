/*
 * Plays one video or GIF at a time for a list of submissions, binding a single ExoPlayer or a
 * downloaded GifDrawable to whichever view holder is current. playSubmission resumes media already
 * bound to the same holder; otherwise it uses a direct post URL or asks MediaUrlResolver, then
 * hands the result to playGif or playMedia. For video, startPlayback builds a progressive, DASH or
 * HLS source on a newly created player. A player listener keeps the holder's views in step with
 * playback, picks a video track for DASH streams from the quality settings, and resets on some
 * HTTP and format errors. resetPlayer clears the shared state (holder, sourceType, formats,
 * trackChanged) between playbacks.
 */
package com.melvevo.reddit.ui.profile;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;

import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MenuChoice;
import app.util.MediaUrlResolver;
import app.util.VideoOption;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.Player;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import app.config.RemoteConfig;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.AppConstants;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import app.settings.SettingsUtils;
import timber.log.Timber;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import pl.droidsonroids.gif.GifDrawable;

public class SubmissionMediaPlayer extends ContextWrapper {

    /**
     * The holder that currently owns playback; null means nothing is playing, which is what
     * playIfIdle checks before starting.
     */
    UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder;
    private ExoPlayer player;
    private TrackGroupArray trackGroups;
    private List<VideoOption> formats;
    private VideoOption selectedFormat;
    /**
     * Set once a track override has been applied, so autoSelectTrack runs only once per playback
     * until resetPlayer clears it.
     */
    private boolean trackChanged;
    private DefaultTrackSelector trackSelector;
    /**
     * Created lazily in playSubmission and reused; its pending requests are cancelled before each
     * new resolve and on reset.
     */
    app.util.MediaUrlResolver extractor;
    MediaSource mediaSource;
    /**
     * The last choice returned by the resolver; its label is what the Dolby Vision check requires
     * and what the HLS replay is built from.
     */
    MenuChoice currentMedia;
    private GifDrawable gifDrawable;
    DownloadTask downloader;

    /**
     * -1 after reset; 2 marks DASH and 3 HLS, and only 2 enables track selection in
     * onTracksChanged.
     */
    private int sourceType = -1;
    private boolean muted = false;

    public SubmissionMediaPlayer(Context base) {
        super(base);
    }

    /**
     * Always tears down and rebuilds the player, so any previous listener state and track
     * overrides are discarded before the new source is attached.
     */
    private void startPlayback(MenuChoice mediaChoice, UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        String url;
        Timber.i("Play Video!");

        // resetPlayer nulls holder, but vh was evaluated before the call, so passing holder from
        // the listener still rebinds the same view.
        resetPlayer();
        initializePlayer();
        // The previous source is released after the old player has been released by resetPlayer.
        if (mediaSource != null) {
            try {
                mediaSource.releaseSource(new MediaSource.MediaSourceCaller() {
                    @Override
                    public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Binds the holder's PlayerView and optional controller to the new player and syncs the
        // sound button with the current muted flag.
        holder = vh;
        holder.getPlayerView().setPlayer(player);
        if (holder.mediaController != null) {
            holder.mediaController.setPlayer(player);
            holder.mediaController.show();
        }
        holder.updateSoundButton(muted);

        url = mediaChoice.getName();
        Uri uri = Uri.parse(url);

        String userAgent = AppUtils.getUserAgent(this, "Boost");
        // Every source type shares this OkHttp-backed factory, with the static bandwidth meter as
        // its transfer listener.
        OkHttpDataSource.Factory boostMediaSourceFactory = new OkHttpDataSource.Factory(AppConstants.getHttpClient()).setUserAgent(userAgent).setTransferListener(HTTP_FACTORY);
        MediaItem asset = MediaItem.fromUri(uri);
        // Progressive is the default; the DASH and HLS checks below replace it when the choice
        // value matches, so one source is used.
        mediaSource = new ProgressiveMediaSource.Factory(boostMediaSourceFactory).createMediaSource(asset);

        // DASH
        if (mediaChoice.getValue() == 16) {
            sourceType = 2;
            mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(boostMediaSourceFactory), boostMediaSourceFactory).createMediaSource(asset);
        }

        // HLS
        if (mediaChoice.getValue() == 19) {
            sourceType = 3;
            mediaSource = new HlsMediaSource.Factory(boostMediaSourceFactory).createMediaSource(asset);
        }

        // Prepare the player with the source.
        player.setRepeatMode(2);
        // The source is set and prepared with playWhenReady on, so playback starts as soon as the
        // player is ready and repeats, since mode 2 is repeat-all.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Shared by every instance; built with a null context, so it relies on the builder's defaults
     * rather than per-device settings.
     */
    private static final DefaultBandwidthMeter HTTP_FACTORY = new DefaultBandwidthMeter.Builder(null).build();

    /**
     * When this settings check returns false, the DASH track handler resets the player instead of
     * selecting tracks.
     */
    private boolean isPlayAllowed() {
        return SettingsUtils.getInstance().isStorageAccessAllowed(this);
    }

    /**
     * Called from state and playWhenReady changes; it swaps the GIF view for the player view once
     * playback is ready, then mirrors the playing state into the holder.
     */
    private void updatePlaybackView(ExoPlayer p) {
        if (p != null) {
            boolean isPlaying = p.getPlayWhenReady();
            int playbackState = p.getPlaybackState();

            // 3: ready
            if (isPlaying && playbackState == 3) {
                // The sound button is shown only when the player has an audio format, the same
                // condition toggleMute requires.
                if (holder != null) {
                    holder.showGif(false);
                    holder.showMedia(true);
                    holder.soundButton.setVisibility(hasPlayerMedia() ? View.VISIBLE : View.GONE);
                }
            }

            // Playing is true only when playWhenReady is set and the state is neither idle nor
            // ended; buffering counts as playing.
            if (holder != null) {
                // 1: idle, 4: ended
                if (playbackState == 1 || playbackState == 4 || !isPlaying) {
                    holder.setPlaying(false);
                } else {
                    holder.setPlaying(true);
                }
            }
        }
    }

    private void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    private void releaseExtractor() {
        if (extractor != null) {
            extractor.cancelRequests();
        }
    }

    /**
     * Applies an override for the chosen format through the track selector and records it; nothing
     * happens until trackGroups has been built by onTracksChanged.
     */
    private void switchTrack(VideoOption videoOption) {
        if (videoOption != null) {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(videoOption.getId(), videoOption.getBitrate());
            if (trackSelector != null && trackGroups != null) {
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(videoOption.getId(), trackGroups, override));
                Timber.i("Changed video track!");
                trackChanged = true;
                selectedFormat = videoOption;
            }
        }
    }

    /**
     * Setting 0 always prefers higher quality, 1 lower, and 2 asks ConnectionPolicy; any other
     * value leaves the adaptive selection untouched.
     */
    private void autoSelectTrack() {
        if (!trackChanged && hasMultipleFormats()) {
            switch (SettingsUtils.getInstance().getVideoQualityInt()) {
                case 0:
                    switchTrack(selectHigherQuality());
                    break;
                case 1:
                    switchTrack(selectLowerQuality());
                    break;
                case 2:
                    if (new ConnectionPolicy(this).shouldUseFeature()) {
                        switchTrack(selectHigherQuality());
                    } else {
                        switchTrack(selectLowerQuality());
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first format whose height is at or below the maximum setting, or the last format
     * when none is.
     */
    private VideoOption selectLowerQuality() {
        if (formats != null && hasMultipleFormats()) {
            int index = 0;
            // Example with heights 1080, 720, 480 and a maximum of 720: index 0 fails, index 1
            // matches and the loop stops, returning the 720 entry.
            for (int i = 0; i < formats.size(); i++) {
                VideoOption videoOption = formats.get(i);
                if (videoOption.getFormat().height <= SettingsUtils.getInstance().getVideoQualityMaxInt()) {
                    index = i;
                    break;
                }
                // Falls back to the last format when none is within the limit
                index = i;
            }
            return formats.get(index);
        }
        return null;
    }

    /**
     * Walks from the start while heights stay at or above the minimum setting and returns the last
     * one reached; if the first already fails, index 0 is returned.
     */
    private VideoOption selectHigherQuality() {
        if (formats != null && hasMultipleFormats()) {
            int index = 0;
            // Example with heights 1080, 720, 480 and a minimum of 720: indices 0 and 1 pass, 480
            // breaks, so the 720 entry is returned.
            for (int i = 0; i < formats.size(); i++) {
                VideoOption videoOption = formats.get(i);
                if (videoOption.getFormat().height >= SettingsUtils.getInstance().getVideoQualityMinInt()) {
                    index = i;
                } else {
                    break;
                }
            }
            return formats.get(index);
        }
        return null;
    }

    /**
     * Picks the last renderer of type 2 that has track groups; if none qualifies, renderer 0's
     * groups are returned.
     */
    private TrackGroupArray selectVideoTrackGroup() {
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                int rendererIndex = 0;
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    TrackGroupArray videoFormat = mappedTrackInfo.getTrackGroups(i);
                    // 2: video renderer
                    if (videoFormat.length != 0 && player.getRendererType(i) == 2) {
                        rendererIndex = i;
                    }
                }
                return mappedTrackInfo.getTrackGroups(rendererIndex);
            }
        }
        return null;
    }

    /**
     * Lists every format of one group of trackGroups as a VideoOption and sorts them by
     * VideoOption's ordering; an empty list results when mapping info or groups are missing.
     */
    private List<VideoOption> buildFormatList() {
        List<VideoOption> formatList = new ArrayList<>();
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null && trackGroups != null) {
                int rendererIndex = 0;
                // The chosen index is the last type-2 renderer, then used as the group index into
                // trackGroups, guarded by the length check below.
                for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                    if (trackGroups.length != 0 && player.getRendererType(i) == 2) {
                        rendererIndex = i;
                    }
                }
                if (rendererIndex < trackGroups.length) {
                    TrackGroup videoTrackGroup = trackGroups.get(rendererIndex);
                    for (int i = 0; i < videoTrackGroup.length; i++) {
                        Format format = videoTrackGroup.getFormat(i);
                        formatList.add(new VideoOption(rendererIndex, i, format));
                    }
                    // Both quality pickers scan this sorted order from the start.
                    Collections.sort(formatList);
                }
            }
        }

        return formatList;
    }

    private boolean hasPlayerMedia() {
        return player != null && player.getAudioFormat() != null;
    }

    /**
     * A single format gives the quality pickers nothing to choose between, so autoSelectTrack
     * skips it.
     */
    private boolean hasMultipleFormats() {
        return formats != null && formats.size() > 1;
    }

    /**
     * Builds the player and listener only while player is null; startPlayback's reset guarantees
     * that each video gets a new one.
     */
    private void initializePlayer() {
        Timber.i("initializePlayer");

        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);

            // Create the player
            player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            // When settings disable video audio, muted is forced false, which with the volume rule
            // below starts the player at volume 0.
            if (!SettingsUtils.getInstance().shouldPlayVideoAudio()) {
                muted = false;
            }
            player.setVolume(muted ? 1f : 0.0f);

            // The callbacks run on the player's application thread and read the shared fields, so
            // a reset during a callback affects the rest of it.
            player.addListener(new Player.Listener() {
                @Override
                public void onTracksChanged(Tracks reason) {
                    Timber.i("Looping");
                    if (sourceType == 2) { // DASH
                        // Tracks are rebuilt on every change, but autoSelectTrack applies an
                        // override only once because trackChanged stays set.
                        if (isPlayAllowed()) {
                            trackGroups = selectVideoTrackGroup();
                            formats = buildFormatList();
                            autoSelectTrack();
                        } else {
                            Timber.i("Stopped because network switched to mobile");
                            resetPlayer();
                        }
                    }
                }

                // When the Dolby Vision condition holds, the current media is restarted as HLS and
                // the view update is skipped because startPlayback replaces the player.
                @Override
                public void onPlaybackStateChanged(int reason) {
                    // Replay the media as HLS while a Dolby Vision DASH stream is playing
                    if (isDolbyVisionSupported()) {
                        startPlayback(new MenuChoice(19, currentMedia.getLabel()), holder);
                        return;
                    }

                    updatePlaybackView(player);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    // Only a 403 response for a submission whose post type is 18 is handled: the
                    // cached value is logged, the primary cache cleared, and the play button shown
                    // again.
                    if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException cause = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                        int responseCode = cause.responseCode;
                        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (holder != null) {
                                SubmissionModel submission = holder.getSubmission();
                                if (submission != null && submission.getPostType() == 18) {
                                    Timber.d("Player error %d for url %s", responseCode, KeyValueCache.getInstance().getPrimary(submission.getPermalink2()));
                                    KeyValueCache.getInstance().clearPrimary();
                                    holder.showProgress(false);
                                    holder.setPlayButtonVisible(true);
                                    resetPlayer();
                                }
                            }
                        }
                    } else if (error.getCause() instanceof com.google.android.exoplayer2.source.UnrecognizedInputFormatException) {
                        if (holder != null) {
                            SubmissionModel submission = holder.getSubmission();
                            if (submission != null && submission.getPostType() == 18) {
                                holder.showProgress(false);
                                resetPlayer();
                            }
                        }
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    updatePlaybackView(player);
                }
            });
        }
    }

    /**
     * True only when the remote flag is on, a DASH stream is ready and playing with a Dolby Vision
     * sample type, and the current media has a non-empty label.
     */
    private boolean isDolbyVisionSupported() {
        if (RemoteConfig.isDolbyVisionFix()) {
            return player != null && player.getPlayWhenReady() && player.getPlaybackState() == 3 && player.getVideoFormat() != null &&
                    sourceType == 2 && "video/dolby-vision".equals(player.getVideoFormat().sampleMimeType) && currentMedia != null && !TextUtils.isEmpty(currentMedia.getLabel());
        }
        return false;
    }

    /**
     * Only pauses; the player and GIF stay bound, so playSubmission can resume them for the same
     * holder.
     */
    public void pausePlayback() {
        if (player != null) {
            Timber.i("Pause player");
            player.setPlayWhenReady(false);
        }

        if (gifDrawable != null) {
            Timber.i("Pause GIF");
            gifDrawable.pause();
        }
    }

    /* Play submission */
    public void playIfIdle(UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        // Starts the given holder only when no holder currently owns playback.
        if (holder == null) {
            playSubmission(vh);
        }
    }

    /**
     * Repeating the call for the same holder is ignored, so a GIF already downloading or shown is
     * not fetched twice.
     */
    protected void playGif(int type, String url, final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        if (holder == vh) {
            Timber.i("Play: Already downloading/playing GIF");
            return;
        }

        Timber.i("Play GIF!");

        // Resetting first stops any video and earlier download before the new holder is bound.
        resetPlayer();

        holder = vh;

        // The download goes to a cache file derived from the URL.
        File target = MediaCacheUtils.getCacheFileForUrl(this, url);
        downloader = new Downloader();
        // Each callback checks holder because a reset while the download runs clears it.
        downloader.download(this, url, target, new DownloadListener() {
            @Override
            public void onStopped() {
                if (holder != null) {
                    holder.showProgress(false);
                }
            }

            @Override
            public void onStarted() {
                if (holder != null) {
                    holder.showProgress(true);
                    holder.setPlayButtonVisible(false);
                }
            }

            @Override
            public void onCompleted(File file) {
                if (holder != null) {
                    holder.showProgress(false);
                }

                if (holder != null) {
                    try {
                        gifDrawable = new GifDrawable(file);
                        if (holder.gifImageView != null) {
                            holder.gifImageView.setImageDrawable(gifDrawable);
                            holder.showGif(true);
                            holder.showMedia(true);
                        }
                    } catch (IOException e) {
                        // A file that GifDrawable cannot decode hides the media view rather than
                        // failing the download.
                        holder.showMedia(false);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (holder != null) {
                    holder.showProgress(false);
                    holder.setPlayButtonVisible(true);
                }
                // A failed download restores the play button and clears all playback state.
                resetPlayer();
            }
        });
    }

    /**
     * Resumes the existing player for the same holder; otherwise starts a fresh playback.
     */
    protected void playMedia(MenuChoice choice, final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        if (holder == vh && player != null) {
            Timber.i("Play: Already playing");
            player.setPlayWhenReady(true);
            return;
        }

        startPlayback(choice, vh);
    }

    /**
     * Order matters: an existing video or GIF for this holder is resumed before any new resolve is
     * attempted.
     */
    protected void playSubmission(final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        if (holder == vh && player != null) {
            Timber.i("Play: Already playing");
            player.setPlayWhenReady(true);
            return;
        }

        if (holder == vh && gifDrawable != null) {
            Timber.i("Play: Already playing GIF");
            gifDrawable.start();
            return;
        }

        final SubmissionModel submission = vh.getSubmission();
        // Submissions that are not media types are ignored, leaving progress and play button
        // unchanged.
        if (!submission.isMediaType()) {
            return;
        }

        Timber.i("Get %s %s", submission.getId(), submission.getUrl());
        vh.showProgress(true);
        vh.setPlayButtonVisible(false);

        // A non-empty direct post URL bypasses the resolver and is played as a progressive source.
        String postUrl = AppUtils.getPostUrl(submission);
        if (!TextUtils.isEmpty(postUrl)) {
            Timber.i("Found %s", postUrl);

            // Direct link
            sourceType = 0;

            playMedia(new MenuChoice(0, postUrl), vh);
            return;
        }

        Timber.i("Extract %s %s", submission.getId(), submission.getUrl());

        if (extractor == null) {
            extractor = new MediaUrlResolver();
        }
        // Only one resolve is pending at a time, so a late answer for an earlier submission cannot
        // start playback.
        extractor.cancelRequests();

        extractor.resolve(this, submission, new MediaUrlResolver.ResolveListener() {
            @Override
            public void onResolved(MenuChoice mediaChoice) {
                // A value of 4 goes to the GIF path; every other value is treated as a video
                // source.
                currentMedia = mediaChoice;
                // 4: GIF
                if (mediaChoice.getValue() == 4) {
                    Timber.i("Is a GIF");
                    playGif(mediaChoice.getValue(), mediaChoice.getName(), vh);
                } else {
                    Timber.i("Is a VIDEO");
                    playMedia(mediaChoice, vh);
                }
            }

            @Override
            public void onError(String message) {
                Timber.i("Error: %s", message);
                // A resolve error hides the progress indicator and resets all playback state.
                vh.showProgress(false);
                resetPlayer();
            }
        });
    }

    /**
     * Hides the media view and drops the holder only when a player exists; GIF playback is cleared
     * by resetPlayer instead.
     */
    protected void releasePlayer() {
        Timber.i("Release player");

        if (player != null) {
            Timber.i("Player released");
            if (holder != null) {
                holder.showMedia(false);
            }
            holder = null;
            player.release();
            player = null;
        }
    }

    /**
     * Cancels pending resolves and downloads before pausing and releasing, then clears every
     * per-playback field so the next play starts clean.
     */
    public void resetPlayer() {
        Timber.i("Reset BoostPlayer");
        releaseExtractor();
        cancelDownload();
        pausePlayback();
        releasePlayer();
        holder = null;
        gifDrawable = null;
        formats = null;
        trackGroups = null;
        trackChanged = false;
        sourceType = -1;
    }

    /**
     * Works only when the player has an audio format; it returns true when the volume is raised to
     * 1 and false when set to 0 or when nothing changes.
     */
    public boolean toggleMute() {
        if (player != null && player.getAudioFormat() != null) {
            if (player.getVolume() > 0) {
                player.setVolume(0);
                setMuted(false);
                return false;
            } else {
                player.setVolume(1f);
                setMuted(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Compares by reference, so only the holder that owns playback, typically when it is recycled
     * or detached, triggers a reset.
     */
    public void releaseIfHolder(com.melvevo.reddit.ui.adapters.SubmissionViewHolder vh) {
        if (holder == vh) {
            resetPlayer();
        }
    }
}
