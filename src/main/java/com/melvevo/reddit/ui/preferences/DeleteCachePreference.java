/*
 * Confirmation preference that clears the app cache through CacheManager when the user answers
 * yes, then shows the new cache size as its summary.
 */
package com.melvevo.reddit.ui.preferences;

import android.content.Context;
import android.util.AttributeSet;

import cache.CacheManager;

public class DeleteCachePreference extends YesNoPreference {

    public DeleteCachePreference(Context context) {
        super(context);
    }

    public DeleteCachePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteCachePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleteCachePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // The size is read after the clear, so the summary shows what remains rather than the
            // size before clearing.
            CacheManager.clearCache(getContext());

            // Update the summary
            setSummary(CacheManager.getCacheSize(getContext()));
        }
    }
}
