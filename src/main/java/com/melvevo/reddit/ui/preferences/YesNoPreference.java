/*
 * Adds no behaviour to DialogPreference. Its four constructors only pass their arguments to the
 * matching superclass constructors, so the row can be built in code or inflated from XML with or
 * without a style attribute or resource, and subclasses act when the dialog closes.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Confirmation row: a dialog with OK and Cancel, whose subclasses act in onDialogClosed.
 */
public class YesNoPreference extends DialogPreference {

    public YesNoPreference(Context context) {
        super(context);
    }

    public YesNoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YesNoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YesNoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
