// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView): an empty banner view that loads no ad.
package com.applovin.mediation.ads;

import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends RelativeLayout {
    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.applicationContext());
    }

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        this(adUnitId);
    }

    /**
     * The listener is dropped and never called, whereas the SDK reports each load and failure to
     * it.
     */
    public void setListener(MaxAdViewAdListener listener) {
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
    }
}
