/*
 * A material switch that also carries a preference key, read from its XML attributes when it is
 * constructed and returned by getKey.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.styleable.StyleableAttributes;

public class RedditBooleanPreference extends SwitchMaterial {
    private String key;

    public RedditBooleanPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    /**
     * Index 0 of the styleable array holds the key. The TypedArray is recycled right after reading
     * because the platform pools these arrays.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttributes.RedditBooleanPreference, 0, 0);
        key = array.getString(0);
        array.recycle();
    }

    public String getKey() {
        return key;
    }
}
