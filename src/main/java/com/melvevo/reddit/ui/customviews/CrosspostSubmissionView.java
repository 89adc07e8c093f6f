/*
 * Shows a crossposted submission inside a compact frame by reusing the list's SubmissionViewHolder
 * on an inflated item view. Tapping the item opens that submission's comments.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.account.ImageLoader;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

public class CrosspostSubmissionView extends FrameLayout {

    @BindView(R.id.submission_item_view)
    ViewGroup view;
    SubmissionModel submission;

    public CrosspostSubmissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.crosspost_submission_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call builds a fresh dense, detail-mode view holder over the same child view and
     * replaces the click listener, so rebinding with another crosspost replaces what was shown.
     */
    public void setSubmission(final SubmissionModel crosspost) {
        this.submission = crosspost;

        SubmissionViewHolder viewHolder = new SubmissionViewHolder(view, null, ListLayoutMode.Dense);
        viewHolder.setDetailMode(true);
        // Resets the loaded flag on the passed model itself before binding. Image requests go
        // through the request manager obtained for this view.
        crosspost.setLoaded(false);
        viewHolder.bindSubmission(crosspost, true, false, false, ImageLoader.getRequestManager(this));

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crosspost != null) {
                    ActivityLauncher.openSubmissionComments(getContext(), crosspost);
                }
            }
        });

    }
}
