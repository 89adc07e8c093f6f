// Stand-in for the MoPub-style native-ad recycler adapter (nativeads.MopubAdRecyclerAdapter, modelled on MoPub's
// MoPubRecyclerAdapter). No ad network is reached and an ad has no content: once loadAds has run, the slots of the
// caller's AdPlacerConfig (its fixed positions, then one every repeating interval, counted in the list with ads) hold
// rows of the given ad layout, each placed before a row of the wrapped adapter. clearAds takes the shown ads out and
// the slots fill again with fresh ones, which the stand-in has at once (only the ad rows are redrawn); destroy ends
// them. The slots stay where they are while the content changes (KEEP_ADS_FIXED); every other row is the wrapped
// adapter's, at its original position.
package nativeads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MopubAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ContentChangeStrategy {
        INSERT_AT_END, MOVE_ALL_ADS_WITH_CONTENT, KEEP_ADS_FIXED
    }

    private static final int AD_VIEW_TYPE = -56;

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter;
    private final AdPlacerConfig.AdPlacerConfigBuilder config;
    private final int adLayoutId;
    private boolean adsLoaded = false;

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
                notifyItemChanged(getAdjustedPosition(i), payload);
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

    @SuppressWarnings("unchecked")
    public MopubAdRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter,
                                  AdPlacerConfig.AdPlacerConfigBuilder config, int adLayoutId) {
        this.originalAdapter = originalAdapter;
        this.config = config;
        this.adLayoutId = adLayoutId;
        setHasStableIds(originalAdapter.hasStableIds());
        originalAdapter.registerAdapterDataObserver(observer);
    }

    public void setContentChangeStrategy(ContentChangeStrategy strategy) {
    }

    public void loadAds(String adUnitId) {
        adsLoaded = true;
        notifyDataSetChanged();
    }

    /** The fresh ads take the same slots, so only the ad rows are drawn anew; content rows keep their positions. */
    public void clearAds() {
        for (int k = 0; config.slots.placedAd(k, shown()) >= 0; k++) {
            notifyItemChanged(config.slots.placedAd(k, shown()));
        }
    }

    public void pause() {
    }

    /** The content rows among which ads are shown: none before loadAds. */
    private int shown() {
        return adsLoaded ? originalAdapter.getItemCount() : 0;
    }

    public boolean isAd(int position) {
        return config.slots.isAd(position, shown());
    }

    /** The content position of a row, or -1 for an ad. */
    public int getOriginalPosition(int position) {
        return config.slots.originalPosition(position, shown());
    }

    public int getAdjustedPosition(int originalPosition) {
        return config.slots.adjustedPosition(originalPosition, shown());
    }

    public void destroy() {
        adsLoaded = false;
        originalAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(adLayoutId, parent, false));
        }
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AdViewHolder)) {
            originalAdapter.onBindViewHolder(holder, getOriginalPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof AdViewHolder)) {
            originalAdapter.onBindViewHolder(holder, getOriginalPosition(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount() + config.slots.adsBefore(Integer.MAX_VALUE, shown());
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : originalAdapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isAd(position)) {
            return -1 - config.slots.adsBefore(position, shown());
        }
        return originalAdapter.getItemId(getOriginalPosition(position));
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
