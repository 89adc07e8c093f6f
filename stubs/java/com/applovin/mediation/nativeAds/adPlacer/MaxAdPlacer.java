// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer). No ad network is
// reached and an ad has no content: once MaxRecyclerAdapter.loadAds has run (with a view binder set), the slots of the
// settings (fixed positions, then one every repeating interval, counted in the list with ads) hold ads, each placed
// before a content row. clearAds takes the shown ads out and the slots fill again with fresh ones, which the stand-in
// has at once; MaxRecyclerAdapter.destroy ends them.
package com.applovin.mediation.nativeAds.adPlacer;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public class MaxAdPlacer {
    private final MaxAdPlacerSettings settings;
    private final RecyclerView.Adapter<?> content;
    /** Told when ads come or go, so the list with ads is drawn anew. */
    Runnable onAdsChanged;
    /** Told of each ad row whose ad is replaced, so that row alone is drawn anew. */
    java.util.function.IntConsumer onAdReplaced;
    MaxNativeAdViewBinder binder;
    private boolean adsLoaded = false;

    MaxAdPlacer(MaxAdPlacerSettings settings, RecyclerView.Adapter<?> content) {
        this.settings = settings;
        this.content = content;
    }

    public void setNativeAdViewBinder(MaxNativeAdViewBinder binder) {
        this.binder = binder;
    }

    public void setAdSize(int widthDp, int heightDp) {
    }

    void loadAds() {
        adsLoaded = binder != null;
        if (onAdsChanged != null) onAdsChanged.run();
    }

    public void clearAds() {
        for (int k = 0; settings.slots.placedAd(k, shown()) >= 0 && onAdReplaced != null; k++) {
            onAdReplaced.accept(settings.slots.placedAd(k, shown()));
        }
    }

    void destroy() {
        adsLoaded = false;
    }

    /** The content rows among which ads are shown: none before loadAds. */
    private int shown() {
        return adsLoaded ? content.getItemCount() : 0;
    }

    /** The number of ads shown above the position. */
    int adsBefore(int position) {
        return settings.slots.adsBefore(position, shown());
    }

    int adCount() {
        return adsBefore(Integer.MAX_VALUE);
    }

    public boolean isAdPosition(int position) {
        return settings.slots.isAd(position, shown());
    }

    /** The content position of a row, or -1 for an ad. */
    public int getOriginalPosition(int position) {
        return settings.slots.originalPosition(position, shown());
    }

    public int getAdjustedPosition(int originalPosition) {
        return settings.slots.adjustedPosition(originalPosition, shown());
    }
}
