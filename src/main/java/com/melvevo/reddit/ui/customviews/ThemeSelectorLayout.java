/*
 * Shows one theme choice as a row with a colour swatch, a title, an optional summary and a revert
 * button. The constructor reads the title and summary from XML attributes. initView then inflates
 * the layout into this view, binds the four child views and applies those texts, so every setter
 * depends on that binding having run first. Pressing revert calls the registered
 * ThemeRevertListener when one is set.
 */
package com.melvevo.reddit.ui.customviews;

import app.styleable.StyleableAttributes;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

public class ThemeSelectorLayout extends RelativeLayout {

    @BindView(R.id.theme_color)
    View themeColor;
    @BindView(R.id.theme_title)
    TextView themeTitle;
    @BindView(R.id.theme_summary)
    TextView themeSummary;
    @BindView(R.id.theme_revert)
    ImageButton themeRevert;

    private String summary;
    private String title;

    ThemeRevertListener listener;

    public ThemeSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void initView() {
        View.inflate(getContext(), 2131558983, this);
        ButterKnife.bind(this);

        themeRevert.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRevert();
                    }
                }
            });

        // Only non-empty attribute texts are applied. With no summary attribute, setSummary is not
        // called here, and the summary view keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(summary)) {
            setSummary(summary);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttributes.ThemeSelectorLayout, 0, 0);
        // Index 0 is summary, index 1 is title, per the StyleableAttributes.ThemeSelectorLayout order.
        this.summary = typedArray.getString(0);
        this.title = typedArray.getString(1);
        typedArray.recycle();

        initView();
    }

    public void setRevertVisible(boolean shouldBeVisible) {
        themeRevert.setVisibility(shouldBeVisible ? VISIBLE : GONE);
    }

    /**
     * The background is reset from the resource first, so each call starts from a fresh drawable.
     * mutate keeps the stroke and fill changes from reaching other views that share the same
     * drawable state. The cast requires that resource to be a GradientDrawable.
     */
    public void setColor(int color) {
        themeColor.setBackgroundResource(2131230961);

        GradientDrawable gradientDrawable = (GradientDrawable) themeColor.getBackground().mutate();
        int strokeWidth = getResources().getDimensionPixelSize(2131166210);
        // The outline uses a darker shade of the fill colour, as returned by ThemeUtils.darken.
        gradientDrawable.setStroke(strokeWidth, ThemeUtils.darken(color));
        gradientDrawable.setColor(color);
    }

    public void setListener(ThemeRevertListener listener) {
        this.listener = listener;
    }

    /**
     * Both setSummary overloads also make the summary view visible.
     */
    public void setSummary(String summary) {
        themeSummary.setText(summary);
        themeSummary.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        themeTitle.setText(title);
    }

    // Setters with resources
    public void setTitle(int resource) {
        themeTitle.setText(resource);
    }

    public void setSummary(int resource) {
        themeSummary.setText(resource);
        themeSummary.setVisibility(VISIBLE);
    }

    public interface ThemeRevertListener {
        void onRevert();
    }
}
