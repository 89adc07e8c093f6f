package com.melvevo.reddit.ui.customviews;

/**
 * Listener for the subscribe chip or view: reports the new subscribed state. It is a
 * ToggleListener, so it can be passed to setSubscribeViewListener directly.
 */
public interface SubscribeViewListener extends ToggleListener {
    void onSubscribeChanged(boolean subscribed);

    @Override
    default void onToggled(boolean on) {
        onSubscribeChanged(on);
    }
}
