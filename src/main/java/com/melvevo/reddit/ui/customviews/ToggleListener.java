/*
 * Callback that reports the new on or off state of a toggle.
 */
package com.melvevo.reddit.ui.customviews;

public interface ToggleListener {
    void onToggled(boolean on);
}
