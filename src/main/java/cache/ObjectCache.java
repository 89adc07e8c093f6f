/*
 * Keeps one lazily created, process-wide key-to-object map. All access is synchronized on the
 * single instance. Entries stay until remove is called.
 */
package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store that keeps objects (presenters, loaders) across configuration changes.
 */
public class ObjectCache {
    private static ObjectCache instance;
    /**
     * Keys match by equals and hashCode. A missing key gives null from get and remove.
     */
    private final Map<Object, Object> objects = new HashMap<>();

    private ObjectCache() {
    }

    public static synchronized ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    public synchronized void put(Object key, Object value) {
        objects.put(key, value);
    }

    public synchronized Object get(Object key) {
        return objects.get(key);
    }

    public synchronized Object remove(Object key) {
        return objects.remove(key);
    }
}
