// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter): wraps the
// content adapter and shows, where its MaxAdPlacer places ads (after loadAds), rows of the view binder's layout with
// nothing bound in them; every other row is the wrapped adapter's, at its original position.
package com.applovin.mediation.nativeAds.adPlacer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MaxRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_VIEW_TYPE = -57;

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter;
    private final MaxAdPlacer adPlacer;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                notifyItemChanged(adPlacer.getAdjustedPosition(i), payload);
            }
        }

        // Inserting or removing content can add or drop the ad slot at the list's end, so the list is redrawn; an empty
        // page changes nothing and keeps the rows' positions (a row's open menu acts on its position).
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (itemCount > 0) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (itemCount > 0) {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The activity is ignored; the SDK's adapter loads its native ads through it, while here ad
     * rows appear with no request made.
     */
    @SuppressWarnings("unchecked")
    public MaxRecyclerAdapter(MaxAdPlacerSettings settings, RecyclerView.Adapter originalAdapter, Activity activity) {
        this.originalAdapter = originalAdapter;
        this.adPlacer = new MaxAdPlacer(settings, originalAdapter);
        adPlacer.onAdsChanged = this::notifyDataSetChanged;
        adPlacer.onAdReplaced = this::notifyItemChanged;
        setHasStableIds(originalAdapter.hasStableIds());
        originalAdapter.registerAdapterDataObserver(observer);
    }

    public MaxAdPlacer getAdPlacer() {
        return adPlacer;
    }

    public void loadAds() {
        adPlacer.loadAds();
    }

    public void destroy() {
        adPlacer.destroy();
        originalAdapter.unregisterAdapterDataObserver(observer);
    }

    public int getOriginalPosition(int position) {
        return adPlacer.getOriginalPosition(position);
    }

    public int getAdjustedPosition(int originalPosition) {
        return adPlacer.getAdjustedPosition(originalPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(adPlacer.binder.layoutResourceId, parent, false));
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AdViewHolder)) {
            originalAdapter.onBindViewHolder(holder, adPlacer.getOriginalPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof AdViewHolder)) {
            originalAdapter.onBindViewHolder(holder, adPlacer.getOriginalPosition(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount() + adPlacer.adCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adPlacer.isAdPosition(position) ? AD_VIEW_TYPE : originalAdapter.getItemViewType(adPlacer.getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (adPlacer.isAdPosition(position)) {
            return -1 - adPlacer.adsBefore(position);
        }
        return originalAdapter.getItemId(adPlacer.getOriginalPosition(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) originalAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return !(holder instanceof AdViewHolder) && originalAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) originalAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof AdViewHolder)) originalAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        originalAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        originalAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
