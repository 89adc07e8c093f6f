/*
 * Persists download notification items in a private SharedPreferences file, one string per item
 * keyed by the decimal text of its URI hash. Saving an item with the same hash overwrites the
 * earlier entry, and removeNotification takes that same hash.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.notification.DownloadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadNotificationStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.example.lemmy.DOWNLOAD_NOTIFICATION", Context.MODE_PRIVATE);
    }

    public static void saveNotification(Context context, DownloadItem item) {
        getPrefs(context).edit().putString(String.valueOf(item.getUriHash()), item.toString()).apply();
    }

    public static void removeNotification(Context context, int hash) {
        getPrefs(context).edit().remove(String.valueOf(hash)).apply();
    }

    public static void clearAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static List<DownloadItem> getAllNotifications(Context context) {
        List<DownloadItem> items = new ArrayList<>();
        Map<String, ?> allEntries = getPrefs(context).getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Each value is expected to be the toString form written by saveNotification, which
            // the DownloadItem string constructor parses back; the list follows the map's order,
            // not save order.
            String value = (String) entry.getValue();
            DownloadItem item = new DownloadItem(value);
            items.add(item);
        }

        return items;
    }

}
