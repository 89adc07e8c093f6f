/*
 * Reuses the SavedViewsActivity list screen and replaces its title, its entries (read from
 * MenuOptionMapper) and its removal (which resets a subscription's sorting).
 */
package com.melvevo.reddit.ui.subscriptions;

import com.melvevo.reddit.R;

import java.util.Map;
import java.util.TreeMap;

import app.util.AppUtils;
import app.util.MenuOptionMapper;
import app.util.SortOption;
import app.util.ViewPerSubscription;

/**
 * The subscriptions that keep their own post sort, by name; a tap removes the saved sort.
 */
public class SavedSortsActivity extends SavedViewsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.saved_sorts;
    }

    @Override
    protected Map<String, String> loadEntries() {
        Map<String, String> entries = new TreeMap<>();
        for (Map.Entry<String, Integer> entry : MenuOptionMapper.getInstance().getAll().entrySet()) {
            // Each stored integer goes through SortOption.fromValue and then AppUtils.getSortLabel
            // to become the row's second line; the TreeMap keeps the rows ordered by key.
            entries.put(entry.getKey(), AppUtils.getSortLabel(this, SortOption.fromValue(entry.getValue())));
        }
        return entries;
    }

    @Override
    protected void removeEntry(String key) {
        // resetSorting gets the model that ViewPerSubscription.parseModel builds from the key, not
        // the key string itself.
        MenuOptionMapper.getInstance().resetSorting(ViewPerSubscription.getInstance().parseModel(key));
    }
}
