/*
 * Holds one vote row: bind stores the vote model, shows its creator through PersonView and picks
 * an upvote icon for a positive score or a downvote icon otherwise. A tap passes that creator to
 * the PersonListener given at construction.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.listeners.PersonListener;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.VoteModel;
import com.melvevo.reddit.ui.customviews.PersonView;

import compat.ResourceUtils;

public class VoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.person_view)
    PersonView personView;

    @BindView(R.id.vote_icon)
    ImageButton voteIcon;

    VoteModel model;
    PersonListener listener;

    public VoteViewHolder(View itemView, PersonListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);

        this.listener = listener;
    }

    public void bind(VoteModel model, RequestManager requestManager) {
        this.model = model;
        personView.setPerson(model.getCreator(), requestManager);

        // A score of 0 is not positive, so it shows the downvote icon.
        voteIcon.setImageDrawable(ResourceUtils.getDrawable(voteIcon.getContext(), model.getScore() > 0 ? R.drawable.ic_upvote_24dp : R.drawable.ic_downvote_24dp));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Relies on bind having run first, since model is only set there.
            listener.onPersonSelect(model.getCreator());
        }
    }
}
