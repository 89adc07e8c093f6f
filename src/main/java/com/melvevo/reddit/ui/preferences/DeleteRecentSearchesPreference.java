/*
 * Confirmation preference that clears the search history when the user accepts the dialog. Each
 * constructor only passes its arguments to the parent, so XML inflation can use any of the four
 * forms.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;

import app.search.SearchHistory2;

public class DeleteRecentSearchesPreference extends YesNoPreference {
    public DeleteRecentSearchesPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DeleteRecentSearchesPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeleteRecentSearchesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteRecentSearchesPreference(Context context) {
        super(context);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Wipes every saved search in one call; a negative result leaves the history as it
            // was.
            SearchHistory2.getInstance().clear();
        }
    }
}
