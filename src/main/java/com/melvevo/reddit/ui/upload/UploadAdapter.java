/*
 * Feeds the upload rows to a RecyclerView. Each position is bound with the shared Glide
 * RequestManager, and each new holder gets the action listener. updateItems replaces the whole
 * list and, from the second call on, diffs it against the previous one.
 */
package com.melvevo.reddit.ui.upload;

import uploads.UploadItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<UploadViewHolder> {

    /**
     * Null until the first updateItems call; getItemCount treats that state as empty.
     */
    private List<UploadItem> items;
    private UploadViewHolder.UploadActionListener listener;

    private final RequestManager imageLoader;


    public UploadAdapter(UploadViewHolder.UploadActionListener listener, RequestManager imageLoader) {
        super();
        this.listener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(UploadViewHolder holder, int position) {
        UploadItem upload = items.get(position);
        holder.bind(upload, imageLoader);
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_link_photo, parent, false);
        return new UploadViewHolder(view, listener);
    }

    public void updateItems(List<UploadItem> uploadItems) {
        if (items == null) {
            // The first list is kept by reference and a full refresh is issued, since there is
            // nothing to diff against.
            items = uploadItems;
            notifyDataSetChanged();
        } else {
            // The diff must be computed before clear, because UploadDiffCallback reads this same
            // list object as its old list. detectMoves set to false means a reordered row appears
            // as a removal plus an insertion.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UploadDiffCallback(items, uploadItems), false);
            this.items.clear();
            this.items.addAll(uploadItems);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
