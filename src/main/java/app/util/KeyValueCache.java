/*
 * Holds two separate string-to-string maps in one shared, lazily created instance, with get and
 * put methods for a primary and a secondary map. Only the primary map can be cleared.
 */
package app.util;

import java.util.Hashtable;

public class KeyValueCache {

    private static KeyValueCache instance;

    Hashtable<String, String> primaryMap = new Hashtable<>();
    Hashtable<String, String> secondaryMap = new Hashtable<>();

    public static KeyValueCache getInstance() {
        if (instance == null) {
            instance = new KeyValueCache();
        }

        return instance;
    }

    /**
     * Returns null both when the key is absent and when the map itself is null.
     */
    public String getPrimary(String key) {
        if (primaryMap == null) {
            return null;
        }

        return primaryMap.get(key);
    }

    public String getSecondary(String key) {
        if (secondaryMap == null) {
            return null;
        }

        return secondaryMap.get(key);
    }

    /**
     * Hashtable rejects null keys and null values, so passing either throws NullPointerException.
     */
    public void putPrimary(String key, String value) {
        if (primaryMap == null) {
            primaryMap = new Hashtable<>();
        }

        primaryMap.put(key, value);
    }

    public void putSecondary(String key, String value) {
        if (secondaryMap == null) {
            secondaryMap = new Hashtable<>();
        }

        secondaryMap.put(key, value);
    }

    /**
     * Empties the primary map in place and leaves secondary entries untouched.
     */
    public void clearPrimary() {
        if (primaryMap != null) {
            primaryMap.clear();
        }
    }
}
