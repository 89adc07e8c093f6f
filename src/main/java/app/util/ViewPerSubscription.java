/*
 * Remembers a view mode per subscription as an int in a private SharedPreferences file, keyed by
 * the subscription's qualified name. initialize must run once with a non-null context before
 * getInstance, which otherwise throws IllegalStateException; later initialize calls keep the first
 * instance. A subscription with no stored entry falls back to the global view mode from
 * SettingsUtils. getSortedCounts turns every entry into a name and count pair, ordered by
 * SubscriptionItem's own ordering.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import app.net.request.SubscriptionItem;
import app.settings.SettingsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ViewPerSubscription {
    private SharedPreferences prefs;
    private static ViewPerSubscription instance;

    private ViewPerSubscription(Context context) {
        prefs = context.getSharedPreferences("com.example.lemmy.VIEW_PER_SUBSCRIPTION", Context.MODE_PRIVATE);
    }

    public static ViewPerSubscription getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ViewUtils is not initialized, call initialize(applicationContext) static method first");
        }

        return instance;
    }

    private String toKey(SubscriptionViewModel subscription){
        return subscription.getQualifiedName();

    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Provided application context is null");
        }

        if (instance == null) {
            synchronized (ViewPerSubscription.class) {
                if (instance == null) {
                    instance = new ViewPerSubscription(context);
                }
            }
        }
    }

    public void remove(SubscriptionViewModel subscription) {
        removeByKey(toKey(subscription));
    }

    public void removeByKey(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public void clear() {
        getPrefs().edit().clear().apply();
    }

    public Map<String, Integer> getAll() {
        // Every writer here uses putInt, so the values come back as Integers.
        return (Map<String, Integer>) getPrefs().getAll();
    }

    public ArrayList<SubscriptionItem> getSortedCounts(){
        ArrayList<SubscriptionItem> views = new ArrayList<>();

        for (Map.Entry<String, ?> entry : getPrefs().getAll().entrySet()) {
            String name = entry.getKey();
            // Goes through the value's string form; a value that does not print as an integer
            // throws NumberFormatException and aborts the whole list.
            int count = Integer.valueOf(entry.getValue().toString());

            views.add(new SubscriptionItem(name, count));
        }

        // The order comes from SubscriptionItem's compareTo.
        Collections.sort(views);

        return views;
    }

    public SubscriptionViewModel parseModel(String key){
        // "pics@inst1" gives name "pics" and instance "inst1"; "pics" or "pics@" gives instance ""
        // because split drops trailing empty parts; "a@b@c" keeps "a" and "b" and ignores "c".
        String[] parts = key.split("@");
        String name = parts.length > 0 ? key.split("@")[0] : "";
        String instance = parts.length > 1 ? key.split("@")[1] : "";

        SubscriptionViewModel subscription = new SubscriptionViewModel(name);
        subscription.setInstance(instance);

        return subscription;
    }

    public int getViewMode(SubscriptionViewModel subscription) {
        // A subscription never set follows the current global view mode, so changing that setting
        // changes every subscription without its own entry.
        return getPrefs().getInt(toKey(subscription), SettingsUtils.getInstance().getViewModeInt());
    }

    public void setViewMode(SubscriptionViewModel subscription, int viewMode) {
        setViewModeForKey(toKey(subscription), viewMode);
    }

    public void setViewModeForKey(String key, int viewMode) {
        getPrefs().edit().putInt(key, viewMode).apply();
    }
}
