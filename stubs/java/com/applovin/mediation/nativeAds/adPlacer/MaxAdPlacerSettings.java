// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings): keeps the fixed
// ad positions and the repeating interval that MaxAdPlacer places its ads by.
package com.applovin.mediation.nativeAds.adPlacer;

import nativeads.AdSlots;

public class MaxAdPlacerSettings {
    final AdSlots slots = new AdSlots();

    public MaxAdPlacerSettings(String adUnitId) {
    }

    public void addFixedPosition(int position) {
        slots.addFixedPosition(position);
    }

    public void setRepeatingInterval(int interval) {
        slots.setRepeatingInterval(interval);
    }
}
