/*
 * Renders a preview card for a ThemeConfig. After inflating and binding its child views, it
 * applies the user's title and comment typefaces from settings. setThemePreset then paints the
 * card with the config's colours. Colours the config leaves unset are resolved from the base
 * theme's style through a ContextThemeWrapper, so the preview follows that theme rather than the
 * theme of the screen hosting the card.
 */
package com.melvevo.reddit.ui.customviews;

import app.settings.SettingsUtils;
import app.shared.ThemeConfig;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

public class ThemeView extends LinearLayout {
    @BindView(R.id.card_view_content)
    RelativeLayout content;
    @BindView(R.id.theme_card_view_title)
    TextView title;
    @BindView(R.id.card_view_hol)
    TextView hightlight;
    @BindView(R.id.card_view_primary)
    TextView primary;
    @BindView(R.id.card_view_body)
    TextView body;
    @BindView(R.id.card_view_link)
    TextView link;
    @BindView(R.id.card_view_accent)
    View accent;

    public ThemeView(Context context) {
        super(context);

        init();
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        View.inflate(getContext(), 2131558984, this);
        ButterKnife.bind(this);

        // A null typeface leaves the layout's default font in place. The body typeface is shared
        // by the body and link labels.
        Typeface titleTypeface = SettingsUtils.getInstance().getTitleTypeface(getContext());
        if (titleTypeface != null) {
            title.setTypeface(titleTypeface);
        }

        Typeface bodyTypeface = SettingsUtils.getInstance().getCommentsTypeface(getContext());
        if (bodyTypeface != null) {
            body.setTypeface(bodyTypeface);
            link.setTypeface(bodyTypeface);
        }
    }

    /**
     * Creates a theme card
     * @param themeConfig The theme to represent
     */
    public void setThemePreset(ThemeConfig themeConfig) {
        // findThemeIndex maps the config's base theme to a position in styleIds. The wrapper built
        // from that style is used for every attribute lookup below.
        int style = ThemeUtils.styleIds[ThemeUtils.findThemeIndex(themeConfig.baseTheme)];
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), style);
        int backgroundColor = ThemeUtils.resolveAttr(2130968599, contextThemeWrapper);

        title.setTextColor(themeConfig.titleColor);

        content.setBackgroundColor(backgroundColor);

        primary.setText(themeConfig.name);
        hightlight.setTextColor(themeConfig.highlightColor);
        primary.setBackgroundColor(themeConfig.primaryColor);

        // One of two colour resources is chosen depending on whether toolbarAlpha equals exactly
        // 100. The same colour is used for the label text and for its icon tint.
        int textColor = ContextCompat.getColor(getContext(), themeConfig.toolbarAlpha == 100 ? 2131099814 : 2131100960);
        primary.setTextColor(textColor);

        Drawable drawable = ContextCompat.getDrawable(getContext(), 2131231230);

        if (drawable != null) {
            Drawable drawableCompat = DrawableCompat.wrap(drawable);
            // mutate keeps the tint from changing the same drawable in other places where it is
            // used.
            drawable.mutate();
            DrawableCompat.setTint(drawableCompat, textColor);
            primary.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // When the config holds -100000000 for a colour, that colour comes from the base theme's
        // attribute instead. Body and link fall back independently of each other.
        body.setTextColor(themeConfig.bodyColor == -100000000 ? ThemeUtils.resolveAttr(2130968633, contextThemeWrapper) : themeConfig.bodyColor);
        link.setTextColor(themeConfig.linkColor == -100000000 ? ThemeUtils.resolveAttr(2130968618, contextThemeWrapper) : themeConfig.linkColor);

        // Set different elevations
        primary.setElevation(4f);
        accent.setElevation(2f);

        // Change accent
        accent.setBackgroundResource(2131230961);
        // The accent gets the same swatch treatment as a theme row, except that the stroke matches
        // the fill, so it shows as one solid colour. The cast requires the background resource to
        // be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) accent.getBackground().mutate();
        int strokeWidth = getResources().getDimensionPixelSize(2131166210);
        gradientDrawable.setStroke(strokeWidth, themeConfig.accentColor);
        gradientDrawable.setColor(themeConfig.accentColor);
    }
}
