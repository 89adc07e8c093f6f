/*
 * Builds a ResourcesLoader for the resource map and adds it to the context's Resources; it returns
 * false, adding nothing, when the builder returns null.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;

import java.util.Map;

final class ResourcesLoaderHelper {

    static boolean addResourceLoaders(Context context, Map<Integer, Integer> resourceMap) {
        ResourcesLoader loader = ResourcesLoaderBuilder.buildLoader(context, resourceMap);

        if (loader != null) {
            Resources resources = context.getResources();
            resources.addLoaders(loader);
            return true;
        }

        return false;
    }
}
