/*
 * Confirmation preference whose positive answer clears the whole history store; a negative result
 * does nothing.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.HistoryStore;

import android.content.Context;
import android.util.AttributeSet;

public class DeleteHistoryPreference extends YesNoPreference {

    public DeleteHistoryPreference(Context context) {
        super(context);
    }

    public DeleteHistoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteHistoryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteHistoryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clears every entry in one call. The row's summary is not changed afterwards, so
            // nothing else needs refreshing here.
            HistoryStore.getInstance().clear();
        }
    }
}
