/*
 * Title text view for ads that takes its color from the theme's icon color and its typeface from
 * the app settings when it is inflated.
 */
package com.melvevo.reddit.nativeads;

import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.settings.SettingsUtils;

public class AdTitleTextView extends AppCompatTextView {
    public AdTitleTextView(Context context, AttributeSet set) {
        super(context, set);

        initTextStyle();
    }

    private void initTextStyle() {
        // Layout previews return early, so neither the theme lookup nor the settings lookup runs
        // there.
        if (isInEditMode()) {
            return;
        }

        int color = ThemeUtils.getIconColor(getContext());
        setTextColor(color);

        Typeface titleTypeface = SettingsUtils.getInstance().getTitleTypeface(getContext());
        // A null typeface keeps whatever typeface the view already has from its layout or style.
        if (titleTypeface != null) {
            setTypeface(titleTypeface);
        }
    }
}
