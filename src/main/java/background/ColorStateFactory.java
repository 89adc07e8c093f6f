package background;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.mikepenz.materialize.util.UIUtils;

/**
 * Backgrounds for drawer items.
 */
public final class ColorStateFactory {
    /**
     * A selectable background showing selectedColor when selected, with the ripple of the theme.
     */
    public static StateListDrawable createRippleBackground(Context ctx, int selectedColor, boolean animate) {
        return UIUtils.getSelectableBackground(ctx, selectedColor, animate);
    }
}
