package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A time of day stored as an int, the minutes since midnight (1350 is 22:30). The screen shows it
 * as the summary; TimePreferenceDialogFragmentCompat picks it.
 */
public class TimePreference extends DialogPreference {

    private int minutes;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
        persistInt(minutes);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setMinutes(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0));
    }
}
