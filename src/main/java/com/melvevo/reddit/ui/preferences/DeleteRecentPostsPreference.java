/*
 * Confirmation preference that clears the posts store when the user answers yes; any other result
 * keeps the stored posts.
 */
package com.melvevo.reddit.ui.preferences;

import app.util.PostsStore;

import android.content.Context;
import android.util.AttributeSet;

public class DeleteRecentPostsPreference extends YesNoPreference {

    public DeleteRecentPostsPreference(Context context) {
        super(context);
    }

    public DeleteRecentPostsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteRecentPostsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteRecentPostsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clears the whole store, not just part of it. The row's summary stays as it was.
            PostsStore.getInstance().clear();
        }
    }
}
