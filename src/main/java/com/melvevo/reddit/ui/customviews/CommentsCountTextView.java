/*
 * Renders a count as either a formatted number or a quantity-string phrase, using flags read from
 * XML attributes at construction. setCountText can append a smaller italic extra figure after the
 * count. setValue is the plain variant without that extra part.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;
import app.styleable.StyleableAttributes;
import ui.widget.LineHeightTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.melvevo.reddit.R;

public class CommentsCountTextView extends LineHeightTextView {
    private boolean showFormattedCount;
    private boolean usePlurals;
    private boolean showExtraCount;
    private int pluralResId;

    public CommentsCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Styleable indexes map as follows: 0 is the plural resource (default R.plurals.comments), 1
     * the formatted-count flag, 2 the extra-count flag and 3 the plurals flag. Every flag defaults
     * to true, and the TypedArray is recycled once read.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.CommentsCountTextView, 0, 0);
        this.showFormattedCount = a.getBoolean(1, true);
        this.usePlurals = a.getBoolean(3, true);
        this.pluralResId = a.getResourceId(0, R.plurals.comments);
        this.showExtraCount = a.getBoolean(2, true);
        a.recycle();
    }

    private void setPluralText(int plural, int count, String formatted) {
        String pluralText = getResources().getQuantityString(plural, count, formatted);
        this.setText(pluralText);
    }

    /**
     * The quantity form is chosen by the raw countValue while the formatted string is what gets
     * substituted, so a compact number format still selects the right plural.
     */
    public void setCountText(int countValue, int extraValue) {
        String formatted;
        if (this.showFormattedCount) {
            formatted = AppUtils.formatCount(countValue);
        } else {
            formatted = String.valueOf(countValue);
        }

        String countText;
        if (this.usePlurals) {
            countText = getResources().getQuantityString(pluralResId, countValue, formatted);
        } else {
            countText = formatted;
        }

        // The extra part is left out when it is zero or negative or equals the main count.
        if (this.showExtraCount && extraValue > 0 && extraValue != countValue) {
            int count = countText.length();

            String fullText = countText + " " + getResources().getString(R.string.extra, extraValue);

            final Spannable sb = new SpannableString(fullText);
            StyleSpan bss1 = new StyleSpan(Typeface.ITALIC);           //make italic
            // Spans start at count + 1, just past the separating space. For example, if countText
            // has 11 characters, italic and 90% size cover index 12 to the end, leaving the main
            // text and the space unstyled.
            sb.setSpan(bss1, count + 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(0.9f), count + 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(sb);
        } else {
            this.setText(countText);
        }

    }

    public void setValue(int value) {
        String formatted;
        if (this.showFormattedCount) {
            formatted = AppUtils.formatCount(value);
        } else {
            formatted = String.valueOf(value);
        }

        if (this.usePlurals) {
            setPluralText(this.pluralResId, value, formatted);
        } else {
            this.setText(formatted);
        }
    }
}
