/*
 * Drives a RecyclerView of image uploads that always ends with one extra add tile. setUploads
 * feeds the list, diffing against the current contents after the first call. getItemCount,
 * getItemViewType and onCreateViewHolder all treat the last position as that add tile. Dragging
 * rows calls onItemMove, which reorders the list and hands a copy of the new order to the
 * UploadActions storage.
 */
package com.melvevo.reddit.ui.submit.v2.gallery;

import app.touch.DragListener;
import app.touch.ItemTouchAdapter;
import app.upload.SimpleViewHolder;
import uploader.UploadActions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.Upload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    private List<Upload> uploads;
    private final DragListener callback;
    private final UploadActions storage;
    private final UploadViewHolder.UploadItemListener listener;
    private final RequestManager imageLoader;

    public UploadAdapter(DragListener dragListener, UploadActions storage, UploadViewHolder.UploadItemListener listener, RequestManager imageLoader) {
        this.callback = dragListener;
        this.storage = storage;
        this.listener = listener;
        this.imageLoader = imageLoader;
    }


    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Each drag step swaps the two positions, which keeps the list in step with the row that
        // notifyItemMoved moves. Storage gets a copy, so it never holds the adapter's own list.
        Collections.swap(uploads, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        storage.onUploadsReordered(new ArrayList<>(uploads));
        return true;
    }

    public void setUploads(List<Upload> uploads) {
        if (this.uploads != null) {
            // The diff must be computed before clear(): the callback reads this.uploads by
            // reference and would otherwise see an empty old list. On later calls the list from
            // the first call is kept and its contents replaced, so that caller's list changes too.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new UploadDiffCallback(this.uploads, uploads), false);

            this.uploads.clear();
            this.uploads.addAll(uploads);

            diffResult.dispatchUpdatesTo(this);
        } else {
            this.uploads = uploads;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The trailing slot is the add tile. With 3 uploads the count is 4, and position 3 gets
        // view type 1.
        if (uploads == null) {
            return 1;
        } else {
            return uploads.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (uploads == null) {
            return 1;
        } else {
            return position == uploads.size() ? 1 : super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UploadViewHolder) {
            final Upload upload = uploads.get(position);
            ((UploadViewHolder) holder).bind(upload, imageLoader);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            final View view = inflater.inflate(R.layout.item_upload_add, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddUploadClick();
                    }
                }
            });
            final SimpleViewHolder holder = new SimpleViewHolder(view);
            return holder;
        } else {
            final View view = inflater.inflate(R.layout.item_upload, parent, false);
            final UploadViewHolder holder = new UploadViewHolder(view, listener);
            return holder;
        }
    }
}
