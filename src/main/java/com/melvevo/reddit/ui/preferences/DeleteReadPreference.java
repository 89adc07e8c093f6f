/*
 * Confirmation preference that empties the store of read links when the user accepts the dialog; a
 * negative result leaves the store as it is.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.ReadLinkStore;

import android.content.Context;
import android.util.AttributeSet;

public class DeleteReadPreference extends YesNoPreference {

    public DeleteReadPreference(Context context) {
        super(context);
    }

    public DeleteReadPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteReadPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteReadPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Removes every read link in one call. Nothing on this row is refreshed afterwards.
            ReadLinkStore.getInstance().clear();
        }
    }
}
