package com.melvevo.reddit.ui.customviews;

import app.styleable.StyleableAttributes;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.chip.Chip;

import androidx.core.content.ContextCompat;

/**
 * Chip that flips a subscription on click. Only unsubscribing can ask for confirmation. A
 * completed change shows a toast, updates the icon and text, and notifies the listener.
 */
public class SubscribeChip extends Chip {
    // indicates whether we're subscribed or not
    private boolean subscribed;
    // indicates whether we should show a confirmation dialog when unsubscribing
    private boolean showConfirmationDialog = true;
    // indicates whether we should show a toast confirmation when the subscription status changes
    private boolean showToast = true;
    // the name of the subreddit
    private String subredditName;

    // Follow mode
    private boolean followMode;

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

    private String subscribedText;
    private String unsubscribedText;

    // A listener to get notified about subscribe/unsubscribe calls
    private ToggleListener subscribeListener;

    public SubscribeChip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // readAttributes ends by calling initView, so the click listener, follow mode and icons
        // are ready once construction returns.
        readAttributes(attrs);
    }

    private void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscription();
            }
        });

        // Follow mode
        setFollowMode(followMode);

        // icons
        setupButtonDrawable(ThemeUtils.getSurfaceColor(getContext()));
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.SubscribeChip, 0, 0);
        // Indices follow the StyleableAttributes.SubscribeChip order: 0 follow mode, 1 unsubscribed
        // text, 2 subscribed text. A text missing from XML comes back null, and setSubscribed then
        // sets a null text.
        subscribedText = typedArray.getString(2);
        unsubscribedText = typedArray.getString(1);
        followMode = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // Must run after followMode is read, so that setFollowMode in initView gets the XML value
        // rather than false.
        initView();
    }

    private void toggleSubscription() {
        final boolean previous = subscribed;
        final boolean actual = !subscribed;

        // Subscribing never asks. The dialog opens only when unsubscribing with
        // showConfirmationDialog on, so inside the else branch previous is always true and the
        // unsubscribe strings are the ones used.
        if (!showConfirmationDialog || !previous) {
            setSubscription(actual);
        } else {
            // confirm with the user
            String message = !previous ? getContext().getString(subscribeMessageRes, AppUtils.toPath(subredditName)) : getContext().getString(unsubscribeMessageRes, AppUtils.toPath(subredditName));
            String positiveText = !previous ? getContext().getString(subscribeActionRes) : getContext().getString(unsubscribeActionRes);
            // State is left untouched here. It only changes if the callback passed below runs.
            new MaterialDialog.Builder(getContext())
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(getContext().getString(2131951795))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Applies the target state captured at click time, not a fresh
                            // negation of the current field.
                            setSubscription(actual);
                        }
                    })
                    .show();
        }

    }

    private void showToast(String text) {
        if (getContext() != null) Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Subscribe or unsubscribe to a subreddit
     * Call this method on low level components to modify the subscription status
     *
     * @param subscribed Subscription status
     */
    private void setSubscription(boolean subscribed) {
        // Set before the toast; setSubscribed below sets it again along with the icon and text.
        this.subscribed = subscribed;

        // Show the confirmation toast
        if (showToast) {
            // The string ids depend on follow mode, so the wording follows the last setFollowMode
            // call.
            String toastMessage = subscribed ? getContext().getString(subscribedToastRes, AppUtils.toPath(subredditName)) : getContext().getString(unsubscribedToastRes, AppUtils.toPath(subredditName));
            showToast(toastMessage);
        }

        // Update button state + icon
        setSubscribed(subscribed);

        // Notify the listener
        if (subscribeListener != null) {
            // Called after the chip already shows the new state; the listener receives the new
            // value.
            subscribeListener.onToggled(subscribed);
        }
    }

    private void setupButtonDrawable(int iconTint) {
        // Loaded from the current resource ids. Only the unsubscribed icon is tinted; the
        // subscribed one keeps its own colors.
        this.subscribedIcon = ContextCompat.getDrawable(getContext(), subscribedIconRes);
        this.unsubscribedIcon = ContextCompat.getDrawable(getContext(), unsubscribedIconRes);

        // Tint unsubscribed icon
        AppUtils.tintDrawable(this.unsubscribedIcon, iconTint);
    }

    /**
     * The chip icon is not refreshed here. New icons appear only at the next setSubscribed or
     * toggle.
     */
    public void setIconResources(int subscribedIconRes, int unsubscribedIconRes, int iconTint) {
        this.subscribedIconRes = subscribedIconRes;
        this.unsubscribedIconRes = unsubscribedIconRes;
        setupButtonDrawable(iconTint);
    }

    /**
     * Both checked and unchecked map to the same color, so the background does not change with the
     * checked state.
     */
    public void setColor(int color) {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] {-android.R.attr.state_checked}  // unchecked
        };

        int[] colors = new int[] {
                color,
                color,
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        setChipBackgroundColor(colorStateList);
    }

    /**
     * Sets the follow mode. Used to determine the wording of the messages
     * @param followMode true to use the follow mode
     */
    public void setFollowMode(boolean followMode) {
        // Only the unsubscribe and toast ids switch. The subscribe message and action ids are the
        // same in both modes.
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
     * Configure the subreddit name/path
     *
     * @param subredditName Full name of the subreddit (eg. /r/android, /m/galnonia1)
     */
    public void setSubredditName(String subredditName) {
        this.subredditName = subredditName;
    }

    /**
     * Set a listener to get notified about subscription calls
     *
     * @param subscribeListener The listener to register
     */
    public void setSubscribeViewListener(ToggleListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    /**
     * Set the subscription status
     *
     * @param subscribed True to subscribe, False to unsubscribe
     */
    public void setSubscribed(boolean subscribed) {
        // Updates state, icon and text only, with no toast and no listener call. Use it to reflect
        // a state loaded from elsewhere.
        this.subscribed = subscribed;
        
        // icon
        setChipIcon(subscribed ? subscribedIcon : unsubscribedIcon);
        // text
        setText(subscribed ? subscribedText : unsubscribedText);
    }
}
