/*
 * Font preference whose sample title uses the title typeface from the settings and is tinted with
 * the theme's icon color.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.settings.SettingsUtils;

public class FontTitlePreference extends BaseFontPreference {

    public FontTitlePreference(Context context) {
        super(context);
    }

    public FontTitlePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Typeface getFontTypeface() {
        return SettingsUtils.getInstance().getTitleTypeface(getContext());
    }

    @Override
    void applyTextColor(TextView titleView) {
        // The icon color sets this title sample apart from the body sample, which uses the accent
        // color.
        titleView.setTextColor(ThemeUtils.getIconColor(getContext()));
    }
}
