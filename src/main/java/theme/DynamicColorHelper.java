package theme;

import android.app.Activity;

import com.google.android.material.color.DynamicColors;

public class DynamicColorHelper {

    /**
     * Applies the wallpaper colours to the activity theme where the system offers them.
     */
    public static void applyDynamicColors(Activity activity) {
        DynamicColors.applyToActivityIfAvailable(activity);
    }
}
