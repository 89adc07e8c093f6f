/*
 * Provides one SearchHistory for the app, stored in the settings preferences under
 * "search_history" and created on the first call to getInstance.
 */
package app.search;

import app.history.SearchHistory;
import app.settings.SettingsUtils;

/**
 * The app's search history, stored with the settings.
 */
public class SearchHistory2 extends SearchHistory {

    private static SearchHistory2 instance;

    private SearchHistory2() {
        // Reads SettingsUtils' preferences at construction, so SettingsUtils must be usable before
        // the first getInstance call.
        super(SettingsUtils.getInstance().getPreferences(), "search_history");
    }

    public static SearchHistory2 getInstance() {
        if (instance == null) {
            instance = new SearchHistory2();
        }
        return instance;
    }
}
