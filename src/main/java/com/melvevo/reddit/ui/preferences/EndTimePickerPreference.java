/*
 * Time picker preference for the end of the night theme window. It reads its starting hour and
 * minute from the settings singleton and writes the picked hour and minute back through separate
 * setters. The whole-time persist hook stores nothing itself and only reports a settings change to
 * analytics.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.settings.SettingsUtils;
import app.settings.TimePreference2;
import analytics.AnalyticsTracker;

public class EndTimePickerPreference extends TimePreference2 {

    public EndTimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EndTimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHour() {
        return SettingsUtils.getInstance().getThemeNightEndHour();
    }

    @Override
    protected int getMinute() {
        return SettingsUtils.getInstance().getThemeNightEndMinute();
    }

    @Override
    protected void persistTime() {
        AnalyticsTracker.onSettingChanged();
    }

    @Override
    protected void persistHour(int hr) {
        SettingsUtils.getInstance().setThemeNightEndHour(hr);
    }

    @Override
    protected void persistMinute(int mn) {
        SettingsUtils.getInstance().setThemeNightEndMinute(mn);
    }
}
