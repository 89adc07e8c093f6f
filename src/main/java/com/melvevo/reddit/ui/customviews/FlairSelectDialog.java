/*
 * Flair picker built on FlairEditor that hands the chosen flair to a listener instead of saving it
 * itself.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.ui.customviews.dialogs.FlairSelectorView;

public class FlairSelectDialog extends FlairEditor {
    public interface FlairSelectListener {
        void onFlairSelected(String subreddit, FlairModel flairModel, String templateId);
    }

    FlairSelectListener listener;

    public FlairSelectDialog(Context context, String subreddit, boolean showOnlyModifiable, FlairSelectListener listener) {
        super(context, subreddit, showOnlyModifiable);
        this.listener = listener;
    }

    /**
     * Builds the selector from FlairEditor's subreddit name and editable setting.
     */
    @Override
    protected FlairSelectorView createSelectorView(Context context) {
        return new FlairSelectorView(context, subredditName, editable, 0, null);
    }

    /**
     * Replaces the save step by passing the subreddit name, flair and template id to the listener;
     * with a null listener the choice is dropped.
     */
    @Override
    protected void saveFlair(FlairModel flairModel, String templateId) {
        if (listener != null) {
            listener.onFlairSelected(subredditName, flairModel, templateId);
        }
    }

}
