/*
 * Turns a flair's color strings into two color ints once, at construction, falling back to
 * caller-supplied defaults. Text color depends on the background string as well as the text
 * setting, so a flair with no usable background keeps the default text color.
 */
package com.melvevo.reddit.ui.customviews;

import android.graphics.Color;
import android.text.TextUtils;

import com.melvevo.reddit.models.reddit.FlairModel;

import app.util.AppUtils;

/**
 * Resolve colors in Flairs
 */
public class FlairColors {
    private int backgroundColor;
    private int textColor;

    public FlairColors(FlairModel flair, int defaultTextColor, int defaultBackgroundColor) {
        textColor = parseTextColor(flair, defaultTextColor);
        backgroundColor = parseBackgroundColor(flair, defaultBackgroundColor);
    }

    /**
     * Any value other than "transparent", including empty or null, goes to AppUtils.parseColorOr,
     * which receives the default as the fallback.
     */
    private int parseBackgroundColor(FlairModel flair, int defaultBackgroundColor) {
        String bgColor = flair.getBackgroundColor();

        // Fast return for transparent
        if ("transparent".equals(bgColor)) {
            return Color.TRANSPARENT;
        }

        // Parse the rest
        return AppUtils.parseColorOr(bgColor, defaultBackgroundColor);
    }

    private int parseTextColor(FlairModel flair, int defaultTextColor) {
        // Fast return for transparent or empty
        if (TextUtils.isEmpty(flair.getBackgroundColor()) || "transparent".equals(flair.getBackgroundColor())) {
            // The flair's text color is not consulted in this branch. A flair with "dark" text and
            // an empty background still gets the default, not black.
            return defaultTextColor;
        }

        // Parse the rest
        String textColor = flair.getTextColor();
        // The keywords "dark" and "light" map to black and white. Any other string is parsed, with
        // the default as the fallback.
        if ("dark".equals(textColor)) {
            return Color.BLACK;
        } else if ("light".equals(textColor)) {
            return Color.WHITE;
        } else {
            return AppUtils.parseColorOr(textColor, defaultTextColor);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
