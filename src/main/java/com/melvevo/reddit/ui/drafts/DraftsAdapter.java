/*
 * Feeds DraftModel rows into DraftViewHolder instances inflated from the draft row layout and
 * passes each holder the shared action listener. updateDrafts stores the first list directly and
 * refreshes every row. Later lists are diffed against the held list, and only the changed rows are
 * notified.
 */
package com.melvevo.reddit.ui.drafts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.DraftModel;

import java.util.List;

public class DraftsAdapter extends RecyclerView.Adapter<DraftViewHolder> {
    private List<DraftModel> drafts;

    private DraftViewHolder.DraftActionListener listener;

    public DraftsAdapter(DraftViewHolder.DraftActionListener listener, RequestManager requestManager) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DraftViewHolder holder, int position) {
        DraftModel draft = this.drafts.get(position);
        holder.bindDraft(draft);
    }

    @Override
    public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_draft_row, parent, false);
        DraftViewHolder viewHolder = new DraftViewHolder(view, listener);
        return viewHolder;
    }

    public void updateDrafts(List<DraftModel> drafts) {
        if (this.drafts != null) {
            // The diff must be computed before the held list is cleared, since the callback reads
            // that same list object; detectMoves is false, so moved rows are reported as removals
            // and inserts.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new DraftDiffCallback(this.drafts, drafts), false);
            this.drafts.clear();
            this.drafts.addAll(drafts);
            diffResult.dispatchUpdatesTo(this);
        } else {
            this.drafts = drafts;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first updateDrafts call.
        return (drafts == null ? 0 : drafts.size());
    }
}
