// Stand-in for Amazon Publisher Services (com.amazon.device.ads.DTBAdResponse).
package com.amazon.device.ads;

public class DTBAdResponse {
    private DTBAdResponse() {
    }
}
