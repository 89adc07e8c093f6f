/*
 * Plays one feed submission at a time, either in a single ExoPlayer that is built when needed or
 * as a downloaded GIF shown through a GifDrawable. playSubmission is the entry point: it resumes
 * the attached holder, or plays a direct post URL, or asks MediaUrlResolver for a source and sends
 * the result to playGif (value 4) or playOrResume, which leads to playVideo. playVideo builds a
 * progressive, DASH (value 16) or HLS (value 19) source. The player listener updates the holder's
 * views and rebuilds the DASH quality choices from settings, and it resets on some errors. reset
 * is the shared teardown that cancels pending work, releases the player and clears currentHolder,
 * track state and sourceType; playVideo and playGif both call it before attaching a holder.
 */
package com.melvevo.reddit.ui.fragments;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;

import app.util.AppUtils;
import app.util.ConnectionPolicy;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.util.VideoOption;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

import network.AppConstants;
import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import pl.droidsonroids.gif.GifDrawable;

import app.settings.SettingsUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import timber.log.Timber;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

/**
 * SubmissionVideoPlayer
 *
 * Wraps ExoPlayer and GIF playback for a feed, one playing submission at a time.
 */
public class SubmissionVideoPlayer extends ContextWrapper {

    // The submission holder currently attached to the player
    SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder currentHolder;

    // Source
    MediaUrlResolver urlExtractor;
    /**
     * The running GIF download; reset cancels it through cancelGifDownload.
     */
    DownloadTask gifDownloader;
    /**
     * One bandwidth meter shared by all instances, passed as the transfer listener to every data
     * source factory that playVideo builds.
     */
    private static final DefaultBandwidthMeter dataSourceSettings = new DefaultBandwidthMeter.Builder(null).build();

    // Video player (exo)
    private ExoPlayer player;
    /**
     * Created together with the player and read by the track lookup and override methods; it is
     * replaced whenever initializePlayer builds a new player.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Video track groups, rebuilt on each DASH track change and cleared by reset.
     */
    private TrackGroupArray trackGroupArray;
    /**
     * Set once an override is applied; it stops autoSelectTrack from choosing again until reset
     * clears it.
     */
    private boolean trackOverridden;
    /**
     * Options sorted by VideoOption's own ordering; both select methods rely on that order.
     */
    private List<VideoOption> trackOptions;
    private VideoOption selectedTrack;

    // GIF player
    private GifDrawable gifDrawable;

    /**
     * Holds -1 after reset, 0 when set by playSubmission for a direct URL, 2 for DASH and 3 for
     * HLS; only 2 turns on track handling and the Dolby Vision check.
     */
    private int sourceType = -1;
    /**
     * Kept across player rebuilds and across reset; initializePlayer forces it to false when the
     * settings disable video audio.
     */
    private boolean volumeOn = false;

    /**
     * Last resolved source containing the info and URL to play.
     */
    MenuChoice pendingSource;

    /**
     * The last built source, released at the start of the next playVideo call.
     */
    MediaSource mediaSource;

    public SubmissionVideoPlayer(Context context) {
        super(context);
    }

    // Internal play functions

    private void playVideo(final MenuChoice pendingSource, SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder) {
        Timber.i("Play Video!");

        // Reset
        reset();

        // reset has just nulled the player, so this builds a fresh ExoPlayer and track selector on
        // every call.
        initializePlayer();
        
        // Source
        try {
            // Releasing the previous source is best effort; any exception is printed and playback
            // setup continues.
            if (mediaSource != null) {
                mediaSource.releaseSource(new MediaSource.MediaSourceCaller() {
                    @Override
                    public void onSourceInfoRefreshed(MediaSource mediaSource, Timeline timeline) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored after reset cleared it, so the listener's state and error handling act on this
        // holder.
        currentHolder = holder;

        // Attach the player to the holder's view
        currentHolder.getPlayerView().setPlayer(player);

        if (currentHolder.mediaController != null) {
            currentHolder.mediaController.setPlayer(player);
            currentHolder.mediaController.show();
        }
        
        // The icon shows volumeOn, which initializePlayer may just have forced to false.
        currentHolder.setVolumeIcon(volumeOn);

        // The choice's name is used as the media URL; the parameter hides the pendingSource field.
        Uri uri = Uri.parse(pendingSource.getName());
        String userAgent = AppUtils.getUserAgent(this, "Boost");
        // Requests go through the app's OkHttp client with the app user agent, and the shared
        // bandwidth meter watches the transfers.
        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(AppConstants.getHttpClient()).setUserAgent(userAgent).setTransferListener(dataSourceSettings);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // Progressive is the default and is replaced below for value 16 or 19. A direct URL (value
        // 0) stays progressive, and sourceType stays -1 from reset even though playSubmission set
        // it to 0.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);

        // DASH
        if (pendingSource.getValue() == 16) {
            // DASH turns on track rebuilding in onTracksChanged and the Dolby Vision check.
            sourceType = 2;

            DashMediaSource.Factory factory =  new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
            mediaSource = factory.createMediaSource(mediaItem);
        }

        // HLS
        if (pendingSource.getValue() == 19) {
            // HLS sets sourceType 3, so the Dolby Vision check, which needs 2, cannot fire again
            // for this source.
            sourceType = 3;

            HlsMediaSource.Factory factory =  new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = factory.createMediaSource(mediaItem);
        }

        // Prepare player (repeat mode 2)
        player.setRepeatMode(2);
        // Playback starts once preparation reaches the ready state, and from then on state changes
        // arrive in the listener.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /*****************************************************
     * MUTE / VOLUME
     *****************************************************/


    private void setVolumeOn(boolean volumeOn) {
        // Only enabling is saved to settings, so muting leaves the stored preference as it was.
        if (volumeOn) {
            SettingsUtils.getInstance().setVideoAudioEnabled(true);
        }
        this.volumeOn = volumeOn;
    }

    private boolean isNetworkAllowed() {
        // Delegates to the settings' isStorageAccessAllowed check; onTracksChanged resets DASH
        // playback when it returns false.
        return SettingsUtils.getInstance().isStorageAccessAllowed(this);
    }

    /*****************************************************
     * PLAYBACK STATE HANDLER
     *****************************************************/

    private void updatePlaybackState(ExoPlayer player) {
        if (player != null) {

            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();

            // Ready
            if (playWhenReady && playbackState == 3) {
                // When the player is playing and ready, the GIF view is hidden and the media views
                // are shown. The volume button appears only when the media has an audio format.
                if (currentHolder != null) {
                    currentHolder.setGifVisible(false);
                    currentHolder.resetMediaViews(true);

                    currentHolder.volumeButton.setVisibility(hasPlayer() ? View.VISIBLE : View.GONE);
                }
            }

            // The screen stays on only while playWhenReady is true and the state is neither idle
            // (1) nor ended (4). For example, pausing at state 3 turns it off.
            if (currentHolder != null) {
                // Idle or ended
                if (playbackState == 1 || playbackState == 4 || !playWhenReady) {
                    currentHolder.setScreenKeepOn(false);
                } else {
                    currentHolder.setScreenKeepOn(true);
                }
            }
        }
    }

    /**************************************************************
     * CANCEL
     *
     **************************************************************/

    private void cancelGifDownload() {
        if (gifDownloader != null) {
            gifDownloader.cancel();
        }
    }

    private void cancelExtraction() {
        if (urlExtractor != null) {
            // Stops any URL resolution that playSubmission started and that is still pending.
            urlExtractor.cancelRequests();
        }
    }

    /***************************************************************
     * TRACKS
     **************************************************************/

    private void applyTrackSelection(VideoOption videoTrack) {
        if (videoTrack == null) {
            // The select methods return null when there are fewer than two options, so nothing
            // changes then.
            return;
        }

        // getId serves both as the override's first argument and as the renderer index passed to
        // setSelectionOverride below.
        final DefaultTrackSelector.SelectionOverride selection = new DefaultTrackSelector.SelectionOverride(videoTrack.getId(), videoTrack.getBitrate());

        // Without a selector or track groups nothing is applied and trackOverridden stays false,
        // so the next track change tries again.
        if (trackSelector != null && trackGroupArray != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters()
                .setSelectionOverride(videoTrack.getId(),
                        trackGroupArray,
                        selection));
            Timber.i("Changed video track!");
            // Marks the choice so later track changes keep it until reset.
            trackOverridden = true;
            selectedTrack = videoTrack;
        }
    }
    
    private void autoSelectTrack() {
        // Runs at most once per playback, and only when there is a real choice of two or more
        // options.
        if (trackOverridden || !hasMultipleTracks()) {
            return;
        }
        VideoOption selectedTrack;
        // The quality setting picks the mode; any value other than 0, 1 or 2 leaves ExoPlayer's
        // adaptive selection in place.
        switch (SettingsUtils.getInstance().getVideoQualityInt()) {
            case 0: // Highest
                selectedTrack = selectHighestTrack();
                break;
            case 1: // Lowest
                selectedTrack = selectLowestTrack();
                break;
            case 2: // Depends on the connection
                // In mode 2, ConnectionPolicy decides between the highest and the lowest option.
                if (new ConnectionPolicy(this).shouldUseFeature()) {
                    selectedTrack = selectHighestTrack();
                } else {
                    selectedTrack = selectLowestTrack();
                }
                break;
            default:
                return;
        }
        applyTrackSelection(selectedTrack);
    }
    
    private VideoOption selectLowestTrack() {
        if (trackOptions == null || !hasMultipleTracks()) {
            return null;
        }
        // First track within the maximum, otherwise the last one
        int index = 0;
        for (int i = 0; i < trackOptions.size(); i++) {
            index = i;
            if (trackOptions.get(i).getFormat().height <= SettingsUtils.getInstance().getVideoQualityMaxInt()) {
                break;
            }
        }
        return trackOptions.get(index);
    }
    
    private VideoOption selectHighestTrack() {
        if (trackOptions == null || !hasMultipleTracks()) {
            return null;
        }
        // Moves forward while heights stay at or above the minimum and stops at the first one
        // below it. Example with heights 1080, 720, 480 and a minimum of 720: the result is 720.
        // If the first option is already below the minimum, index 0 is returned.
        int index = 0;
        for (int i = 0; i < trackOptions.size(); i++) {
            if (trackOptions.get(i).getFormat().height < SettingsUtils.getInstance().getVideoQualityMinInt()) {
                break;
            }
            index = i;
        }
        return trackOptions.get(index);
    }

    private TrackGroupArray findVideoTrackGroup() {
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            
            if (trackInfo != null) {
                // Takes the last renderer that has track groups and renderer type 2 (video), and
                // falls back to renderer 0 when there is none. It reads the player, so it is only
                // called from the player's listener.
                int rendererIndex = 0;
                
                // Renderer type 2 is video
                for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                    if (trackInfo.getTrackGroups(i).length != 0 && player.getRendererType(i) == 2) {
                        rendererIndex = i;
                    }
                }
                
                return trackInfo.getTrackGroups(rendererIndex);
            }
        }
        return null;
    }
    
    private List<VideoOption> buildTrackOptions() {
        List<VideoOption> trackOptions = new ArrayList<>();
        if (trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (trackInfo != null && trackGroupArray != null) {
                int rendererIndex = 0;
                // Renderer type 2 is video
                for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                    // The length check is on the whole group array and not per renderer, so the
                    // index ends on the last video renderer whenever any groups exist.
                    if (trackGroupArray.length != 0 && player.getRendererType(i) == 2) {
                        rendererIndex = i;
                    }
                }
                
                // That index is used to pick a group from trackGroupArray. When it is out of
                // range, the list stays empty, hasMultipleTracks is false and no quality is
                // chosen.
                if (rendererIndex < trackGroupArray.length) {
                    TrackGroup trackGroup = trackGroupArray.get(rendererIndex);
                    for (int i = 0; i < trackGroup.length; i++) {
                        Format format = trackGroup.getFormat(i);
                        trackOptions.add(new VideoOption(rendererIndex, i, format));
                    }
                    // Sorting sets the order that selectLowestTrack and selectHighestTrack walk
                    // through.
                    Collections.sort(trackOptions);
                }
            }
        }
        return trackOptions;
    }
    
    private boolean hasPlayer() {
        // True only when a player exists and the current media has an audio format; it controls
        // whether the volume button is shown.
        return player != null && player.getAudioFormat() != null;
    }
    
    private boolean hasMultipleTracks() {
        return trackOptions != null && trackOptions.size() > 1;
    }
    
    /********************************************************
     * EXOPLAYER
     ********************************************************/



    /**
     * Initializes the player and sets all the listeners.
     */
    private void initializePlayer() {
        Timber.i("initializePlayer");
        // The player is built only while none exists; releasePlayer nulls it so the next call
        // builds a new one.
        if (player == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

            trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

            player = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();

            // When audio is off in settings, playback starts muted. Otherwise the last volumeOn is
            // kept, and it starts out false.
            if (!SettingsUtils.getInstance().shouldPlayVideoAudio()) {
                volumeOn = false;
            }

            player.setVolume(volumeOn ? 1 : 0);

            // One listener is added to each new player instance.
            player.addListener(new Player.Listener() {

                @Override
                public void onPlaybackStateChanged(int reason) {
                    // When the Dolby Vision conditions hold, playback restarts through playVideo
                    // with a value 19 (HLS) choice carrying pendingSource's label. currentHolder
                    // is read before playVideo's reset clears it, and the new sourceType 3 keeps
                    // this from firing again.
                    if (isDolbyVisionPlayable()) {
                        playVideo(new MenuChoice(19, pendingSource.getLabel()), currentHolder);
                    } else {
                        updatePlaybackState(player);
                    }
                }

                @Override
                public void onTracksChanged(Tracks p) {
                    Timber.i("Looping");

                    // DASH: stop on a disallowed network, otherwise re-select the video track
                    if (sourceType == 2) {
                        if (!isNetworkAllowed()) {
                            Timber.i("Stopped because network switched to mobile");
                            reset();
                            return;
                        }

                        // Groups and options are rebuilt on every change, but autoSelectTrack
                        // applies an override only once per playback.
                        trackGroupArray = findVideoTrackGroup();
                        trackOptions = buildTrackOptions();
                        autoSelectTrack();
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean b, int i) {
                    updatePlaybackState(player);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // Only HTTP 403 for post type 18 is handled: the cached primary entry is
                    // cleared, the play button comes back and the player resets. Other response
                    // codes get no handling here.
                    if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                        int responseCode = exception.responseCode;

                        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (currentHolder != null) {
                                SubmissionModel submission = currentHolder.getSubmission();
                                if (submission != null && submission.getPostType() == 18) {
                                    Timber.d("Player error %d for url %s", responseCode, KeyValueCache.getInstance().getPrimary(submission.getPermalink2()));
                                    KeyValueCache.getInstance().clearPrimary();
                                    currentHolder.setProgressVisible(false);
                                    currentHolder.setPlayButtonVisible(true);
                                    reset();
                                }
                            }
                        }
                    } else if (error.getCause() instanceof UnrecognizedInputFormatException) {
                        // An unrecognized format for post type 18 hides the progress indicator and
                        // resets, but the play button is not shown again.
                        if (currentHolder != null) {
                            SubmissionModel submission = currentHolder.getSubmission();
                            if (submission != null && submission.getPostType() == 18) {
                                currentHolder.setProgressVisible(false);
                                reset();
                            }
                        }
                    }
                }
            });
        }
    }

    private boolean isDolbyVisionPlayable() {
        // Returns true only when all of these hold: the remote flag is on, the player is playing
        // and ready (state 3), the source is DASH, the video MIME type is Dolby Vision, and
        // pendingSource has a label.
        if (RemoteConfig.isDolbyVisionFix()) {
            if (this.player != null && this.player.getPlayWhenReady() && this.player.getPlaybackState() == 3) {
                if (this.player.getVideoFormat() != null && sourceType == 2 && "video/dolby-vision".equals(this.player.getVideoFormat().sampleMimeType)) {
                    if (pendingSource != null && !TextUtils.isEmpty(pendingSource.getLabel())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /********************************************************
     *
     *
     * PUBLIC METHODS
     *
     *
     *******************************************************/

    public void pause() {
        // Pausing keeps the player and the GIF in memory, so playSubmission can resume either one
        // for the same holder.
        if (player != null) {
            Timber.i("Pause player");

            player.setPlayWhenReady(false);
        }

        if (gifDrawable != null) {
            Timber.i("Pause GIF");

            gifDrawable.pause();
        }
    }

    protected void onHolderBound(SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder) {
        // A holder starts playing on bind only when nothing is attached, so the first bound holder
        // plays automatically.
        if (currentHolder == null) {
            playSubmission(holder);
        }
    }


    /************************************************************************************
     * GIFS
     ***********************************************************************************/

    protected void playGif(int finalGifSource, String gifUrl, final SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder) {

        // A holder that is already current is left alone, so repeated taps neither restart nor
        // download the GIF again.
        if (currentHolder == holder) {
            // Already downloading or playing the GIF
            Timber.i("Play: Already downloading/playing GIF");
            return;
        }

        Timber.i("Play GIF!");

        // Reset
        reset();

        // Set current holder
        currentHolder = holder;

        // The download target is the cache file that MediaCacheUtils picks for this URL.
        File target = MediaCacheUtils.getCacheFileForUrl(this, gifUrl);

        gifDownloader = new Downloader();
        // Most callbacks read currentHolder when they run, so a reset before they fire skips the
        // view updates; onError instead compares against the holder captured here.
        gifDownloader.download(this, gifUrl, target, new DownloadListener() {
            @Override
            public void onStopped() {
                if (currentHolder != null) {
                    currentHolder.setProgressVisible(false);
                }
            }

            @Override
            public void onStarted() {
                if (currentHolder != null) {
                    currentHolder.setProgressVisible(true);
                    currentHolder.setPlayButtonVisible(false);
                }
            }

            @Override
            public void onCompleted(File file) {
                if (currentHolder != null) {
                    currentHolder.setProgressVisible(false);
                }

                if (currentHolder != null) {
                    try {
                        // The finished file is decoded into a GifDrawable. If decoding throws an
                        // IOException, the holder's media views are reset to their non-playing
                        // state.
                        gifDrawable = new GifDrawable(file);
                        ImageView view = currentHolder.gifImageView;
                        if (view != null) {
                            view.setImageDrawable(gifDrawable);
                            currentHolder.setGifVisible(true);
                            currentHolder.resetMediaViews(true);
                        }
                    } catch (IOException e) {
                        currentHolder.resetMediaViews(false);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // An error changes the views and resets only if this holder is still the current
                // one.
                if (currentHolder == holder) {
                    holder.setProgressVisible(false);
                    holder.setPlayButtonVisible(true);
                    reset();
                }
            }
        });
    }

    /**
     * Resumes only when this holder is attached and a player exists. In every other case playVideo
     * resets and rebuilds, so a GIF holder or a new holder starts fresh.
     */
    protected void playOrResume(MenuChoice pendingSource, final SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder) {
        // If already playing
        if (currentHolder == holder && player != null) {
            Timber.i("Play: Already playing");
            // Resume
            player.setPlayWhenReady(true);
        } else {
            playVideo(pendingSource, holder);
        }
    }

    /**
     * Manages the playback of a holder.
     * Resumes the player or the GIF if the holder is already attached, otherwise resolves its media and plays it.
     * @param holder VideoSubmissionViewHolder where we will attach our player.
     */
    protected void playSubmission(final SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder holder) {
        // If already playing
        if (currentHolder == holder && player != null) {
            Timber.i("Play: Already playing");
            // Resume
            player.setPlayWhenReady(true);
        } else if (currentHolder == holder && gifDrawable != null) {
            Timber.i("Play: Already playing GIF");
            // Restarts the paused GIF for the same holder without downloading it again.
            gifDrawable.start();
        } else {
            final SubmissionModel submission = holder.getSubmission();

            // Submissions that are not media are ignored and no loading state is shown.
            if (!submission.isMediaType()) {
                return;
            }

            Timber.i("Get %s %s", submission.getId(), submission.getTitle2());

            // Show loading
            holder.setProgressVisible(true);
            holder.setPlayButtonVisible(false);

            // A non-empty post URL skips the resolver and is played as a value 0 choice, so it
            // goes through the progressive source.
            String dashUrl = AppUtils.getPostUrl(submission);

            if (!TextUtils.isEmpty(dashUrl)) {
                Timber.i("Found %s", dashUrl);
                sourceType = 0;
                MenuChoice pendingSource = new MenuChoice(0, dashUrl);
                playOrResume(pendingSource, holder);
            } else {
                Timber.i("Extract %s %s", submission.getId(), submission.getTitle2());
                // One resolver is made on first use and reused, and any earlier request is
                // cancelled before a new one starts.
                if (urlExtractor == null) {
                    urlExtractor = new MediaUrlResolver();
                }
                urlExtractor.cancelRequests();
                urlExtractor.resolve(this, submission, new MediaUrlResolver.ResolveListener() {
                    @Override
                    public void onResolved(MenuChoice source) {
                        // Stored in the field because the Dolby Vision fallback reads its label
                        // later.
                        pendingSource = source;

                        // 4 is a GIF source
                        if (source.getValue() == 4) {
                            Timber.i("Is a GIF");
                            // Value 4 means a GIF: the resolved name is downloaded as the GIF URL.
                            playGif(source.getValue(), source.getName(), holder);
                        } else {
                            Timber.i("Is a VIDEO");
                            playOrResume(source, holder);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Timber.i("Error: %s", error);
                        holder.setProgressVisible(false);
                        // On error the progress indicator is hidden and the player resets; the
                        // play button stays hidden because it was hidden at the start.
                        reset();
                    }
                });
            }
        }
    }

    protected void releasePlayer() {
        Timber.i("Release player");

        if (player != null) {
            Timber.i("Player released");

            // Views are reset before the holder is cleared, because the holder is needed to reach
            // them.
            if (currentHolder != null) {
                currentHolder.resetMediaViews(false);
            }

            currentHolder = null;
            player.release();
            // Nulling the player makes initializePlayer build a new one on the next playback.
            player = null;
        }
    }

    /**
     * Cancels pending work, releases the player and clears its state.
     */
    public void reset() {
        Timber.i("Reset BoostPlayer");
        // Pending resolution and download are cancelled before pause and release, so their
        // callbacks find no holder.
        cancelExtraction();
        cancelGifDownload();
        pause();
        releasePlayer();
        // Cleared again here because releasePlayer clears the holder only when a player exists,
        // which is not the case while a GIF is showing.
        currentHolder = null;
        gifDrawable = null;
        trackOptions = null;
        trackGroupArray = null;
        // Allows a new automatic quality choice on the next playback; pendingSource and volumeOn
        // are kept.
        trackOverridden = false;
        sourceType = -1;
    }

    /**
     * Toggle the player volume.
     * @return the new player volume state (is 'on'?)
     */
    public boolean toggleMute() {
        // Without a player or an audio format nothing changes and false is returned.
        if (player == null || player.getAudioFormat() == null) {
            return false;
        } else {
            // Any volume above zero counts as on. For example, a volume of 0.5 is muted, while 0
            // goes to 1.
            if (player.getVolume() > 0) {
                player.setVolume(0);
                setVolumeOn(false);
                return false;
            } else {
                player.setVolume(1);
                setVolumeOn(true);
                return true;
            }
        }
    }

    public void onHolderRecycled(SubmissionViewHolder holder) {
        // Compared by reference, so recycling a holder that is not playing leaves playback alone.
        if (currentHolder == holder) {
            reset();
        }
    }

}
