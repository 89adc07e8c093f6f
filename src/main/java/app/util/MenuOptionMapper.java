/*
 * Stores a sort menu type for each subscription in a private SharedPreferences file, behind a
 * process-wide instance that initialize creates before getInstance is used. The key is the
 * subscription's qualified name. Writers store an int there, and readers turn it back into a
 * SortOption with SortOption.fromValue. Several methods are aliases that reach the same set, get
 * or remove path.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.Map;

/**
 * Process-wide store of per-subscription post sorts, keyed by qualified name. Each value is a
 * sort menu type, read back through SortOption.fromValue.
 */
public class MenuOptionMapper {
    private SharedPreferences prefs;
    private static MenuOptionMapper instance;

    private MenuOptionMapper(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.SORT_PER_SUBSCRIPTION", Context.MODE_PRIVATE);
    }

    /**
     * @throws IllegalStateException if {@link #initialize(Context)} wasn't called beforehand
     */
    public static MenuOptionMapper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MenuOptionMapper is not initialized, call initialize(applicationContext) static method first");
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            // The application context is kept; repeated calls keep the first instance.
            instance = new MenuOptionMapper(context.getApplicationContext());
        }
    }

    /**
     * Does the same conversion as toSortOption and reads nothing from the store.
     */
    public static SortOption sortForType(int type) {
        return SortOption.fromValue(type);
    }

    public static SortOption toSortOption(int type) {
        return SortOption.fromValue(type);
    }

    private String toKey(SubscriptionViewModel subscription) {
        // Two subscriptions with the same qualified name share one stored sort.
        return subscription.getQualifiedName();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Integer> getAll() {
        // The cast holds only while every value is written by setSortForKey as an int.
        return (Map<String, Integer>) prefs.getAll();
    }

    public void setSortForKey(String key, int type) {
        prefs.edit().putInt(key, type).apply();
    }

    public void setSortForSubscription(SubscriptionViewModel subscription, int type) {
        setSortForKey(toKey(subscription), type);
    }

    public void setSorting(SubscriptionViewModel subscription, int type) {
        // Same as setSortForSubscription; both end in setSortForKey.
        setSortForSubscription(subscription, type);
    }

    public void resetSorting(SubscriptionViewModel subscription) {
        // After removal getSortForSubscription returns null again.
        prefs.edit().remove(toKey(subscription)).apply();
    }

    /**
     * Null when no sort is stored for the subscription.
     */
    public SortOption getSortForSubscription(SubscriptionViewModel subscription) {
        String key = toKey(subscription);
        // contains separates a stored type 0 from no entry, so a missing key gives null instead of
        // fromValue(0).
        return prefs.contains(key) ? SortOption.fromValue(prefs.getInt(key, 0)) : null;
    }

    public SortOption getSorting(SubscriptionViewModel subscription) {
        // Same result as find and getSortForSubscription.
        return getSortForSubscription(subscription);
    }

    public SortOption find(SubscriptionViewModel subscription) {
        return getSortForSubscription(subscription);
    }
}
