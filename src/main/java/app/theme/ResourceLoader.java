package app.theme;

import android.content.Context;

import java.util.Map;

/**
 * Overrides resource values of a context, for example colours, with the values of the map.
 */
interface ResourceLoader {

    /**
     * @return true when the overrides were applied
     */
    boolean loadResources(Context context, Map<Integer, Integer> resourceMap);
}
