package com.melvevo.reddit.ui.customviews.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * ExoPlayer's control view for the video rows; release() detaches the player when a row is
 * recycled, so the view no longer holds it.
 */
public class MyPlayerControlView extends PlayerControlView {

    public MyPlayerControlView(Context context) {
        super(context);
    }

    public MyPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setPlayer(null);
    }
}
