/*
 * Persists a visit time for each community name in a private SharedPreferences file, behind a
 * process-wide instance. initialize must run before getInstance. record writes a name's time, load
 * returns the names newest first, and clear empties the store.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Visited community names, each with the time of its latest visit.
 */
public class HistoryStore {

    private static HistoryStore instance;

    private final SharedPreferences prefs;

    /**
     * Every key in this file is a name written by record, so every value is a long.
     */
    private HistoryStore(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.HISTORY", Context.MODE_PRIVATE);
    }

    /**
     * @throws IllegalStateException if {@link #initialize(Context)} wasn't called beforehand
     */
    public static HistoryStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HistoryStore is not initialized, call initialize(applicationContext) static method first");
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            // The application context is kept so no activity is retained; later calls leave the
            // first instance in place.
            instance = new HistoryStore(context.getApplicationContext());
        }
    }

    public void record(String name, long time) {
        // Recording a name again overwrites its time, so each name appears once, with its latest
        // visit.
        prefs.edit().putLong(name, time).apply();
    }

    /**
     * The stored names, the most recently visited first.
     */
    public List<String> load() {
        final Map<String, ?> visits = prefs.getAll();
        List<String> names = new ArrayList<>(visits.keySet());
        // Compares b before a so larger times come first, e.g. times 100 for x and 200 for y give
        // [y, x]; the cast relies on record storing only longs.
        Collections.sort(names, (a, b) -> Long.compare((Long) visits.get(b), (Long) visits.get(a)));
        return names;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
