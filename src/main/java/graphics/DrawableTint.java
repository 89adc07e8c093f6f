/*
 * Thin wrappers over DrawableCompat: wrap prepares a drawable for tinting, and tint and setTint
 * both apply a tint color.
 */
package graphics;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting of drawables through DrawableCompat.
 */
public final class DrawableTint {

    private DrawableTint() {
    }

    /**
     * Tint the returned drawable, because DrawableCompat.wrap may return a wrapper instead of the
     * argument.
     */
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void tint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
