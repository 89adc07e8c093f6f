/*
 * Single-method callback that reports a visibility change as a boolean.
 */
package com.melvevo.reddit.ui.customviews;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visibility);
}
