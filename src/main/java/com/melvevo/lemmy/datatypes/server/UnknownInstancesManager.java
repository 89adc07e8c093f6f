/*
 * Persists host-to-platform pairs in a private SharedPreferences file, one string entry per host,
 * so they survive process restarts. It is a process-wide singleton: initialize must run with a
 * Context before getInstance, which otherwise throws IllegalStateException. getAll turns every
 * entry back into a Server, and saveServer writes only hosts not yet stored, so the first platform
 * saved for a host stays.
 */
package com.melvevo.lemmy.datatypes.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnknownInstancesManager {
    private static UnknownInstancesManager uniqueInstance;
    private SharedPreferences prefs;

    private UnknownInstancesManager(Context context) {
        // The Context is used only to open this preferences file and is not kept, so any Context
        // type can be passed.
        prefs = context.getSharedPreferences("com.melvevo.lemmy.UNKNOWN_INSTANCES", Context.MODE_PRIVATE);
    }

    public static UnknownInstancesManager getInstance() {
        if (uniqueInstance == null) {
            throw new IllegalStateException("UnknownInstancesManager is not initialized, call initialize(applicationContext) static method first");
        }

        return uniqueInstance;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Provided application context is null");
        }
        // Double-checked creation under the class lock; once an instance exists, later calls with
        // a different Context change nothing.
        if (uniqueInstance == null) {
            synchronized (UnknownInstancesManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new UnknownInstancesManager(context);
                }
            }
        }
    }

    public List<Server> getAll() {
        List<Server> servers = new ArrayList<>();
        for (Map.Entry<String, ?> entry: getPrefs().getAll().entrySet()) {
            String host = entry.getKey();
            // toString converts the value into text even if an entry was not stored as a string.
            String platform = entry.getValue().toString();
            servers.add(new Server(host, platform));
        }

        return servers;
    }

    public Server getServer(String host) {
        // Empty default: a host that is missing and one stored with an empty platform both return
        // null.
        String platform = getPrefs().getString(host, "");
        return !TextUtils.isEmpty(platform) ? new Server(host, platform) : null;
    }

    public void saveServer(Server server) {
        // An existing entry wins and is never overwritten; apply saves the new one to disk
        // asynchronously.
        if (getServer(server.getHost()) == null) {
            getPrefs().edit().putString(server.getHost(), server.getPlatform()).apply();
        }
    }
}
