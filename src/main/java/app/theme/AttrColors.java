/*
 * Resolves attributes through the Material library against a context's theme, then turns the
 * TypedValue into an ARGB int or a ColorStateList, loading the referenced resource when there is
 * one. The blend methods composite one color over another, optionally scaling the overlay's alpha
 * first.
 */
package app.theme;

import com.google.android.material.resources.MaterialAttributes;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
/**
 * Resolve theme attributes into concrete colors and layer colors over one another.
 */
public class AttrColors {

    /**
     * Scales the color's own alpha by alpha/255; for example, color alpha 128 with alpha 128 gives
     * 128*128/255 = 64 after integer division, and alpha 255 leaves it unchanged.
     */
    public static int modulateAlpha(int color, int alpha) {
        int opacity = Color.alpha(color) * alpha / 0xFF;
        return ColorUtils.setAlphaComponent(color, opacity);
    }

    public static int resolveColor(Context context, int attrId, int defaultColor) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrId);
        return typedValue != null
                ? resolveTypedValueColor(context, typedValue)
                : defaultColor;
    }

    public static int resolveColorNamed(Context context, int resId, String name) {
        TypedValue typedValue = MaterialAttributes.resolve(context, resId);
        // Unlike resolveColor there is no fallback: a missing attribute throws, with the caller's
        // name and the attribute id in the message.
        if (typedValue == null) {
            throw new IllegalArgumentException(name + " requires a value for the attribute " + resId);
        }
        return resolveTypedValueColor(context, typedValue);
    }

    public static int resolveViewColor(View view, int resId) {
        Context context = view.getContext();
        // Expects the attribute to be defined in the view's theme, since the result is used
        // without a null check.
        TypedValue typedValue = MaterialAttributes.resolve(context, resId);
        return resolveTypedValueColor(context, typedValue);
    }

    public static int resolveViewColorOr(View view, int resId, int defaultColor) {
        return resolveColor(view.getContext(), resId, defaultColor);
    }

    public static ColorStateList resolveColorStateList(Context context, int resId) {
        TypedValue typedValue = MaterialAttributes.resolve(context, resId);
        if (typedValue == null) {
            return null;
        }

        // A resource reference is loaded so that a state list keeps its states; otherwise nonzero
        // inline data becomes a single-color list, and data 0 yields null.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }

        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }

        return null;
    }

    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        // A nonzero resourceId means the attribute points at a color resource, loaded with the
        // context; otherwise data already holds the ARGB value.
        return typedValue.resourceId != 0
                ? ContextCompat.getColor(context, typedValue.resourceId)
                : typedValue.data;
    }

    // A color counts as light when it is not 0 and its luminance is above one half.
    public static boolean isLightColor(int color) {
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int blendARGB(int baseColor, int overlayColor) {
        return ColorUtils.compositeColors(overlayColor, baseColor);
    }

    public static int blendARGB(int baseColor, int overlayColor, float ratio) {
        // Example: overlay alpha 200 with ratio 0.5 rounds to 100, so the overlay is composited
        // over the base at that alpha.
        int milliAlpha200 = Math.round(Color.alpha(overlayColor) * ratio);
        return blendARGB(baseColor, ColorUtils.setAlphaComponent(overlayColor, milliAlpha200));
    }

    public static int blendViewColors(View view,
                                      int firstViewColorAttr, int secondViewAttr, float ratio) {
        int firstViewColor = AttrColors.resolveViewColor(view, firstViewColorAttr);
        int secondViewColor = AttrColors.resolveViewColor(view, secondViewAttr);
        return blendARGB(firstViewColor, secondViewColor, ratio);
    }
}
