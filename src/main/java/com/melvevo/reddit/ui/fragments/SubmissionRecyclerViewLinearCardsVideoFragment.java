/*
 * Plays inline videos in a linear card list of submissions. When the autoplay setting enables
 * video, onCreateView creates a SubmissionVideoPlayer. notifyDataChanged then installs
 * VideoAdapter, which gives media submissions view type 40 and a dedicated layout, and
 * setupRecyclerView adds VideoScrollListener. After scrolling settles, on resume, or after new
 * posts are appended, checkVisibility picks the video holder with the largest visible share of at
 * least 40 percent, asks the player to play it and resets the others; if none qualifies, the
 * player is reset. The fragmentResumed and videoStarted flags gate playback, so nothing starts
 * while paused and the first layout pass autoplays at most one video.
 */
package com.melvevo.reddit.ui.fragments;

import app.listeners.SubmissionListener;
import app.settings.SettingsUtils;
import app.util.ConnectionPolicy;
import app.util.ThemeUtils;

import com.google.android.exoplayer2.util.Util;

import logging.Logger;

import compat.ResourceUtils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.DelayedProgress;
import com.melvevo.reddit.ui.customviews.exoplayer.MyPlayerControlView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import com.bumptech.glide.RequestManager;

public abstract class SubmissionRecyclerViewLinearCardsVideoFragment extends BaseSubmissionListFragment {

    /**
     * Set in onCreateView. While false, the base adapter is used, no scroll listener is added and
     * playbackController stays null.
     */
    boolean videoEnabled = false;
    /**
     * Null unless video is enabled, and every use below checks for null first, so the player calls
     * become no-ops.
     */
    SubmissionVideoPlayer playbackController;

    /**
     * True between onResume and onPause. Both the visibility check and the first-layout autoplay
     * require it.
     */
    boolean fragmentResumed = false;

    // Whether the video in this fragment has been started the first time. This will prevent autoplay from starting more than 1 video at start time, due to the global layout listener firing during view setup
    boolean videoStarted = false;

    /**
     * Layout used for video holders, read from getLayoutRes in notifyDataChanged and inflated for
     * view type 40.
     */
    int layoutResId2;

    /**
     * Created only in setupRecyclerView when video is enabled; onResume and appendSubmissions skip
     * their recheck while it is null.
     */
    VideoScrollListener scrollListener;

    protected abstract int getLayoutRes();

    /**
     * Returns the share of the view's full area that is on screen, truncated to an int. For
     * example, a 1000 by 500 view with 200 rows showing gives 200000 / 500000 = 40. The
     * visibleBounds argument is scratch space and is overwritten.
     */
    private int computeVisiblePercent(View view, Rect visibleBounds) {
        int visiblePercent = 0;

        if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && view.getWidth() > 0) {
            view.getDrawingRect(visibleBounds);
            int totalViewArea = visibleBounds.width() * visibleBounds.height();
            int visibleViewArea = 0;
            Rect visibleViewRect = new Rect();
            // getGlobalVisibleRect returns false when the view is fully clipped, which leaves the
            // result at 0.
            if (view.getGlobalVisibleRect(visibleViewRect) && totalViewArea > 0) {
                visibleViewArea = visibleViewRect.height() * visibleViewRect.width();
                // The cast to int truncates, so 39.9 percent becomes 39 and fails the 40 percent
                // threshold.
                visiblePercent = (int) (((float) visibleViewArea / totalViewArea) * 100);
            }
        }

        return visiblePercent;
    }

    @Override
    public void notifyDataChanged() {
        // With video disabled, the base notification path is used unchanged.
        if (!videoEnabled) {
            super.notifyDataChanged();
            return;
        }

        // Both layout ids are read before the new adapter is built, because createViewHolder
        // inflates layoutResId2.
        layoutResId = getItemLayoutId();
        layoutResId2 = getLayoutRes();

        // A fresh VideoAdapter replaces the old one on every change. If the view does not exist
        // yet, the adapter is only stored in the field.
        adapter = new VideoAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    protected class VideoAdapter extends SubmissionListAdapter {
        @Override
        public void onViewRecycled(SubmissionViewHolder holder) {
            super.onViewRecycled(holder);

            if (holder instanceof VideoSubmissionViewHolder) {
                ((VideoSubmissionViewHolder) holder).recycleVideo();
            }
        }

        @Override
        protected SubmissionViewHolder createViewHolder(ViewGroup parent, SubmissionListener listener, ListLayoutMode layoutMode, int viewType) {
            // 40 is the video item view type
            if (viewType == 40) {
                // Video rows use their own layout, and the row is not attached to parent yet; the
                // RecyclerView attaches it.
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(layoutResId2, parent, false);

                if (useDarkBackground()) {
                    v.setBackgroundColor(Color.BLACK);
                }
                return new VideoSubmissionViewHolder(v, listener, layoutMode);
            }
            return super.createViewHolder(parent, listener, layoutMode, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            // A row becomes type 40 only when all of the following hold: video is enabled, the
            // post is media and not collapsed, it is either not NSFW or NSFW images are loaded
            // without blur, and cards use full preview or compact mode. For example, an NSFW video
            // with blur on falls through to the base type.
            if (videoEnabled) {
                SubmissionModel submission = submissions.get(position);
                if (submission.isMediaType()) {
                    if (!submission.isCollapsed()) {
                        if (!submission.isNsfw() ||
                                (!SettingsUtils.getInstance().isBlurNsfwImages() && SettingsUtils.getInstance().isLoadNsfwImages())) {

                            if (SettingsUtils.getInstance().isCardsFullPreview() ||
                                    SettingsUtils.getInstance().isCardsCompact()) {

                                return 40;
                            }

                        }
                    }
                }
            }

            return super.getItemViewType(position);
        }

        public class VideoSubmissionViewHolder extends SubmissionViewHolder {
            @BindView(R.id.exo_media_player)
            PlayerView simpleExoPlayerView;

            @BindView(R.id.image_view_gif)
            GifImageView gifImageView;

            @BindView(R.id.video_player_layout)
            ViewGroup visibilityContainer;

            @BindView(R.id.exo_controller)
            MyPlayerControlView mediaController;

            @BindView(R.id.exo_buffering)
            DelayedProgress progressBar;

            @BindView(R.id.video_play_btn)
            ImageView playButton;

            /**
             * Not bound by annotation: it is looked up inside the controller view in the
             * constructor.
             */
            ImageButton volumeButton;
            /**
             * Reusable scratch rect for the first-layout visibility test.
             */
            private final Rect visibleBounds;

            /**
             * Cleared by resetPlaybackState when the holder is recycled.
             */
            private boolean playbackStarted;
            private long playStartTime;

            public VideoSubmissionViewHolder(View view, SubmissionListener listener, ListLayoutMode listMode) {
                super(view, listener, listMode);

                if (simpleExoPlayerView != null) {
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                    // Taps on the player overlay act like a tap on the card's content, and long
                    // presses act like an item long press.
                    simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new SubmissionViewHolder.ContentClickListener());
                    simpleExoPlayerView.getOverlayFrameLayout().setOnLongClickListener(new SubmissionViewHolder.ItemLongClickListener());
                }

                if (progressBar != null) {
                    if (progressBar.getIndeterminateDrawable() != null) {
                        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                }

                // In full-preview mode the preview image gets the card foreground color as its
                // background.
                if (previewImageview != null && SettingsUtils.getInstance().isCardsFullPreview()) {
                    previewImageview.setBackgroundColor(ThemeUtils.resolveAttr(R.attr.colorCardForeground, view.getContext()));
                }

                volumeButton = mediaController.findViewById(R.id.exo_volume_button);

                View fullscreenButton = mediaController.findViewById(R.id.exo_fullscreen_button);
                fullscreenButton.setOnClickListener(new SubmissionViewHolder.ContentClickListener());
                volumeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // canAutoplay toggles mute through the player controller, and its return
                        // value is used as the new muted state. With no controller it returns
                        // false, which selects the mute drawable.
                        boolean isMuted = canAutoplay();
                        setVolumeIcon(isMuted);
                    }
                });

                visibleBounds = new Rect();

                // Registered once per holder at construction, so only the first layout after
                // inflation can trigger autoplay.
                observeLayout();
            }

            private void observeLayout() {
                if (simpleExoPlayerView != null) {
                    simpleExoPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call, so later layouts
                            // never re-trigger autoplay from here.
                            simpleExoPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Nothing starts while the fragment is paused, or once some holder has
                            // already started the initial video.
                            if (getAdapter().getFragment().videoStarted || !getAdapter().getFragment().fragmentResumed) {
                                return;
                            }

                            if (getAdapter().getFragment().isMostlyVisible(visibilityContainer, visibleBounds)) {
                                // The flag is set before requesting playback, so other holders
                                // laid out in the same pass return early.
                                VideoSubmissionViewHolder.this.getAdapter().getFragment().videoStarted = true;
                                VideoSubmissionViewHolder.this.requestPlayback();
                            }
                        }
                    });
                }
            }

            @Override
            protected void setPreviewLayout(int width, int height) {
                super.setPreviewLayout(width, height);

                if (simpleExoPlayerView != null) {
                    // The player and GIF views take the same size as the preview.
                    simpleExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                }
                if (gifImageView != null) {
                    gifImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                }
            }

            public void setVolumeIcon(boolean isMuted) {
                // true shows the unmute icon and false shows the mute icon.
                volumeButton.setImageDrawable(ResourceUtils.getDrawable(volumeButton.getContext(),
                        isMuted ? R.drawable.exo_controls_unmute : R.drawable.exo_controls_mute));
            }

            public void setGifVisible(boolean visible) {
                if (gifImageView != null) {
                    gifImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }

            public void setControllerShown(boolean visible) {
                if (mediaController != null) {
                    if (visible) {
                        mediaController.show();
                    } else {
                        mediaController.hide();
                    }
                }
            }

            public void setPlayButtonVisible(boolean visible) {
                if (playButton != null) {
                    playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }

            public void setProgressVisible(boolean visible) {
                if (progressBar != null) {
                    if (visible) {
                        progressBar.show();
                    } else {
                        progressBar.hideImmediately();
                    }
                }
            }

            /**
             * The flag refers to the media: true hides the preview image and false shows it.
             */
            public void setPreviewVisible(boolean visible) {
                if (previewImageview != null) {
                    previewImageview.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            }

            public boolean canAutoplay() {
                // Despite its name, this flips the player's mute state as a side effect. It
                // returns false when there is no controller.
                return playbackController != null && playbackController.toggleMute();
            }

            @Override
            protected void onConnectionPolicy(ConnectionPolicy policy) {
                // The play button shows only when the autoplay setting is 1 and the connection
                // policy is a Wi-Fi policy.
                setPlayButtonVisible(SettingsUtils.getInstance().getAutoplayCardsInt() == 1 && policy.isWifiPolicy());
            }

            @Override
            public void bindSubmission(SubmissionModel s, boolean sticky, boolean showFlairs, boolean flairAsButton, RequestManager glide) {
                super.bindSubmission(s, sticky, showFlairs, flairAsButton, glide);

                // Each bind returns the row to its preview state: preview shown, controller
                // hidden, progress hidden.
                resetMediaViews(false);
            }

            void resetPlaybackState() {
                playbackStarted = false;
                playStartTime = 0L;
            }

            public SubmissionModel getSubmission() {
                return submission;
            }

            public PlayerView getPlayerView() {
                return simpleExoPlayerView;
            }

            void releaseController() {
                if (mediaController != null) {
                    mediaController.release();
                }
            }

            public void recycleVideo() {
                if (playbackController != null) {
                    // The controller is told about the recycle before the holder clears its own
                    // state and releases its controls.
                    playbackController.onHolderRecycled(this);
                }

                resetPlaybackState();
                releaseController();
            }

            void requestPlayback() {
                // Playback is requested only when the storage-access setting allows it, matching
                // the check in checkVisibility.
                if (playbackController != null && SettingsUtils.getInstance().isStorageAccessAllowed(itemView.getContext())) {
                    playbackController.onHolderBound(this);
                }
            }

            public void setScreenKeepOn(boolean keepOn) {
                if (simpleExoPlayerView != null) {
                    Logger.log("Keep screen %s", keepOn);
                    simpleExoPlayerView.setKeepScreenOn(keepOn);
                }
            }

            /**
             * false gives the idle preview state. true hides the preview and shows the controller.
             * Progress is always hidden immediately.
             */
            public void resetMediaViews(boolean isGif) {
                setPreviewVisible(isGif);
                setControllerShown(isGif);
                setProgressVisible(false);
            }

            final VideoAdapter getAdapter() {
                // Gives the anonymous layout listener a path to the adapter and, through
                // getFragment, to the fragment's shared flags.
                return VideoAdapter.this;
            }
        }

        final SubmissionRecyclerViewLinearCardsVideoFragment getFragment() {
            return SubmissionRecyclerViewLinearCardsVideoFragment.this;
        }
    }

    @Override
    protected boolean shouldPrefetch() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any autoplay setting other than 2 enables video. The controller is created before
        // delegating to super.onCreateView.
        videoEnabled = SettingsUtils.getInstance().getAutoplayCardsInt() != 2;

        if (videoEnabled) {
            playbackController = new SubmissionVideoPlayer(getContext());
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onPause() {
        // The flag is cleared first, so any visibility check that runs afterwards stops the player
        // instead of starting it.
        fragmentResumed = false;

        if (playbackController != null) {
            playbackController.pause();
        }
        // On SDK 23 and lower the player is also released at pause. Later versions only pause it
        // here and reset it in onStop.
        if (Util.SDK_INT <= 23) {
            if (playbackController != null) {
                playbackController.releasePlayer();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After resuming, the visibility check reruns so the most visible video can start again.
        fragmentResumed = true;

        if (scrollListener != null) {
            scrollListener.checkVisibility(mRecyclerView);
        }
    }

    @Override
    public void onStop() {
        if (playbackController != null) {
            playbackController.reset();
        }
        super.onStop();
    }

    public void startPlayer(VideoAdapter.VideoSubmissionViewHolder holder) {
        if (playbackController != null) {
            playbackController.playSubmission(holder);
        }
    }

    boolean isMostlyVisible(View view, Rect visibleBounds) {
        // Uses the same 40 percent threshold as checkVisibility; for example, exactly 40 counts as
        // mostly visible.
        return computeVisiblePercent(view, visibleBounds) >= 40;
    }

    public void stopPlayer() {
        if (playbackController != null) {
            playbackController.reset();
        }
    }

    /**
     * Defers the choice of video until scrolling has stopped, then picks one holder to play.
     */
    public class VideoScrollListener extends RecyclerView.OnScrollListener {
        /**
         * A no-argument Handler posts to the looper of the thread that builds this listener.
         */
        private final Handler handler = new Handler();
        private Runnable pendingCheck;
        private Rect visibleRect;

        VideoScrollListener() {
            visibleRect = new Rect();
        }

        @Override
        public void onScrollStateChanged(final RecyclerView view, int newState) {
            // 0 is RecyclerView's idle scroll state. Other states only leave any pending check in
            // place.
            if (newState == 0) {
                // A new idle event cancels a check that is still waiting. For example, two idle
                // events 100 ms apart produce one check, 250 ms after the second.
                if (pendingCheck != null) {
                    handler.removeCallbacks(pendingCheck);
                    pendingCheck = null;
                }
                Runnable check = pendingCheck = new Runnable() {
                    @Override
                    public void run() {
                        checkVisibility(view);
                    }
                };
                handler.postDelayed(check, 250);
            }
        }

        void checkVisibility(RecyclerView recyclerView) {
            // A paused fragment stops playback rather than choosing a video.
            if (!fragmentResumed) {
                Logger.log("Don't calculate visibility cause fragment is paused");
                stopPlayer();
                return;
            }

            if (!SettingsUtils.getInstance().isStorageAccessAllowed(recyclerView.getContext())) {
                stopPlayer();
                return;
            }

            List<VideoAdapter.VideoSubmissionViewHolder> visibleVideoHolders = new ArrayList<>();

            // Retrieve all visible video viewholders
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // On an empty list both positions are -1, so the loop runs once with -1, finds no
            // holder and skips it.
            int firstVisibleItem = llm.findFirstVisibleItemPosition();
            int lastVisibleItem = llm.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                // Rows of other view types and positions without a laid-out holder are ignored.
                if (viewHolder == null || !(viewHolder instanceof VideoAdapter.VideoSubmissionViewHolder)) {
                    continue;
                }

                VideoAdapter.VideoSubmissionViewHolder videoHolder = (VideoAdapter.VideoSubmissionViewHolder) viewHolder;
                Logger.log("Visible %d %s %s", i, videoHolder.getSubmission().getId(), videoHolder.getSubmission().getTitle());
                visibleVideoHolders.add(videoHolder);
            }

            // Find the video that is most visible and mostly visible
            int mostVisibleVideoIndex = -1;
            // The comparison is strict, so ties keep the earlier row. For example, percents 60, 85
            // and 85 pick index 1, while a lone 35 leaves the index at -1.
            int maxVisiblePercentSoFar = 0;
            for (int i = 0; i < visibleVideoHolders.size(); i++) {
                VideoAdapter.VideoSubmissionViewHolder viewHolder = visibleVideoHolders.get(i);
                ThingModel submission = viewHolder.getSubmission();

                int visiblePercent = visiblePercentOf(SubmissionRecyclerViewLinearCardsVideoFragment.this, viewHolder.visibilityContainer, visibleRect);
                Logger.log("%s %d", submission.getId(), visiblePercent);
                if (visiblePercent > maxVisiblePercentSoFar && visiblePercent >= 40) {
                    maxVisiblePercentSoFar = visiblePercent;
                    mostVisibleVideoIndex = i;
                }
            }

            if (mostVisibleVideoIndex >= 0 && mostVisibleVideoIndex < visibleVideoHolders.size()) {
                Logger.log("Most visible video %s", visibleVideoHolders.get(mostVisibleVideoIndex).getSubmission().getId());
            } else {
                Logger.log("No videos visible");
            }

            // When no holder reaches 40 percent, the player is reset.
            if (mostVisibleVideoIndex == -1) {
                Logger.log("Stop player");
                stopPlayer();
            }

            for (int i = 0; i < visibleVideoHolders.size(); i++) {
                VideoAdapter.VideoSubmissionViewHolder viewHolder = visibleVideoHolders.get(i);

                // Only the chosen holder is handed to the player; every other visible video row
                // returns to its preview state.
                if (mostVisibleVideoIndex == i) {
                    Logger.log("Start player");
                    startPlayer(viewHolder);
                } else {
                    viewHolder.resetMediaViews(false);
                }
            }
        }
    }

    /**
     * Lets the inner listener reach the private computeVisiblePercent through an explicit fragment
     * instance.
     */
    static int visiblePercentOf(SubmissionRecyclerViewLinearCardsVideoFragment fragment, View view, Rect visibleBounds) {
        return fragment.computeVisiblePercent(view, visibleBounds);
    }

    @Override
    public void appendSubmissions(ArrayList<SubmissionModel> posts) {
        // The player is stopped and videoStarted cleared before the new posts go in, so the next
        // first layout may autoplay one video again.
        stopPlayer();

        videoStarted = false;

        super.appendSubmissions(posts);

        // Re-check which video is most visible once the new items are in
        if (scrollListener != null && mRecyclerView != null) {
            // The recheck runs after the new items are in the list, so it can pick among them.
            scrollListener.checkVisibility(mRecyclerView);
        }
    }

    @Override
    public void setupRecyclerView() {
        super.setupRecyclerView();

        if (videoEnabled) {
            // The scroll listener is added only when video is enabled, and mRecyclerView is
            // expected to exist after super.setupRecyclerView.
            scrollListener = new VideoScrollListener();
            mRecyclerView.addOnScrollListener(scrollListener);
        }
    }
}
