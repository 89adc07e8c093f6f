/*
 * Lets a settings row show its title in the font it configures. On each bind the base class binds
 * the row first, then the title view gets the subclass's typeface and then its colour, so a colour
 * set by the subclass is applied last.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Row whose title is a sample of a font setting: subclasses give the typeface and the colour.
 */
public abstract class BaseFontPreference extends Preference {

    public BaseFontPreference(Context context) {
        super(context);
    }

    public BaseFontPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    abstract Typeface getFontTypeface();

    abstract void applyTextColor(TextView titleView);

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The row layout must hold a TextView with android.R.id.title, because the result is used
        // with no null check.
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setTypeface(getFontTypeface());
        applyTextColor(titleView);
    }
}
