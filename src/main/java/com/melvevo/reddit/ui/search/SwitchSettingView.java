/*
 * A material switch that mirrors one boolean in the app's shared preferences. Layout attributes
 * supply its label, preference key and default; the constructor reads them and binds immediately,
 * and each toggle is written back with apply().
 */
package com.melvevo.reddit.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.settings.SettingsUtils;
import app.styleable.StyleableAttributes;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SwitchSettingView extends SwitchMaterial {

    String title;
    String preferenceKey;
    Boolean defaultValue;

    public SwitchSettingView(Context context, AttributeSet set) {
        super(context, set);
        readAttributes(set);
    }

    private void bindPreference() {
        this.setText(title);
        // The stored value is set before the listener is attached, so loading it does not write it
        // back.
        this.setChecked(SettingsUtils.getInstance().getPreferences().getBoolean(preferenceKey, defaultValue));

        this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences prefs = SettingsUtils.getInstance().getPreferences();
                // apply() commits the change to memory at once and writes it to disk in the
                // background.
                prefs.edit().putBoolean(preferenceKey, b).apply();
            }
        });
    }

    private void readAttributes(AttributeSet set) {
        TypedArray attributes = getContext().obtainStyledAttributes(set,
                StyleableAttributes.SwitchSettingView, 0, 0);

        // Indexes into the styleable array: 2 is the title, 1 is the key, and 0 is the default,
        // which is false when the attribute is absent.
        title = attributes.getString(2);
        preferenceKey = attributes.getString(1);
        defaultValue = attributes.getBoolean(0, false);

        // Recycled after every value has been copied out and before binding.
        attributes.recycle();

        bindPreference();
    }
}
