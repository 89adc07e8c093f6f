/*
 * Shows submissions as a vertical list; subclasses choose the row layout, which fields each row
 * shows, the host mode and whether a divider decoration is added. notifyDataChanged records the
 * row layout id and installs a fresh SubmissionListAdapter, whose view holders inflate that
 * recorded id, so the id must be set before any holder is created. The view type of each row
 * selects a gallery holder for inline previews or the plain submission holder. Each holder from
 * onCreateViewHolder is put in detail mode and given an image width fitted to the screen.
 */
package com.melvevo.reddit.ui.fragments;

import app.listeners.SubmissionListener;

import app.util.AppUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.GallerySubmissionViewHolder;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import app.settings.SettingsUtils;

/**
 * An abstract subclass of {@link SubmissionRecyclerViewFragment} that contains the common logic
 * for the various child fragments that display submissions as a list view.
 *
 */
public abstract class BaseSubmissionListFragment extends SubmissionRecyclerViewFragment {

    // Resource id for the layout
    int layoutResId;

    @Override
    public void initAdapter() {
        layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
    }

    @Override
    public void setupRecyclerView() {
        if (hasItemDecoration()) {
            // The decoration comes from AppUtils.createLinearLayoutManager and is added before the
            // parent's own setup runs.
            mRecyclerView.addItemDecoration(AppUtils.createLinearLayoutManager(getContext()));
        }
        super.setupRecyclerView();
    }

    @Override
    public void notifyDataChanged() {
        // Read before the adapter is built, because createViewHolder inflates layoutResId and the
        // field's default of 0 names no layout.
        layoutResId = getItemLayoutId();

        adapter = new SubmissionListAdapter();
        // Without a view the new adapter is only kept in the adapter field.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }


    protected abstract int getItemLayoutId();

    protected abstract ListLayoutMode getActivityHost();

    protected abstract boolean showThumbnail();

    protected abstract boolean showSubreddit();

    protected abstract boolean showAuthor();

    protected abstract boolean hasItemDecoration();

    /**
     * Default of no padding gives holders the full screenWidth as image width.
     */
    protected boolean hasHorizontalPadding() {
        return false;
    }


    protected boolean useDarkBackground() {
        return false;
    }

    /**
     * An adapter that displays a list view of submissions.
     *
     */
    protected class SubmissionListAdapter extends SubmissionAdapter {

        protected SubmissionViewHolder createViewHolder(ViewGroup parent, SubmissionListener host, ListLayoutMode activityHost, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);

            if (useDarkBackground()) {
                view.setBackgroundColor(Color.BLACK);
            }

            // Inline preview view type
            if (viewType == 2214) {
                // Chosen for the value that getItemViewType returns for inline-previewable
                // submissions.
                return new GallerySubmissionViewHolder(view, host, activityHost);
            } else {
                return new SubmissionViewHolder(view, host, activityHost);
            }
        }

        @Override
        public void onBindViewHolder(SubmissionViewHolder holder, int position) {
            SubmissionModel submission = submissions.get(position);
            holder.bindSubmission(submission, showSubreddit(), showAuthor(), showThumbnail(), glideRequestManager);
            // Tagging the row with its model lets code holding only the row view read back its
            // submission.
            holder.itemView.setTag(submission);
        }

        @Override
        public int getItemViewType(int position) {
            SubmissionModel submission = submissions.get(position);
            // Both parts must hold: the submission supports an inline preview and the cards
            // setting is full preview or compact; otherwise the parent's view type is used.
            if (submission.canShowInlinePreview() && (SettingsUtils.getInstance().isCardsFullPreview() || SettingsUtils.getInstance().isCardsCompact())) {
                return 2214;
            }
            return super.getItemViewType(position);
        }

        @Override
        public SubmissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SubmissionViewHolder holder = createViewHolder(parent, BaseSubmissionListFragment.this, getActivityHost(), viewType);
            holder.setDetailMode(true);
            int w = screenWidth;
            if (hasHorizontalPadding()) {
                // The dimension is removed once per side: with screenWidth 1080 and a 16 px
                // dimension, the image width is 1080 - 32 = 1048.
                w = w - 2 * parent.getContext().getResources().getDimensionPixelSize(2131165332);
            }
            holder.setImageWidth(w);
            return holder;
        }
    }
}
