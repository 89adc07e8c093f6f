/*
 * Lets the user choose a video from the gallery, camera or a shared intent, then copies it into
 * the media cache with a PNG thumbnail and previews it muted in ExoPlayer. processVideoUri starts
 * the copy and shows the loading state, and handleVideoResult stores videoFile and thumbnailFile
 * and starts the player. On submit, the thumbnail is uploaded first, its URL kept in pendingText,
 * and the video is uploaded next. submitSimple runs once the video upload reports success.
 * mediaUri, uploadedUrl, pendingText, the temp files and the player form one shared state, and
 * resetState clears all of it together. The screen is always in one of three view states: loading,
 * pick buttons, or preview.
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
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.imgur.Upload;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import net.dean.jraw.managers.SubmissionKind;

import media.io.VideoThumbnailCallback;
import media.VideoThumbnailResult;
import media.io.VideoThumbnailTask;

import uploader.ProgressRequestBody;
import uploader.SubmitContentProviderFactory;
import uploader.UploadCallback;
import uploader.Uploader;

import app.imgur2.FreeImgurUploader;
import timber.log.Timber;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.core.content.ContextCompat;

public class SubmitVideoFragment extends SubmitAbsctractFragment {

    @BindView(R.id.wrapper_buttons_image)
    ViewGroup imageButtonsWrapper;

    @BindView(R.id.image_container)
    ViewGroup imageContainer;

    @BindView(R.id.button_remove_image)
    View clearImageButton;

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;

    @BindView(R.id.loading_text)
    TextView loadingText;

    @BindView(R.id.button_camera)
    ImageButton cameraButton;

    @BindView(R.id.button_gallery)
    ImageButton galleryButton;

    @BindView(R.id.gif_switch_container)
    ViewGroup gifSwitchContainer;

    @BindView(R.id.gif_switch)
    SwitchCompat gifSwitch;

    @BindView(R.id.exoplayer)
    PlayerView simpleExoPlayerView;

    @BindView(R.id.mediacontroller)
    PlayerControlView mediaController;

    /**
     * Looked up from the controller layout inside initializePlayer, so it stays null until a video
     * has been loaded.
     */
    ImageButton volumeButton;

    ImageButton fullscreenButton;

    /**
     * Both files come from the thumbnail task's result and live in the media cache dir;
     * deleteTempFiles removes them on reset and on destroy.
     */
    File videoFile;

    File thumbnailFile;

    /**
     * Built lazily by initializePlayer; releasePlayer sets it back to null so the next picked
     * video gets a fresh instance.
     */
    private ExoPlayer player;

    // Videos go to Imgur anonymously; no Imgur account is ever linked.
    private boolean imgurAccountLinked;

    /**
     * The gif switch picks between the two video kinds; the switch is only visible while a preview
     * is shown.
     */
    @Override
    public SubmissionKind getSubmissionKind() {
        if (gifSwitch.isChecked()) return SubmissionKind.VIDEOGIF;
        else return SubmissionKind.VIDEO;
    }

    @Override
    public SubmissionModel getSubmissionModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 2131558601;
    }

    /**
     * Has a side effect: when no video is selected it shows a long toast before returning false.
     */
    @Override
    public boolean isContentValid() {
        return hasSelectedVideo();
    }

    @Override
    protected Uploader getImageUploader() {
        return SubmitContentProviderFactory.create();
    }

    @Override
    public String getTextOrUrl() {
        return "";
    }

    /**
     * Holds the URL stored by the upload callbacks; it is null until an upload succeeds and again
     * after resetState.
     */
    @Override
    public String getAdditionalText() {
        return uploadedUrl;
    }

    /**
     * Only ACTION_SEND with a MIME type starting with "video/" is handled here; any other intent
     * is left to the superclass alone.
     */
    @Override
    void handleIntent(Intent intent) {
        super.handleIntent(intent);

        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("video/")) handleSharedVideo(intent);
        }
    }

    /**
     * The shared stream URI from EXTRA_STREAM goes through the same copy-and-thumbnail path as
     * gallery and camera picks.
     */
    void handleSharedVideo(Intent intent) {
        mediaUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        processVideoUri(mediaUri);
    }

    @Override
    protected void onImagePicked(File file) {

    }

    /**
     * Wires the three buttons and paints camera and gallery in the theme's primary colour.
     */
    @Override
    public void setupSubclassViews() {
        clearImageButton.setOnClickListener(v -> showDiscardDialog());

        cameraButton.setOnClickListener(v -> openCamera());

        galleryButton.setOnClickListener(v -> onGalleryClicked());

        int accentColor = ThemeUtils.getPrimaryColor(getContext());
        tintButton(cameraButton, accentColor);
        tintButton(galleryButton, accentColor);
    }

    /**
     * On confirmation, all selection state and temp files are dropped and the pick buttons return.
     */
    private void showDiscardDialog() {
        showConfirmDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                resetState();
                showImageButtons();
            }
        });
    }

    /**
     * The player is released together with the files because its preview reads videoFile.
     */
    private void deleteTempFiles() {
        MediaCacheUtils.deleteFile(videoFile);
        MediaCacheUtils.deleteFile(thumbnailFile);

        releasePlayer();
    }

    /**
     * Replaces the background with a drawable resource and casts it to GradientDrawable, so that
     * resource must be a shape drawable. The fill becomes the colour and the stroke a darkened
     * shade of it.
     */
    private void tintButton(View view, int color) {
        view.setBackgroundResource(2131230961);
        GradientDrawable rectangle = (GradientDrawable) view.getBackground();
        rectangle.setStroke(getResources().getDimensionPixelSize(2131165286), ThemeUtils.darken(color));
        rectangle.setColor(color);
    }

    /**
     * The chained thumbnail and video upload runs first; the post is submitted only after the
     * listener receives the video URL.
     */
    void submitVideo() {
        uploadVideo(new UploadListener() {
            @Override
            public void onGalleryItems(List list) {
                UploadListener.super.onGalleryItems(list);
            }

            @Override
            public void onSuccess(String url) {
                submitSimple(false);
            }
        });
    }

    // Uploads the thumbnail first, then the video itself
    public void uploadVideo(UploadListener listener) {
        // The first stage sends only the thumbnail, through FreeImgurUploader; its progress is
        // ignored.
        Upload upload = new Upload();
        upload.image = thumbnailFile;

        FreeImgurUploader uploader = new FreeImgurUploader();
        ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int progress) {

            }
        };
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (!isAdded()) return;

                // The thumbnail URL is kept in pendingText before the video upload starts.
                pendingText = url;
                // createUpload replaces this.upload with one for the video file, so it must run
                // before uploadImage reads that field.
                createUpload(videoFile);
                uploadImage(SubmitVideoFragment.this.upload, listener);
            }

            @Override
            public void onImageUploaded(ImageResponse.UploadedImage image) {

            }

            @Override
            public void onUploadError(Exception e, String message) {
                // A failed thumbnail upload only shows a toast; the video upload is never started.
                if (!isAdded()) return;

                showToast(TextUtils.isEmpty(message) ? getString(R.string.upload_error) : message);
            }

            @Override
            public void onLinkCreated(String link, String deleteHash) {

            }

            @Override
            public void onGalleryItems(List list) {
                UploadCallback.super.onGalleryItems(list);
            }
        };

        uploader.uploadImage(upload, progressListener, callback);
    }

    /**
     * submitVideo runs only from the dialog's positive button, or directly when imgurAccountLinked
     * is true.
     */
    @Override
    protected void submitDefault() {
        if (!imgurAccountLinked) {
            new MaterialDialog.Builder(requireContext())
                    .title(2131953478)
                    .content(2131953479)
                    .positiveText(2131951775)
                    .negativeText(2131951795)
                    .onPositive(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    submitVideo();
                                }
                            }
                    )
                    .show();
            return;
        }

        submitVideo();
    }

    /**
     * Request codes 42 and 1652 match openGallery and openCamera; both lead to processVideoUri. A
     * cancelled result or null data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 42) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    Timber.i("Uri: %s", uri);
                    processVideoUri(uri);
                }
            }
        }

        if (requestCode == 1652) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    processVideoUri(uri);
                }
            }
        }
    }

    /**
     * Temp files are deleted and the player is released only here and in resetState.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        deleteTempFiles();
    }

    /**
     * Pausing keeps the player and its media; playback resumes only when loadVideo sets
     * playWhenReady again.
     */
    @Override
    public void onPause() {
        super.onPause();

        pausePlayer();
    }

    /**
     * Opens the URI and creates two empty files in the media dir, each named by a fresh random
     * UUID. One gets the extension reported for the URI and the other ".png". The task then fills
     * them asynchronously. Both task callbacks return early if the fragment is no longer attached.
     */
    private void processVideoUri(Uri uri) {
        showLoading();

        InputStream inputStream = null;
        try {
            // mediaUri is set before opening; if processing fails, onProcessingFailed clears it
            // through resetState, so isContentValid stays false.
            mediaUri = uri;
            Context context = getContext();
            inputStream = context.getContentResolver().openInputStream(mediaUri);

            File tempDir = getBoostMediaDir(context);

            File videoTempFile = new File(tempDir, UUID.randomUUID() + "." + getFileExtension(context, mediaUri));
            videoTempFile.createNewFile();

            File thumbnailTempFile = new File(tempDir, UUID.randomUUID() + ".png");
            thumbnailTempFile.createNewFile();

            VideoThumbnailTask videoThumbnailTask = new VideoThumbnailTask(inputStream, videoTempFile, thumbnailTempFile, new VideoThumbnailCallback() {
                @Override
                public void onError() {
                    if (!isAdded()) return;

                    onProcessingFailed();
                }

                @Override
                public void onSuccess(VideoThumbnailResult result) {
                    if (!isAdded()) return;

                    showImageContainer();
                    handleVideoResult(result);
                }
            });
            // On this path the stream goes to the task and is not closed here; only the
            // IOException branch closes it.
            videoThumbnailTask.execute();
        } catch (IOException es) {
            es.printStackTrace();

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }

            onProcessingFailed();
        }

    }

    /**
     * initializePlayer must run before loadVideo, because loadVideo uses the player field
     * directly.
     */
    private void handleVideoResult(VideoThumbnailResult result) {
        videoFile = result.getVideoFile();
        thumbnailFile = result.getThumbnailFile();

        initializePlayer();
        loadVideo(videoFile);

        updatePlayerSize(result.getWidth(), result.getHeight());
    }

    /**
     * Shows an error toast, drops any partial state and temp files, and returns to the pick
     * buttons.
     */
    private void onProcessingFailed() {
        showToastResource(2131951979);

        resetState();
        showImageButtons();
    }

    /**
     * Clearing all three fields makes the next pick start from empty; getAdditionalText returns
     * null until a new upload finishes.
     */
    private void resetState() {
        mediaUri = null;
        uploadedUrl = null;
        pendingText = null;

        deleteTempFiles();
    }

    /**
     * The null check makes repeated calls reuse one player. It is bound to both the PlayerView and
     * the separate PlayerControlView, the fullscreen icon is hidden, and volume starts at 0.
     */
    private void initializePlayer() {
        Timber.i("initializePlayer");
        if (player == null) {
            Timber.i("Player initialized");

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);

            // create the player
            player = new ExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();

            // bind the player to the view
            simpleExoPlayerView.setPlayer(player);
            mediaController.setPlayer(player);

            volumeButton = mediaController.findViewById(R.id.exo_volume);
            // toggleVolume returns the new audible state, which drives the icon.
            volumeButton.setOnClickListener(v -> {
                boolean enabled = toggleVolume();
                setVolumeIcon(enabled);
            });

            fullscreenButton = mediaController.findViewById(R.id.exo_fullscreen_icon);
            fullscreenButton.setVisibility(View.GONE);

            // The preview starts muted; the icon is set to match, since the player does not report
            // this itself.
            player.setVolume(0);
            setVolumeIcon(false);

            //Listen to status of Player
            player.addListener(new Player.Listener() {
                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onRepeatModeChanged(int shuffleModeEnabled) {
                    Player.Listener.super.onRepeatModeChanged(shuffleModeEnabled);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackState) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackState);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Player.Listener.super.onLoadingChanged(isLoading);
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands events) {
                    Player.Listener.super.onAvailableCommandsChanged(events);
                }

                @Override
                public void onTimelineChanged(Timeline mediaItem, int reason) {
                    Player.Listener.super.onTimelineChanged(mediaItem, reason);
                }

                // Only this override and onPlayWhenReadyChanged act; every other override calls
                // the interface default.
                @Override
                public void onPlaybackStateChanged(int state) {
                    updateVolumeButton(player);
                }

                @Override
                public void onDeviceInfoChanged(DeviceInfo error) {
                    Player.Listener.super.onDeviceInfoChanged(error);
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onDeviceVolumeChanged(int playbackState, boolean playWhenReady) {
                    Player.Listener.super.onDeviceVolumeChanged(playbackState, playWhenReady);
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
                public void onPositionDiscontinuity(int playlistLength) {
                    Player.Listener.super.onPositionDiscontinuity(playlistLength);
                }

                @Override
                public void onTracksChanged(Tracks mediaMetadata) {
                    Player.Listener.super.onTracksChanged(mediaMetadata);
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
                public void onVolumeChanged(float audioVolume) {
                    Player.Listener.super.onVolumeChanged(audioVolume);
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onSkipSilenceEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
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
                    updateVolumeButton(player);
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
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playWhenReady) {
                    Player.Listener.super.onPlaybackParametersChanged(playWhenReady);
                }

                @Override
                public void onVideoSizeChanged(VideoSize cues) {
                    Player.Listener.super.onVideoSizeChanged(cues);
                }
            });
        }
    }

    /**
     * Setting the field to null lets initializePlayer build a new player later.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Wraps the local file in a ProgressiveMediaSource with a user agent built from "boost". It
     * prepares the source and starts playback at once; the volume stays at whatever
     * initializePlayer or the toggle set.
     */
    private void loadVideo(File file) {
        Uri uri = Uri.fromFile(file);
        String applicationName = "boost";
        String userAgent = Util.getUserAgent(getContext(), applicationName);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);

        MediaItem mediaItem = MediaItem.fromUri(uri);
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem);

        // Prepare the player with the source.
        player.setRepeatMode(2);
        player.setMediaSource(videoSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Fills the screen width and scales the height by the video's aspect ratio, capped at 4096.
     * For example, width 1080 with a 1920x1080 video gives round(1080*0.5625)=608, and a 1080x5000
     * video gives 5000, which is capped to 4096. A width of 0 yields an infinite ratio that rounds
     * to Integer.MAX_VALUE, which is capped to 4096. If both are 0, the result is NaN, which
     * rounds to 0.
     */
    private void updatePlayerSize(int width, int height) {
        int deviceWidth = getScreenWidth();

        int videoHeight = Math.round(deviceWidth * ((float) height / width));
        int maxVideoSize = 4096;

        videoHeight = Math.min(videoHeight, maxVideoSize);
        simpleExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, videoHeight));
    }

    /**
     * Needs an attached activity; it reads the default display's pixel width.
     */
    private int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Each of the three view-state methods shows exactly one of loading, pick buttons and preview,
     * and hides the other two.
     */
    private void showLoading() {
        setImageContainerVisible(false);
        setImageButtonsVisible(false);
        setLoadingVisible(true);
    }

    private void showImageButtons() {
        setImageContainerVisible(false);
        setLoadingVisible(false);
        setImageButtonsVisible(true);
    }

    private void showImageContainer() {
        setLoadingVisible(false);
        setImageButtonsVisible(false);
        setImageContainerVisible(true);
    }

    private void setVolumeIcon(boolean enabled) {
        volumeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), enabled ? 2131231403 : 2131231405));
    }

    private void setImageButtonsVisible(boolean visible) {
        imageButtonsWrapper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadingVisible(boolean visible) {
        mProgressWheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The gif switch container is toggled together with the preview, so the switch only appears
     * once a video is loaded.
     */
    private void setImageContainerVisible(boolean visible) {
        imageContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        gifSwitchContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Without an audio format, the volume is left unchanged and false is returned. Otherwise the
     * volume flips between 0 and 1 and the result says whether it is now audible.
     */
    private boolean toggleVolume() {
        if (player == null || player.getAudioFormat() == null) {
            return false;
        }
        if (player.getVolume() > 0) {
            player.setVolume(0);
            return false;
        }
        player.setVolume(1);
        return true;
    }

    /**
     * Acts only when playWhenReady is set and the playback state equals 3. The volume button is
     * then shown only if the player reports an audio format.
     */
    private void updateVolumeButton(ExoPlayer player) {
        if (player != null) {
            boolean ready = player.getPlayWhenReady();
            int playerPlaybackState = player.getPlaybackState();
            if (ready && playerPlaybackState == 3) {
                volumeButton.setVisibility(isPlayerReady() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private boolean isPlayerReady() {
        return player != null && player.getAudioFormat() != null;
    }

    private boolean hasSelectedVideo() {
        if (mediaUri == null) {
            Toast.makeText(getContext(), 2131953257, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The result comes back to onActivityResult under code 42.
     */
    @Override
    protected void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(intent, 42);
    }

    /**
     * Launches only if some activity can handle video capture; otherwise the tap does nothing and
     * gives no feedback.
     */
    private void openCamera() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, 1652);
        }
    }

}
