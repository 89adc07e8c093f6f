/*
 * Extends the user contribution list so that one media submission card at a time can autoplay
 * inline. When the autoplay setting allows it, refreshAdapter installs a VideoAdapter, which gives
 * qualifying submissions view type 5 and a VideoSubmissionViewHolder. A VideoScrollListener
 * rechecks the cards after scrolling settles, picks the holder whose visibility container is most
 * visible at 40 percent or more, and hands it to the shared SubmissionMediaPlayer. Playback is
 * gated by fragmentResumed and by storage access. autoPlayStarted lets only the first qualifying
 * card laid out after setItems start playback from its layout callback.
 */
package com.melvevo.reddit.ui.profile;

import app.account.ImageLoader;

import app.listeners.SubmissionListener;

import logging.Logger;

import compat.ResourceUtils;

import app.settings.SettingsUtils;

import app.util.ConnectionPolicy;
import app.util.ThemeUtils;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.ThingModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.DelayedProgress;
import com.melvevo.reddit.ui.customviews.exoplayer.MyPlayerControlView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class UserContributionListVideoFragment extends UserContributionListFragment {

  /**
   * Created only in onCreateView when video mode is on, so every use is null-checked.
   */
  SubmissionMediaPlayer videoPlayer;
  VideoScrollListener visibilityListener;
  /**
   * Layout inflated for video cards. refreshAdapter sets it back to the card layout before
   * building a VideoAdapter.
   */
  int itemLayoutRes = R.layout.content_submission_card;
  boolean videoModeEnabled = false;

  boolean fragmentResumed = false; // to avoid autoplaying video when not visible

  /**
   * Reset by setItems and set by the first holder whose layout callback finds it visible enough.
   * This stops every card laid out in the same pass from trying to start playback.
   */
  boolean autoPlayStarted = false;

  /**
   * The contribution type, username and person ID travel in the arguments Bundle, which the
   * platform restores when it recreates the fragment.
   */
  public static UserContributionListVideoFragment newInstance2(String contributionType, String username, int personId) {
    UserContributionListVideoFragment fragment = new UserContributionListVideoFragment();
    Bundle args = new Bundle();
    args.putString("contribution_type", contributionType);
    args.putString("username", username);
    args.putInt("person_id", personId);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void refreshAdapter() {
    // With video mode off, the base adapter is used unchanged and no video holders are ever
    // created.
    if (!videoModeEnabled) {
      super.refreshAdapter();
      return;
    }

    // Cards layout
    itemLayoutRes = R.layout.content_submission_card;
    // The RequestManager stays null when the fragment is not attached to a context, and the
    // adapter is still built with that null.
    RequestManager adapterOptions = null;
    if (getContext() != null) {
      adapterOptions = ImageLoader.with(this);
    }
    adapter = new VideoAdapter(adapterOptions);

    if (mRecyclerView != null) {
      mRecyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void setItems(ArrayList<ContributionModel> newSubmissions) {
    // Playback stops before the list is replaced, so the player is not left on a holder whose
    // submission is about to change.
    stopPlayback();
    autoPlayStarted = false;

    super.setItems(newSubmissions);

    // After the new items are set, the visible cards are checked straight away instead of waiting
    // for a scroll to settle.
    if (visibilityListener != null && mRecyclerView != null) {
      visibilityListener.checkVisibleVideos(mRecyclerView);
    }
  }

  /**
   * Uses the same 40 percent threshold as checkVisibleVideos, so a card's layout callback and the
   * scroll check agree on what counts as visible.
   */
  boolean isVisibleEnough(View view, Rect rect) {
    return visibilityPercent(view, rect) >= 40;
  }

  /**
   * rect is caller-owned scratch space that gets overwritten. A view that is not VISIBLE, or that
   * has zero width or height, scores 0.
   */
  private int visibilityPercent(View currentView, Rect rect) {
    int percentiles = 0;

    if (currentView.getVisibility() == View.VISIBLE && currentView.getHeight() > 0 && currentView.getWidth() > 0) {
      currentView.getDrawingRect(rect);

      // Find the maximum amount as percentiles of the view
      // that can be visible
      final int originalSize = (rect.width() * rect.height());

      // Get the visible rect of the child on the viewport
      final Rect visibleRect = new Rect();
      final boolean visible = currentView.getGlobalVisibleRect(visibleRect);

      // Get the visible surface size in percentiles
      final float visibleSurface = visible && originalSize > 0 ? (visibleRect.height() * visibleRect.width()) / (float) originalSize : 0;
      // The cast truncates, so 0.399 becomes 39 and fails the threshold.
      percentiles = (int) (visibleSurface * 100f);
    }

    return percentiles;
  }

  public void startPlayback(VideoAdapter.VideoSubmissionViewHolder holder) {
    if (videoPlayer != null) {
      videoPlayer.playSubmission(holder);
    }
  }

  public void stopPlayback() {
    if (videoPlayer != null) {
      videoPlayer.resetPlayer();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The setting is read each time the view is created, before delegating to the superclass.
    // refreshAdapter and setupRecyclerView both branch on the flag.
    videoModeEnabled = SettingsUtils.getInstance().getAutoplayCardsInt() != 2;

    if (videoModeEnabled) {
      videoPlayer = new SubmissionMediaPlayer(getContext());
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onPause() {
    // Clearing the flag first makes any visibility check that runs while paused stop playback
    // instead of starting it.
    fragmentResumed = false;

    if (videoPlayer != null) {
      videoPlayer.pausePlayback();
    }

    // On API level 23 and lower, the player is released as well as paused when the fragment
    // pauses.
    if (android.os.Build.VERSION.SDK_INT <= 23) {
      if (videoPlayer != null) {
        videoPlayer.releasePlayer();
      }
    }

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The superclass resumes first, and only then is playback allowed again and the visible cards
    // rechecked.
    fragmentResumed = true;

    if (visibilityListener != null) {
      visibilityListener.checkVisibleVideos(mRecyclerView);
    }
  }

  @Override
  public void onStop() {
    if (videoPlayer != null) {
      videoPlayer.resetPlayer();
    }

    super.onStop();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Being hidden, for example on a pager page that is not shown, stops playback. Becoming
    // visible marks the fragment as resumed and reruns the visibility check.
    if (!getUserVisibleHint()) { // Fragment is no longer visible
      stopPlayback();
      return;
    } else {
      fragmentResumed = true;
      if (visibilityListener != null) {
        visibilityListener.checkVisibleVideos(mRecyclerView);
      }
    }
  }

  @Override
  protected void setupRecyclerView() {
    super.setupRecyclerView();
    // The scroll listener exists only in video mode, which is why each caller checks
    // visibilityListener for null.
    if (videoModeEnabled) {
      visibilityListener = new VideoScrollListener();
      mRecyclerView.addOnScrollListener(visibilityListener);
    }
  }

  protected class VideoAdapter extends ContributionAdapter {

    public VideoAdapter(RequestManager requestManager) {
      super(requestManager);
    }

    @Override
    public int getItemViewType(int position) {

      // Videos
      if (contributions.get(position) instanceof SubmissionModel && videoModeEnabled) {
        SubmissionModel thing = (SubmissionModel) contributions.get(position);
        // A submission gets view type 5 only if all of these hold: it is a media type, it is not
        // isCollapsed2, its NSFW state permits it, and cards use full preview or compact mode.
        if (thing.isMediaType() && !thing.isCollapsed2() && (!thing.isNsfw3() || (!SettingsUtils.getInstance().isBlurNsfwImages() && SettingsUtils.getInstance().isLoadNsfwImages())) && (SettingsUtils.getInstance().isCardsFullPreview() || SettingsUtils.getInstance().isCardsCompact())) { // nsfw only when not blurred and allowed to load
          return 5;
        }
      }

      // Default
      return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      // Videos
      if (viewType == 5) {
        // The view is inflated with attachToRoot false because RecyclerView adds the item view to
        // the parent itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        convertView.setBackgroundColor(ThemeUtils.resolveAttr(R.attr.cv_background, parent.getContext()));
        // The fragment is passed as the SubmissionListener, so clicks from video cards reach the
        // same handlers as other cards.
        return new VideoSubmissionViewHolder(convertView, UserContributionListVideoFragment.this, ListLayoutMode.Cards);
      }

      // Default
      return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
      super.onViewRecycled(holder);

      // Recycling a video holder releases the player from it, so a reused view does not keep
      // showing the previous submission's video.
      if (holder instanceof VideoAdapter.VideoSubmissionViewHolder) {
        ((VideoAdapter.VideoSubmissionViewHolder) holder).recycle();
      }
    }

    public class VideoSubmissionViewHolder extends SubmissionViewHolder {

      @Nullable
      @BindView(R.id.simpleExoPlayerView)
      PlayerView simpleExoPlayerView;

      @Nullable
      @BindView(R.id.gifImageView)
      GifImageView gifImageView;

      @Nullable
      @BindView(R.id.visibility_container)
      ViewGroup visibilityContainer;

      @Nullable
      @BindView(R.id.exo_controller)
      MyPlayerControlView mediaController;

      @Nullable
      @BindView(R.id.progress_bar_video)
      DelayedProgress progressBar;

      @Nullable
      @BindView(R.id.play_button)
      ImageView playButton;

      ImageButton soundButton;

      /**
       * Scratch rect reused by every visibility calculation for this holder.
       */
      private final Rect visibleRect;

      // Player state
      private boolean playbackStarted;
      private long playbackPosition;

      public VideoSubmissionViewHolder(View itemView, SubmissionListener listener, ListLayoutMode layoutMode) {
        super(itemView, listener, layoutMode);

        if (simpleExoPlayerView != null) {
          simpleExoPlayerView.setVisibility(View.VISIBLE);
          simpleExoPlayerView.getOverlayFrameLayout().setOnClickListener(new SubmissionViewHolder.ContentClickListener()); // generate click and long click events using the overlay
          simpleExoPlayerView.getOverlayFrameLayout().setOnLongClickListener(new SubmissionViewHolder.ItemLongClickListener());
        }

        if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
          progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        if (previewImageview != null && SettingsUtils.getInstance().isCardsFullPreview()) {
          previewImageview.setBackgroundColor(ThemeUtils.resolveAttr(R.attr.cv_background, itemView.getContext()));
        }

        // The mute button and its surrounding sound layout are looked up inside the player
        // controls. A click anywhere on the layout toggles mute.
        soundButton = mediaController.findViewById(R.id.exo_mute);
        View soundsLayout = mediaController.findViewById(R.id.llSound);
        soundsLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The value returned by the player's toggleMute decides which mute icon is shown.
            // Without a player, this is false.
            boolean muted = canAutoplay();
            updateSoundButton(muted);
          }
        });

        visibleRect = new Rect();

        attachLayoutListener();
      }

      private void attachLayoutListener() {
        if (simpleExoPlayerView == null) {
          return;
        }

        // A one-shot listener: it removes itself on the first layout pass, so the autoplay attempt
        // runs at most once per holder, when its view first has a size.
        simpleExoPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            simpleExoPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            final VideoAdapter adapter = getVideoAdapter();
            UserContributionListVideoFragment f = adapter.getFragment();
            // Playback starts only when no card has started since the last setItems, the fragment
            // is resumed, and the container is at least 40 percent visible.
            if (!f.autoPlayStarted && f.fragmentResumed) {
              boolean isVisible = f.isVisibleEnough(visibilityContainer, visibleRect);
              if (isVisible) {
                adapter.getFragment().autoPlayStarted = true;
                startPlayerIfVisible();
              }
            }
          }
        });
      }

      @Override
      protected void setPreviewLayout(int w, int h) {
        super.setPreviewLayout(w, h);
        // The player and GIF views get the same size as the preview, so switching between preview
        // and media does not change the card's height.
        if (simpleExoPlayerView != null) {
          simpleExoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
        if (gifImageView != null) {
          gifImageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
      }

      public void updateSoundButton(boolean muted) {
        int drawableId = R.drawable.ic_mute;
        // true shows the unmute icon and false shows the mute icon.
        if (muted) {
          drawableId = R.drawable.ic_unmute;
        }
        soundButton.setImageDrawable(ResourceUtils.getDrawable(soundButton.getContext(), drawableId));
      }

      public void showGif(boolean visible) {
        if (gifImageView != null) {
          gifImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      }

      public void setControlsVisible(boolean visible) {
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

      public void showProgress(boolean visible) {
        if (progressBar != null) {
          if (visible) {
            progressBar.show();
          } else {
            progressBar.hideImmediately();
          }
        }
      }

      public void setPreviewVisible(boolean visible) {
        if (previewImageview != null) {
          // The flag is inverted: true hides the preview image and false shows it. This is why
          // showMedia(true) replaces the preview with the player controls.
          previewImageview.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
      }

      public boolean canAutoplay() {
        return videoPlayer != null && videoPlayer.toggleMute();
      }

      @Override
      protected void onConnectionPolicy(ConnectionPolicy connectionPolicy) {
        // The play button is shown only when the autoplay setting equals 1 and the current
        // connection policy is the Wi-Fi one.
        setPlayButtonVisible(SettingsUtils.getInstance().getAutoplayCardsInt() == 1 && connectionPolicy.isWifiPolicy());
      }

      @Override
      public void bindSubmission(SubmissionModel submission, boolean cropImages, boolean showPreview, boolean showThumbnail, RequestManager glideRequests) {
        super.bindSubmission(submission, cropImages, showPreview, showThumbnail, glideRequests);

        // Each newly bound submission starts in preview state: preview shown, controls hidden,
        // progress hidden.
        showMedia(false);
      }

      void resetPlaybackState() {
        playbackStarted = false;
        playbackPosition = 0;
      }

      public SubmissionModel getSubmission() {
        return submission;
      }

      public PlayerView getPlayerView() {
        return simpleExoPlayerView;
      }

      void hideControls() {
        if (mediaController != null) {
          mediaController.hide();
        }
      }

      public void recycle() {
        if (videoPlayer != null) {
          // The player is asked to release only if it is currently attached to this holder, so
          // recycling another card leaves active playback alone.
          videoPlayer.releaseIfHolder(this);
        }

        // No further use
        resetPlaybackState();
        hideControls();
      }

      void startPlayerIfVisible() {
        // Playback is skipped without a player or without storage access. playIfIdle leaves it to
        // the player whether to start.
        if (videoPlayer != null && SettingsUtils.getInstance().isStorageAccessAllowed(itemView.getContext())) {
          videoPlayer.playIfIdle(this);
        }
      }

      public void setPlaying(boolean keepOn) {
        if (simpleExoPlayerView != null) {
          Logger.debug("Keep screen %s", keepOn);
          // Keeps the screen awake while this card's video plays.
          simpleExoPlayerView.setKeepScreenOn(keepOn);
        }
      }

      public void showMedia(boolean controlsVisible) {
        setPreviewVisible(controlsVisible);
        setControlsVisible(controlsVisible);
        showProgress(false);
      }

      final VideoAdapter getVideoAdapter() {
        return VideoAdapter.this;
      }
    }

    final UserContributionListVideoFragment getFragment() {
      return UserContributionListVideoFragment.this;
    }
  }

  public class VideoScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The no-argument Handler posts to the Looper of the thread that builds the listener.
     */
    private final Handler handler = new Handler();
    private Runnable pendingCheck;

    private Rect visibleBounds = new Rect();

    VideoScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // Only the transition to idle triggers a check, so no visibility work is done while the list
      // is still moving.
      switch (newState) {
        case RecyclerView.SCROLL_STATE_IDLE:

          // Clean any pending posts
          if (pendingCheck != null) {
            // Any check still pending from an earlier stop is cancelled, so several quick flings
            // produce one check 250 ms after the last one.
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
          }

          scheduleVisibilityCheck(recyclerView);
          break;
      }
    }

    private void scheduleVisibilityCheck(final RecyclerView recyclerView) {
      pendingCheck = new Runnable() {
        @Override
        public void run() {
          checkVisibleVideos(recyclerView);
        }
      };

      handler.postDelayed(pendingCheck, 250);
    }

    void checkVisibleVideos(RecyclerView recyclerView) {
      if (recyclerView == null) {
        return;
      }

      // While paused, or while storage access is not allowed, a check always stops playback and
      // never starts it.
      if (!fragmentResumed) {
        Logger.debug("Don't calculate visibility cause fragment is paused");
        // Fragment is not visible.
        stopPlayback();
        return;
      }

      if (!SettingsUtils.getInstance().isStorageAccessAllowed(recyclerView.getContext())) {
        stopPlayback();
        return;
      }

      // Assumes a LinearLayoutManager. Only positions between the first and last visible items are
      // inspected, and only video holders are collected.
      LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
      int firstVisible = manager.findFirstVisibleItemPosition();
      int lastVisible = manager.findLastVisibleItemPosition();


      // Retrieve all videos
      List<VideoAdapter.VideoSubmissionViewHolder> holders = new ArrayList<>();

      for (int i = firstVisible; i <= lastVisible; i++) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
        if (holder != null && holder instanceof VideoAdapter.VideoSubmissionViewHolder) {
          VideoAdapter.VideoSubmissionViewHolder vHolder = (VideoAdapter.VideoSubmissionViewHolder) holder;
          Logger.debug("Visible %d %s %s", i, vHolder.getSubmission().getId(), vHolder.getSubmission().getTitle2());
          holders.add(vHolder);
        }
      }

      int visibleVideoIndex = -1;
      int mostVisiblePercent = 0;

      for (int i = 0; i < holders.size(); i++) {

        VideoAdapter.VideoSubmissionViewHolder holder = holders.get(i);
        ThingModel thingModel = holder.getSubmission();

        // Is visible enough to autoplay?
        final int percentVisible = visibilityPercentOf(UserContributionListVideoFragment.this, holder.visibilityContainer, visibleBounds);
        Logger.debug("%s %d", thingModel.getId(), percentVisible);
        // The comparison is strict, so on a tie the earlier card wins. Example: cards at 30, 70
        // and 70 percent give index 1. Cards at 35 and 20 percent leave the index at -1.
        if (percentVisible > mostVisiblePercent && percentVisible >= 40) {
          mostVisiblePercent = percentVisible;
          visibleVideoIndex = i;
        }
      }

      if (visibleVideoIndex >= 0 && visibleVideoIndex < holders.size()) {
        VideoAdapter.VideoSubmissionViewHolder vHolder = holders.get(visibleVideoIndex);
        Logger.debug("Most visible video %s", vHolder.getSubmission().getId());
      } else {
        Logger.debug("No videos visible");
      }

      // When no card passes the threshold, the player is stopped, and the loop below also resets
      // every card to its preview.
      if (visibleVideoIndex == -1) {
        // No videos or none visible enough
        Logger.debug("Stop player");
        stopPlayback();
      }

      // The chosen card is handed to the player, and every other visible video card goes back to
      // preview with its controls hidden.
      for (int i = 0; i < holders.size(); i++) {
        VideoAdapter.VideoSubmissionViewHolder vHolder = holders.get(i);
        if (visibleVideoIndex == i) {
          Logger.debug("Start player");
          startPlayback(vHolder);
        } else {
          vHolder.showMedia(false);
        }
      }
    }
  }

  /**
   * Gets the percentage of how much a view is visible.
   *
   * @param currentView View to see the visibility percentage of
   */
  static int visibilityPercentOf(UserContributionListVideoFragment fragment, View currentView, Rect rect) {
    return fragment.visibilityPercent(currentView, rect);
  }
}
