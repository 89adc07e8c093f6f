/*
 * Toggle button that holds one subreddit's on or off state and shows an active or inactive icon
 * for it. A click computes the opposite state. Only when turning the state off with the dialog
 * enabled does it ask for confirmation first. setCasual then records the state, optionally shows a
 * toast, swaps the icon and notifies the listener. bind and setFavorited set the state directly,
 * with no toast, dialog or listener.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import app.util.ThemeUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

public class CasualImageButton extends ImageButton {
    private boolean favorited;
    private boolean showConfirmationDialog = true;
    private boolean showToast = true;

    Drawable activeIcon;
    Drawable inactiveIcon;

    /**
     * Raw resource ids; init loads both drawables from them once.
     */
    int activeIconRes = 2131231354;
    int inactiveIconRes = 2131231355;

    private String subredditName;
    private SelectionListener statusListener;

    public CasualImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        int surfaceColor = ThemeUtils.getSurfaceColor(getContext());
        setupButtonDrawable(surfaceColor);
    }

    private void handleClick() {
        // The new state is always the opposite of the current one.
        final boolean isCasual = !favorited;

        // The dialog opens only while favorited is true, so isCasual is false whenever it is shown
        // and the second string of each pair is used. The negative button leaves the state
        // unchanged.
        if (showConfirmationDialog && this.favorited) {
            String title = isCasual ? getContext().getString(2131953270, AppUtils.toPath(subredditName))
                    : getContext().getString(2131953276, AppUtils.toPath(subredditName));
            String message = isCasual ? getContext().getString(2131953269) : getContext().getString(2131953275);

            new MaterialDialog.Builder(getContext())
                    .content(title)
                    .positiveText(message)
                    .negativeText(getContext().getString(2131951795))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            setCasual(isCasual);
                        }
                    })
                    .show();
        } else {
            setCasual(isCasual);
        }
    }

    private void showMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The field and icon are updated before onSelected runs, so the button already shows the new
     * state when the listener is called.
     */
    private void setCasual(boolean casual) {
        this.favorited = casual;

        if (showToast) {
            // The subreddit name is formatted through AppUtils.toPath, so setSubredditName must be
            // called before a click for the message to include it.
            String toastMessage = casual ? getContext().getString(2131953271, AppUtils.toPath(subredditName))
                : getContext().getString(2131953277, AppUtils.toPath(subredditName));
            showMessage(toastMessage);
        }

        setCasualButtonIcon(casual);

        if (statusListener != null) {
            statusListener.onSelected(casual);
        }
    }

    private void setCasualButtonIcon(boolean favorited) {
        setImageDrawable(favorited ? activeIcon : inactiveIcon);
    }

    private void setupButtonDrawable(int surfaceColor) {
        activeIcon = ContextCompat.getDrawable(getContext(), activeIconRes);
        inactiveIcon = ContextCompat.getDrawable(getContext(), inactiveIconRes);
        // Only the inactive icon is tinted with the theme surface color; the active icon keeps its
        // own colors.
        AppUtils.tintDrawable(inactiveIcon, surfaceColor);
    }

    /**
     * Stores the name, then sets the state and icon with no toast or listener call.
     */
    public void bind(boolean casual, boolean background, String name) {
        setSubredditName(name);
        setFavorited(casual);
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        setCasualButtonIcon(favorited);
    }

    public void setShowConfirmationDialog(boolean showConfirmationDialog) {
        this.showConfirmationDialog = showConfirmationDialog;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setStatusListener(SelectionListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setSubredditName(String subredditName) {
        this.subredditName = subredditName;
    }
}
