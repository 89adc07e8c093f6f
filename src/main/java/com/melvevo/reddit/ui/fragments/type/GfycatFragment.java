/*
 * Shows the media of a single submission, either a GIF or a looping video, inside a pager-style
 * fragment. loadMedia finds the media URL, either directly from the post or through a
 * MediaUrlResolver, and stores it with a type code in mediaUrl and mediaType. autoPlay then either
 * reveals the play button or calls play. play downloads the file into the media cache and hands
 * the result to the GIF view (type 4) or to the video view. The video's prepared callback captures
 * the MediaPlayer and applies the saved sound setting, which the volume button later toggles.
 * Lifecycle methods pause, resume and release playback, and RefreshEvents are only received
 * between onResume and onPause.
 */
package com.melvevo.reddit.ui.fragments.type;

import app.settings.SettingsUtils;

import app.util.AppUtils;
import app.util.KeyValueCache;
import app.util.MediaCacheUtils;
import app.util.MediaUrlResolver;
import app.util.MenuChoice;
import app.util.ThemeUtils;

import org.greenrobot.eventbus.Subscribe;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.UniversalVideoView;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import org.greenrobot.eventbus.EventBus;
import events.RefreshEvent;

import download.DownloadListener;
import download.DownloadTask;
import download.Downloader;

import logging.Logger;

import compat.ResourceUtils;

public class GfycatFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener {

    @BindView(R.id.play_button)
    ImageButton playButton;
    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.videoCoverLayout)
    View videoCoverLayout;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.size_text_view)
    TextView sizeTextView;
    @BindView(R.id.percentage_text_view)
    TextView percentageTextView;
    @BindView(R.id.cover_image_view)
    ImageView coverImageView;
    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.mute_button)
    ImageButton volumeButton;
    /**
     * The downloaded media file, set when a download completes. Sharing the media does nothing
     * until it is set.
     */
    File cachedFile;
    /**
     * Kept so it can be paused in onPause and recycled in onDestroy.
     */
    GifDrawable gifDrawable;
    private Unbinder unbinder;
    /**
     * A type code that picks how the downloaded file is shown: 4 goes to the GIF view, and
     * anything else goes to the video view.
     */
    private int mediaType;
    private String mediaUrl;
    /**
     * Created lazily in loadMedia and reused, so earlier requests can be cancelled before a new
     * resolve and when the fragment is destroyed.
     */
    private MediaUrlResolver fetcher;
    /**
     * Holds only the most recent download, so cancelDownload stops only that one.
     */
    DownloadTask downloadTask;
    /**
     * Captured in onPrepared; it stays null until the video is ready, and toggleVolume does
     * nothing before then.
     */
    MediaPlayer mediaPlayer;
    boolean soundEnabled;

    /**
     * The submission travels in the fragment arguments under the key "submission", and an
     * arguments Bundle is kept when the fragment is re-created.
     */
    public static GfycatFragment newInstance(SubmissionModel submission) {
        GfycatFragment listItemFragment = new GfycatFragment();

        Bundle args = new Bundle();
        args.putParcelable("submission", submission);
        listItemFragment.setArguments(args);

        return listItemFragment;
    }

    /**
     * The volume button only follows the bars while a video submission is actually playing, so it
     * stays hidden for GIFs and for videos that have not started.
     */
    @Override
    protected void hideBars() {
        super.hideBars();

        if (isVideoSubmission() && videoView != null && videoView.isPlaying()) {
            hideView(volumeButton);
        }
    }

    @Override
    protected void showBars() {
        super.showBars();

        if (isVideoSubmission() && videoView != null && videoView.isPlaying()) {
            showView(volumeButton);
        }
    }

    /**
     * Only URLs ending in "gif" can be downloaded. For example, "x.gif" passes, but "x.mp4" and an
     * empty or null URL do not.
     */
    @Override
    protected boolean isDownloadAllowed(String mediaUrl) {
        return !TextUtils.isEmpty(mediaUrl) && mediaUrl.endsWith("gif");
    }

    /**
     * When the media is not a GIF but a secondary URL is cached under the permalink, the user
     * picks which of the two to save. Otherwise the current media URL is downloaded or shared
     * directly.
     */
    @Override
    protected void onStoragePermitted() {
        if (TextUtils.isEmpty(mediaUrl)) return;

        String secondaryMediaUrl = KeyValueCache.getInstance().getSecondary(submission.getPermalink2());

        if (!mediaUrl.endsWith("gif") && !TextUtils.isEmpty(secondaryMediaUrl)) {
            showDownloadMenu(secondaryMediaUrl);
        } else {
            downloadOrShare(mediaUrl);
        }
    }

    /**
     * Returns the new sound state. If no player has been captured or the video is not playing, it
     * changes nothing and returns false. Volumes 0 and 1 are the MediaPlayer bounds for muted and
     * full level on both channels. The choice is saved so the next prepared video starts with the
     * same setting.
     */
    private boolean toggleVolume() {
        if (mediaPlayer != null && videoView != null && videoView.isPlaying()) {
            if (soundEnabled) {
                mediaPlayer.setVolume(0, 0);
                saveVolumePreference(false);
                soundEnabled = false;
                return false;
            } else {
                mediaPlayer.setVolume(1, 1);
                saveVolumePreference(true);
                soundEnabled = true;
                return true;
            }
        }

        return false;
    }

    @Override
    protected void shareSubmission() {
        showShareMenu();
    }

    /**
     * The listener returns true for every item, so every menu click is consumed even if it matches
     * no case. Sharing a permalink sends the submission's title together with its permalink.
     */
    private void showShareMenu() {
        if (shareButton == null) return;

        PopupMenu popupMenu = new PopupMenu(getContext(), shareButton);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();

                switch (item.getItemId()) {
                    case R.id.action_share_link:
                        shareLink(submission);
                        break;
                    case R.id.action_share_media:
                        shareFile();
                        break;
                    case R.id.action_share_permalink:
                        AppUtils.shareText(context, submission.getTitle2(), submission.getPermalink());
                        break;
                }

                return true;
            }
        });

        popupMenu.inflate(R.menu.share_menu);
        popupMenu.show();
    }

    private void shareFile() {
        if (cachedFile == null) return;

        AppUtils.shareFile(context, cachedFile);
    }

    private void saveVolumePreference(boolean soundEnabled) {
        SettingsUtils.getInstance().setVideoAudioEnabled(soundEnabled);
    }

    /**
     * The icon reflects the state it is given, and it is tinted with the theme's surface color so
     * it stays visible against the video.
     */
    private void updateVolumeButton(boolean enabled) {
        Drawable icon;

        if (enabled) {
            icon = ResourceUtils.getDrawable(getContext(), R.drawable.ic_volume_up_black_24dp);
        } else {
            icon = ResourceUtils.getDrawable(getContext(), R.drawable.ic_volume_off_black_24dp);
        }

        if (volumeButton != null) {
            AppUtils.setTintedDrawable(volumeButton, icon, ThemeUtils.getSurfaceColor(getContext()));
        }
    }

    /**
     * fit() scales the thumbnail to the measured size of the view, and centerInside keeps its
     * aspect ratio.
     */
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
            public void onClick(View v) {
                play();
            }
        });

        // For post types 7, 8 and 16, the default play icon is replaced with the video icon. Other
        // types keep the icon set in the layout.
        if (submission != null) {
            int type = submission.getPostType();
            if (type == 7 || type == 8 || type == 16) {
                playButton.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_ondemand_video_black_24dp));
            }
        }
    }

    /**
     * On preparing, the callback starts looping playback and hides the loader and the cover. It
     * then applies the stored audio setting. The volume button appears only for video submissions,
     * and only while the spinner lock in MainActivity is off.
     */
    private void setupVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.start();
                mp.setLooping(true);

                if (progressBar != null) {
                    progressBar.hide();
                }

                if (videoCoverLayout != null) {
                    videoCoverLayout.setVisibility(View.GONE);
                }

                // Sound preference
                soundEnabled = SettingsUtils.getInstance().shouldPlayVideoAudio();
                if (soundEnabled) {
                    mp.setVolume(1, 1);
                } else {
                    mp.setVolume(0, 0);
                }

                // Set volume button
                updateVolumeButton(soundEnabled);

                if (volumeButton != null && isVideoSubmission() && !MainActivity.isSpinnerChangeLocked()) {
                    volumeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback restarts from position 0 only if the view still reports that it is
                // playing.
                if (videoView.isPlaying()) {
                    mp.pause();
                    mp.seekTo(0);
                    mp.start();
                }
            }
        });
    }

    /**
     * The mp4 entry downloads the secondary URL passed in, and the gif entry downloads the current
     * mediaUrl.
     */
    private void showDownloadMenu(final String gfycatUrl) {
        if (downloadButton == null) return;

        PopupMenu popupMenu = new PopupMenu(getContext(), downloadButton);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();

                switch (item.getItemId()) {
                    case R.id.action_download_mp4:
                        downloadOrShare(gfycatUrl);
                        break;
                    case R.id.action_download_gif:
                        downloadOrShare(mediaUrl);
                        break;
                }

                return true;
            }
        });

        popupMenu.inflate(R.menu.download_menu);
        popupMenu.show();
    }

    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Hiding the play button here also tells setUserVisibleHint that playback has already been
     * started.
     */
    public void play() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }

        startDownload(this.mediaUrl, this.mediaType);
    }

    /**
     * Each tap flips the global spinner lock and posts a RefreshEvent. Every registered
     * subscriber, this fragment included through onEvent, then recomputes its bars.
     */
    @Override
    public void onClick(View v) {
        MainActivity.setSpinnerChangeLocked(!MainActivity.isSpinnerChangeLocked());

        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * The bar stays indeterminate until the first progress report above 0. After that it becomes
     * determinate with a maximum of 100. For example, a report of 42 sets the bar to 42 of 100 and
     * shows "42%" next to the size text. The callbacks check each view for null because a download
     * can finish after the views have been unbound.
     */
    private void startDownload(String mediaUrl, final int type) {
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            progressBar.show();
        }

        File cacheFile = MediaCacheUtils.getCacheFileForUrl(getContext(), mediaUrl);

        downloadTask = new Downloader();
        downloadTask.download(getContext(), mediaUrl, cacheFile, new DownloadListener() {
            @Override
            public void onFailed() {
                hideProgress();
            }

            @Override
            public void onStarted() {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }

            @Override
            public void onCompleted(File file) {
                hideProgress();

                cachedFile = file;

                // When GifDrawable cannot read the file, the error is only printed and the GIF
                // view stays empty. In both branches the file is still kept in cachedFile for
                // sharing.
                if (type == 4) {
                    try {
                        gifDrawable = new GifDrawable(file);
                        if (gifImageView != null) {
                            gifImageView.setImageDrawable(gifDrawable);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (videoView != null) {
                        videoView.setVideoPath(file.getAbsolutePath());
                        videoView.start();
                    }
                }
            }

            @Override
            public void onProgress(int progress, String progressSize) {
                if (progress > 0) {
                    if (progressBar != null) {
                        progressBar.setIndeterminate(false);
                        progressBar.setMax(100);
                        progressBar.setProgress(progress);
                    }
                }

                if (percentageTextView != null) {
                    percentageTextView.setText(progress + "%");
                    percentageTextView.setVisibility(View.VISIBLE);
                }

                if (sizeTextView != null) {
                    sizeTextView.setText(progressSize);
                    sizeTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When the fragment becomes hidden, the video pauses. When it becomes visible and the play
     * button is still showing, the fragment is added and storage is allowed, the download starts.
     * Otherwise an already-loaded video resumes. The null checks cover calls that arrive before
     * the views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!getUserVisibleHint()) {
            if (videoView != null) {
                videoView.pause();
            }
        } else {
            if (playButton != null && playButton.isShown() && isAdded()
                    && SettingsUtils.getInstance().isMediaStorageAllowed(getContext())) {
                play();
            } else {
                if (videoView != null) {
                    videoView.start();
                }
            }
        }
    }

    /**
     * These eight post type values count as video. This decides whether the volume button can be
     * shown and how it follows the bars.
     */
    protected boolean isVideoSubmission() {
        if (submission != null) {
            int type = submission.getPostType();
            return type == 5 || type == 6 || type == 7 || type == 8 || type == 16 || type == 17 || type == 18 || type == 19;
        }
        return false;
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
        if (sizeTextView != null) {
            sizeTextView.setVisibility(View.GONE);
        }
        if (percentageTextView != null) {
            percentageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The bind must happen before the listener setup below, because those steps use the bound
     * views without null checks. Alpha 190 out of 255 makes the header and button backgrounds
     * about 75% opaque. Both progress drawables are tinted, so the indeterminate and determinate
     * phases share the primary color.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        compact = false;

        View rootView = createView(inflater, container, R.layout.exo_main_fragment);

        if (header != null) {
            header.getBackground().setAlpha(190);
        }
        if (buttonsContainer != null) {
            buttonsContainer.getBackground().setAlpha(190);
        }

        unbinder = ButterKnife.bind(this, rootView);

        setupVideoListeners();

        coverImageView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        gifImageView.setOnClickListener(this);

        coverImageView.setOnLongClickListener(this);
        videoView.setOnLongClickListener(this);
        gifImageView.setOnLongClickListener(this);

        setupPlayButton();

        loadCoverImage(submission.getThumbnailUrl());

        updateBars();

        int thumbColor = ThemeUtils.getPrimaryColor(getContext());
        progressBar.getProgressDrawable().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
        progressBar.getIndeterminateDrawable().setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);

        loadMedia();

        if (downloadButton != null) {
            downloadButton.setVisibility(View.VISIBLE);
        }

        // The icon shows whatever toggleVolume returns, which is the new sound state.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enabled = toggleVolume();
                updateVolumeButton(enabled);
            }
        });

        return rootView;
    }

    private void releaseFetcher() {
        if (fetcher != null) {
            fetcher.cancelRequests();
        }
    }

    /**
     * Pending URL resolution and downloads are cancelled, and the GIF's native bitmap is freed.
     * This runs after the view is gone, so view fields may already be null here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("Destroy GfycatFragment");
        releaseFetcher();
        cancelDownload();

        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    /**
     * This must run only once, because the binding throws if it is unbound a second time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        updateBars();
    }

    @Override
    public boolean onLongClick(View v) {
        if (submission != null) {
            ActivityLauncher.openSubmissionDefault(getContext(), submission);
            return true;
        }

        return false;
    }

    /**
     * Paused GIFs are left visible rather than hidden. Unregistering here pairs with the
     * registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }

        if (gifDrawable != null) {
            gifDrawable.pause();
            if (gifImageView != null) {
                gifImageView.setVisibility(View.VISIBLE);
            }
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoView != null) {
            videoView.start();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * The play button is shown instead of playing when the fragment is not visible to the user,
     * not added, has no context, or media storage is not allowed.
     */
    private void autoPlay() {
        if (!getUserVisibleHint() || !isAdded() || getContext() == null || !SettingsUtils.getInstance().isMediaStorageAllowed(getContext())) {
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
        } else {
            play();
        }
    }

    /**
     * A URL taken directly from the post gets type 2 and plays at once. Otherwise the resolver is
     * asked, and its result supplies the URL (getName) and the type (getValue). Results are
     * dropped once the fragment's UI is no longer active. On error only the loader is hidden, and
     * the play button is never revealed.
     */
    public void loadMedia() {
        final String realMediaUrl = AppUtils.getPostUrl(submission);
        if (!TextUtils.isEmpty(realMediaUrl)) {
            Logger.info("Found %s", realMediaUrl);
            mediaType = 2;
            mediaUrl = realMediaUrl;
            if (progressBar != null) {
                progressBar.hide();
            }
            autoPlay();
            return;
        }

        if (progressBar != null) {
            progressBar.setIndeterminate(true);
            progressBar.show();
        }

        if (fetcher == null) {
            fetcher = new MediaUrlResolver();
        }

        fetcher.cancelRequests();

        fetcher.resolve(getContext(), submission, new MediaUrlResolver.ResolveListener() {
            @Override
            public void onResolved(MenuChoice menuChoice) {
                if (!isFragmentUIActive()) return;

                mediaUrl = menuChoice.getName();
                mediaType = menuChoice.getValue();

                if (progressBar != null) {
                    progressBar.hide();
                }

                autoPlay();
            }

            @Override
            public void onError(String error) {
                if (!isFragmentUIActive()) return;

                if (progressBar != null) {
                    progressBar.hide();
                }
            }
        });
    }
}
