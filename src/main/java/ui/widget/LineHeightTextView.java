/*
 * Text view that sets its line height from a text appearance style, unless the theme flag
 * LINE_HEIGHT_ENABLED resolves to false. At construction it skips this when the view's attributes
 * already yield a line-height dimension. Otherwise it reads the text appearance resource and
 * applies the first usable line height from it. setTextAppearance repeats the lookup for the new
 * style without that check.
 */
package ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import app.resources2.FeatureKeys;
import app.resources2.ResourceIds;

/**
 * A TextView that applies the line height from its text appearance when the theme enables it.
 */
public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context) {
        this(context, null);
    }

    public LineHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The Material theme overlay has to wrap the context here, in the super call, because a
        // view's context cannot be replaced later.
        super(
          MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0),
          attrs,
          defStyleAttr
        );
        applyFromAttributes(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (isFeatureEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyFromAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isFeatureEnabled(context)) return;

        Resources.Theme theme = context.getTheme();
        // If either of the two checked attributes resolves to a dimension, nothing is applied from
        // the text appearance.
        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) return;

        int appearanceResId = getLineHeightResId(theme, attrs, defStyleAttr, defStyleRes);
        if (appearanceResId != -1) {
            applyLineHeight(theme, appearanceResId);
        }
    }

    private void applyLineHeight(Resources.Theme theme, int appearanceResId) {
        TypedArray ta = theme.obtainStyledAttributes(appearanceResId, ResourceIds.attrIdsLineHeight);
        int lineHeight = getFirstAttrValue(getContext(), ta,
          ResourceIds.attrLineHeight, ResourceIds.attrLineHeightFallback);
        ta.recycle();

        // When both lookups fail the result is -1, and the view's current line height is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static int getFirstAttrValue(Context context, TypedArray ta, int... attrIds) {
        int value = -1;
        // Stops at the first non-negative result. If the first attribute is absent it yields -1
        // and the fallback is tried; if both are absent it returns -1. The ids are TypedArray
        // indexes, so they must be positions within the array passed to obtainStyledAttributes.
        for (int i = 0; i < attrIds.length && value < 0; i++) {
            value = MaterialResources.getDimensionPixelSize(context, ta, attrIds[i], -1);
        }
        return value;
    }

    private static int getLineHeightResId(
      Resources.Theme theme,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, ResourceIds.attrIdsLineHeightStyle,
          defStyleAttr, defStyleRes);
        int resId = ta.getResourceId(ResourceIds.attrLineHeightResId, -1);
        ta.recycle();
        return resId;
    }

    private static boolean hasLineHeightAttr(
      Context context,
      Resources.Theme theme,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, ResourceIds.attrIdsLineHeightStyle,
          defStyleAttr, defStyleRes);
        int value = getFirstAttrValue(context, ta,
          ResourceIds.attrLineHeightEnabled, ResourceIds.attrLineHeightEnabledFallback);
        ta.recycle();
        return value != -1;
    }

    private static boolean isFeatureEnabled(Context context) {
        // Resolves to true when the theme does not define the attribute.
        return MaterialAttributes.resolveBoolean(context, FeatureKeys.LINE_HEIGHT_ENABLED, true);
    }

}
