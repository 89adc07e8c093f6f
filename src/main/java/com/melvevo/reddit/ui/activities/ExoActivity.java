/*
 * Shows a submission's media full screen: it resolves the post's media URL, then either plays it
 * in an ExoPlayer as progressive, DASH or HLS media, or downloads it and shows it as a GIF.
 * onCreate binds the views and builds the player, then calls loadMedia. Its direct URL or resolver
 * result sets mediaType and mediaUrl before showMediaByType picks the playback path or the GIF
 * path. The player listener feeds DASH track info into trackGroups and trackList, which automatic
 * selection, the quality and speed menus, and sharing all read. playbackPosition, gifFile and
 * gifDrawable carry state across onPause, onResume and onDestroy, and onDestroy also cancels the
 * resolver and download and releases the player.
 */
package com.melvevo.reddit.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.liuguangqiang.swipeback.SwipeBackLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.LoadingProgress;
import com.melvevo.reddit.work.GfycatImpressionWorker;
import com.squareup.picasso.Picasso;

import app.config.RemoteConfig;

import network.AppConstants;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.settings.SettingsUtils;

import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.DoneUtils;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.util.VideoOption;
import timber.log.Timber;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import it.sephiroth.android.library.tooltip.Tooltip;

public class ExoActivity extends BaseMediaActivity {
    /**
     * Static, so one bandwidth meter is shared by every instance of this activity; startPlayback
     * attaches it as the transfer listener of each OkHttp data source factory it builds.
     */
    private static final DefaultBandwidthMeter transferListener = new DefaultBandwidthMeter.Builder(null).build();

    // Data
    private boolean supportsHls;
    /**
     * Set by loadMedia or the resolver callback, and replaced by the resolver label when
     * checkDolbyVision fires; while it is empty, resumePlayback skips the player branch and
     * onExtraActionSelected does nothing.
     */
    String mediaUrl;
    /**
     * Kept from the resolver so its label can later serve as the alternate HLS link in the Dolby
     * Vision switch; it stays null when the post URL was played directly.
     */
    MenuChoice resolveResult;
    // 0: progressive, 1: GIF, 2: DASH, 3: HLS
    private int mediaType = -1;
    /**
     * Saved in pausePlayback and applied by startPlayback and resumePlayback; it starts at 0, and
     * startPlayback skips its seek only when the value is -1.
     */
    long playbackPosition;
    /**
     * Mirrors the player's speed through onPlaybackParametersChanged, so showSpeedMenu can tick
     * the matching item; it starts at normal speed.
     */
    float playbackSpeed = 1;
    /**
     * Cached GIF file once downloadGif succeeds; when set, it sends resumePlayback and shareMedia
     * down the GIF path, and onDestroy deletes it.
     */
    File gifFile;

    // Downloader
    DownloadTask downloadTask;

    /**
     * Created once in initializePlayer and set back to null by releasePlayer; startPlayback,
     * pausePlayback and the mute helpers check for null before use.
     */
    private ExoPlayer player;
    /**
     * Read from settings in onCreate and handed to the swipe-back layout to turn pull-to-close on
     * or off.
     */
    boolean pullToBackEnabled = true;

    // View
    @BindView(R.id.exo_gif_image_view)
    GifImageView gifImageView;
    @BindView(R.id.image_cover)
    ImageView coverImageView;
    @BindView(R.id.exo_player_controls)
    PlayerControlView mediaController;
    @BindView(R.id.simple_exo_player_view)
    PlayerView simpleExoPlayerView;
    @BindView(R.id.swipe_back_layout)
    SwipeBackLayout swipeBackLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_progress)
    LoadingProgress loadingProgress;
    private GifDrawable gifDrawable;
    /**
     * Looked up inside the PlayerControlView layout in onCreate rather than bound, so it must be
     * assigned before initializePlayer calls updateVolumeIcon.
     */
    ImageButton volumeButton;
    /**
     * Anchor for the speed popup and the quality tip; closing the tip from inside clicks this
     * button.
     */
    ImageButton speedButton;

    // Tracks
    private DefaultTrackSelector trackSelector;
    /**
     * Video track groups of the renderer chosen by findSelectedGroup; filled only for DASH in
     * onTracksChanged and cleared by releasePlayer.
     */
    private TrackGroupArray trackGroups;
    /**
     * Selectable video tracks in VideoOption's sort order, built from trackGroups; it stays null
     * until DASH tracks arrive, which also keeps the quality menu item hidden.
     */
    private List<VideoOption> trackList;
    /**
     * Set by any applied override, manual or automatic, so later track changes don't run
     * autoSelectTrack over that choice.
     */
    private boolean trackOverridden;
    /**
     * Last applied option, used to preselect the row in the quality dialog and to label the
     * quality menu item.
     */
    private VideoOption selectedTrack;

    // Media loaders
    private MediaUrlResolver mediaLoader;

    // Components
    private void initializePlayer() {
        // Builds the player only when none exists, using a DefaultTrackSelector over adaptive
        // selection so DASH tracks can later be overridden; one player drives both the PlayerView
        // and the separate control view.
        Timber.i("initializePlayer");
        // Create adaptive track selector
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);

            player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            simpleExoPlayerView.setPlayer(player);
            mediaController.setPlayer(player);

            // Default volume based on global settings
            boolean muted = SettingsUtils.getInstance().shouldPlayVideoAudio();
            // The audio setting picks the starting volume, with true giving 1 and false giving 0,
            // and the same flag picks the volume icon.
            player.setVolume(muted ? 1 : 0);
            updateVolumeIcon(muted);

            // One listener covers readiness, the Dolby Vision switch, DASH track discovery and
            // tracking of the playback speed.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // Switch to the alternative link when Dolby Vision is being played
                    if (checkDolbyVision()) {
                        // Replays the same post as HLS from the resolver label: mediaType 3 plus
                        // the new URL make showMediaByType call startPlayback again, which sets a
                        // new media source on the existing player.
                        mediaType = 3;
                        mediaUrl = resolveResult.getLabel();
                        showMediaByType();
                        return;
                    }
                    // Otherwise normal readiness handling runs, which hides the GIF view and the
                    // cover once playback has really started.
                    handlePlayerReady(player);
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    // Read video tracks
                    if (mediaType == 2) {
                        // Order matters here: buildTrackOptions reads trackGroups, so the group
                        // has to be found before the options are built.
                        trackGroups = findSelectedGroup();
                        trackList = buildTrackOptions();

                        // Attempt to automatically select a track
                        autoSelectTrack();
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The older state callback also goes to handlePlayerReady, which checks the
                    // player's own state, so a second call only repeats the same hiding steps.
                    handlePlayerReady(player);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    playbackSpeed = playbackParameters.speed;
                }
            });
        }
    }

    /**
     * Resume the current playback. Should only be called when the activity is resumed.
     */
    private void resumePlayback() {
        // Player media resumes from the saved position for progressive and DASH, and for HLS only
        // when supportsHls is set; otherwise an already decoded GIF restarts.
        if (!TextUtils.isEmpty(mediaUrl) && (mediaType == 0 || mediaType == 2 || (supportsHls && mediaType == 3))) {
            player.seekTo(playbackPosition);
            player.setPlayWhenReady(true);
        } else if (gifFile != null && gifDrawable != null) {
            gifDrawable.start();
        }
    }

    /**
     * Pause the current playback. Should only be called when the activity is paused.
     */
    private void pausePlayback() {
        // Clearing playWhenReady stops playback but keeps the prepared media, so resumePlayback
        // only needs to seek and play again.
        if (player != null) {
            player.setPlayWhenReady(false);
            // The position is saved only when the activity is not finishing, because no resume
            // follows a finish.
            if (!isFinishing()) {
                playbackPosition = player.getCurrentPosition();
            }
        }

        // Pausing the drawable freezes the current frame, and the view is forced visible so that
        // frame stays on screen.
        if (gifDrawable != null) {
            gifDrawable.pause();
            if (gifImageView != null) {
                gifImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when a player exists and exposes an audio component; handlePlayerReady uses it to
     * decide whether to show the volume button.
     */
    protected boolean hasAudioComponent() {
        return player != null && player.getAudioComponent() != null;
    }

    private boolean toggleMute() {
        // Returns true when it raises the volume to 1, and false when it drops it to 0 or finds no
        // player or audio component; the same value is stored through saveMuteSetting and passed
        // by the click handler to updateVolumeIcon.
        if (player == null || player.getAudioComponent() == null) {
            return false;
        }
        if (player.getVolume() > 0) {
            player.setVolume(0);
            saveMuteSetting(false);
            return false;
        } else {
            player.setVolume(1);
            saveMuteSetting(true);
            return true;
        }
    }

    private void updateVolumeIcon(boolean muted) {
        // A true flag shows the volume-up icon and false shows the volume-off icon; callers pass
        // the same flag that chose the volume.
        volumeButton.setImageDrawable(ContextCompat.getDrawable(this, muted ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp));
    }

    private void showQualityToast() {
        // The toast appears only when DoneUtils.tryMarkShown returns true for this key.
        boolean shouldShowToast = DoneUtils.tryMarkShown("video_quality_toast");
        if (shouldShowToast) {
            Toast.makeText(this, R.string.video_quality_change_toast, Toast.LENGTH_LONG).show();
        }
    }

    private void toggleControls() {
        // The toolbar's current visibility drives both views: a shown toolbar hides itself and the
        // controller, and a hidden one shows both, so the two stay in step.
        if (toolbar == null) {
            return;
        }

        boolean isToolbarShown = toolbar.isShown();
        toolbar.setVisibility(isToolbarShown ? View.GONE : View.VISIBLE);

        if (mediaController == null) {
            return;
        }

        if (isToolbarShown) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    private void handlePlayerReady(ExoPlayer p) {
        // Acts only once the player is both ready and set to play, so a buffering or paused player
        // keeps the cover and the GIF view in place.
        if (p != null && p.getPlayWhenReady() && p.getPlaybackState() == Player.STATE_READY) {
            gifImageView.setVisibility(View.GONE);
            clearCoverImage();

            if (hasAudioComponent()) {
                volumeButton.setVisibility(View.VISIBLE);
            }

            // Save impression on Gfycat
            if (submission != null && submission.getPostType() == 6) {
                // Posts of type 6 queue an impression for their media key each time this ready
                // check passes.
                enqueueGfycatImpression(submission.getMediaKey());
            }
        }
    }

    private void enqueueGfycatImpression(final String slug) {
        // No impression is queued while the statistics setting is off.
        if (!SettingsUtils.getInstance().isStatisticsEnabled()) {
            return;
        }
        GfycatImpressionWorker.enqueueImpression(this, AppUtils.getInstanceId(this), slug);
    }

    private void loadCoverImage(String url) {
        if (coverImageView != null) {
            // The remote config flag picks the image library; the Picasso request is tagged
            // "cover" so that clearCoverImage can cancel it by that tag.
            if (RemoteConfig.isGlideImageLoader()) {
                Glide.with(this).asBitmap().load(url).into(coverImageView);
            } else {
                Picasso.get().load(url).fit().centerInside().tag("cover").into(coverImageView);
            }
        }
    }

    /** Tracks **/

    private boolean checkDolbyVision() {
        // Returns true only when the remote fix flag is on, DASH playback is ready and playing,
        // the video sample MIME type is Dolby Vision, and the resolver gave a non-empty label to
        // switch to.
        if (!supportsHls) {
            return false;
        }
        if (player != null && player.getPlayWhenReady()
                && player.getPlaybackState() == Player.STATE_READY
                && player.getVideoFormat() != null) {
            // Player prepared
            Format format = player.getVideoFormat();
            if (format != null) {
                if (mediaType == 2
                        && "video/dolby-vision".equals(player.getVideoFormat().sampleMimeType)
                        && resolveResult != null && !TextUtils.isEmpty(resolveResult.getLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void applyTrackSelection(VideoOption option) {
        // A null option, as returned by the find helpers when there are fewer than two tracks,
        // leaves the current selection as it is.
        if (option == null) {
            return;
        }

        // The option's id serves both as the override's group index and as the renderer index for
        // setSelectionOverride, and its bitrate value serves as the track index inside that group.
        DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(option.getId(), option.getBitrate());
        // Without a selector or groups, as after releasePlayer, nothing is applied and
        // trackOverridden stays false, so automatic selection can still run later.
        if (trackSelector != null && trackGroups != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(option.getId(), trackGroups, override));
            Timber.i("Changed video track!");
            trackOverridden = true;
            selectedTrack = option;
        }
    }

    private void autoSelectTrack() {
        // Runs only before any override and only with two or more tracks, so a manual choice is
        // never replaced when the tracks change later.
        if (trackOverridden || !hasMultipleTracks()) {
            return;
        }

        // Check ideal quality setting
        int qualityInt = SettingsUtils.getInstance().getVideoQualityInt();
        // Setting 0 takes the lowest allowed track, 1 takes the first track within the height cap,
        // and 2 chooses between those two by ConnectionPolicy; any other value keeps the adaptive
        // choice.
        switch (qualityInt) {
            case 0:
                applyTrackSelection(findLowestTrack());
                break;
            case 1:
                applyTrackSelection(findBitrateTrack());
                break;
            case 2: {
                ConnectionPolicy policy = new ConnectionPolicy(this);
                // When the policy says to use the feature, the lowest allowed track is chosen;
                // otherwise the capped track is.
                if (policy.shouldUseFeature()) {
                    applyTrackSelection(findLowestTrack());
                } else {
                    applyTrackSelection(findBitrateTrack());
                }
                break;
            }
        }
    }

    private void loadMedia() {
        // Try to load directly
        String url = AppUtils.getPostUrl(submission);
        // A non-empty post URL is played directly as progressive media, which skips the resolver
        // and leaves resolveResult unset.
        if (!TextUtils.isEmpty(url)) {
            Timber.i("Found %s", url);
            mediaType = 0;
            mediaUrl = url;
            showMediaByType();
            return;
        }

        // Resolve the link
        loadingProgress.show();
        if (mediaLoader == null) {
            mediaLoader = new MediaUrlResolver();
        }
        // Cancelling first makes a reused resolver drop any earlier request before this one
        // starts.
        mediaLoader.cancelRequests();
        mediaLoader.resolve(this, submission, new MediaUrlResolver.ResolveListener() {
            @Override
            public void onResolved(MenuChoice result) {
                // Results that arrive after the activity starts finishing are ignored, so no
                // playback starts on a closing screen.
                if (isFinishing()) {
                    return;
                }

                // Result values map onto mediaType: for example 16 gives 2, so showMediaByType
                // shows the quality tip and starts DASH playback, and any value other than 4, 16
                // or 19 falls back to progressive.
                switch (result.getValue()) {
                    case 4:
                        mediaType = 1;
                        break;
                    case 16:
                        mediaType = 2;
                        break;
                    case 19:
                        mediaType = 3;
                        break;
                    default:
                        mediaType = 0;
                        break;
                }

                // The URL to play is the result's name; the whole result is kept so its label
                // stays available for the Dolby Vision switch.
                mediaUrl = result.getName();
                resolveResult = result;

                // Play
                showMediaByType();
            }

            @Override
            public void onError(String errorMessage) {
                if (isFinishing()) {
                    return;
                }

                // Hide progress
                if (loadingProgress != null) {
                    loadingProgress.hide();
                }

                showToastMessage(errorMessage);
            }
        });
    }

    private VideoOption findBitrateTrack() {
        // Walks trackList in order and stops at the first track whose height is within the maximum
        // setting, keeping the last index when none is. With heights 1080, 720 and 480 and a
        // maximum of 720, it stops at index 1.
        if (trackList != null && hasMultipleTracks()) {
            int idealIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                idealIndex = i;
                VideoOption track = trackList.get(i);
                Format format = track.getFormat();
                if (format.height <= SettingsUtils.getInstance().getVideoQualityMaxInt()) {
                    break;
                }
            }

            return trackList.get(idealIndex);
        }

        return null;
    }

    private String getShareUrl() {
        // Derived by AppUtils from the submission and the current track list, which may still be
        // null before DASH tracks arrive.
        return AppUtils.getPostThumbnailUrl(submission, trackList);
    }

    private VideoOption findLowestTrack() {
        // Walks trackList in order, keeping the last index whose height is at least the minimum
        // setting and stopping at the first one below it. With heights 1080, 720, 480 and 240 and
        // a minimum of 360, it returns index 2; if the first track is already below, index 0 comes
        // back.
        if (trackList != null && hasMultipleTracks()) {
            int idealIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                VideoOption track = trackList.get(i);
                Format format = track.getFormat();
                if (format.height < SettingsUtils.getInstance().getVideoQualityMinInt()) {
                    break;
                }
                idealIndex = i;
            }

            return trackList.get(idealIndex);
        }

        return null;
    }


    @Nullable
    private TrackGroupArray findSelectedGroup() {
        // Picks the last renderer that has track groups and reports the video type, falling back
        // to renderer 0 when none matches; it returns null until the selector has mapped tracks.
        if (trackSelector == null) {
            return null;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return null;
        }
        int selectedTrackRenderer = 0;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                int trackType = player.getRendererType(i);
                if (trackType == C.TRACK_TYPE_VIDEO) {
                    selectedTrackRenderer = i;
                }
            }
        }
        return mappedTrackInfo.getTrackGroups(selectedTrackRenderer);
    }

    @NonNull
    private List<VideoOption> buildTrackOptions() {
        List<VideoOption> options = new ArrayList<>();

        // Returns an empty list, never null, when the selector, the mapped info or trackGroups is
        // missing, so hasTrackOptions reports false.
        if (trackSelector == null) {
            return options;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null || trackGroups == null) {
            return options;
        }
        int selectedTrackRenderer = 0;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (trackGroups.length != 0) {
                int trackType = player.getRendererType(i);
                if (trackType == C.TRACK_TYPE_VIDEO) {
                    selectedTrackRenderer = i;
                }
            }
        }
        // The chosen renderer index is also used as the index into trackGroups, so an index at or
        // beyond its length ends with an empty list instead of an out-of-range get.
        if (selectedTrackRenderer >= trackGroups.length) {
            return options;
        }
        TrackGroup trackGroup = trackGroups.get(selectedTrackRenderer);
        // Each format in the chosen group becomes one option tagged with the renderer index and
        // its position in the group; the list is then put in VideoOption's natural order.
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            VideoOption option = new VideoOption(selectedTrackRenderer, i, format);
            options.add(option);
        }
        Collections.sort(options);

        return options;
    }

    private boolean hasMultipleTracks() {
        // Automatic selection and both find helpers need two or more tracks, since a single track
        // leaves nothing to choose.
        return trackList != null && trackList.size() > 1;
    }

    private boolean hasTrackOptions() {
        // The quality menu needs only one track, so it can show even when automatic selection does
        // not apply.
        return trackList != null && !trackList.isEmpty();
    }

    private void clearCoverImage() {
        // Clears or cancels the load in whichever library the remote flag picked, so a late cover
        // load can't reappear, and then hides the view.
        if (coverImageView != null) {
            if (RemoteConfig.isGlideImageLoader()) {
                Glide.with(this).clear(coverImageView);
            } else {
                Picasso.get().cancelTag("cover");
            }
            coverImageView.setVisibility(View.GONE);
        }
    }

    private void releasePlayer() {
        // Clears the selector and track state together with the player, since they describe that
        // player's media; a later initializePlayer then starts from scratch.
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            trackList = null;
            trackGroups = null;
        }
    }

    /** UI **/
    @Override
    protected int getContentLayoutType() {
        // Depends on downloadUrl from the base class: a value ending in "gif" gives layout type 1,
        // and anything else, including an empty value, gives 4.
        if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith("gif")) {
            return 1;
        } else {
            return 4;
        }
    }

    @Override
    protected void applyTransparentTheme() {
        // Applies this activity's style on top of the current theme, with force set so its
        // attributes replace existing ones.
        getTheme().applyStyle(R.style.ExoActivityTheme, true);
    }

    public void showQualityMenu() {
        // Lists every track label and preselects the row equal to selectedTrack, or row 0 when no
        // track has been chosen yet.
        if (trackList == null) {
            return;
        }

        if (hasTrackOptions()) {
            List<String> items = new ArrayList<>();
            int idealIndex = 0;
            for (int i = 0; i < trackList.size(); i++) {
                VideoOption track = trackList.get(i);
                items.add(track.toString());

                if (track.equals(selectedTrack)) {
                    idealIndex = i;
                }
            }

            new MaterialDialog.Builder(this)
                    .title(R.string.video_quality_select_title)
                    .items(items)
                    .itemsCallbackSingleChoice(idealIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The chosen row indexes trackList directly, because the items were
                            // built in the same order.
                            applyTrackSelection(trackList.get(which));
                            showQualityToast();
                            return true;
                        }
                    })
                    .show();
        }
    }

    private void saveMuteSetting(boolean mute) {
        // toggleMute passes true here when it sets the volume to 1, and false when it sets it to
        // 0.
        SettingsUtils.getInstance().setVideoAudioEnabled(mute);
    }

    private void shareMedia() {
        // Download and share media
        if (gifFile != null) { // Share gif
            Timber.i("GIF: Share cached file");
            AppUtils.shareFile(this, gifFile);
        } else if ((mediaType == 2 || (supportsHls && mediaType == 3))) { // Share with Dash
            AppUtils.downloadAndShareFile(this, getShareUrl());
        } else { // Share MP4
            Timber.i("MP4: Share cached file");
            if (mediaUrl != null) {
                AppUtils.downloadAndShareFile(this, mediaUrl);
            }
        }
    }

    private void showMediaByType() {
        // DASH shows the quality tip and then falls through to the shared player path; progressive
        // and HLS hide the GIF view and start playback; a GIF hides the player view and downloads.
        // A mediaType of -1 or any other value does nothing.
        switch (mediaType) {
            case 2:
                showQualityTip();
            case 0:
            case 3:
                if (gifImageView != null) {
                    gifImageView.setVisibility(View.GONE);
                }
                hideLoadingProgress();
                startPlayback();
                break;
            case 1:
                if (simpleExoPlayerView != null) {
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
                downloadGif();
                break;
        }
    }

    /**
     * Show a tip the first time that is possible to change the video quality.
     */
    private void showQualityTip() {
        // Show tip at least the first time
        boolean shouldShowTip = speedButton != null && DoneUtils.tryMarkShown("video_quality_tip");
        // The tip shows only when the speed button exists and tryMarkShown returns true for its
        // key.
        if (!shouldShowTip) {
            return;
        }
        // The tip closes on any touch, consuming that touch, or after 6000 ms.
        Tooltip.Builder builder = new Tooltip.Builder()
                .anchor(speedButton, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 6000L)
                .text(getString(R.string.video_quality_tip))
                .withStyleId(R.style.AppTooltip)
                .fadeDuration(500)
                .fitToScreen(true);

        // On click the the tip, automatically show the menu
        Tooltip.Callback clickCallback = new Tooltip.Callback() {
            @Override
            public void onTooltipFailed(Tooltip.TooltipView tooltipView) {
            }

            @Override
            public void onTooltipShown(Tooltip.TooltipView tooltipView) {
            }

            @Override
            public void onTooltipHidden(Tooltip.TooltipView tooltipView) {
            }

            @Override
            public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean in, boolean fromTop) {
                // A close from a touch inside the tip clicks the speed button, which opens the
                // speed menu where quality can be chosen.
                if (in && speedButton != null) {
                    speedButton.performClick();
                }
            }
        };
        builder.withCallback(clickCallback);
        builder.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
        Tooltip.make(this, builder.build()).show();
    }

    @Override
    protected void onExtraActionSelected() {
        // Nothing happens until a media URL exists.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        // For progressive media, a secondary link cached for the submission URL opens a popup that
        // offers a source or a scaled download; DASH, and HLS with supportsHls, download from
        // getShareUrl; all other cases download mediaUrl.
        String secondaryLinkResolved = KeyValueCache.getInstance().getSecondary(submission.getUrl());
        if (mediaType == 0 && !TextUtils.isEmpty(secondaryLinkResolved)) {
            showShareMenu(secondaryLinkResolved);
        } else if (mediaType == 2 || (supportsHls && mediaType == 3)) {
            downloadUrl = getShareUrl();
            checkStoragePermissionAndDownload();
        } else {
            downloadUrl = mediaUrl;
            checkStoragePermissionAndDownload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo3);

        // Read once per creation; it gates the Dolby Vision switch and decides whether HLS counts
        // as player media in resume, share and download.
        supportsHls = RemoteConfig.isDolbyVisionFix();

        // Bind layout
        ButterKnife.bind(this);

        // These buttons live inside the control view's layout, so they are looked up after binding
        // and before initializePlayer, which sets the volume icon.
        volumeButton = mediaController.findViewById(R.id.exo_volume_control);
        speedButton = mediaController.findViewById(R.id.exo_speed_control);

        setupToolbar(toolbar);

        // Configure swipe to back
        pullToBackEnabled = SettingsUtils.getInstance().isPullToBackEnabled();
        swipeBackLayout.setOnFinishListener(new SwipeBackLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finishWithTransition();
            }
        });
        swipeBackLayout.setEnableFlingBack(false);
        swipeBackLayout.setDragDirectMode(SettingsUtils.getInstance().getImageSwipeDirection());
        swipeBackLayout.setBackFactor(0.15f);
        // As the view is dragged, the toolbar moves up and the controls move down by their own
        // height times the drag factor, so both slide off screen.
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float factor, float fraction) {
                toolbar.setTranslationY(-toolbar.getHeight() * factor);
                mediaController.setTranslationY(mediaController.getHeight() * factor);
            }
        });
        swipeBackLayout.setEnablePullToBack(pullToBackEnabled);

        // With tap-to-dismiss on, a tap on the video overlay or the GIF closes the activity, and
        // otherwise it toggles the controls; the long presses set below always toggle.
        if (SettingsUtils.getInstance().isTapToDismiss()) {
            simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithTransition();
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithTransition();
                }
            });
        } else {
            simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });
        }

        simpleExoPlayerView.getOverlayFrameLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleControls();
                return true;
            }
        });

        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleControls();
                return true;
            }
        });

        // Tapping on toolbar should hide it too
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // Customize loading progress
        int color = accentColor;
        // Only an accent color different from the value compared here recolors the progress bar.
        if (color != -100000000) {
            loadingProgress.setProgressBarColor(color);
        }

        // Initialize player
        initializePlayer();

        // Intent extras
        Intent intent = getIntent();
        // The player already exists at this point, which matters because loadMedia can call
        // startPlayback at once for a direct URL, and startPlayback does nothing without a player.
        submission = intent.getParcelableExtra("submission");
        isComment = intent.getBooleanExtra("comment", false);

        // Cover image
        String coverText = submission.getDisplayText(new ConnectionPolicy(this).shouldUseFeature());
        // The cover loads from the submission's display text, chosen with the connection policy,
        // and stays until playback or the GIF clears it.
        loadCoverImage(coverText);

        // Load media through loadMedia
        loadMedia();

        // Add mute onClick listener
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleMute's result drives the icon, so the icon follows the volume it has just
                // set.
                boolean muted = toggleMute();
                updateVolumeIcon(muted);
            }
        });

        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedMenu();
            }
        });

        // Empty onClickListener. Avoids close the activity when touching empty areas inside PlayerControlView
        mediaController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("Do nothing to avoid closing the activity in empty areas");
            }
        });
    }

    private void showShareMenu(final String secondaryLinkResolved) {
        // Show share menu for MP4
        View buttonView = toolbar.findViewById(R.id.action_download);
        // The popup anchors to the toolbar's download button; without that view no menu appears.
        if (buttonView == null) {
            return;
        }

        final PopupMenu popup;
        popup = new PopupMenu(this, buttonView);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Source downloads the resolved media URL and scaled downloads the cached
                    // secondary link; both go through the base class permission check.
                    case R.id.mnu_download_source:
                        downloadUrl = mediaUrl;
                        checkStoragePermissionAndDownload();
                        break;
                    case R.id.mnu_download_scaled:
                        downloadUrl = secondaryLinkResolved;
                        checkStoragePermissionAndDownload();
                        break;
                }
                return true;
            }
        });

        popup.inflate(R.menu.menu_download_video);
        popup.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the resolver and any GIF download, releases the player, recycles the GIF drawable
        // and deletes the cached GIF file.
        cancelMediaLoading();
        cancelDownload();
        releasePlayer();

        // Recycle GIF
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }

        // Clean temp files
        MediaCacheUtils.deleteFile(gifFile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share sends the submission URL as text and save runs shareMedia; both still pass the
        // item on to the base handler.
        if (id == R.id.action_share) {
            AppUtils.shareText(this, "", submission.getUrl());
        }

        if (id == R.id.action_save) {
            shareMedia();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Delegates to pausePlayback, which saves the position for onResume.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, when mediaUrl may still be empty and playback is left to
        // loadMedia.
        resumePlayback();
    }

    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    private void cancelMediaLoading() {
        if (mediaLoader != null) {
            mediaLoader.cancelRequests();
        }
    }


    /** GIF **/

    private void downloadGif() {
        // Download the GIF to the cache
        Timber.i("GIF");

        // The cache file is derived from mediaUrl, and the task is kept in downloadTask so that
        // onDestroy can cancel it.
        File outFile = MediaCacheUtils.getCacheFileForUrl(this, mediaUrl);
        downloadTask = new Downloader();
        downloadTask.download(this, mediaUrl, outFile, new DownloadListener() {
            @Override
            public void onProgress(int progress, String speed) {
                if (loadingProgress != null) {
                    // Progress and speed text from the downloader update the loading view while it
                    // exists.
                    loadingProgress.update(progress, speed);
                }
            }

            @Override
            public void onStart() {
                if (loadingProgress != null) {
                    loadingProgress.setProgress(0);
                }
            }

            @Override
            public void onSuccess(File outFile) {
                // Hide progress
                hideLoadingProgress();

                // gifFile is stored before decoding, so shareMedia can share the cached file even
                // if GifDrawable fails; on an IOException an error message is shown.
                gifFile = outFile;

                // Show GIF
                clearCoverImage();
                try {
                    // A decoding failure leaves gifDrawable null, so pause and resume skip it, and
                    // it shows the same error as a failed download.
                    gifDrawable = new GifDrawable(outFile);
                    if (gifImageView != null) {
                        gifImageView.setImageDrawable(gifDrawable);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showToastMessage(R.string.error_find_gif);
                }
            }

            @Override
            public void onFailure() {
                hideLoadingProgress();
                showToastMessage(R.string.error_find_gif);
            }
        });
    }

    /** Exo **/
    public void hideLoadingProgress() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    public void startPlayback() {
        if (player != null) {
            // Does nothing without a player. A progressive source is built first and then replaced
            // for DASH, with a DASH chunk source, or for HLS, all sharing one OkHttp data source
            // factory.
            Uri videoUri = Uri.parse(mediaUrl);

            // Produces DataSource instances through which media data is loaded.
            String userAgent = AppUtils.getUserAgent(this, "Boost");
            OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(AppConstants.getHttpClient())
                    .setUserAgent(userAgent)
                    .setTransferListener(transferListener);

            // This is the MediaSource representing the media to be played.
            MediaItem mediaItem = MediaItem.fromUri(videoUri);
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            if (mediaType == 2) {
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                mediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, dataSourceFactory).createMediaSource(mediaItem);
            } else if (mediaType == 3) {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }

            // Prepare the player with the source.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);
            if (mediaController != null) {
                mediaController.show();
            }
            // The saved position is applied after prepare; at first start it is 0, so playback
            // begins at the start.
            if (playbackPosition != -1) {
                player.seekTo(playbackPosition);
            }
        }
    }

    private void showSpeedMenu() {
        // Each speed item calls setPlaybackSpeed, and the quality item opens showQualityMenu.
        final PopupMenu popup = new PopupMenu(this, speedButton);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mnu_quality:
                        showQualityMenu();
                        break;
                    case R.id.mnu_speed_2:
                        setPlaybackSpeed(2f);
                        break;
                    case R.id.mnu_speed_1_75:
                        setPlaybackSpeed(1.75f);
                        break;
                    case R.id.mnu_speed_1_5:
                        setPlaybackSpeed(1.5f);
                        break;
                    case R.id.mnu_speed_1_25:
                        setPlaybackSpeed(1.25f);
                        break;
                    case R.id.mnu_speed_1:
                        setPlaybackSpeed(1f);
                        break;
                    case R.id.mnu_speed_0_75:
                        setPlaybackSpeed(0.75f);
                        break;
                    case R.id.mnu_speed_0_5:
                        setPlaybackSpeed(0.5f);
                        break;
                    case R.id.mnu_speed_0_25:
                        setPlaybackSpeed(0.25f);
                        break;
                }

                return true;
            }
        });

        popup.inflate(R.menu.menu_video_speeds);
        // Exact float comparison ticks the item that matches playbackSpeed, so a speed that is not
        // in the list leaves nothing checked.
        if (playbackSpeed == 0.25f) {
            popup.getMenu().findItem(R.id.mnu_speed_0_25).setChecked(true);
        }
        if (playbackSpeed == 0.5f) {
            popup.getMenu().findItem(R.id.mnu_speed_0_5).setChecked(true);
        }
        if (playbackSpeed == 0.75f) {
            popup.getMenu().findItem(R.id.mnu_speed_0_75).setChecked(true);
        }
        if (playbackSpeed == 1f) {
            popup.getMenu().findItem(R.id.mnu_speed_1).setChecked(true);
        }
        if (playbackSpeed == 1.25f) {
            popup.getMenu().findItem(R.id.mnu_speed_1_25).setChecked(true);
        }
        if (playbackSpeed == 1.5f) {
            popup.getMenu().findItem(R.id.mnu_speed_1_5).setChecked(true);
        }
        if (playbackSpeed == 1.75f) {
            popup.getMenu().findItem(R.id.mnu_speed_1_75).setChecked(true);
        }
        if (playbackSpeed == 2f) {
            popup.getMenu().findItem(R.id.mnu_speed_2).setChecked(true);
        }

        MenuItem qualityMenuItem = popup.getMenu().findItem(R.id.mnu_quality);
        // The quality entry appears only once DASH tracks exist, and its title names selectedTrack
        // when one has been applied.
        qualityMenuItem.setVisible(hasTrackOptions());
        if (selectedTrack != null) {
            qualityMenuItem.setTitle(getString(R.string.mnu_quality_selected, selectedTrack.toString()));
        }

        // Show menu
        popup.show();
    }

    private void setPlaybackSpeed(float speed) {
        if (player != null) {
            // Pitch stays at 1 while the speed changes; playbackSpeed is updated by the listener
            // when the player reports the new parameters.
            PlaybackParameters param = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(param);
        }
    }
}
