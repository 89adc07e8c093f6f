/*
 * Confirmation preference that, when the user accepts the yes/no dialog, empties three stores at
 * once: the posts store, the history store and the search history. A negative result leaves all
 * three untouched.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.PostsStore;
import app.util.HistoryStore;

import android.content.Context;
import android.util.AttributeSet;

import app.search.SearchHistory2;

public class DeleteAllPreference extends YesNoPreference {

    public DeleteAllPreference(Context context) {
        super(context);
    }

    public DeleteAllPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteAllPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteAllPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only a positive answer clears anything. The three clears run one after another and none
        // depends on another's result.
        if (positiveResult) {
            PostsStore.getInstance().clear();
            HistoryStore.getInstance().clear();
            SearchHistory2.getInstance().clear();
        }
    }
}
