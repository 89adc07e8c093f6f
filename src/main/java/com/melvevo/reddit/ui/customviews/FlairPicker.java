/*
 * Adapts FlairEditor for picking a flair instead of saving it. The selector view is built with the
 * flair given at construction, and a confirmed choice is passed to FlairSelectedListener together
 * with the inherited subredditName.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.ui.customviews.dialogs.FlairSelectorView;

/**
 * Lets the user pick a flair and reports the choice to a listener.
 */
public class FlairPicker extends FlairEditor {
    private FlairModel flair;
    FlairSelectedListener listener;

    public FlairPicker(Context context, String s, boolean picker, FlairModel flairModel, FlairSelectedListener flairSelectedListener) {
        super(context, s, picker);
        this.flair = flairModel;

        this.listener = flairSelectedListener;
    }

    @Override
    protected FlairSelectorView createSelectorView(Context context) {
        // Passes the inherited subredditName and editable values, the constant 1 and the flair
        // given at construction to FlairSelectorView.
        return new FlairSelectorView(context, subredditName, editable, 1, this.flair);
    }

    @Override
    protected void saveFlair(FlairModel flair, String s1) {
        if (listener != null) {
            listener.onFlairSelected(subredditName, flair, s1);
        }
    }

    public interface FlairSelectedListener {
        void onFlairSelected(String s, FlairModel flair, String s1);
    }
}
