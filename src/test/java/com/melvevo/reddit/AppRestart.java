package com.melvevo.reddit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Android creates the app once a process; Robolectric once a test, in the same class loader. Before each creation
 * this clears the process-wide state that MyApplication.onCreate sets only once: Picasso's singleton (a second set
 * throws) and SettingsUtils' instance (it would keep reading the first test's preferences), and Remote Config's
 * instance (a process reads the defaults that are stored, not the ones an earlier process held).
 * Registered in META-INF/services. {@link #newProcess()} does the same within a test.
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
        clearProcessState();
    }

    /** The app's next process within one test (as a share starts it): its files stay, its memory goes, MyApplication starts again. */
    public static void newProcess() {
        clearProcessState();
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
    }

    private static void clearProcessState() {
        clear(com.squareup.picasso.Picasso.class, "singleton");
        clear(app.settings.SettingsUtils.class, "instance");
        clear(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "instance");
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
