/*
 * Builds a two-state background from a TextStyle, using a shape drawable from the style's
 * resource. It is colored with the start color normally, and while pressed with the end color, or
 * with the start color when no end color is set. Both states share the optional corner radius.
 */
package ui.drawable2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.core.content.ContextCompat;

import com.mikepenz.materialdrawer.holder.ColorHolder;

import ui.style.TextStyle;

public class StateDrawableFactory {
    private TextStyle style;

    public StateDrawableFactory(TextStyle style) {
        this.style = style;
    }

    public StateListDrawable createDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The style resource must inflate to a GradientDrawable, or this cast throws.
        GradientDrawable normal = (GradientDrawable) ContextCompat.getDrawable(context, style.getStyleRes());
        // mutate gives the pressed copy its own state, so coloring it leaves the normal drawable
        // as set.
        GradientDrawable pressed = (GradientDrawable) normal.getConstantState().newDrawable().mutate();

        ColorHolder.applyToOrTransparent(style.getStartSpec(), context, normal);
        if (style.getEndSpec() == null)
            ColorHolder.applyToOrTransparent(style.getStartSpec(), context, pressed);
        else
            ColorHolder.applyToOrTransparent(style.getEndSpec(), context, pressed);

        if (style.getSizeSpec() != null) {
            normal.setCornerRadius(style.getSizeSpec().asPixel(context));
            pressed.setCornerRadius(style.getSizeSpec().asPixel(context));
        }

        // Pressed must be added first: StateListDrawable uses the first matching entry, and the
        // wildcard matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(StateSet.WILD_CARD, normal);

        return stateListDrawable;
    }
}
