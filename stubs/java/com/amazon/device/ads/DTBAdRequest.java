// Stand-in for Amazon Publisher Services (com.amazon.device.ads.DTBAdRequest): a bid request that never answers.
package com.amazon.device.ads;

public class DTBAdRequest {
    public DTBAdRequest(DTBAdNetworkInfo adNetworkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
    }
}
