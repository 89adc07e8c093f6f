/*
 * Shows the comment color pattern, read from SettingsUtils, in a widget beside this settings row.
 * Each bind reloads the pattern and stores the bound view, so setPattern can update the row in
 * place until the next bind.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ColorPatternView;

import app.settings.SettingsUtils;

public class ColorPatternPreference extends Preference {

    /**
     * Null until the first bind; later it holds the view from the most recent bind.
     */
    ColorPatternView patternView;

    public ColorPatternPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.pref_color_pattern);
    }

    /**
     * Does nothing until the row has been bound once; each later bind reloads the pattern from
     * settings anyway.
     */
    public void setPattern(int[] pattern) {
        if (patternView != null) {
            patternView.setPattern(pattern);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The view comes from the widget layout set in the constructor.
        patternView = (ColorPatternView) holder.findViewById(R.id.colors);
        patternView.setPattern(SettingsUtils.getInstance().getCommentColors(getContext()));
        // A disabled row draws its pattern at half opacity.
        patternView.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }
}
