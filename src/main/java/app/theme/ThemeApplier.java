/*
 * Forces a style's attribute values onto themes that already exist, overriding values set earlier.
 * getActivityTheme walks from the window to the decor view to its context, giving null at the
 * first missing link.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

final class ThemeApplier {

    static void applyThemeStyle(Context context,
                                int themeResId) {
        // Apply the style to the context's own theme.
        Resources.Theme theme = context.getTheme();
        theme.applyStyle(themeResId, true);

        // Also apply it to the theme of the activity's decor view, if there is one.
        if (context instanceof Activity) {
            Resources.Theme activityTheme = getActivityTheme((Activity) context);

            if (activityTheme != null) {
                activityTheme.applyStyle(themeResId, true);
            }
        }
    }

    private static Resources.Theme getActivityTheme(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }

        // peekDecorView does not create the decor, so before it exists only the context's own
        // theme is changed.
        View decor = window.peekDecorView();
        if (decor == null) {
            return null;
        }

        Context contextThemeWrapper = decor.getContext();
        if (contextThemeWrapper == null) {
            return null;
        }

        return contextThemeWrapper.getTheme();
    }
}
