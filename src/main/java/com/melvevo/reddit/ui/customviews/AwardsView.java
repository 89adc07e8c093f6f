/*
 * Horizontal row showing award icons for a contribution, followed by a one-line award-score label.
 * initViews reads sizes and a maximum icon count from attributes and builds a fixed pool of hidden
 * image views and the label once. setAwards then reuses that pool, loading icon URLs with
 * ImageLoader and hiding unused slots. In the layout editor a preview layout is inflated instead
 * and the pool is never created, so setAwards expects a view built outside edit mode.
 */
package com.melvevo.reddit.ui.customviews;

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

import app.account.ImageLoader;
import app.styleable.StyleableAttributes;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.AwardModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

import java.util.ArrayList;
import java.util.List;

public class AwardsView extends LinearLayout {

    private List<ImageView> iconViews;
    private TextView countView;

    /**
     * A value of -1 marks a size attribute as unset.
     */
    private int iconSize;
    private int baseIconSize;
    private int maxIcons;

    public AwardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attrs) {
        // Show a preview layout in edit mode
        if (isInEditMode()) {
            View.inflate(getContext(), R.layout.include_award_icons, this);
            return;
        }

        // Attributes are read by index into StyleableAttributes.AwardsView; the TypedArray is
        // recycled right after and not read again.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.AwardsView, 0, 0);
        baseIconSize = a.getDimensionPixelSize(2, -1);
        iconSize = a.getDimensionPixelSize(0, -1);
        maxIcons = a.getInteger(1, 3);
        a.recycle();

        int margin = getResources().getDimensionPixelSize(R.dimen.award_view_margin);

        // Icons
        iconViews = new ArrayList<>();
        for (int i = 0; i < maxIcons; i++) {

            ImageView iconView = new ImageView(getContext());

            // Without an explicit icon size, one is derived from the base size, e.g. a base of 20
            // px gives (int)(20 * 1.3) = 26 px square icons.
            if (iconSize == -1)
                iconSize = (int) (baseIconSize * 1.3);

            LayoutParams imageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            imageParams.gravity = Gravity.CENTER_VERTICAL;

            // Only a right margin is set, spacing each icon from the next icon or the label.
            imageParams.setMargins(0, 0, margin, 0);

            iconView.setLayoutParams(imageParams);

            iconView.setVisibility(GONE);
            addView(iconView);
            iconViews.add(iconView);
        }

        // Text
        countView = new TextView(getContext());

        LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM;
        countView.setLayoutParams(textParams);
        countView.setPadding(margin, 0, margin, 0);

        countView.setTextAppearance(getContext(), getTextStyleRes());
        countView.setMaxLines(1);
        countView.setEllipsize(TextUtils.TruncateAt.END);

        // When a base size is set, the label text size in pixels matches it.
        if (baseIconSize != -1)
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseIconSize);

        countView.setVisibility(GONE);
        addView(countView);
    }

    /**
     * Subclasses can change the label style by overriding this.
     */
    protected int getTextStyleRes() {
        return R.style.Widget_Reddity_Holder_Text_Content;
    }

    public void setAwards(PublicContributionModel contribution) {
        List<AwardModel> awards = contribution.getAwards();

        if (!awards.isEmpty()) {
            int number = 0;
            // Fills slots while both awards and slots remain. With 5 awards and 3 slots, slots 0
            // to 2 are shown; with 1 award, slot 0 is shown and the next loop hides slots 1 and 2.
            for (; number < awards.size() && number < maxIcons; number++) {
                ImageView iconView = iconViews.get(number);

                // Clearing the reused slot first stops an old award icon showing while the new one
                // loads.
                iconView.setImageDrawable(null);
                iconView.setVisibility(VISIBLE);

                AwardModel award = awards.get(number);
                ImageLoader.with(this)
                        .load(award.getIconUrl())
                        .override(iconSize, iconSize)
                        .into(iconViews.get(number));
            }

            for (; number < maxIcons; number++)
                iconViews.get(number).setVisibility(GONE);

            // The award score both selects the plural form and fills in the number.
            String countText = getResources().getQuantityString(R.plurals.award_score, contribution.getAwardScore(), contribution.getAwardScore());

            countView.setText(countText);
            countView.setVisibility(VISIBLE);
        }

        // With no awards the whole row is hidden and the label text is left unchanged.
        setVisibility(awards.isEmpty() ? GONE : VISIBLE);
    }
}
