/*
 * Fills a frame with submission action buttons, inflating its layout on each bind call. Outside
 * card mode it hides the card group and shows one button wired to the comments listener. In card
 * mode it binds the submission through a SubmissionViewHolder in grid mode and wires the comments
 * and hide-post buttons. Both paths end by making the view visible.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import app.account.ImageLoader;
import app.listeners.SubmissionListener;

public class MediaSubmissionButtonsView extends FrameLayout {

    public MediaSubmissionButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
    }

    public void bind(final SubmissionModel submission, final SubmissionListener submissionListener, boolean card, OnClickListener showCommentsListener) {

        // Inflates into this view on each call; in the layout editor it stops after inflating,
        // before any lookups.
        inflate(getContext(), 2131559007, this);
        if (isInEditMode()) {
            return;
        }

        if (!card) {
            ViewGroup cardView = findViewById(R.id.card);
            cardView.setVisibility(View.GONE);

            ImageButton button = findViewById(2131362801);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(showCommentsListener);

            this.setVisibility(View.VISIBLE);
        }
        else {
            // The holder binds the submission onto the children just inflated into this view.
            SubmissionViewHolder holder = new SubmissionViewHolder(this, submissionListener, ListLayoutMode.Grid);
            holder.bindSubmission(submission, false, false, false, ImageLoader.forView(this));

            // Clears click and long-click handlers on this view itself, leaving only the child
            // buttons below to react.
            this.setOnLongClickListener(null);
            this.setOnClickListener(null);

            findViewById(2131363285).setOnClickListener(showCommentsListener);

            findViewById(R.id.hide_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // submissionListener may be null, in which case the hide tap does nothing.
                    if (submissionListener != null) {
                        submissionListener.onSubmissionHideSelected(submission);
                    }
                }
            });

            this.setVisibility(View.VISIBLE);
        }

    }

}
