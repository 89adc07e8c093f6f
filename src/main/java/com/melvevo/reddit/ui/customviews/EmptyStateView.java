/*
 * Shows an icon, a message and a button for empty screens, filled from XML attributes. The
 * constructor reads the attributes, then inflates the layout into this view and binds its
 * children, so the bound views exist as soon as construction ends. The public setters change those
 * views afterwards.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevo.reddit.R;

import app.styleable.StyleableAttributes;
import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

public class EmptyStateView extends RelativeLayout {
    @BindView(R.id.empty_utils_view)
    ImageView emptyImageView;

    @BindView(R.id.empty_utils_text)
    TextView emptyTextView;

    @BindView(R.id.empty_utils_button)
    Button emptyButton;

    private Drawable iconDrawable;
    private String emptyText;
    private String buttonText;

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void setupViews() {
        // Inflating with this as root attaches the children to this layout; binding has to follow,
        // because it looks the children up by id.
        View.inflate(getContext(), 2131558659, this);
        ButterKnife.bind(this);

        // A missing or empty attribute leaves the text that the inflated layout already has.
        if (!TextUtils.isEmpty(emptyText)) {
            emptyTextView.setText(emptyText);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            emptyButton.setText(buttonText);
        }

        if (iconDrawable != null) {
            applyIcon(iconDrawable);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.EmptyStateView, 0, 0);

        // Styleable indices used here: 2 is the message, 0 the button label and 1 the icon.
        this.emptyText = a.getString(2);
        this.buttonText = a.getString(0);
        this.iconDrawable = a.getDrawable(1);
        a.recycle();

        setupViews();
    }

    private void applyIcon(Drawable icon) {
        if (emptyImageView != null) {
            emptyImageView.setImageDrawable(icon);
        }
    }

    public void setButtonVisible(boolean visible) {
        emptyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Resolves the resource id through ContextCompat, then stores and applies it like a drawable
     * passed directly.
     */
    public void setIconDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        setIconDrawable(drawable);
    }

    public void setIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
        applyIcon(icon);
    }

    /**
     * Unlike the attribute text, this string is not stored, only set on the view.
     */
    public void setText(int stringRes) {
        if (emptyTextView != null) {
            emptyTextView.setText(stringRes);
        }
    }
}
