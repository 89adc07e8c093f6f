/*
 * Dialog preference that lets the user pick an integer in a range read from XML attributes and
 * stores it as an int. The starting value comes from the persisted value or the XML default. Each
 * dialog builds a NumberPicker around currentValue. On a positive close the picked value goes
 * through the change listener before it is saved and shown as the summary.
 */
package com.melvevo.reddit.ui.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.styleable.StyleableAttributes;

public class NumberPickerPreference extends DialogPreference {

    /**
     * Range limits and wheel wrapping, fixed at construction from the styled attributes.
     */
    private final int minValue, maxValue;
    private final boolean wrapWheel;

    /**
     * Last accepted value. It is set by onSetInitialValue and by an accepted positive close, and
     * it seeds each new picker.
     */
    private int currentValue;

    /**
     * Picker of the most recent dialog; null until the first dialog is built.
     */
    private NumberPicker picker;

    /**
     * Construct the preference and retrieve the custom xml attributes.
     */
    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get the XML attributes
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.numberPickerAttrs);
        // The minimum comes from attribute index 1 and defaults to 0; the maximum comes from index
        // 0 and defaults to 100. A picker with neither attribute set therefore spans 0 to 100.
        minValue = a.getInt(1, 0); // The default value is zero.
        maxValue = a.getInt(0, 100); // The default value is 100.
        wrapWheel = a.getBoolean(2, false);
        // The typed array is recycled only after all three values are copied out.
        a.recycle();
    }

    /**
     * Update the summary text.
     */
    private void updateSummary() {
        setSummary(String.valueOf(currentValue));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // picker is null only if no dialog has been built. A negative close keeps currentValue.
        if (positiveResult && picker != null) {
            final int value = picker.getValue();
            // A listener that returns false rejects the value, so nothing is stored and the
            // summary stays the same.
            if (callChangeListener(value)) {
                currentValue = value;
                updateSummary();
                persistInt(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // If the attribute holds no integer, 0 is used as the default.
        return a.getInteger(index, 0);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        picker = new NumberPicker(getContext());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // The range is set first, so the value is applied within the new bounds.
        picker.setValue(currentValue);
        picker.setWrapSelectorWheel(wrapWheel);
        picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final LinearLayout linearLayout = new LinearLayout(getContext());
        // The picker sits centered in a full-size layout that becomes the dialog content.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(picker);

        builder.setView(linearLayout);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        int value;
        if (defaultValue instanceof Integer) {
            value = (Integer) defaultValue;
        } else {
            // Without an integer default, the minimum is used; for example, 0 when no minimum
            // attribute is set.
            value = minValue;
        }
        // When restoring, the persisted int wins and value is only the fallback; otherwise the
        // default is used as it is.
        currentValue = restoreValue ? getPersistedInt(value) : value;
        updateSummary();
    }
}
