/*
 * Ad privacy icon whose setVisibility turns INVISIBLE into GONE, so a hidden icon frees its layout
 * space; VISIBLE and GONE pass through unchanged.
 */
package com.melvevo.reddit.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PrivacyImageView extends ImageView {
    public PrivacyImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == INVISIBLE) {
            visibility = GONE;
        }

        super.setVisibility(visibility);
    }
}
