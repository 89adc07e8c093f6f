/*
 * Stores and reads per-widget display settings in one private SharedPreferences file. Each value's
 * key is a field name followed by the widget id. It also turns stored codes into colors, layouts,
 * labels, time periods and sort options. Each setter writes one key with apply(), and each getter
 * supplies a default when the key is missing. Theme code 0 means dark and 1 means light, and
 * -100000000 marks that no custom color is stored. clearAll and removePref delete keys, so later
 * reads fall back to the defaults.
 */
package app.widget;

import app.util.SortOption;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import net.dean.jraw.paginators.TimePeriod;

public class WidgetPrefs {
    public static final int lightBackground = Color.parseColor("#ffffff"); // white
    /**
     * Eight hex digits are parsed as alpha and then RGB, so both dark colors are partly
     * transparent.
     */
    public static final int darkBackground = Color.parseColor("#c8243447");

    public static final int lightPrimary = Color.parseColor("#ffffff"); // white
    public static final int darkPrimary = Color.parseColor("#c8243447");

    /**
     * Indexed by theme code: position 0 names the dark theme and position 1 the light theme,
     * matching what getTheme returns.
     */
    public static final int[] themeNameIds = new int[]{R.string.dark_theme, R.string.light_theme};

    /**
     * Key is "background" plus the id, so widget 7 uses background7; apply() updates memory at
     * once and writes to disk later.
     */
    public static void setBackground(Context context, int widgetId, int background) {
        prefs(context).edit().putInt("background" + widgetId, background).apply();
    }

    public static int getBackground(Context context, int widgetId) {
        // Returns the marker -100000000 when no color is stored, which the OrDefault variant tests
        // for.
        return prefs(context).getInt("background" + widgetId, -100000000);
    }

    public static int getBackgroundOrDefault(Context context, int widgetId) {
        int background = getBackground(context, widgetId);

        // Falls back only when nothing is stored: theme 0 gives darkBackground, theme 1 gives
        // lightBackground, and any other theme code falls through and returns the marker itself.
        if (background == -100000000) {
            switch (getTheme(context, widgetId)) {
                case 0:
                    return darkBackground;
                case 1:
                    return lightBackground;
                default:
                    break;
            }
        }

        return background;
    }

    // Background color for the widget's theme, ignoring any stored custom color.
    public static int getDefaultBackground(Context context, int widgetId) {
        // Unlike getBackgroundOrDefault, every theme except 1 maps to dark, so an unknown code
        // still yields a real color.
        switch (getTheme(context, widgetId)) {
            case 1:
                return lightBackground;
            case 0:
            default:
                return darkBackground;
        }
    }

    public static void setPrimary(Context context, int widgetId, int primary) {
        prefs(context).edit().putInt("primary" + widgetId, primary).apply();
    }

    public static int getPrimary(Context context, int widgetId) {
        // Uses the same -100000000 marker as the background, checked by getPrimaryOrDefault.
        return prefs(context).getInt("primary" + widgetId, -100000000);
    }

    public static int getPrimaryOrDefault(Context context, int widgetId) {
        int primary = getPrimary(context, widgetId);
        // Same fallback as the background: theme 0 or 1 picks its color, and any other theme
        // returns the marker.
        if (primary == -100000000) {
            switch (getTheme(context, widgetId)) {
                case 0:
                    return darkPrimary;
                case 1:
                    return lightPrimary;
                default:
                    break;
            }
        }
        return primary;
    }

    public static void setTheme(Context context, int widgetId, int theme) {
        prefs(context).edit().putInt("theme" + widgetId, theme).apply();
    }

    public static int getTheme(Context context, int widgetId) {
        // A widget that was never configured reads theme 0, the dark theme.
        return prefs(context).getInt("theme" + widgetId, 0);
    }

    public static void setTextHeader(Context context, int widgetId, int textHeader) {
        prefs(context).edit().putInt("text_header" + widgetId, textHeader).apply();
    }

    public static void clearTextHeader(Context context, int widgetId) {
        // Once the key is removed, getTextHeaderMode derives the mode from the theme again.
        removePref(context, widgetId, "text_header");
    }

    /*             HEADER TEXT               */

    // Retrieve the text colors.

    public static int getTextHeaderMode(Context context, int widgetId) {
        // The default is worked out from the theme on every read, so an unset mode follows theme
        // changes; a stored mode stays until cleared.
        return prefs(context).getInt("text_header" + widgetId, defaultTextHeader(getTheme(context, widgetId)));
    }

    public static int defaultTextHeader(int theme) {
        // Theme 1 gives header mode 1, and every other theme, including unknown codes, gives mode
        // 0.
        switch (theme) {
            case 1:
                return 1;
            case 0:
            default:
                return 0;
        }
    }

    public static int getHintColor(Context context, int widgetId) {
        int textHeaderMode = getTextHeaderMode(context, widgetId);
        // Mode 0 gives white hints, mode 1 a partly transparent black, and any other mode a fixed
        // grey; e.g. a light-theme widget with no stored mode reads mode 1.
        switch (textHeaderMode) {
            case 0:
                return Color.parseColor("#ffffff");
            case 1:
                return Color.parseColor("#9a000000");
            default:
                return Color.parseColor("#afafaf");
        }
    }

    public static int getHeaderTextColor(Context context, int widgetId) {
        int textHeaderMode = getTextHeaderMode(context, widgetId);
        // Same mode mapping as the hint color but more opaque; modes other than 0 and 1 give solid
        // black.
        switch (textHeaderMode) {
            case 0:
                return Color.parseColor("#ddffffff");
            case 1:
                return Color.parseColor("#df000000");
            default:
                return Color.BLACK;
        }
    }

    /*             POST TEXT                 */

    // Retrieve the text colors.

    public static int getPrimaryTextColor(Context context, int widgetId) {
        // Post text follows the theme directly and ignores the header mode, so a custom header
        // mode leaves it unchanged.
        int theme = getTheme(context, widgetId);
        switch (theme) {
            case 0:
                return Color.parseColor("#ddffffff");
            case 1:
                return Color.parseColor("#df000000");
            default:
                return Color.BLACK;
        }
    }

    public static int getSecondaryTextColor(Context context, int widgetId) {
        int theme = getTheme(context, widgetId);
        // Theme 0 gives light text and theme 1 dark text, both fainter than the primary text;
        // other codes give black.
        switch (theme) {
            case 0:
                return Color.parseColor("#99ffffff");
            case 1:
                return Color.parseColor("#9a000000");
            default:
                return Color.BLACK;
        }
    }

    /* SUBREDDIT */

    // Removing the user data
    public static void clearAll(Context context, int widgetId) {
        // Each removal opens and applies its own editor; any new per-widget key must be added to
        // this list, or its value survives the reset.
        removePref(context, widgetId, "community_name");
        removePref(context, widgetId, "community_instance");
        removePref(context, widgetId, "galnonia");
        removePref(context, widgetId, "owner");
        removePref(context, widgetId, "show_icon");
        removePref(context, widgetId, "show_title");
        removePref(context, widgetId, "show_subreddit");
        removePref(context, widgetId, "background");
        removePref(context, widgetId, "primary");
        removePref(context, widgetId, "text_header");
        removePref(context, widgetId, "theme");
        removePref(context, widgetId, "pref_widget_item_type");
        removePref(context, widgetId, "pref_widget_post_sorting");
        removePref(context, widgetId, "pref_widget_post_period");
        removePref(context, widgetId, "pref_widget_system_colors");
        removePref(context, widgetId, "nsfw");
        removePref(context, widgetId, "hide_thumbnails");
        removePref(context, widgetId, "refresh_minutes");
    }

    public static void setShowSubreddit(Context context, int widgetId, boolean showSubreddit) {
        prefs(context).edit().putBoolean("show_subreddit" + widgetId, showSubreddit).apply();
    }

    public static boolean getShowSubreddit(Context context, int widgetId) {
        // Defaults to true, like show_title; show_icon, nsfw and hide_thumbnails default to false.
        return prefs(context).getBoolean("show_subreddit" + widgetId, true);
    }

    public static void saveSubscription(Context context, int widgetId, SubscriptionViewModel subscription) {
        // Name and instance are written as two separate edits; getSubscription reads them back
        // through buildSubscription.
        saveCommunityName(context, widgetId, subscription.getName());
        saveCommunityInstance(context, widgetId, subscription.getInstance());
    }

    public static SubscriptionViewModel getSubscription(Context context, int widgetId) {
        return buildSubscription(context, widgetId);
    }

    public static void clearGalnonia(Context context, int widgetId) {
        // Removes the galnonia and owner keys as a pair and leaves the widget's other settings
        // alone.
        removePref(context, widgetId, "galnonia");
        removePref(context, widgetId, "owner");
    }

    public static void setShowTitle(Context context, int widgetId, boolean showTitle) {
        prefs(context).edit().putBoolean("show_title" + widgetId, showTitle).apply();
    }

    public static boolean getShowTitle(Context context, int widgetId) {
        return prefs(context).getBoolean("show_title" + widgetId, true);
    }

    public static void setShowIcon(Context context, int widgetId, boolean showIcon) {
        prefs(context).edit().putBoolean("show_icon" + widgetId, showIcon).apply();
    }

    public static boolean getShowIcon(Context context, int widgetId) {
        return prefs(context).getBoolean("show_icon" + widgetId, false);
    }

    public static void setNsfw(Context context, int widgetId, boolean nsfw) {
        prefs(context).edit().putBoolean("nsfw" + widgetId, nsfw).apply();
    }

    public static boolean getNsfw(Context context, int widgetId) {
        return prefs(context).getBoolean("nsfw" + widgetId, false);
    }

    public static String getThemeName(int position, Context context) {
        // Position is a theme code; a value outside 0..1 throws ArrayIndexOutOfBoundsException.
        return context.getString(themeNameIds[position]);
    }

    public static boolean getHideThumbnails(Context context, int widgetId) {
        return prefs(context).getBoolean("hide_thumbnails" + widgetId, false);
    }

    public static void setHideThumbnails(Context context, int widgetId, boolean hideThumbnails) {
        prefs(context).edit().putBoolean("hide_thumbnails" + widgetId, hideThumbnails).apply();
    }

    public static void setRefreshMinutes(Context context, int widgetId, int refreshMinutes) {
        prefs(context).edit().putInt("refresh_minutes" + widgetId, refreshMinutes).apply();
    }

    public static int getRefreshMinutes(Context context, int widgetId) {
        // A widget that was never configured refreshes every 60 minutes.
        return prefs(context).getInt("refresh_minutes" + widgetId, 60);
    }

    public static int getRefreshMinutesLabel(int refreshMinutes) {
        // Returns a string resource id; 60 and any unlisted value, such as 45, fall to the
        // one-hour label, so the label can differ from the stored interval.
        switch (refreshMinutes) {
            case 15:
                return R.string.setting_fifteen_minutes;
            case 30:
                return R.string.setting_half_hour;
            case 120:
                return R.string.setting_two_hours;
            case 240:
                return R.string.setting_four_hours;
            case 480:
                return R.string.setting_eight_hours;
            case 720:
                return R.string.setting_twelve_hours;
            case 1440:
                return R.string.setting_twenty_four_hours;
            default:
                return R.string.setting_hour;
        }
    }

    public static int getLayoutRes(Context context, int widgetId) {
        int type = getWidgetItemType(context, widgetId);
        // Item type 2 selects the card layout and 1 the smaller card; 0, the stored default, or
        // any other code gives the compact layout.
        switch (type) {
            case 2:
                return R.layout.post_widget_cards_card;
            case 1:
                return R.layout.post_widget_cards_smaller;
            default:
                return R.layout.post_widget_cards_compact;
        }
    }

    public static boolean useCustomColors(Context context, int widgetId) {
        // True below API 31 or when the widget's system-colors option is off; e.g. on API 33 with
        // that option at its default of true, this returns false.
        return !supportsDynamicColor() || !getWidgetSystemColors(context, widgetId);
    }

    public static boolean isSortingFixed(Context context, int widgetId) {
        int sortingMode = getWidgetPostSorting(context, widgetId);
        // Sort code 100 marks a fixed order; the stored default of 1 is not fixed.
        return sortingMode == 100;
    }

    public static boolean supportsDynamicColor() {
        return Build.VERSION.SDK_INT >= 31;
    }

    private static SharedPreferences prefs(Context context) {
        // All widgets share this one file, and the widget id at the end of each key keeps their
        // values apart.
        return context.getSharedPreferences("com.example.lemmy.WIDGET", Context.MODE_PRIVATE);
    }

    private static String getCommunityInstance(Context context, int widgetId) {
        return prefs(context).getString("community_instance" + widgetId, "");
    }

    private static String getCommunityName(Context context, int widgetId) {
        // When no name was saved, this yields "!all".
        return prefs(context).getString("community_name" + widgetId, "!all");
    }

    private static void saveCommunityName(Context context, int widgetId, String name) {
        prefs(context).edit().putString("community_name" + widgetId, name).apply();
    }

    private static void saveCommunityInstance(Context context, int widgetId, String instance) {
        prefs(context).edit().putString("community_instance" + widgetId, instance).apply();
    }

    public static SubscriptionViewModel buildSubscription(Context context, int widgetId) {
        // Builds a new model from the stored name and instance on each call, and always passes an
        // empty string as the third argument.
        SubscriptionViewModel model = new SubscriptionViewModel(
                getCommunityName(context, widgetId),
                getCommunityInstance(context, widgetId),
                ""
        );
        return model;
    }

    /*             POST WIDGET FIELDS                 */

    public static int getWidgetItemType(Context context, int widgetId) {
        // The default 0 selects the compact layout in getLayoutRes.
        return prefs(context).getInt("pref_widget_item_type" + widgetId, 0);
    }

    public static void setWidgetItemType(Context context, int widgetId, int widgetItemType) {
        prefs(context).edit().putInt("pref_widget_item_type" + widgetId, widgetItemType).apply();
    }

    public static void setWidgetSystemColors(Context context, int widgetId, boolean systemColors) {
        prefs(context).edit().putBoolean("pref_widget_system_colors" + widgetId, systemColors).apply();
    }

    public static boolean getWidgetSystemColors(Context context, int widgetId) {
        // With no stored choice, system colors are on exactly where supportsDynamicColor is true,
        // so useCustomColors is false there by default.
        return prefs(context).getBoolean("pref_widget_system_colors" + widgetId, supportsDynamicColor());
    }

    public static void setWidgetPostPeriod(Context context, int widgetId, int widgetPostPeriod) {
        prefs(context).edit().putInt("pref_widget_post_period" + widgetId, widgetPostPeriod).apply();
    }

    public static void setWidgetPostSorting(Context context, int widgetId, int widgetPostSorting) {
        prefs(context).edit().putInt("pref_widget_post_sorting" + widgetId, widgetPostSorting).apply();
    }

    public static TimePeriod getTimePeriod(Context context, int widgetId) {
        int period = getWidgetPostPeriod(context, widgetId);
        // Codes 0 to 5 map to HOUR through ALL; the unset default -1 and any other code give null,
        // so callers must handle a missing period.
        switch (period) {
            case 0: // Hour
                return TimePeriod.HOUR;
            case 1: // Day
                return TimePeriod.DAY;
            case 2: // Week
                return TimePeriod.WEEK;
            case 3: // Month
                return TimePeriod.MONTH;
            case 4: // Year
                return TimePeriod.YEAR;
            case 5: // All
                return TimePeriod.ALL;
            default: // Nothing
                return null;
        }
    }

    public static int getWidgetPostPeriod(Context context, int widgetId) {
        return prefs(context).getInt("pref_widget_post_period" + widgetId, -1);
    }

    public static SortOption getSortingMode(Context context, int widgetId) {
        int mode = getWidgetPostSorting(context, widgetId);
        // Passes the stored code, which defaults to 1, to SortOption.fromValue.
        return SortOption.fromValue(mode);
    }

    public static int getWidgetPostSorting(Context context, int widgetId) {
        return prefs(context).getInt("pref_widget_post_sorting" + widgetId, 1);
    }


    private static void removePref(Context context, int widgetId, String field) {
        // Builds the key the same way the setters do, field then widget id; e.g.
        // removePref(context, 3, "theme") deletes theme3.
        prefs(context).edit().remove(field + widgetId).apply();
    }
}
