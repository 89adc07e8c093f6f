package comment.cache;

/**
 * Process-wide holder for at most MAX_CACHE_SIZE comment states, with the least recently used one
 * dropped first.
 */
public class CommentCache {
    private static CommentCache instance;
    private static final int MAX_CACHE_SIZE = 3;
    private LruCache<String, CommentState> cache = new LruCache<>(MAX_CACHE_SIZE);

    public static CommentCache getInstance() {
        if (instance == null) {
            instance = new CommentCache();
        }

        return instance;
    }

    /**
     * Get comment state from the cache
     *
     * @param link cache key
     * @return comment state
     */
    public CommentState get(String link) {
        if (cache == null) {
            return null;
        }
        // A lookup counts as an access, so it protects this entry from the next eviction.
        return cache.get(link);
    }

    /**
     * Put comment state in the cache
     *
     * @param url cache key
     * @param state Comment state
     */
    public void put(String url, CommentState state) {
        // nullcheck
        if (cache == null) {
            cache = new LruCache<>(MAX_CACHE_SIZE);
        }

        // put state
        cache.put(url, state);
    }
}
