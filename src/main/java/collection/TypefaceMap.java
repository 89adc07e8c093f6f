package collection;

import java.util.HashMap;

/**
 * Loaded typefaces by font path.
 */
public class TypefaceMap<K, V> extends HashMap<K, V> {
}
