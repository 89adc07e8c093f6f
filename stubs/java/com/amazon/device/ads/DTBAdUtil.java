// Stand-in for Amazon Publisher Services (com.amazon.device.ads.DTBAdUtil).
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdUtil {
    private DTBAdUtil() {
    }

    public static Bundle createAdMobBannerRequestBundle(String slotUUID, int width, int height) {
        return new Bundle();
    }
}
