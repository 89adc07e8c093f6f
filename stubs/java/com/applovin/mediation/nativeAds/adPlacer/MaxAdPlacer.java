// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer): places no ads,
// so every position is a content position.
package com.applovin.mediation.nativeAds.adPlacer;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public class MaxAdPlacer {
    MaxAdPlacer() {
    }

    public void setNativeAdViewBinder(MaxNativeAdViewBinder binder) {
    }

    public void setAdSize(int widthDp, int heightDp) {
    }

    public void clearAds() {
    }

    public boolean isAdPosition(int position) {
        return false;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    public int getAdjustedPosition(int originalPosition) {
        return originalPosition;
    }
}
