/*
 * Builds a horizontal control bar in code: a play/pause button, a seek bar that takes the free
 * width, and a mute button. It acts on the video view given by setVideoView through pause, start,
 * seekTo and setVolume. While shown, a runnable re-posts itself every 500 ms to copy duration,
 * position and playing state into the seek bar and play icon; hide and release cancel it. The mute
 * flag is kept here and pushed to the video's volume.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Control bar for a UniversalVideoView: play/pause, a seek bar that follows playback, and a
 * mute toggle. It is shown when the video view attaches it and hidden by hide().
 */
public class UniversalMediaController extends LinearLayout {

    /**
     * Milliseconds between progress refreshes, so the bar updates at most twice a second.
     */
    private static final long UPDATE_INTERVAL = 500;

    private final ImageButton playButton;
    private final SeekBar seekBar;
    private final ImageButton muteButton;

    private UniversalVideoView videoView;
    private boolean muted = false;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isInPlaybackState()) {
                seekBar.setMax(videoView.getDuration());
                seekBar.setProgress(videoView.getCurrentPosition());
                playButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            }
            // Re-posts even when no video is attached or ready, so the loop keeps going until hide
            // or release removes it.
            postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        playButton = new ImageButton(context);
        playButton.setBackground(null);
        // Starts as the pause icon; the updater or a tap swaps it once the playback state is
        // known.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    videoView.start();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        addView(playButton);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The updater's own setProgress calls arrive with fromUser false, so only user
                // drags seek; without the check each refresh would seek the video to where it
                // already is.
                if (fromUser && videoView != null) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Zero width with weight 1 lets the seek bar take all the space the two buttons leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        muteButton = new ImageButton(context);
        muteButton.setBackground(null);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    unmute();
                } else {
                    mute();
                }
            }
        });
        updateMuteButton();
        addView(muteButton);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void setControlsEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        muteButton.setEnabled(enabled);
    }

    public void seekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
        // The bar moves even with no video attached; once a video is ready, the next refresh
        // overwrites it.
        seekBar.setProgress(position);
    }

    public void mute() {
        muted = true;
        if (videoView != null) {
            // With no video attached, only the flag and the icon change.
            videoView.setVolume(0f);
        }
        updateMuteButton();
    }

    public void unmute() {
        muted = false;
        if (videoView != null) {
            videoView.setVolume(1f);
        }
        updateMuteButton();
    }

    private void updateMuteButton() {
        muteButton.setImageResource(muted ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing first keeps repeated show calls from starting a second refresh loop.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void hide() {
        removeCallbacks(progressUpdater);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void release() {
        removeCallbacks(progressUpdater);
        // Visibility is left as it is; play taps and seek drags then reach no video.
        videoView = null;
    }
}
