/*
 * Describes one settings tab and maps a tab index from 0 to 21 to a title string, an icon drawable
 * and a preference fragment class name. The three switches share one numbering, so a given index
 * should name the same section in each. getTitle and iconResFor are static and accept any index,
 * while getFragmentClassName uses the index stored in the object. Any other index gets the generic
 * settings title, the generic settings icon and a null class name. The name, key, subtitle and
 * icon passed to the constructor are stored as given and are not derived from the index.
 */
package app.settings;

import android.content.Context;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAboutCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAccountCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAdvancedCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAppearanceAdvancedCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentAppearanceCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentBottomNavigationCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentCommentsCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentDataSavingCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentDrawerCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentFiltersCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentFontsCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentGeneralCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentLinksCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentMediaCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentMessagesCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentMiscCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentNightModeCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentPostsCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentPrivacyCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentSearchCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentToolbarCompat;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentViewsCompat;

public class PreferenceTab {
    private String name;
    private String key;
    /**
     * Selects the fragment in getFragmentClassName. name, subtitle and iconResId are not checked
     * against it, so a caller that wants them to match must pass getTitle(context, index) and
     * iconResFor(index).
     */
    private int index;
    private String subtitle;
    private int iconResId;

    /**
     * Stores every argument unchanged, with no range check on index. An index outside 0 to 21 only
     * shows up later, as a null fragment class name.
     */
    public PreferenceTab(String name, String key, int index, String subtitle, int iconResId) {
        this.name = name;
        this.key = key;
        this.index = index;
        this.subtitle = subtitle;
        this.iconResId = iconResId;
    }

    /**
     * Maps an index to a localized category title. For example, index 5 gives the search category
     * and index 22 or -1 gives the generic settings title. Indexes 14 and 17 return the same
     * advanced title, even though they open different fragments.
     */
    public static String getTitle(Context context, int index) {
        switch (index) {
            // Index 0 pairs the inbox title and icon with the messages fragment.
            case 0: {
                return context.getString(R.string.pref_category_inbox);
            }
            // Index 1 pairs the appearance title and palette icon with the appearance fragment.
            case 1: {
                return context.getString(R.string.pref_category_appearance);
            }
            case 2: {
                return context.getString(R.string.pref_category_views);
            }
            case 3: {
                return context.getString(R.string.pref_category_general);
            }
            case 4: {
                return context.getString(R.string.pref_category_data_saving);
            }
            // Index 5 has a title and a fragment, but iconResFor has no case for it.
            case 5: {
                return context.getString(R.string.pref_category_search);
            }
            case 6: {
                return context.getString(R.string.pref_category_about);
            }
            case 7: {
                return context.getString(R.string.pref_category_misc);
            }
            case 8: {
                return context.getString(R.string.pref_category_links);
            }
            case 9: {
                return context.getString(R.string.pref_category_media);
            }
            case 10: {
                return context.getString(R.string.pref_category_drawer);
            }
            case 11: {
                return context.getString(R.string.pref_category_posts);
            }
            case 12: {
                return context.getString(R.string.pref_category_comments);
            }
            case 13: {
                return context.getString(R.string.pref_category_account);
            }
            case 14: {
                return context.getString(R.string.pref_category_advanced);
            }
            case 15: {
                return context.getString(R.string.pref_category_font);
            }
            case 16: {
                return context.getString(R.string.pref_category_night_mode);
            }
            // Index 17 repeats the advanced title used at 14, but getFragmentClassName opens the
            // advanced appearance fragment here.
            case 17: {
                return context.getString(R.string.pref_category_advanced);
            }
            case 18: {
                return context.getString(R.string.pref_category_privacy);
            }
            case 19: {
                return context.getString(R.string.pref_category_filters);
            }
            // Indexes 20 and 21 are distinct sections: the bottom bar title opens the toolbar
            // fragment, and the bottom navigation title opens the bottom navigation fragment.
            case 20: {
                return context.getString(R.string.pref_category_bottom_bar);
            }
            case 21: {
                return context.getString(R.string.pref_category_bottom_navigation);
            }
            default: {
                return context.getString(R.string.settings);
            }
        }
    }

    /**
     * Maps an index to a drawable id. Indexes with no case, including 5 and anything outside 0 to
     * 21, fall to the generic settings icon. Several indexes share an icon: 14 and 17 both use the
     * settings applications icon, and 7 and 18 both use the extension icon.
     */
    public static int iconResFor(int index) {
        switch (index) {
            case 0: {
                return R.drawable.outline_inbox_24;
            }
            case 1: {
                return R.drawable.outline_palette_24;
            }
            case 2: {
                return R.drawable.outline_view_column_24;
            }
            case 3: {
                return R.drawable.outline_tune_24;
            }
            case 4: {
                return R.drawable.outline_data_saver_on_24;
            }
            // The switch jumps from 4 to 6, so index 5 reaches the default icon.
            case 6: {
                return R.drawable.outline_info_24;
            }
            case 7: {
                return R.drawable.outline_extension_24;
            }
            case 8: {
                return R.drawable.ic_outline_link_24;
            }
            case 9: {
                return R.drawable.outline_perm_media_24;
            }
            case 10: {
                return R.drawable.outline_menu_24;
            }
            case 11: {
                return R.drawable.outline_view_headline_24;
            }
            case 12: {
                return R.drawable.outline_forum_24;
            }
            case 13: {
                return R.drawable.outline_account_circle_24;
            }
            case 14: {
                return R.drawable.outline_settings_applications_24;
            }
            case 15: {
                return R.drawable.outline_text_format_24;
            }
            case 16: {
                return R.drawable.outline_dark_mode_24;
            }
            case 17: {
                return R.drawable.outline_settings_applications_24;
            }
            case 18: {
                return R.drawable.outline_extension_24;
            }
            case 19: {
                return R.drawable.outline_hide_24;
            }
            case 20: {
                return R.drawable.outline_toolbar_24;
            }
            case 21: {
                return R.drawable.outline_bottom_navigation_24;
            }
            default: {
                return R.drawable.outline_settings_24;
            }
        }
    }

    /**
     * Unlike the static methods, this reads the stored index. It returns the fully qualified name
     * from Class.getName, so a caller can create the fragment by name. For example, index 17 gives
     * the advanced appearance fragment's name.
     */
    public String getFragmentClassName() {
        switch (index) {
            case 0: {
                return PreferenceFragmentMessagesCompat.class.getName();
            }
            case 1: {
                return PreferenceFragmentAppearanceCompat.class.getName();
            }
            case 2: {
                return PreferenceFragmentViewsCompat.class.getName();
            }
            case 3: {
                return PreferenceFragmentGeneralCompat.class.getName();
            }
            case 4: {
                return PreferenceFragmentDataSavingCompat.class.getName();
            }
            case 5: {
                return PreferenceFragmentSearchCompat.class.getName();
            }
            case 6: {
                return PreferenceFragmentAboutCompat.class.getName();
            }
            case 7: {
                return PreferenceFragmentMiscCompat.class.getName();
            }
            case 8: {
                return PreferenceFragmentLinksCompat.class.getName();
            }
            case 9: {
                return PreferenceFragmentMediaCompat.class.getName();
            }
            case 10: {
                return PreferenceFragmentDrawerCompat.class.getName();
            }
            case 11: {
                return PreferenceFragmentPostsCompat.class.getName();
            }
            case 12: {
                return PreferenceFragmentCommentsCompat.class.getName();
            }
            case 13: {
                return PreferenceFragmentAccountCompat.class.getName();
            }
            case 14: {
                return PreferenceFragmentAdvancedCompat.class.getName();
            }
            case 15: {
                return PreferenceFragmentFontsCompat.class.getName();
            }
            case 16: {
                return PreferenceFragmentNightModeCompat.class.getName();
            }
            case 17: {
                return PreferenceFragmentAppearanceAdvancedCompat.class.getName();
            }
            case 18: {
                return PreferenceFragmentPrivacyCompat.class.getName();
            }
            case 19: {
                return PreferenceFragmentFiltersCompat.class.getName();
            }
            case 20: {
                return PreferenceFragmentToolbarCompat.class.getName();
            }
            case 21: {
                return PreferenceFragmentBottomNavigationCompat.class.getName();
            }
            default: {
                // Null for any index outside 0 to 21, so callers need to handle a tab with no
                // fragment.
                return null;
            }
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Returned exactly as passed to the constructor. Nothing here checks that keys are unique
     * across tabs.
     */
    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
