package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import collection.TypefaceMap;

/**
 * Lazily created singleton that stores Typeface objects by font path, so repeat requests for a
 * path reuse the first loaded Typeface.
 */
public class TypefaceCache {
    private static TypefaceCache instance;
    private final TypefaceMap<String, Typeface> cache = new TypefaceMap<>();

    private TypefaceCache() {

    }

    public static TypefaceCache getInstance() {
        if (instance == null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public Typeface getTypeface(Context c, String fontPath) {
        // An empty or null path returns null and is never cached.
        if (TextUtils.isEmpty(fontPath)) return null;
        if (!cache.containsKey(fontPath)) {
            // Paths ending in "ttf" are loaded from assets, anything else as a family name
            if (fontPath.endsWith("ttf")) {
                Typeface newTypeface = Typeface.createFromAsset(c.getAssets(), fontPath);
                cache.put(fontPath, newTypeface);
            } else {
                Typeface newTypeface = Typeface.create(fontPath, Typeface.NORMAL);
                cache.put(fontPath, newTypeface);
            }
        }
        // Later calls with the same path return this stored object and ignore the context passed
        // in.
        return cache.get(fontPath);
    }
}
