/*
 * Resolves the app's look from stored settings. The resolved theme index from SettingsUtils is
 * looked up in themeIndexes, and the position found picks the matching entry in the parallel
 * styleIds, styleNames and themeStyles arrays. Most color getters return a color from settings, or
 * read an attribute from the Context theme when that setting holds its unset marker or dynamic
 * dark is on. Other helpers convert legacy theme indexes, test the night window, register the
 * built-in palettes with ModelStore, and apply or recreate an Activity's theme.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

import org.joda.time.DateTime;

import app.data.ModelStore;
import logging.Logger;
import compat.ResourceUtils;
import app.settings.SettingsUtils;

public class ThemeUtils {
    /**
     * Last theme index set by applyTheme or setThemeAndRecreate.
     */
    private static int currentTheme;

    // Theme indexes as stored in the settings; the arrays below follow this order
    public static final int[] themeIndexes = {
            0, 1, 2, 3, 4, 5, 6, 7, 15, 16, 8, 9, 10, 11, 12, 13, 14
    };

    /**
     * Position i is the style applied for the theme index stored at themeIndexes[i], so this array
     * must keep the same length and order as themeIndexes.
     */
    public static final int[] styleIds = {
            2132017964,
            2132017852,
            2132017518,
            2132017158,
            2132017587,
            2132017664,
            2132017733,
            2132018435,
            2132018566,
            2132018497,
            2132018074,
            2132018079,
            2132018148,
            2132018307,
            2132018221,
            2132018456,
            2132018302
    };

    /**
     * Base style name for each themeIndexes position; lookupStyle appends the accent name to it to
     * find a style by name.
     */
    public static final String[] styleNames = {
            "LightTheme",
            "GreyTheme",
            "BlueGreyTheme",
            "AmoledTheme",
            "BlueTheme",
            "DarkBlueTheme",
            "DarkTheme",
            "MaterialLightTheme",
            "MaterialLightTheme.Solar",
            "MaterialLightTheme.Rose",
            "MaterialDarkTheme",
            "MaterialDarkTheme.Amoled",
            "MaterialDarkTheme.Blue",
            "MaterialDarkTheme.Grey",
            "MaterialDarkTheme.BlueGrey",
            "MaterialLightTheme.Dynamic",
            "MaterialDarkTheme.Dynamic"
    };

    // String resources with the display name of each theme
    public static final int[] themeStyles = {
            2131953369,
            2131953364,
            2131953355,
            2131953349,
            2131953354,
            2131953363,
            2131953361,
            2131953369,
            2131953403,
            2131953400,
            2131953361,
            2131953349,
            2131953363,
            2131953364,
            2131953355,
            2131953355,
            2131953355
    };

    /**
     * findShadeIndex turns 100 into position 0 and 200 into position 1 of lightStyles and
     * darkStyles.
     */
    public static final int[] shadeValues = {100, 200};

    public static final int[] lightStyles = {
            2132018033, 2132017802
    };
    public static final int[] darkStyles = {
            2132018644, 2132018420
    };

    public static final int[] dialogStyles = {
            2131953439,
            2131953438
    };

    /**
     * Paired by position with paletteNames; registerPalettes saves each name with the string at
     * the same index, so both arrays must keep the same length and order.
     */
    private static final String[] paletteColors = new String[]{
            "0,100,fffefefe,ffff5252,ffafafaf,ff3a3e4a,ffafafaf,ff46d170",
            "3,200,ff000000,ff0091ea,ff0091ea,f0ffffff,9bffffff,ff00bfa5,f0ffffff,ff4fc3f7",
            "5,200,ff243447,ffff4081,ffff4081,ffdae441,4affffff,e866cccc,ffbbdefb,ff64b5f6",
            "0,200,ff243447,ffff5252,ffff5252,ff3a3e4a,ffafafaf,ff43a047,ff3a3e4a,ff4b91e2",
            "0,100,ff80deea,ffff6e40,ffff3d00,ff3a3e4a,ffafafaf,ff00bcd4,ff3a3e4a,ff00bcd4",
            "2,200,ff263238,ff69f0ae,ff69f0ae,ffededed,ffafafaf,ff69f0ae,ffededed,ff69f0ae",
            "6,200,ff292929,ff82b1ff,ff96c6ff,ffededed,ffafafaf,ff88ee5f,ffededed,ffa5c4ff",
            "0,200,ff212121,ff212121,ff212121,ff424242,ffafafaf,ff4caf50,ff3a3e4a,ff4b91e2",
            "5,200,ff4527a0,ffffc400,ffffc400,ffededed,ffafafaf,ff19cf86",
            "2,100,ff00acc1,ffff4081,ff00b8d4,ffededed,ffafafaf,ff19cf86",
            "0,100,ffcee3f8,ffff5252,ff336699,ff0000ff,ff551a8b,ff228822"
    };

    private static final String[] paletteNames = new String[]{
            "Arctic",
            "Black Amoled",
            "Blue Neon",
            "Boost",
            "Coast",
            "Mint",
            "Neutral",
            "Newspaper",
            "Storm",
            "Teal",
            "Web"
    };

    /**
     * Returns the themeStyles entry that getThemeString passes to getString; e.g. style 8 sits at
     * position 10 of themeIndexes, giving themeStyles[10].
     */
    public static int getDialogStyle(int style) {
        int themeIndex = findThemeIndex(style);
        int res = themeStyles[themeIndex];
        return res;
    }

    public static int getThemeStyleId(int style) {
        int themeIndex = findThemeIndex(style);
        int res = styleIds[themeIndex];
        return res;
    }

    /**
     * Example: 200 gives shade position 1, so darkStyles[1] under a material theme and
     * lightStyles[1] otherwise; any value other than 100 or 200 uses position 0.
     */
    public static int getAccentColorRes(int primaryColor) {
        int s = findShadeIndex(primaryColor);
        return getStyleForMode(s);
    }

    /**
     * Linear search; 15 gives 8, while an index missing from the table, such as 17 or -1, gives 0,
     * so callers fall back to the first entry instead of failing.
     */
    public static int findThemeIndex(int style) {
        for (int i = 0; i < themeIndexes.length; i++) {
            if (themeIndexes[i] == style) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Indexes 7, 15 and 16 get shade 100; every other index, unknown ones included, gets 200.
     */
    public static int getThemeShade() {
        int resolvedTheme = SettingsUtils.getInstance().getResolvedThemeIndex();
        if (resolvedTheme == 7
                || resolvedTheme == 15
                || resolvedTheme == 16) {
            return 100;
        }
        return 200;
    }

    private static int findShadeIndex(int shade) {
        for (int i = 0; i < shadeValues.length; i++) {
            if (shadeValues[i] == shade) {
                return i;
            }
        }
        return 0;
    }

    private static int getStyleForMode(int s) {
        if (isMaterialTheme()) {
            return darkStyles[s];
        } else return lightStyles[s];
    }

    public static boolean isAmoled() {
        int resolvedTheme = SettingsUtils.getInstance().getResolvedThemeIndex();
        return resolvedTheme == 3 || resolvedTheme == 9;
    }

    public static boolean isDynamicDark() {
        // Dynamic colors count only under a material theme; with a classic index the stored flag
        // is ignored.
        return isMaterialTheme() && SettingsUtils.getInstance().isDynamicColors();
    }

    public static boolean isDynamicColorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Together the checks cover exactly the indexes 7 through 16; 0 to 6 and any other value count
     * as classic.
     */
    public static boolean isMaterialTheme() {
        int resolvedTheme = SettingsUtils.getInstance().getResolvedThemeIndex();
        return resolvedTheme == 7 ||
                resolvedTheme == 15 ||
                resolvedTheme == 16 ||
                resolvedTheme == 8 ||
                resolvedTheme == 10 ||
                resolvedTheme == 9 ||
                resolvedTheme == 12 ||
                resolvedTheme == 11 ||
                resolvedTheme == 13 ||
                resolvedTheme == 14;
    }

    public static boolean isNightTime() {
        return isInRange(SettingsUtils.getInstance().getThemeNightStartMinutes(), SettingsUtils.getInstance().getThemeNightEndMinutes());
    }

    /**
     * Minutes since midnight, 0 to 1439. Example: start 1320 and end 420 wraps, so at 1410 the
     * result is true and at 720 false. When start equals end the wrapping branch is true at every
     * minute, so an empty window means all day.
     */
    private static boolean isInRange(int start, int end) {
        int currentMinutes = new DateTime().getMinuteOfDay();

        if (start < end) {
            return currentMinutes >= start && currentMinutes < end;
        } else {
            // range wraps around midnight
            return currentMinutes < end || currentMinutes >= start;
        }
    }

    public static boolean isDynamicTheme(int theme) {
        return theme == 15 || theme == 16;
    }

    public static int applyTheme(Activity activity) {
        currentTheme = SettingsUtils.getInstance().getResolvedThemeIndex();

        // Every entry is scanned; if the stored index is not in themeIndexes, setTheme is never
        // called and the activity keeps its current theme. setTheme only affects views inflated
        // after it.
        for (int i = 0; i < themeIndexes.length; i++) {
            if (themeIndexes[i] == currentTheme) {
                activity.setTheme(styleIds[i]);
            }
        }

        return currentTheme;
    }

    public static void registerPalettes() {
        for (int i = 0; i < paletteNames.length; i++) {
            ModelStore.saveTheme(paletteNames[i], paletteColors[i]);
        }
    }

    /**
     * Scales only the HSV value and keeps hue and saturation; e.g. value 0.5 with factor 0.9
     * becomes 0.45. A factor of exactly 1 skips the HSV round trip.
     */
    public static int scaleBrightness(int color, float factor) {
        if (factor == 1.0f) {
            return color; // no change
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor; // scale brightness (value)
        return Color.HSVToColor(hsv);
    }

    public static int darken(int color) {
        return scaleBrightness(color, 0.9F);
    }

    /**
     * Maps the stored day and night theme indexes to the current theme indexes.
     */
    public static void switchToMaterial() {
        // migrate old theme
        int themeIndex = Integer.parseInt(SettingsUtils.getInstance().getThemeName());
        // Both settings must hold integer strings: a bad day value throws NumberFormatException
        // before anything is saved, while a bad night value throws after the day value is already
        // written. Example: stored "5" becomes 10, "4" stays 4.
        int mappedIndex = mapLegacyTheme(themeIndex);
        SettingsUtils.getInstance().setThemeName(mappedIndex);

        // migrate old night theme
        int nightIndex = Integer.parseInt(SettingsUtils.getInstance().getThemeNight());
        int mappedNightIndex = mapLegacyTheme(nightIndex);
        SettingsUtils.getInstance().setThemeNight(mappedNightIndex);
    }

    /**
     * Legacy indexes 0, 1, 2, 3, 5 and 6 map to 7, 11, 12, 9, 10 and 8; 4 and every other value
     * pass through. All results are 4 or at least 7, which this leaves unchanged, so applying it
     * twice gives the same result as once.
     */
    public static int mapLegacyTheme(int index) {
        switch (index) {
            case 0:
                return 7;
            case 1:
                return 11;
            case 2:
                return 12;
            case 3:
                return 9;
            case 5:
                return 10;
            case 6:
                return 8;
            default:
                return index;
        }
    }

    /**
     * Maps between legacy and current theme indexes in both directions.
     */
    public static int toLegacyIndex(int newIndex) {
        // Indexes 0 to 6 map as in mapLegacyTheme, and 8 to 12 map back (8→6, 11→1); 7, 15 and 16
        // all give 0, while 4, 13, 14 and values outside 0 to 16 are returned unchanged.
        switch (newIndex) {
            case 0:
                return 7;
            case 1:
                return 11;
            case 2:
                return 12;
            case 3:
                return 9;
            case 5:
                return 10;
            case 6:
                return 8;
            case 7:
            case 15:
            case 16:
                return 0;
            case 8:
                return 6;
            case 9:
                return 3;
            case 10:
                return 5;
            case 11:
                return 1;
            case 12:
                return 2;
            default:
                return newIndex;
        }
    }

    /**
     * Maps the dynamic themes to theme 7, leaves the others unchanged.
     */
    public static int normalizeTheme(int theme) {
        if (theme == 15 ||
                theme == 16) {
            return 7;
        }
        return theme;
    }

    /**
     * Only stores the index and restarts the activity; this method calls no setTheme itself. The
     * fade pair is requested before recreate so the restart uses it.
     */
    public static void setThemeAndRecreate(Activity act, int theme) {
        Logger.log("Recreate from ThemeUtils");
        currentTheme = theme;
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        act.recreate();
    }

    /**
     * Comma-separated snapshot: resolved theme index, toolbar style value, then eight colors in
     * hex, in the order toolbar, primary, secondary, icon, divider, text, accent, highlight.
     * toHexString adds no prefix or padding, so 0xFF212121 becomes "ff212121", and colors with a
     * zero alpha byte come out shorter.
     */
    public static String describeTheme(Context context) {
        String theme = "";
        theme += SettingsUtils.getInstance().getResolvedThemeIndex() + ",";
        theme += SettingsUtils.getInstance().getToolbarStyleValue() + ",";
        theme += Integer.toHexString(getToolbarColor(context)) + ",";
        theme += Integer.toHexString(getPrimaryColor(context)) + ",";
        theme += Integer.toHexString(getSecondaryColor(context)) + ",";
        theme += Integer.toHexString(getIconColor(context)) + ",";
        theme += Integer.toHexString(getDividerColor(context)) + ",";
        theme += Integer.toHexString(getTextColor(context)) + ",";
        theme += Integer.toHexString(getAccentColor(context)) + ",";
        theme += Integer.toHexString(getHighlightColor(context));
        return theme;
    }

    public static int getActivityStyle(Activity activity){
        return lookupStyle(activity, getStyleName());
    }

    /**
     * The name is built as "<base>.<accent name>"; getIdentifier returns 0 when the package has no
     * style by that name, so callers get 0 rather than an exception.
     */
    private static int lookupStyle(Activity act, String name) {
        String acc = SettingsUtils.getInstance().getAccentColorName();
        String styleName = name + "." + acc;

        return act.getResources().getIdentifier(styleName, "style", act.getPackageName());
    }

    /**
     * Every toolbar style except 100 gives the same resource in both modes; only the light toolbar
     * (100) picks between a material and a classic resource.
     */
    public static int getSearchStyle(Context context) {
        if (isMaterialTheme()) {
            if (SettingsUtils.getInstance().getToolbarStyleValue() != 100) {
                return ResourceUtils.getResource(context, 2131099808);
            } else {
                return ResourceUtils.getResource(context, 2131100920);
            }
        } else {
            if (SettingsUtils.getInstance().getToolbarStyleValue() != 100) {
                return ResourceUtils.getResource(context, 2131099808);
            } else {
                return ResourceUtils.getResource(context, 2131099809);
            }
        }
    }

    public static int getPrimaryColor(Context context) {
        int color = SettingsUtils.getInstance().getAccentColor();
        // -1 marks no stored color; that, or dynamic dark, switches to the theme attribute
        // resolved against context.
        if (color == -1 || isDynamicDark()) {
            return resolveAttr(2130968952, context);
        } else {
            return color;
        }
    }

    public static int getAccentColor(Context context) {
        int color = SettingsUtils.getInstance().getBodyColor();
        // The unset marker here is -100000000, not -1; the secondary, highlight, divider, text and
        // icon getters below use the same marker.
        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968633, context);
        } else {
            return color;
        }
    }

    /**
     * With resolveRefs true, references are followed to the final value; if the theme lacks the
     * attribute nothing is filled and data stays 0.
     */
    public static int resolveAttr(int attr, Context context) {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedvalueattr, true);

        return typedvalueattr.data;
    }

    public static int getSecondaryColor(Context context) {
        int color = SettingsUtils.getInstance().getHighlightColor();

        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968613, context);
        } else {
            return color;
        }
    }

    public static int getHighlightColor(Context context) {
        int color = SettingsUtils.getInstance().getLinkColor();

        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968618, context);
        } else {
            return color;
        }
    }

    public static int getToolbarColor(Context context) {
        int color = SettingsUtils.getInstance().getPrimaryColor();
        if (color == -1 || isDynamicDark()) {
            return resolveAttr(2130968679, context);
        } else {
            return color;
        }
    }

    /**
     * With a colored status bar this is the toolbar color as it is. Otherwise the stored primary
     * color, or under dynamic dark the theme attribute, is darkened by 10%; only an unset color
     * with dynamic dark off returns the fallback attribute undarkened.
     */
    public static int getNavColor(Context context) {
        if (SettingsUtils.getInstance().isColoredStatusBar()) {
            return getToolbarColor(context);
        }

        int color = SettingsUtils.getInstance().getPrimaryColor();
        if (isDynamicDark()) {
            color = resolveAttr(2130968962, context);
        }

        if (color == -1 && !isDynamicDark()) {
            return resolveAttr(2130968957, context);
        } else {
            SettingsUtils.getInstance().getToolbarStyleValue();
            return darken(color);
        }
    }

    /**
     * Dynamic dark takes the theme's own dividers, like the color getters here take its colors.
     */
    public static boolean usePlainDividers() {
        return isDynamicDark();
    }

    /**
     * Toolbar style 100 is the light toolbar (see BaseActivity2.setToolbarColor), which takes dark
     * text; every other style takes white text.
     */
    public static int getToolbarTextColor(Context context) {
        return SettingsUtils.getInstance().getToolbarStyleValue() == 100 ? Color.BLACK : Color.WHITE;
    }

    public static int getDividerColor(Context context) {
        int color = SettingsUtils.getInstance().getReadColor();

        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968634, context);
        } else {
            return color;
        }
    }

    public static int getTextColor(Context context) {
        int color = SettingsUtils.getInstance().getStickyColor();

        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968660, context);
        } else {
            return color;
        }
    }

    public static int getDrawerStyle(Context context) {
        if (isDynamicDark()) {
            return resolveAttr(2130968947, context);
        } else {
            if (SettingsUtils.getInstance().getToolbarStyleValue() != 100) {
                return ResourceUtils.getResource(context, 2131100960);
            } else {
                return ResourceUtils.getResource(context, 2131099814);
            }
        }
    }

    public static int getIconColor(Context context) {
        int color = SettingsUtils.getInstance().getTitleColor();

        if (color == -100000000 || isDynamicDark()) {
            return resolveAttr(2130968678, context);
        } else {
            return color;
        }
    }

    /**
     * Any index missing from themeIndexes gives "LightTheme" through position 0.
     */
    public static String getStyleName() {
        int index = findThemeIndex(SettingsUtils.getInstance().getResolvedThemeIndex());
        return styleNames[index];
    }

    public static int getCardBackground(Context context) {
        return ThemeUtils.resolveAttr(2130968614, context);
    }

    public static int getSurfaceColor(Context context) {
        return ThemeUtils.resolveAttr(2130968632, context);
    }

    /**
     * Same shape as getDrawerStyle: dynamic dark reads a theme attribute; otherwise toolbar style
     * 100 picks one resource and every other value the other.
     */
    public static int getToolbarStyle(Context context) {
        if (isDynamicDark()) {
            return resolveAttr(2130968945, context);
        } else {
            if (SettingsUtils.getInstance().getToolbarStyleValue() != 100) {
                return ResourceUtils.getResource(context, 2131100961);
            } else {
                return ResourceUtils.getResource(context, 2131099817);
            }
        }
    }

    public static int getPopupMenuStyle(Context context) {
        if (isDynamicDark()) {
            return resolveAttr(2130968947, context);
        } else {
            if (SettingsUtils.getInstance().getToolbarStyleValue() != 100) {
                return ResourceUtils.getResource(context, 2131100903);
            } else {
                return ResourceUtils.getResource(context, 2131100898);
            }
        }
    }


    /**
     * An unknown style falls back to the string at position 0 of themeStyles.
     */
    public static String getThemeString(int style, Context context) {
        return context.getString(getDialogStyle(style));
    }

}
