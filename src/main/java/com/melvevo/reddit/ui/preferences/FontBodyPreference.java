/*
 * Font preference whose sample title uses the comments typeface from the settings and is tinted
 * with the theme's accent color.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.settings.SettingsUtils;

public class FontBodyPreference extends BaseFontPreference {

    public FontBodyPreference(Context context) {
        super(context);
    }

    public FontBodyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Typeface getFontTypeface() {
        return SettingsUtils.getInstance().getCommentsTypeface(getContext());
    }

    @Override
    void applyTextColor(TextView titleView) {
        // The accent color sets this body sample apart from the title sample, which uses the icon
        // color.
        titleView.setTextColor(ThemeUtils.getAccentColor(getContext()));
    }
}
