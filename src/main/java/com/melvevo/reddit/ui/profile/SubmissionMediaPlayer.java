package com.melvevo.reddit.ui.profile;

import M2.H_2;
import M2.T_2;
import M2.V_2;
import M2.t_2;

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

import com.google.android.exoplayer2.G0_2;
import com.google.android.exoplayer2.H0_2;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Y_2;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.x0_2;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import app.config.RemoteConfig;

import e3.B_2;
import e3.m_2;

import g3.o_2;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.AppConstants;
import network.DownloadListener;
import network.DownloadTask;
import network.Downloader;

import app.settings.SettingsUtils;

/**
 * Plays one submission at a time into whichever view holder is stored in `holder`. A null `holder`
 * means nothing is playing or downloading. This wrapper is the Context passed to settings, the
 * player, the cache and the downloader.
 */
public class SubmissionMediaPlayer extends ContextWrapper {

    UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder;
    private k_2 player;
    private V_2 trackGroups;
    private List<VideoOption> formats;
    private VideoOption selectedFormat;
    /**
     * Set once a track override has been applied, so automatic selection runs at most once per
     * playback. resetPlayer clears it.
     */
    private boolean trackChanged;
    private m_2 trackSelector;
    app.util.MediaUrlResolver extractor;
    t_2 mediaSource;
    MenuChoice currentMedia;
    private pl.droidsonroids.gif.b_2 gifDrawable;
    DownloadTask downloader;

    /**
     * -1 means no source. 0 is a direct link, 2 is DASH and 3 is HLS. Only 2 enables track
     * selection and the Dolby Vision fallback.
     */
    private int sourceType = -1;
    /**
     * True means audible: the volume is set to 1 when this is true and to 0 when it is false,
     * despite the name.
     */
    private boolean muted = false;

    public SubmissionMediaPlayer(Context base) {
        super(base);
    }

    private void startPlayback(MenuChoice mediaChoice, UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        String url;
        ka.a_2.f("Play Video!");

        // Always leaves `player` null, so initializePlayer below builds a new player and track
        // selector. It also sets sourceType back to -1, so a value set before this call does not
        // survive.
        resetPlayer();
        initializePlayer();
        if (mediaSource != null) {
            try {
                mediaSource.e(new t_2.c_2() {
                    @Override
                    public void a(t_2 source, G0_2 timeline) {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        holder = vh;
        holder.getPlayerView().setPlayer(player);
        if (holder.mediaController != null) {
            holder.mediaController.setPlayer(player);
            holder.mediaController.show();
        }
        holder.setSoundOn(muted);

        url = mediaChoice.getName();
        Uri uri = Uri.parse(url);

        String userAgent = AppUtils.getUserAgent(this, "Boost");
        r2.a_2.b_2 boostMediaSourceFactory = new r2.a_2.b_2(AppConstants.getHttpClient()).d(userAgent).c(HTTP_FACTORY);
        Y_2 asset = Y_2.d(uri);
        mediaSource = new H_2.b_2(boostMediaSourceFactory).b(asset);

        // DASH
        if (mediaChoice.getValue() == 16) {
            sourceType = 2;
            mediaSource = new DashMediaSource.Factory(new com.google.android.exoplayer2.source.dash.c_2.a_2(boostMediaSourceFactory), boostMediaSourceFactory).a(asset);
        }

        // HLS
        if (mediaChoice.getValue() == 19) {
            sourceType = 3;
            mediaSource = new HlsMediaSource.Factory(boostMediaSourceFactory).a(asset);
        }

        // Prepare the player with the source.
        player.S(2);
        player.Q(mediaSource);
        player.e();
        player.m(true);
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
    }

    private static final o_2 HTTP_FACTORY = new o_2();

    private boolean isPlayAllowed() {
        return SettingsUtils.getInstance().isStorageAccessAllowed(this);
    }

    private void updatePlaybackView(k_2 p) {
        if (p != null) {
            boolean isPlaying = p.B();
            int playbackState = p.P();

            // 3: ready
            if (isPlaying && playbackState == 3) {
                if (holder != null) {
                    holder.showGif(false);
                    holder.showMedia(true);
                    // The mute button shows only once media is ready and playing.
                    holder.muteButton.setVisibility(hasPlayerMedia() ? View.VISIBLE : View.GONE);
                }
            }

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

    private void switchTrack(VideoOption videoOption) {
        if (videoOption != null) {
            m_2.e_2 override = new m_2.e_2(videoOption.getId(), videoOption.getBitrate());
            // With no selector or groups yet, nothing is recorded, so a later timeline change can
            // retry.
            if (trackSelector != null && trackGroups != null) {
                trackSelector.W(trackSelector.B().p0(videoOption.getId(), trackGroups, override));
                ka.a_2.f("Changed video track!");
                trackChanged = true;
                selectedFormat = videoOption;
            }
        }
    }

    private void autoSelectTrack() {
        if (!trackChanged && hasMultipleFormats()) {
            // Any value other than 0, 1 or 2 leaves the track selection unchanged.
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
     * Returns the first format whose r is within the maximum, or the last format if none is.
     * Example: with r values 900, 600, 300 and a maximum of 600, this picks 600. With a maximum of
     * 200 it picks 300. Returns null when there are fewer than two formats.
     */
    private VideoOption selectLowerQuality() {
        if (formats != null && hasMultipleFormats()) {
            int index = 0;
            for (int i = 0; i < formats.size(); i++) {
                VideoOption videoOption = formats.get(i);
                if (videoOption.getFormat().r <= SettingsUtils.getInstance().getVideoQualityMaxInt()) {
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
     * Walks forward while r stays at or above the minimum and returns the last such format.
     * Example: with 900, 600, 300 and a minimum of 500, this picks 600. With a minimum of 1000 it
     * still picks index 0.
     */
    private VideoOption selectHigherQuality() {
        if (formats != null && hasMultipleFormats()) {
            int index = 0;
            for (int i = 0; i < formats.size(); i++) {
                VideoOption videoOption = formats.get(i);
                if (videoOption.getFormat().r >= SettingsUtils.getInstance().getVideoQualityMinInt()) {
                    index = i;
                } else {
                    break;
                }
            }
            return formats.get(index);
        }
        return null;
    }

    private V_2 selectVideoTrackGroup() {
        if (trackSelector != null) {
            B_2.a_2 mappedTrackInfo = trackSelector.j();
            if (mappedTrackInfo != null) {
                int rendererIndex = 0;
                // Keeps the last renderer of type 2 that has track groups. If none qualifies,
                // renderer 0's groups are returned.
                for (int i = 0; i < mappedTrackInfo.d(); i++) {
                    V_2 videoFormat = mappedTrackInfo.f(i);
                    // 2: video renderer
                    if (videoFormat.a != 0 && player.y(i) == 2) {
                        rendererIndex = i;
                    }
                }
                return mappedTrackInfo.f(rendererIndex);
            }
        }
        return null;
    }

    private List<VideoOption> buildFormatList() {
        List<VideoOption> formatList = new ArrayList<>();
        if (trackSelector != null) {
            B_2.a_2 mappedTrackInfo = trackSelector.j();
            if (mappedTrackInfo != null && trackGroups != null) {
                int rendererIndex = 0;
                for (int i = 0; i < mappedTrackInfo.d(); i++) {
                    if (trackGroups.a != 0 && player.y(i) == 2) {
                        rendererIndex = i;
                    }
                }
                // The list stays empty unless rendererIndex is also a valid group index.
                if (rendererIndex < trackGroups.a) {
                    T_2 videoTrackGroup = trackGroups.b(rendererIndex);
                    for (int i = 0; i < videoTrackGroup.a; i++) {
                        com.google.android.exoplayer2.V_2 format = videoTrackGroup.b(i);
                        formatList.add(new VideoOption(rendererIndex, i, format));
                    }
                    Collections.sort(formatList);
                }
            }
        }

        return formatList;
    }

    private boolean hasPlayerMedia() {
        return player != null && player.M() != null;
    }

    private boolean hasMultipleFormats() {
        return formats != null && formats.size() > 1;
    }

    private void initializePlayer() {
        ka.a_2.f("initializePlayer");

        if (player == null) {
            e3.a_2.b_2 trackSelectionFactory = new e3.a_2.b_2();
            trackSelector = new m_2(this, trackSelectionFactory);

            // Create the player
            player = new k_2.b_2(this).g(trackSelector).f();

            // When video audio is off in settings, every new player starts silent.
            if (!SettingsUtils.getInstance().shouldPlayVideoAudio()) {
                muted = false;
            }
            // The player's volume is taken from `muted` only here, when the player is created, and
            // later changes only through toggleMute.
            player.setVolume(muted ? 1f : 0.0f);

            player.N(new x0_2.d_2() {
                @Override
                public void W(H0_2 reason) {
                    ka.a_2.f("Looping");
                    // Track groups and formats are rebuilt on every timeline change, but only for
                    // DASH.
                    if (sourceType == 2) { // DASH
                        if (isPlayAllowed()) {
                            trackGroups = selectVideoTrackGroup();
                            formats = buildFormatList();
                            autoSelectTrack();
                        } else {
                            ka.a_2.f("Stopped because network switched to mobile");
                            // Tears playback down entirely when isPlayAllowed returns false,
                            // rather than just pausing.
                            resetPlayer();
                        }
                    }
                }

                @Override
                public void H(int reason) {
                    // Replay the media as HLS while a Dolby Vision DASH stream is playing
                    if (isDolbyVisionSupported()) {
                        // The argument is read before startPlayback's resetPlayer clears the
                        // field, so the same holder gets the replay. The label of the current
                        // choice is used as the HLS URL. The new source type is 3, so this check
                        // fails on the replay and cannot loop.
                        startPlayback(new MenuChoice(19, currentMedia.getLabel()), holder);
                        // Returning here skips updating the view from the player that
                        // startPlayback has just released.
                        return;
                    }

                    updatePlaybackView(player);
                }

                @Override
                public void Z(PlaybackException error) {
                    x0_2.d_2.super.Z(error);
                    if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException cause = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                        int responseCode = cause.d;
                        // Only a 403 on media type 18 is handled here. It clears the cached
                        // primary entry and shows the error state. Other response codes only get
                        // the default handling.
                        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (holder != null) {
                                SubmissionModel submission = holder.getSubmission();
                                if (submission != null && submission.getMediaType() == 18) {
                                    ka.a_2.a("Player error %d for url %s", responseCode, KeyValueCache.getInstance().getPrimary(submission.getMediaUrl()));
                                    KeyValueCache.getInstance().clearPrimary();
                                    holder.showProgress(false);
                                    holder.showError(true);
                                    resetPlayer();
                                }
                            }
                        }
                    } else if (error.getCause() instanceof com.google.android.exoplayer2.source.UnrecognizedInputFormatException) {
                        if (holder != null) {
                            SubmissionModel submission = holder.getSubmission();
                            // Unlike the 403 case, this hides progress and resets without showing
                            // an error.
                            if (submission != null && submission.getMediaType() == 18) {
                                holder.showProgress(false);
                                resetPlayer();
                            }
                        }
                    }
                }

                @Override
                public void i0(boolean playWhenReady, int reason) {
                    updatePlaybackView(player);
                }
            });
        }
    }

    private boolean isDolbyVisionSupported() {
        if (RemoteConfig.isDolbyVisionFix()) {
            return player != null && player.B() && player.P() == 3 && player.c() != null &&
                    sourceType == 2 && "video/dolby-vision".equals(player.c().l) && currentMedia != null && !TextUtils.isEmpty(currentMedia.getLabel());
        }
        return false;
    }

    public void pausePlayback() {
        if (player != null) {
            ka.a_2.f("Pause player");
            player.m(false);
        }

        if (gifDrawable != null) {
            ka.a_2.f("Pause GIF");
            gifDrawable.pause();
        }
    }

    /* Play submission */
    public void playIfIdle(UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        // Starts playback only when nothing else holds the player.
        if (holder == null) {
            playSubmission(vh);
        }
    }

    protected void playGif(int type, String url, final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        // Any call for the holder already loading or showing a GIF is ignored, even after the
        // download has finished.
        if (holder == vh) {
            ka.a_2.f("Play: Already downloading/playing GIF");
            return;
        }

        ka.a_2.f("Play GIF!");

        resetPlayer();

        holder = vh;

        File target = MediaCacheUtils.getCacheFileForUrl(this, url);
        downloader = new Downloader();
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
                    holder.showError(false);
                }
            }

            @Override
            public void onCompleted(File file) {
                if (holder != null) {
                    holder.showProgress(false);
                }

                // If a reset cleared `holder` while downloading, the finished file is not shown.
                if (holder != null) {
                    try {
                        gifDrawable = new pl.droidsonroids.gif.b_2(file);
                        if (holder.gifImageView != null) {
                            holder.gifImageView.setImageDrawable(gifDrawable);
                            holder.showGif(true);
                            holder.showMedia(true);
                        }
                    } catch (IOException e) {
                        holder.showMedia(false);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
    }

    protected void playMedia(MenuChoice choice, final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        // For the same holder with a live player, this resumes instead of rebuilding.
        if (holder == vh && player != null) {
            ka.a_2.f("Play: Already playing");
            player.m(true);
            return;
        }

        startPlayback(choice, vh);
    }

    protected void playSubmission(final UserContributionListVideoFragment.VideoAdapter.VideoSubmissionViewHolder vh) {
        if (holder == vh && player != null) {
            ka.a_2.f("Play: Already playing");
            player.m(true);
            return;
        }

        if (holder == vh && gifDrawable != null) {
            ka.a_2.f("Play: Already playing GIF");
            gifDrawable.start();
            return;
        }

        final SubmissionModel submission = vh.getSubmission();
        // A non-playable submission returns early and leaves the current playback untouched.
        if (!submission.isPlayable()) {
            return;
        }

        ka.a_2.f("Get %s %s", submission.getId(), submission.getUrl());
        vh.showProgress(true);
        vh.showError(false);

        String postUrl = AppUtils.getPostUrl(submission);
        // A post URL skips the resolver and plays as a direct link.
        if (!TextUtils.isEmpty(postUrl)) {
            ka.a_2.f("Found %s", postUrl);

            // Direct link
            sourceType = 0;

            playMedia(new MenuChoice(0, postUrl), vh);
            return;
        }

        ka.a_2.f("Extract %s %s", submission.getId(), submission.getUrl());

        if (extractor == null) {
            extractor = new MediaUrlResolver();
        }
        // Any pending resolve is cancelled before a new one starts on the reused resolver.
        extractor.cancelRequests();

        extractor.resolve(this, submission, new MediaUrlResolver.ResolveListener() {
            @Override
            public void onResolved(MenuChoice mediaChoice) {
                currentMedia = mediaChoice;
                // 4: GIF
                if (mediaChoice.getValue() == 4) {
                    ka.a_2.f("Is a GIF");
                    playGif(mediaChoice.getValue(), mediaChoice.getName(), vh);
                } else {
                    ka.a_2.f("Is a VIDEO");
                    playMedia(mediaChoice, vh);
                }
            }

            @Override
            public void onError(String message) {
                ka.a_2.f("Error: %s", message);
                vh.showProgress(false);
                resetPlayer();
            }
        });
    }

    protected void releasePlayer() {
        ka.a_2.f("Release player");

        if (player != null) {
            ka.a_2.f("Player released");
            if (holder != null) {
                holder.showMedia(false);
            }
            holder = null;
            player.a();
            player = null;
        }
    }

    /**
     * The order is: stop resolving and downloading, pause while `player` and `gifDrawable` still
     * exist, then release. `holder` is cleared again here because releasePlayer clears it only
     * when a player existed, as in GIF-only playback.
     */
    public void resetPlayer() {
        ka.a_2.f("Reset BoostPlayer");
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
     * Acts only when media is loaded. Returns the new audible state, and false when nothing is
     * loaded.
     */
    public boolean toggleMute() {
        if (player != null && player.M() != null) {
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

    public void releaseIfHolder(com.melvevo.reddit.ui.adapters.SubmissionViewHolder vh) {
        // This is a reference comparison, so only the holder currently playing is reset.
        if (holder == vh) {
            resetPlayer();
        }
    }
}
