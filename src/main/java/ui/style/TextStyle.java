/*
 * Describes a badge-like look for a TextView and applies it in one call: background, text color,
 * padding and minimum width. The background comes from StateDrawableFactory, which is given this
 * object, unless one is already held. Text color is taken from the tint, the stored color list or
 * the caller's list, in that order.
 */
package ui.style;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.mikepenz.materialdrawer.R;

import com.mikepenz.materialdrawer.holder.ColorHolder;

import ui.drawable2.StateDrawableFactory;

public class TextStyle {
    private int styleRes;

    private Drawable background;
    private TintSpec startSpec;
    private TintSpec endSpec;
    private TintSpec tintSpec;
    private ColorStateList textColor;
    private SizeSpec sizeSpec;
    private SizeSpec verticalPadding;
    private SizeSpec horizontalPadding;
    private SizeSpec minWidth;

    public TextStyle() {
        // Default drawable resource from the drawer library, exposed through getStyleRes().
        styleRes = R.drawable.material_drawer_badge;

        // SizeSpec values are in dp; asPixel converts them for the TextView's context when the
        // style is applied.
        verticalPadding = SizeSpec.ofDimension(2);
        horizontalPadding = SizeSpec.ofDimension(3);
        minWidth = SizeSpec.ofDimension(20);
    }

    public void applyStyle(TextView textView) {
        applyStyleWithColor(textView, null);
    }

    public void applyStyleWithColor(TextView textView, ColorStateList colorStateList) {
        Context context = textView.getContext();

        // Background
        if (background == null) {
            // A new drawable is built on each call while no background is held.
            StateDrawableFactory stateDrawableFactory = new StateDrawableFactory(this);
            ViewCompat.setBackground(textView, stateDrawableFactory.createDrawable(context));
        } else {
            ViewCompat.setBackground(textView, background);
        }

        // Text color
        if (tintSpec != null) {
            // tintSpec wins over both color lists; when none of the three is set, the text color
            // is left as it was.
            ColorHolder.applyToOr(tintSpec, textView, null);
        } else if (textColor != null) {
            textView.setTextColor(textColor);
        } else if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }

        // Paddings
        int paddingHoriz = horizontalPadding.asPixel(context);
        int paddingVert = verticalPadding.asPixel(context);
        // Horizontal padding goes on the left and right and vertical padding on the top and
        // bottom: 3 dp and 2 dp by default.
        textView.setPadding(paddingHoriz, paddingVert, paddingHoriz, paddingVert);

        // Width
        textView.setMinWidth(minWidth.asPixel(context));
    }

    /**
     * Takes a color resource id, wraps it as a TintSpec and returns this for chaining.
     */
    public TextStyle setStartSpec(int colorResId) {
        this.startSpec = TintSpec.ofResource(colorResId);
        return this;
    }

    public TintSpec getStartSpec() {
        return this.startSpec;
    }

    public TextStyle setTintSpec(int colorResId) {
        this.tintSpec = TintSpec.ofResource(colorResId);
        return this;
    }

    public TintSpec getEndSpec() {
        return endSpec;
    }

    public SizeSpec getSizeSpec() {
        return sizeSpec;
    }

    public int getStyleRes() {
        return styleRes;
    }
}
