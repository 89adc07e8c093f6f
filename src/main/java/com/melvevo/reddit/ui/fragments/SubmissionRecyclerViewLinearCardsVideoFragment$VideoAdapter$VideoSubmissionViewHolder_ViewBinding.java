/*
 * Binds the extra views of a video submission holder on top of the shared submission bindings done
 * by the parent binding class. Every lookup uses findOptionalViewAsType, which leaves the field
 * null when the inflated layout lacks that id, instead of failing. unbind nulls these six fields
 * first and then delegates to the parent, so one call releases both sets of views.
 */
package com.melvevo.reddit.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder_ViewBinding;
import com.melvevo.reddit.ui.customviews.DelayedProgress;
import com.melvevo.reddit.ui.customviews.exoplayer.MyPlayerControlView;

import pl.droidsonroids.gif.GifImageView;

public class SubmissionRecyclerViewLinearCardsVideoFragment$VideoAdapter$VideoSubmissionViewHolder_ViewBinding extends SubmissionViewHolder_ViewBinding {
    private SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder target;

    public SubmissionRecyclerViewLinearCardsVideoFragment$VideoAdapter$VideoSubmissionViewHolder_ViewBinding(SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder target, View source) {
        // The parent binding assigns the shared submission fields and keeps its own target, so it
        // needs the same holder and source view.
        super(target, source);

        // A separately typed reference is kept because the parent's target field is declared with
        // the base holder type.
        this.target = target;

        target.simpleExoPlayerView = Utils.findOptionalViewAsType(source, R.id.exo_media_player, "field 'simpleExoPlayerView'", PlayerView.class);
        target.gifImageView = Utils.findOptionalViewAsType(source, R.id.image_view_gif, "field 'gifImageView'", GifImageView.class);
        target.visibilityContainer = Utils.findOptionalViewAsType(source, R.id.video_player_layout, "field 'visibilityContainer'", ViewGroup.class);
        target.mediaController = Utils.findOptionalViewAsType(source, R.id.exo_controller, "field 'mediaController'", MyPlayerControlView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.exo_buffering, "field 'progressBar'", DelayedProgress.class);
        target.playButton = Utils.findOptionalViewAsType(source, R.id.video_play_btn, "field 'playButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        SubmissionRecyclerViewLinearCardsVideoFragment.VideoAdapter.VideoSubmissionViewHolder target = this.target;
        // A second unbind call throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleExoPlayerView = null;
        target.gifImageView = null;
        target.visibilityContainer = null;
        target.mediaController = null;
        target.progressBar = null;
        target.playButton = null;

        // The parent unbind runs last, after this subclass has cleared its own fields, and it
        // performs its own already-cleared check on its own target.
        super.unbind();
    }
}
