/*
 * Marks a subreddit as a favorite or not. A click calls toggleFavorite, which either asks for
 * confirmation in a dialog or goes straight to setCasual. setCasual stores the new state, may show
 * a toast, updates the look through setFavorite and tells the listener. Calling setFavorite
 * directly changes only the flag, icon and text, so code can show a known state with no toast or
 * callback. The subreddit name is formatted into the dialog and toast text, so it should be set
 * before the user can click.
 */
package com.melvevo.reddit.ui.customviews;

import app.styleable.StyleableAttributes;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.chip.Chip;

import androidx.core.content.ContextCompat;

public class FavoriteChip extends Chip {
    private boolean favorite;
    /**
     * Both flags default to true and can be turned off with their setters.
     */
    private boolean showConfirmationDialog = true;
    private boolean showToast = true;

    private String subredditName;

    private String favoriteText;
    private String nonFavoriteText;

    private VisibilityListener favoriteChipListener;

    int favoriteIconRes = 2131231354;
    int nonFavoriteIconRes = 2131231355;

    int addConfirmMessageRes = 2131953270;
    int removeConfirmMessageRes = 2131953276;

    int addConfirmTitleRes = 2131953269;
    int removeConfirmTitleRes = 2131953275;

    int favoritedToastRes = 2131953271;
    int unfavoritedToastRes = 2131953277;

    /**
     * Both icons are loaded while the constructor runs, so setFavorite can swap them right away;
     * only the non-favorite icon is tinted.
     */
    Drawable favoriteIcon;
    Drawable nonFavoriteIcon;

    public FavoriteChip(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void setupListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteChip.this.toggleFavorite();
            }
        });

        // The theme's surface color is used as the tint for the non-favorite icon.
        int defaultTint = ThemeUtils.getSurfaceColor(getContext());
        setupButtonDrawable(defaultTint);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.FavoriteChip, 0, 0);

        this.favoriteText = a.getString(1);
        this.nonFavoriteText = a.getString(0);
        a.recycle();

        setupListeners();
    }

    private void toggleFavorite() {
        // The flipped value is captured before the dialog opens, and the positive callback applies
        // that captured value.
        final boolean target = !favorite;

        // Only removing a favorite asks for confirmation
        if (showConfirmationDialog && favorite) {
            String message;
            message = !favorite ? getContext().getString(addConfirmMessageRes, AppUtils.toPath(subredditName)) : getContext().getString(removeConfirmMessageRes, AppUtils.toPath(subredditName));
            String title;
            title = !favorite ? getContext().getString(addConfirmTitleRes) : getContext().getString(removeConfirmTitleRes);

            // Only the positive button applies the change; the negative button or dismissing the
            // dialog leaves the state as it was.
            new MaterialDialog.Builder(getContext())
                    .content(message)
                    .positiveText(title)
                    .negativeText(getContext().getString(2131951795))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            setCasual(target);
                        }
                    })
                    .show();
        } else {
            setCasual(target);
        }
    }

    private void showToast(String message) {
        // The context is checked before making the toast, and nothing is shown when it is missing.
        if (getContext() == null)
            return;

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The toast comes first and the listener last, so a listener always sees the chip with its new
     * icon and text.
     */
    private void setCasual(boolean favorite) {
        this.favorite = favorite;

        if (showToast) {
            String message = favorite ? getContext().getString(favoritedToastRes, AppUtils.toPath(subredditName)) : getContext().getString(unfavoritedToastRes, AppUtils.toPath(subredditName));
            showToast(message);
        }

        setFavorite(favorite);

        if (favoriteChipListener != null) {
            favoriteChipListener.onVisibilityChanged(favorite);
        }
    }

    private void setupButtonDrawable(int color) {
        favoriteIcon = ContextCompat.getDrawable(getContext(), favoriteIconRes);

        nonFavoriteIcon = ContextCompat.getDrawable(getContext(), nonFavoriteIconRes);
        AppUtils.tintDrawable(nonFavoriteIcon, color);
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;

        // With favorite true the chip gets favoriteIcon and favoriteText, otherwise the tinted
        // icon and nonFavoriteText.
        this.setChipIcon(favorite ? favoriteIcon : nonFavoriteIcon);

        // Change text
        setText(favorite ? favoriteText : nonFavoriteText);
    }

    /**
     * The listener hears only user toggles that go through setCasual, never direct calls to
     * setFavorite.
     */
    public void setFavoriteChipListener(VisibilityListener favoriteChipListener) {
        this.favoriteChipListener = favoriteChipListener;
    }

    public void setShowConfirmationDialog(boolean showConfirmationDialog) {
        this.showConfirmationDialog = showConfirmationDialog;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setSubredditName(String subredditName) {
        this.subredditName = subredditName;
    }
}
