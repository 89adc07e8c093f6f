/*
 * Extends VideoView to remember the MediaPlayer it gets on prepare, which backs isInPlaybackState
 * and lets a volume be applied at any time. The internal prepared listener is installed on the
 * superclass once, at construction. The public setOnPreparedListener only stores the caller's
 * listener, which that wrapper calls after applying any stored volume. Attaching a controller
 * links the two both ways and shows it, which starts its refresh loop.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports whether its player is prepared, can be released, and drives a
 * UniversalMediaController (which it shows when attached).
 */
public class UniversalVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private UniversalMediaController mediaController;
    /**
     * Boxed so that null means no volume was ever set and the player keeps its default level.
     */
    private Float volume;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Goes through super because this class's override would only store the listener, not
        // install it.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (volume != null) {
                    mp.setVolume(volume, volume);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer = null;
                // Returning false leaves the error to VideoView's own handling.
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        // Cleared before the new source so that the old player is not reported as ready while the
        // new one prepares.
        mediaPlayer = null;
        super.setVideoPath(path);
    }

    /**
     * True from the player's prepare until an error, a new path or release.
     */
    public boolean isInPlaybackState() {
        return mediaPlayer != null;
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setVideoView(this);
        controller.show();
    }

    void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void release() {
        mediaPlayer = null;
        stopPlayback();
        if (mediaController != null) {
            mediaController.release();
        }
    }
}
