/*
 * Opens a flair editor whose result goes to a listener instead of being saved. The request id
 * given at construction comes back with each selection, so one listener can tell several selectors
 * apart.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.ui.customviews.dialogs.FlairSelectorView;

public class FlairSelector extends FlairEditor {
    private int requestId;

    private FlairModel flair;

    FlairSelectedListener listener;

    public FlairSelector(Context c, int requestId, String subredditName, boolean canEdit, FlairModel flair, FlairSelectedListener listener) {
        super(c, subredditName, canEdit);
        this.requestId = requestId;
        this.flair = flair;
        this.listener = listener;
    }

    @Override
    protected FlairSelectorView createSelectorView(Context context) {
        // Builds the selector view with the flair passed to the constructor; subredditName and
        // editable come from FlairEditor.
        return new FlairSelectorView(context, subredditName, editable, 0, flair);
    }

    @Override
    protected void saveFlair(FlairModel flair, String flairText) {
        // With no listener set, the chosen flair and its text are dropped.
        if (listener != null) {
            listener.onFlairSelected(requestId, flair, flairText);
        }
    }

    public interface FlairSelectedListener {
        void onFlairSelected(int requestId, FlairModel flair, String flairText);
    }
}
