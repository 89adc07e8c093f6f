package com.melvevo.reddit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Android creates the app once a process; Robolectric once a test, in the same class loader. Before each creation
 * this clears the process-wide state that MyApplication.onCreate sets only once: Picasso's singleton (a second set
 * throws) and SettingsUtils' instance (it would keep reading the first test's preferences).
 * Registered in META-INF/services.
 */
public class AppRestart implements TestEnvironmentLifecyclePlugin {
    /** Before the first creation nothing is set (and Picasso cannot load before the main looper exists). */
    private static boolean created;

    @Override
    public void onSetupApplicationState() {
        if (!created) {
            created = true;
            return;
        }
        clear(com.squareup.picasso.Picasso.class, "singleton");
        clear(app.settings.SettingsUtils.class, "instance");
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
