/*
 * Shows the saved comment color pattern in a preference row. Each time the row's view is bound, it
 * finds the color strip, fills it from the settings and dims it when the preference is disabled.
 * setPattern only reaches the strip after a first bind has stored it.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ColorPatternView;

import app.settings.SettingsUtils;

public class ColorPatternPreference extends Preference {

    /**
     * Holds the strip from the last bind. It stays null until onBindView runs, so setPattern
     * called before then does nothing.
     */
    ColorPatternView patternView;

    public ColorPatternPreference(Context context) {
        super(context);
    }

    public ColorPatternPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPatternPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorPatternPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPattern(int[] pattern) {
        if (patternView != null) {
            patternView.setPattern(pattern);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        patternView = (ColorPatternView) view.findViewById(R.id.colors);

        // show the preference colors
        int[] pattern = SettingsUtils.getInstance().getCommentColors(getContext());
        patternView.setPattern(pattern);
        // Uses half alpha (0.5f) when disabled, so the strip looks greyed out like the rest of the
        // row.
        patternView.setAlpha(isEnabled() ? 1.0f : 0.5f);

    }
}
