/*
 * Lets the user pick, film or share a video and copies it into the media cache along with a
 * thumbnail. It previews the video in a looping ExoPlayer that starts muted, and on submit uploads
 * it to Gfycat before posting its link. A selection enters through onActivityResult or
 * handleIntent and reaches processSelectedVideo, whose VideoThumbnailTask callback switches to the
 * preview and starts the player. Submitting runs submitDefault, createGfycat and then uploadFile,
 * which on success stores uploadedUrl and calls submitSimple. resetState clears mediaUri,
 * uploadedUrl and pendingText, inherited from the base fragment, together with the cache files and
 * the player.
 */
package com.melvevo.reddit.ui.submit.v2;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import app.util.MediaCacheUtils;
import app.util.ThemeUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.exoplayer2.text.CueGroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.gfycat.upload.CreateGfycatRequest;
import com.melvevo.reddit.models.gfycat.upload.CreatedGfycat;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import media.VideoThumbnailResult;
import media.io.VideoThumbnailCallback;
import media.io.VideoThumbnailTask;

import api.gfycat.GfycatClient;
import api.gfycat.ProgressReportingSource;
import uploader.ProgressRequestBody;

import network.AppConstants;

import uploader.Uploader;

import net.dean.jraw.managers.SubmissionKind;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.core.content.ContextCompat;

public class SubmitGfycatVideoFragment extends SubmitAbsctractFragment {
    @BindView(R.id.add_image_buttons)
    ViewGroup imageButtonsWrapper;
    @BindView(R.id.image_container)
    ViewGroup imageContainer;
    @BindView(R.id.remove_image_button)
    View clearImageButton;
    @BindView(R.id.loading_progress_wheel)
    ProgressWheel mProgressWheel;
    @BindView(R.id.loading_text)
    TextView loadingText;
    @BindView(R.id.action_camera)
    ImageButton cameraButton;
    @BindView(R.id.action_gallery)
    ImageButton galleryButton;
    @BindView(R.id.gif_upload_switch_container)
    ViewGroup gifSwitchContainer;
    @BindView(R.id.gif_switch)
    SwitchCompat gifSwitch;
    @BindView(R.id.video_view)
    PlayerView simpleExoPlayerView;
    @BindView(R.id.media_controller)
    PlayerControlView mediaController;

    /**
     * Both are looked up inside the control view's layout when the player is first built, so they
     * stay null until a video has been prepared.
     */
    ImageButton muteButton;
    ImageButton fullscreenButton;

    /**
     * initializePlayer creates this only when it is null, and releasePlayer sets it back to null,
     * so the next selection builds a fresh player.
     */
    private ExoPlayer exoPlayer;

    /**
     * Both hold files that processSelectedVideo created in the media cache. deleteTempFiles
     * removes them when the state is reset or the fragment is destroyed.
     */
    File videoFile;
    File thumbnailFile;

    /**
     * Asks before discarding the preview. Only the confirming button clears the selection, deletes
     * the cache files, releases the player and shows the pick buttons again.
     */
    private void confirmClearImage() {
        showConfirmDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                resetState();
                showButtonsState();
            }
        });
    }

    /**
     * Releasing the player here as well means a later selection gets a new player from
     * initializePlayer instead of the released one.
     */
    private void deleteTempFiles() {
        MediaCacheUtils.deleteFile(videoFile);
        MediaCacheUtils.deleteFile(thumbnailFile);
        releasePlayer();
    }

    /**
     * Replaces the background with tint_button_temp and casts it to GradientDrawable, so that
     * resource has to be a shape drawable or the cast throws. The fill is the primary color and
     * the one-dp stroke is a darker shade of it.
     */
    private void tintButtonBackground(View button, int primaryColor) {
        button.setBackgroundResource(R.drawable.tint_button_temp);
        GradientDrawable bgShape = (GradientDrawable) button.getBackground();
        bgShape.setStroke(getResources().getDimensionPixelSize(R.dimen.one_dp), ThemeUtils.darken(primaryColor));
        bgShape.setColor(primaryColor);
    }

    /**
     * Reads the default display's metrics through the hosting activity, so the fragment must be
     * attached when this runs.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    @Override
    public SubmissionKind getSubmissionKind() {
        return SubmissionKind.LINK;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_gfycat_video;
    }

    @Override
    protected Uploader getImageUploader() {
        return null;
    }

    /**
     * A non-null audio format means the loaded media has an audio track. For a silent video this
     * stays false, which hides the mute button and makes toggleMute do nothing.
     */
    private boolean isPlayerReady() {
        return exoPlayer != null && exoPlayer.getAudioFormat() != null;
    }

    /**
     * Builds the player only once; calls made while exoPlayer is set do nothing. It attaches the
     * player to both the video view and the separate control view, wires the mute button and hides
     * the fullscreen button.
     */
    private void initializePlayer() {
        Timber.i("initializePlayer");
        if (exoPlayer == null) {
            Timber.i("Player initialized");
            // Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
            // Create a player instance
            exoPlayer = new ExoPlayer.Builder(getContext())
                    .setTrackSelector(trackSelector)
                    .build();
            simpleExoPlayerView.setPlayer(exoPlayer);
            mediaController.setPlayer(exoPlayer);

            muteButton = mediaController.findViewById(R.id.exo_mute_media);
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleMute returns true when it has just turned the sound on, and
                    // updateMuteIcon shows the volume-up drawable for true, so the icon follows
                    // that result.
                    boolean muted = toggleMute();
                    updateMuteIcon(muted);
                }
            });
            fullscreenButton = mediaController.findViewById(R.id.exo_fullscreen_button);
            fullscreenButton.setVisibility(View.GONE);

            // Muted by default
            exoPlayer.setVolume(0f);
            // With the volume at zero, false selects the volume-off drawable.
            updateMuteIcon(false);

            // Only the playback-state and play-when-ready callbacks do work, and both refresh the
            // mute button. Every other override just calls the listener's default method.
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.Listener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int shuffleModeEnabled) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(shuffleModeEnabled);
                }

                @Override
                public void onLoadingChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onLoadingChanged(shuffleModeEnabled);
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands events) {
                    Player.Listener.super.onAvailableCommandsChanged(events);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    updateMuteButtonVisibility(exoPlayer);
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo error) {
                    Player.Listener.super.onDeviceInfoChanged(error);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata trackSelectionParameters) {
                    Player.Listener.super.onMediaMetadataChanged(trackSelectionParameters);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean isLoading) {
                    Player.Listener.super.onShuffleModeEnabledChanged(isLoading);
                }

                @Override
                public void onDeviceVolumeChanged(int windowIndex, boolean isDynamic) {
                    Player.Listener.super.onDeviceVolumeChanged(windowIndex, isDynamic);
                }

                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Player.Listener.super.onSurfaceSizeChanged(width, height);
                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }

                @Override
                public void onPositionDiscontinuity(int repeatMode) {
                    Player.Listener.super.onPositionDiscontinuity(repeatMode);
                }

                @Override
                public void onTracksChanged(Tracks isScrubbing) {
                    Player.Listener.super.onTracksChanged(isScrubbing);
                }

                @Override
                public void onIsLoadingChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onIsLoadingChanged(shuffleModeEnabled);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                }

                @Override
                public void onVolumeChanged(float volume) {
                    Player.Listener.super.onVolumeChanged(volume);
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean tracksChanged) {
                    Player.Listener.super.onSkipSilenceEnabledChanged(tracksChanged);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int reason) {
                    Player.Listener.super.onPlayerStateChanged(playWhenReady, reason);
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                }

                @Override
                public void onMetadata(Metadata metadata) {
                    Player.Listener.super.onMetadata(metadata);
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
                    updateMuteButtonVisibility(exoPlayer);
                }

                @Override
                public void onCues(CueGroup videoSize) {
                    Player.Listener.super.onCues(videoSize);
                }

                @Override
                public void onCues(List cues) {
                    Player.Listener.super.onCues(cues);
                }

                @Override
                public void onIsPlayingChanged(boolean isLoading) {
                    Player.Listener.super.onIsPlayingChanged(isLoading);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters error) {
                    Player.Listener.super.onPlaybackParametersChanged(error);
                }

                @Override
                public void onVideoSizeChanged(VideoSize cues) {
                    Player.Listener.super.onVideoSizeChanged(cues);
                }
            });
        }
    }

    /**
     * Stores the cache files reported by the thumbnail task and builds the player if needed. It
     * then loads the video and sizes the view from the reported width and height.
     */
    private void onMediaPrepared(VideoThumbnailResult awardInfo) {
        videoFile = awardInfo.getVideoFile();
        thumbnailFile = awardInfo.getThumbnailFile();

        initializePlayer();
        preparePlayer(videoFile);
        setPlayerAspectRatio(awardInfo.getWidth(), awardInfo.getHeight());
    }

    /**
     * Runs on any failure while reading a selection: it shows the failure toast, drops the
     * selection and cache files, and returns to the pick buttons.
     */
    private void showErrorAndReset() {
        showToastResource(R.string.send_message_failed);
        resetState();
        showButtonsState();
    }

    /**
     * Opens the content URI and creates two empty cache files with random UUID names, then hands
     * the stream and both files to VideoThumbnailTask. The video file keeps the source's extension
     * and the thumbnail file ends in .png. The loading state stays up until one of the task's
     * callbacks runs.
     */
    private void processSelectedVideo(final Uri uri) {
        showLoadingState();

        try {
            // Set before anything can fail, so after an IOException below mediaUri stays set until
            // showErrorAndReset clears it through resetState.
            mediaUri = uri;
            final Context context = getContext();
            InputStream currentInputStream = context.getContentResolver().openInputStream(mediaUri);
            File rootCacheDir = SubmitAbsctractFragment.getBoostMediaDir(context);
            File videoCacheFile = new File(rootCacheDir, UUID.randomUUID() + "." + SubmitAbsctractFragment.getFileExtension(context, mediaUri));
            videoCacheFile.createNewFile();

            File imageCacheFile = new File(rootCacheDir, UUID.randomUUID() + ".png");
            imageCacheFile.createNewFile();

            VideoThumbnailTask videoThumbnailTask = new VideoThumbnailTask(currentInputStream, videoCacheFile,
                    imageCacheFile, new VideoThumbnailCallback() {
                @Override
                public void onError() {
                    // Kept so that resetState and onDestroy delete the created cache files.
                    videoFile = videoCacheFile;
                    thumbnailFile = imageCacheFile;
                    // The task may finish after the fragment has been detached. In that case the
                    // view calls are skipped, but the file fields above are still set.
                    if (!isAdded()) return;
                    showErrorAndReset();
                }

                @Override
                public void onSuccess(VideoThumbnailResult awardInfo) {
                    // Without this check, switching to the preview would touch the views of a
                    // fragment that is no longer attached.
                    if (!isAdded()) return;

                    showImageState();
                    onMediaPrepared(awardInfo);
                }
            });
            videoThumbnailTask.execute();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorAndReset();
        }
    }

    @Override
    protected void onImagePicked(File file) {
    }

    /**
     * Plays the local cache file through a progressive source, using a default data source factory
     * whose user agent comes from Util.getUserAgent with the "boost" name. Repeat mode 2 is
     * Player.REPEAT_MODE_ALL, so the single item loops, and playback starts as soon as the player
     * is ready.
     */
    private void preparePlayer(File videoFile) {
        // Handle local videos
        DefaultDataSourceFactory dataSourceFactory;
        Uri parsedUri = Uri.fromFile(videoFile);

        String userAgent = Util.getUserAgent(getContext(), "boost");

        dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
        MediaItem mediaItem = MediaItem.fromUri(parsedUri);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);

        exoPlayer.setRepeatMode(2);
        //Prepare the player
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Does nothing when no player exists, so deleteTempFiles can call it whether or not a video
     * was ever prepared.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Entry point used by uploadVideo; it only forwards to createGfycat.
     */
    public void submitGfycatRequest(CreateGfycatRequest request, InputStream inputStream) throws Exception {
        createGfycat(request, inputStream);
    }

    /**
     * Sends the create request once, queued. Its response starts the file upload under the
     * returned gfyname; a failed request or a response without a body shows the upload error.
     */
    public void createGfycat(CreateGfycatRequest request, InputStream inputStream) throws Exception {
        retrofit2.Call<CreatedGfycat> call = GfycatClient.getInstance().getApi().uploadGfycat(request);
        call.enqueue(new retrofit2.Callback<CreatedGfycat>() {
            @Override
            public void onResponse(retrofit2.Call<CreatedGfycat> call, retrofit2.Response<CreatedGfycat> response) {
                // A failed status and a missing body are both treated as failures. The stream is
                // closed here because uploadFile will never receive it.
                if (!response.isSuccessful() || response.body() == null) {
                    closeQuietly(inputStream);
                    showUploadError();
                    return;
                }
                // Gfycat created successfully. Upload the file
                CreatedGfycat createdGfycat = response.body();

                try {
                    Timber.i("gfyName: https://gfycat.com/%s", createdGfycat.getGfyname());
                    uploadFile(createdGfycat.getGfyname(), inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(inputStream);
                    showUploadError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CreatedGfycat> call, Throwable t) {
                closeQuietly(inputStream);
                showUploadError();
            }
        });
    }

    /**
     * Skips the toast once the fragment is detached, because upload callbacks can arrive after it
     * has gone.
     */
    private void showUploadError() {
        if (!isAdded()) return;
        showToastResource(R.string.send_message_failed);
    }

    /**
     * Null is ignored and a failed close is only printed, so every error path can call this
     * without further handling.
     */
    private static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) return;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection, the uploaded link and any pending text, then deletes the cache files
     * and releases the player. After this, isContentValid reports that nothing is selected.
     */
    private void resetState() {
        mediaUri = null;
        uploadedUrl = null;
        pendingText = null;
        deleteTempFiles();
    }

    /**
     * Sizes the player to the full screen width and to a height scaled by height/width, capped at
     * 4096 pixels. For a 1920x1080 video on a 1080-pixel-wide screen, the ratio is 0.5625 and the
     * height is round(607.5) = 608. A zero width gives an infinite ratio, which rounds to
     * Integer.MAX_VALUE and is then capped at 4096.
     */
    private void setPlayerAspectRatio(int width, int height) {
        float aspectRatio = (float) height / width;

        int screenWidth = getScreenWidth();
        int videoHeight = Math.round(screenWidth * aspectRatio);
        videoHeight = Math.min(videoHeight, 4096);

        // Apply the aspect ratio in the view
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(screenWidth, videoHeight);
        simpleExoPlayerView.setLayoutParams(playerParams);
    }

    /**
     * Each of the three state methods shows one of loading, pick buttons or preview and hides the
     * other two.
     */
    private void showLoadingState() {
        setImageContainerVisible(false);
        setImageButtonsVisible(false);
        setLoadingVisible(true);
    }

    private void showButtonsState() {
        setImageContainerVisible(false);
        setLoadingVisible(false);
        setImageButtonsVisible(true);
    }

    private void showImageState() {
        setLoadingVisible(false);
        setImageButtonsVisible(false);
        setImageContainerVisible(true);
    }

    /**
     * true shows the volume-up icon and false shows the volume-off icon. muteButton must already
     * have been looked up by initializePlayer.
     */
    private void updateMuteIcon(boolean muted) {
        muteButton.setImageDrawable(ContextCompat.getDrawable(getContext(), muted ? R.drawable.ic_volume_up_white_20dp : R.drawable.ic_volume_off_white_20dp));
    }

    private void setImageButtonsVisible(final boolean visible) {
            imageButtonsWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadingVisible(final boolean visible) {
        mProgressWheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The GIF switch appears only with the preview, so it can be changed only once a video is
     * loaded.
     */
    private void setImageContainerVisible(final boolean visible) {
        imageContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        gifSwitchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The post carries no text or URL of its own. The Gfycat link comes from getAdditionalText,
     * which returns null until uploadFile sets uploadedUrl.
     */
    @Override
    public String getTextOrUrl() {
        return "";
    }

    @Override
    public String getAdditionalText() {
        return uploadedUrl;
    }

    /**
     * Wires the clear, camera and gallery buttons, then tints the two pick buttons with the
     * theme's primary color.
     */
    @Override
    public void setupSubclassViews() {
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearImage();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClicked();
            }
        });

        int primaryColor = ThemeUtils.getPrimaryColor(getContext());
        tintButtonBackground(cameraButton, primaryColor);
        tintButtonBackground(galleryButton, primaryColor);
    }

    /**
     * When the GIF switch is checked, the create request is built with keepAudio set to false;
     * when it is unchecked, keepAudio is true.
     */
    @Override
    protected void submitDefault() {
        boolean keepAudio = !gifSwitch.isChecked();
        uploadVideo(keepAudio);
    }

    /**
     * Request code 42 comes from openGallery and 1652 from openCamera. Both pass the returned URI
     * to processSelectedVideo, and cancelled results or a null intent are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                Timber.i("Uri: %s", uri);
                processSelectedVideo(uri);
            }
        }
        if (requestCode == 1652 && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                processSelectedVideo(uri);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the cache files and releases the player when the fragment goes away, including
        // files left behind by a failed thumbnail task.
        super.onDestroy();
        deleteTempFiles();
    }

    @Override
    public void onPause() {
        // Only stops playback. The player stays alive until deleteTempFiles releases it.
        super.onPause();
        pausePlayer();
    }

    private void pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Switches the volume between 0 and 1 and returns true when sound is now on. Without a player
     * or an audio track it changes nothing and returns false.
     */
    private boolean toggleMute() {
        if (exoPlayer != null && exoPlayer.getAudioFormat() != null) {
            if (exoPlayer.getVolume() > 0) {
                exoPlayer.setVolume(0);
                return false;
            } else {
                exoPlayer.setVolume(1f);
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only while the player is ready and set to play; in other states the button keeps its
     * last visibility. In that state the button is shown only when the media has audio.
     */
    private void updateMuteButtonVisibility(ExoPlayer player) {
        if (player == null) return;
        int visibility;
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = player.getPlaybackState();
        // 3 is the ready playback state
        if (playWhenReady && playbackState == 3) {
            visibility = isPlayerReady() ? View.VISIBLE : View.GONE;
            muteButton.setVisibility(visibility);
        }
    }

    /**
     * Opens the content URI a second time, so the upload reads from the source rather than the
     * cache copy. It builds a create request carrying keepAudio and passes the stream on, after
     * which createGfycat and uploadFile close it. Exceptions here are printed and go no further.
     */
    private void uploadVideo(boolean keepAudio) {
        InputStream fileInputStream;
        try {
            fileInputStream = getContext().getContentResolver().openInputStream(mediaUri);
            CreateGfycatRequest createGfycatRequest = new CreateGfycatRequest.Builder().addKeepAudio(keepAudio).build();

            submitGfycatRequest(createGfycatRequest, fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for any openable video; the result arrives in onActivityResult under request code 42.
     */
    @Override
    protected void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(intent, 42);
    }

    @Override
    public boolean isContentValid() {
        return hasSelectedVideo();
    }

    /**
     * Shows a toast when no video is selected, so the isContentValid check also informs the user.
     */
    private boolean hasSelectedVideo() {
        if (mediaUri == null) {
            Toast.makeText(getContext(), R.string.write_post_submit_no_image_selected, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Starts the capture activity only if some app can handle the intent; otherwise the tap does
     * nothing. The result comes back under request code 1652.
     */
    private void openCamera() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, 1652);
        }
    }

    /**
     * Reads the shared URI from EXTRA_STREAM. processSelectedVideo sets mediaUri again itself.
     */
    void handleSharedVideo(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        mediaUri = uri;
        processSelectedVideo(mediaUri);
    }

    @Override
    void handleIntent(Intent intent) {
        // After the base handling, only a SEND intent whose type starts with video/ is taken up
        // here.
        super.handleIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("video/")) {
                handleSharedVideo(intent);
            }
        }
    }

    /**
     * Sends the stream in a PUT to the Gfycat filedrop address for gfyName, logging upload
     * progress, and enqueues it on the shared OkHttp client. Exceptions thrown while building or
     * enqueuing are rethrown wrapped, and createGfycat reports them.
     */
    public void uploadFile(final String gfyName, final InputStream inputStream) throws Exception {
        try {
            Request filedropRequest = new Request.Builder()
                    .url("https://filedrop.gfycat.com/" + gfyName)
                    .put(new ProgressRequestBody(MediaType.parse("filename=" + gfyName), inputStream, new ProgressReportingSource.ProgressListener() {
                        @Override
                        public void onProgress(int percentage) {
                            Timber.i("Progress: %d", percentage);
                        }
                    }))
                    .build();

            AppConstants.getHttpClient().newCall(filedropRequest).enqueue(new Callback() {
                // Created with the callback object on the thread that enqueues, so getContext()
                // must be non-null at that point. OkHttp runs these callbacks on its own threads,
                // and this handler moves the UI work to the main thread.
                Handler handler = new Handler(getContext().getMainLooper());

                @Override
                public void onFailure(Call call, IOException e) {
                    closeQuietly(inputStream);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUploadError();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only the status line is read after this, so the body is closed at once. The
                    // upload stream is closed whatever the outcome.
                    response.close();
                    closeQuietly(inputStream);
                    // A non-success status is only logged. uploadedUrl stays unset and nothing is
                    // submitted.
                    if (!response.isSuccessful()) {
                        Timber.i("File uploading was not successful. code = " + response.code() + " message = " + response.message());
                        return;
                    }
                    // We have the gfycat url uploaded. Here it is:
                    uploadedUrl = "https://gfycat.com/" + gfyName;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitSimple(false);
                        }
                    });
                }
            });
        } catch (Exception e) {
            throw new Exception("IOException during content uploading", e);
        }
    }
}
