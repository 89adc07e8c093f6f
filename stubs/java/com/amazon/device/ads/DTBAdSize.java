// Stand-in for Amazon Publisher Services (com.amazon.device.ads.DTBAdSize).
package com.amazon.device.ads;

public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUUID) {
    }
}
