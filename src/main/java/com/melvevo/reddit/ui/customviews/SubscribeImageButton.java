package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Icon-only counterpart of SubscribeChip with the same toggle, confirm and toast rules. It reports
 * changes through SelectionListener.onDeselected.
 */
public class SubscribeImageButton extends ImageButton {
    // indicates whether we're subscribed or not
    private boolean subscribed;
    // indicates whether we should show a confirmation dialog when unsubscribing
    private boolean showConfirmationDialog = true;
    // indicates whether we should show a toast confirmation when the subscription status changes
    private boolean showToast = true;
    // the name of the subreddit
    private String subredditName;
    // A listener to get notified about subscribe/unsubscribe calls
    private SelectionListener statusListener;

    int subscribedIconRes = 2131231126;
    int unsubscribedIconRes = 2131231080;
    Drawable subscribedIcon;
    Drawable unsubscribedIcon;

    int subscribeMessageRes = 2131953280;
    int unsubscribeMessageRes = 2131953292;
    int subscribeActionRes = 2131953279;
    int unsubscribeActionRes = 2131953291;
    int subscribedToastRes = 2131953282;
    int unsubscribedToastRes = 2131953294;

    public SubscribeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Follow mode starts off here and has no XML attribute; call setFollowMode to switch
        // wording.
        initView();
    }

    private void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscription();
            }
        });

        // icons
        setupButtonDrawable(ThemeUtils.getSurfaceColor(getContext()));
    }

    private void toggleSubscription() {
        final boolean previous = subscribed;
        final boolean actual = !subscribed;

        // Subscribing never asks. Inside the else branch previous is always true, so the
        // unsubscribe strings are used.
        if (!showConfirmationDialog || !previous) {
            setSubscription(actual);
        } else {
            // confirm with the user
            String message = !previous ? getContext().getString(subscribeMessageRes, AppUtils.toPath(subredditName)) : getContext().getString(unsubscribeMessageRes, AppUtils.toPath(subredditName));
            String positiveText = !previous ? getContext().getString(subscribeActionRes) : getContext().getString(unsubscribeActionRes);
            new MaterialDialog.Builder(getContext())
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(getContext().getString(2131951795))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Applies the target state captured at click time; nothing changes
                            // unless this callback runs.
                            setSubscription(actual);
                        }
                    })
                    .show();
        }

    }

    private void showToast(String text) {
        if (getContext() != null) Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private void setSubscribeButtonIcon(boolean subscribed) {
        // Update icon
        setImageDrawable(subscribed ? subscribedIcon : unsubscribedIcon);
    }

    /**
     * Subscribe or unsubscribe to a subreddit
     * Call this method on low level components to modify the subscription status
     *
     * @param subscribed Subscription status
     */
    private void setSubscription(boolean subscribed) {
        // Field first, then toast, icon and listener, so the listener sees the button already
        // updated.
        this.subscribed = subscribed;

        // Show the confirmation toast
        if (showToast) {
            String toastMessage = subscribed ? getContext().getString(subscribedToastRes, AppUtils.toPath(subredditName)) : getContext().getString(unsubscribedToastRes, AppUtils.toPath(subredditName));
            showToast(toastMessage);
        }

        // Update button state + icon
        setSubscribeButtonIcon(subscribed);

        // Notify the listener
        if (statusListener != null) {
            // onDeselected receives the new state for both directions, true when subscribing.
            statusListener.onDeselected(subscribed);
        }
    }

    private void setupButtonDrawable(int iconTint) {
        this.subscribedIcon = ContextCompat.getDrawable(getContext(), subscribedIconRes);
        this.unsubscribedIcon = ContextCompat.getDrawable(getContext(), unsubscribedIconRes);

        // Tint unsubscribed icon
        AppUtils.tintDrawable(this.unsubscribedIcon, iconTint);
    }

    /**
     * Does not redraw; the new icons show at the next setSubscribed or toggle.
     */
    public void setIconResources(int subscribedIconRes, int unsubscribedIconRes, int iconTint) {
        this.subscribedIconRes = subscribedIconRes;
        this.unsubscribedIconRes = unsubscribedIconRes;
        setupButtonDrawable(iconTint);
    }

    /**
     * Name is set first so a later toggle toasts the right path. State is stored even when visible
     * is false.
     */
    public void bind(boolean subscribed, boolean visible, String path) {
        setSubredditName(path);
        setSubscribed(subscribed);
        setVisible(visible);
    }

    /**
     * Sets the follow mode. Used to determine the wording of the messages
     * @param followMode true to use the follow mode
     */
    public void setFollowMode(boolean followMode) {
        // Only the unsubscribe and toast wording switches; subscribe strings stay the same.
        unsubscribeMessageRes = followMode ? 2131953289 : 2131953292;
        unsubscribeActionRes = followMode ? 2131953288 : 2131953291;
        subscribedToastRes = followMode ? 2131953272 : 2131953282;
        unsubscribedToastRes = followMode ? 2131953290 : 2131953294;
    }

    /**
     * Indicate that we should show a confirmation dialog when unsubscribing
     *
     * @param showConfirmationDialog true to show the dialog, false to disable it
     */
    public void setShowConfirmationDialog(boolean showConfirmationDialog) {
        this.showConfirmationDialog = showConfirmationDialog;
    }

    /**
     * Indicate that we should show a confirmation toast when the subscription status changes
     *
     * @param showToast true to show the toast, false to disable it
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * Set a listener to get notified about subscription calls
     *
     * @param statusListener The listener to register
     */
    public void setStatusListener(SelectionListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Configure the subreddit name/path
     *
     * @param subredditName Full name of the subreddit (eg. /r/android, /m/galnonia1)
     */
    public void setSubredditName(String subredditName) {
        this.subredditName = subredditName;
    }

    /**
     * Set the subscription status
     *
     * @param subscribed True to subscribe, False to unsubscribe
     */
    public void setSubscribed(boolean subscribed) {
        // No toast and no listener call; for binding a known state.
        this.subscribed = subscribed;
        // Update button state + icon
        setSubscribeButtonIcon(subscribed);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
