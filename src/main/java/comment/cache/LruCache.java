/*
 * LinkedHashMap in access order that evicts its least recently used entry once a size cap is
 * passed.
 */
package comment.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    // Maximum number of entries
    private int capacity;

    public LruCache(int capacity) {
        super(capacity, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Runs after each insert, so with capacity 3 a fourth distinct key removes the least
        // recently accessed one.
        return size() > capacity;
    }
}
