/*
 * Implements ResourceLoader as a lazily created singleton; loadResources applies the
 * personalized-colors overlay only after loaders were added, and reports whether that happened.
 */
package app.theme;

import android.content.Context;

import com.melvevo.reddit.R;

import java.util.Map;

/**
 * Adds resource loaders for the given overrides and then applies the matching theme overlay.
 */
class ThemeResourceLoader implements ResourceLoader {

    static ResourceLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThemeResourceLoader() {
    }

    @Override
    public boolean loadResources(Context context, Map<Integer, Integer> themeMap) {
        if (ResourcesLoaderHelper.addResourceLoaders(context, themeMap)) {
            ThemeApplier.applyThemeStyle(context, R.style.ThemeOverlay_Material3_PersonalizedColors);
            return true;
        }
        return false;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * once, on first use, by class initialization.
     */
    private static class SingletonHolder {
        private static final ThemeResourceLoader INSTANCE = new ThemeResourceLoader();
    }
}
