/*
 * Shows a platform TimePicker built in code, seeded from the preference's minutes when bound and
 * read back into minutes on OK; nothing is saved on a negative close.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Time picker dialog of TimePreference; OK stores the picked time as minutes since midnight.
 */
public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePreferenceDialogFragmentCompat newInstance(String key) {
        TimePreferenceDialogFragmentCompat fragment = new TimePreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        // The 12- or 24-hour display follows the device setting only; the stored minutes are the
        // same either way.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int minutes = ((TimePreference) getPreference()).getMinutes();
        // Splits the stored minutes: 1350 gives hour 22 and minute 30.
        timePicker.setHour(minutes / 60);
        timePicker.setMinute(minutes % 60);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Rebuilds minutes since midnight, so 22:30 gives 22 * 60 + 30 = 1350, within 0 to
            // 1439 for any picker time.
            int minutes = timePicker.getHour() * 60 + timePicker.getMinute();
            TimePreference preference = (TimePreference) getPreference();
            // The value is stored only if the change listener accepts it.
            if (preference.callChangeListener(minutes)) {
                preference.setMinutes(minutes);
            }
        }
    }
}
