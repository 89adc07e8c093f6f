// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings): keeps the fixed
// ad positions and the repeating interval that MaxAdPlacer places its ads by.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.ArrayList;
import java.util.TreeSet;

public class MaxAdPlacerSettings {
    private final TreeSet<Integer> fixedPositions = new TreeSet<>();
    private int repeatingInterval = 0;

    public MaxAdPlacerSettings(String adUnitId) {
    }

    /** An ad at this position of the list with ads; negative positions are ignored. */
    public void addFixedPosition(int position) {
        if (position >= 0) fixedPositions.add(position);
    }

    /** After the last fixed position, an ad every interval rows; below 2 there is no repeat. */
    public void setRepeatingInterval(int interval) {
        repeatingInterval = interval;
    }

    /** Position (in the list with ads) of the k-th ad slot, or -1 when there is none. */
    int slot(int k) {
        if (k < fixedPositions.size()) return new ArrayList<>(fixedPositions).get(k);
        if (repeatingInterval < 2) return -1;
        int last = fixedPositions.isEmpty() ? -1 : fixedPositions.last();
        return last + (k - fixedPositions.size() + 1) * repeatingInterval;
    }
}
