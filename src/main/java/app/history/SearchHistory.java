package app.history;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import search.SearchItem;

/**
 * The recent searches, newest first, kept as JSON under one preference key.
 */
public class SearchHistory {

    private static final int MAX_ITEMS = 10;

    private final SharedPreferences prefs;
    private final String key;
    private final Gson gson = new Gson();

    public SearchHistory(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public List<SearchItem> getAll() {
        List<SearchItem> items = gson.fromJson(prefs.getString(key, "[]"), new TypeToken<List<SearchItem>>() {}.getType());
        return items != null ? items : new ArrayList<SearchItem>();
    }

    /**
     * Moves the item to the top; the oldest entries beyond the limit are dropped.
     */
    public void save(SearchItem item) {
        List<SearchItem> items = getAll();
        items.remove(item);
        items.add(0, item);
        while (items.size() > MAX_ITEMS) {
            items.remove(items.size() - 1);
        }
        prefs.edit().putString(key, gson.toJson(items)).apply();
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }
}
