/*
 * Pairs a text label with a SubscribeImageButton and keeps the label's wording in step with the
 * button's subscribed state. setSubscribed pushes the state into the button, which swaps its icon,
 * and then picks one of two string resources for the label. The subreddit name is passed straight
 * through to the button.
 */
package com.melvevo.reddit.ui.customviews;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvevo.reddit.R;

public class SubscribeView extends FrameLayout {
    @BindView(R.id.subscribe_button_label)
    TextView subscribeButtonLabel;
    @BindView(R.id.subscribe_button)
    SubscribeImageButton subscribeButton;

    private int subscribedLabel = R.string.subscribed;
    private int unsubscribedLabel = R.string.subscribe;

    private ToggleListener listener;

    protected SubscribeView() {
        super(null);
    }

    private void setLabelText(boolean subscribed) {
        subscribeButtonLabel.setText(subscribed ? this.subscribedLabel : this.unsubscribedLabel);
    }

    public void setSubredditName(String subredditName) {
        subscribeButton.setSubredditName(subredditName);
    }

    public void setSubscribeViewListener(ToggleListener subscribeListener) {
        this.listener = subscribeListener;
    }

    public void setSubscribed(boolean subscribed) {
        subscribeButton.setSubscribed(subscribed);
        setLabelText(subscribed);
    }
}
