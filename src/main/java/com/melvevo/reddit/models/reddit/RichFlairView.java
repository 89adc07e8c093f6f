/*
 * Renders a flair as a horizontal row of child views: plain text becomes one TextView, while rich
 * flair segments become a sequence of TextViews and image views loaded from URLs. Styling
 * attributes are read once, during construction, into fields that every later setFlair call
 * reuses. setFlair clears the children, rebuilds them, and only then applies colors, because the
 * color pass reaches only the TextViews present at that moment. Subclasses change the default rich
 * setting and the text style through two overridable hooks.
 */
package com.melvevo.reddit.models.reddit;

import app.account.ImageLoader;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.FlairColors;

import java.util.List;

public class RichFlairView extends LinearLayout {

    /**
     * Whether rich segments are rendered; when the XML attribute is absent it comes from
     * isRichFlairEnabled, so a subclass override changes the default.
     */
    boolean richEnabled;
    boolean singleLine;
    /**
     * Text size in pixels, or -1 when the attribute is absent; -1 means the text style's own size
     * is used.
     */
    int textSize;
    int textColor;
    int backgroundColor;
    int iconSize;

    public RichFlairView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs from the constructor, so the overridable isRichFlairEnabled is called before any
        // subclass constructor body; the override shown only reads settings.
        readAttributes(attrs);
    }

    protected boolean isRichFlairEnabled() {
        return SettingsUtils.getInstance().isFlairEmojis();
    }

    protected void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RichFlairView, 0, 0);

        textSize = a.getDimensionPixelSize(R.styleable.RichFlairView_flairTextSize, -1);
        textColor = a.getColor(R.styleable.RichFlairView_flairTextColor, ThemeUtils.resolveAttr(R.attr.contentFontColor, getContext()));
        backgroundColor = a.getColor(R.styleable.RichFlairView_flairBackgroundColor, AppConstants.paletteColor14);
        // Defaults to the line_width dimension and is used as the background corner radius in
        // applyStyle, not as the emoji size.
        iconSize = a.getDimensionPixelSize(R.styleable.RichFlairView_flairIconSize, getResources().getDimensionPixelSize(R.dimen.line_width));
        richEnabled = a.getBoolean(R.styleable.RichFlairView_flairEnableRich, isRichFlairEnabled());
        // Defaults to richEnabled, so rich flair is single-line unless the XML says otherwise.
        singleLine = a.getBoolean(R.styleable.RichFlairView_flairSingleLine, richEnabled);

        // Every value is read before the TypedArray is returned for reuse; reading after recycle
        // is not allowed.
        a.recycle();
    }

    public void setFlair(FlairModel flair, boolean colored) {
        // Clears views from any earlier flair first, so reusing the view never shows two flairs at
        // once.
        removeAllViews();

        // Empty or null text hides the view even when rich segments exist, so getText must be
        // filled for rich flair too.
        if (TextUtils.isEmpty(flair.getText())) {
            setVisibility(GONE);
            return;
        }

        // Segments are used only when rich rendering is on and the list is non-empty; otherwise
        // the plain text becomes a single TextView.
        if (richEnabled && flair.getRichText() != null && !flair.getRichText().isEmpty()) {
            setRichFlair(flair.getRichText());
        } else {
            setText(flair.getText());
        }

        setVisibility(VISIBLE);

        // Coloring follows the rebuild because setTextColor recolors only TextViews that are
        // already children.
        if (colored) {
            bindModel(flair);
        }
    }

    protected int getTextStyleRes() {
        return R.style.FlairText;
    }

    /**
     * Public entry that always applies colors; it is a different overload from the private
     * setRichFlair(List) that builds segment views.
     */
    public void setRichFlair(FlairModel flair) {
        setFlair(flair, true);
    }

    private void addTextView(String text) {
        // Empty segments add no view, so a rich flair whose text segments are all empty leaves a
        // visible but empty row.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);

        // The style sets font and color; an explicit textSize then overrides only the size.
        tv.setTextAppearance(getContext(), getTextStyleRes());
        if (textSize != -1) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (singleLine) {
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }

        tv.setText(text);

        addView(tv);
    }

    private void addEmojiView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageView emojiView = new ImageView(getContext());
        int size = textSize;
        if (size == -1) {
            // With no explicit size, a throwaway TextView with the same style reports that style's
            // size in pixels.
            TextView probe = new TextView(getContext());
            probe.setTextAppearance(getContext(), getTextStyleRes());
            size = (int) probe.getTextSize();
        }
        // The emoji box is 1.3 times the text size, truncated: 20px text gives (int) 26.0 = 26px
        // square.
        int multiplier = (int) (size * 1.3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(multiplier, multiplier);

        params.gravity = Gravity.CENTER_VERTICAL;
        emojiView.setLayoutParams(params);

        // Added before loading starts, so the image keeps its place among the segments while it
        // arrives.
        addView(emojiView);

        ImageLoader.with(this)
                .load(url)
                .override(multiplier, multiplier)
                .into(emojiView);
    }

    private void bindModel(FlairModel flair) {
        // FlairColors receives the flair and this view's attribute colors, and applyStyle takes
        // the background and text colors from it.
        FlairColors flairColors = new FlairColors(flair, textColor, backgroundColor);
        applyStyle(flairColors);
    }

    private void applyStyle(FlairColors flairColors) {
        AppUtils.setBackgroundWithRadius(this, iconSize, flairColors.getBackgroundColor());
        setTextColor(flairColors.getTextColor());
    }

    private void setText(String text) {
        addTextView(text);
    }

    private void setTextColor(int color) {
        final int childCount = getChildCount();
        // Only direct TextView children are recolored; emoji ImageViews are left as loaded.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    private void setRichFlair(List<RichFlairSegment> segments) {
        for (RichFlairSegment segment : segments) {
            if (segment != null) {
                // Type matching is exact and case-sensitive; null segments and segments of any
                // other type add nothing.
                if ("text".equals(segment.getType())) {
                    addTextView(segment.getText());
                }
                if ("emoji".equals(segment.getType())) {
                    addEmojiView(segment.getUrl());
                }
            }
        }
    }
}
