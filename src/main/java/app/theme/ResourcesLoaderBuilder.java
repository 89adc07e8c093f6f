package app.theme;

import android.content.Context;
import android.content.res.loader.ResourcesLoader;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Builds a ResourcesLoader that replaces the colour resources of the map (resource id to colour).
 * The loader is made by Material's package-private ColorResourcesLoaderCreator (API 30 or later).
 */
final class ResourcesLoaderBuilder {
    private static final String TAG = "ResourcesLoaderBuilder";

    private ResourcesLoaderBuilder() {
    }

    /**
     * Returns null when the loader could not be created.
     */
    static ResourcesLoader buildLoader(Context context, Map<Integer, Integer> resourceMap) {
        try {
            Method create = Class.forName("com.google.android.material.color.ColorResourcesLoaderCreator")
                    .getDeclaredMethod("create", Context.class, Map.class);
            create.setAccessible(true);
            return (ResourcesLoader) create.invoke(null, context, resourceMap);
        } catch (Exception e) {
            Log.e(TAG, "Failed to create the resources loader.", e);
            return null;
        }
    }
}
