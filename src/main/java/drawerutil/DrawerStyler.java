package drawerutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.mikepenz.materialdrawer.util.DrawerUIUtils;

/**
 * Styling shared by the drawer items.
 */
public final class DrawerStyler {
    public static void applyPadding(View view) {
        DrawerUIUtils.setDrawerVerticalPadding(view);
    }

    /**
     * A boolean of the theme's MaterialDrawer styleable, by index.
     */
    public static boolean getBoolean(Context ctx, int styleable, boolean defaultValue) {
        return DrawerUIUtils.getBooleanStyleable(ctx, styleable, defaultValue);
    }

    public static void applyBackground(Context ctx, View view, int selectedColor, boolean animate) {
        DrawerUIUtils.themeDrawerItem(ctx, view, selectedColor, animate);
    }

    /**
     * Text colors: textColor normally, selectedTextColor when selected.
     */
    public static ColorStateList createColorStateList(int textColor, int selectedTextColor) {
        return DrawerUIUtils.getTextColorStateList(textColor, selectedTextColor);
    }
}
