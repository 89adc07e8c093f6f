package binding;

import android.content.Context;

import com.mikepenz.materialize.holder.ColorHolder;

/**
 * Resolves the color of a drawer item part.
 */
public final class ColorResolver {
    /**
     * The holder's color; without a holder, the theme attribute, else the default color resource.
     */
    public static int resolve(ColorHolder colorHolder, Context ctx, int attr, int defaultColorRes) {
        return ColorHolder.color(colorHolder, ctx, attr, defaultColorRes);
    }
}
