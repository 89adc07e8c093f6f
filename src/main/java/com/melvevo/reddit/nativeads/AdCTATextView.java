/*
 * Text view for ad call-to-action text that raises itself by 2dp of elevation when it is built
 * from a layout.
 */
package com.melvevo.reddit.nativeads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AdCTATextView extends AppCompatTextView {
    public AdCTATextView(Context context, AttributeSet set) {
        super(context, set);

        initElevation();
    }

    private void initElevation() {
        // The elevation step is skipped in layout preview.
        if (isInEditMode()) {
            return;
        }

        final float densityScale = getResources().getDisplayMetrics().density;
        // Converts 2dp to pixels, so at density 3.0 the elevation is 6px.
        final float elevationPixels = 2f * densityScale;
        setElevation(elevationPixels);
    }
}
