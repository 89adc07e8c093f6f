/*
 * Thin static wrappers over ContextCompat for drawables, colors and the permission check; several
 * of the names map to the same call.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource and permission look-ups through ContextCompat.
 */
public final class ResourceUtils {

    /**
     * The constructor is private, so no instance can be created outside the class.
     */
    private ResourceUtils() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** The color value of a color resource id. */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Same as {@link #getColor(Context, int)}. */
    public static int getResource(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        // Same call as checkSelfPermission; both return PackageManager.PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
