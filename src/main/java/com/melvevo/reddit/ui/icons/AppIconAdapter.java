/*
 * Feeds AppIconItem rows to a RecyclerView. Each row view is inflated from item_app_icon and
 * wrapped in an AppIconViewHolder that carries the shared click listener. The item and the shared
 * Glide RequestManager are handed over at bind time.
 */
package com.melvevo.reddit.ui.icons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;

import java.util.List;

public class AppIconAdapter extends RecyclerView.Adapter<AppIconViewHolder> {
    private List<AppIconItem> icons;
    private final RequestManager glide;
    private AppIconViewHolder.OnIconClickListener listener;

    public AppIconAdapter(AppIconViewHolder.OnIconClickListener listener, RequestManager glide) {
        this.listener = listener;
        this.glide = glide;
    }

    @Override
    public void onBindViewHolder(AppIconViewHolder holder, int position) {
        holder.bind(icons.get(position), glide);
    }

    @Override
    public AppIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_icon, parent, false);
        return new AppIconViewHolder(view, listener);
    }

    /**
     * Keeps the caller's list itself, without copying it. notifyDataSetChanged then redraws every
     * row.
     */
    public void setIcons(List<AppIconItem> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Until setIcons runs, icons is null. Reporting 0 here means onBindViewHolder is never
        // asked to read from the null list.
        if (this.icons == null) {
            return 0;
        }
        return this.icons.size();
    }
}
