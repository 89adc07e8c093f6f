package com.melvevo.reddit;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * What Android does around the app that Robolectric, its host here, does not: the replacement server on this
 * machine (trusted like a system certificate), androidx.startup's manifest provider (WorkManager), and Retrofit's main-thread callbacks (Retrofit
 * picks them when it runs on Android's VM).
 */
public final class AppHost {
    private AppHost() {
    }

    /** Before the app's first network call. */
    public static void start() throws Exception {
        StubServer.start();
        // The shared client was built in MyApplication.onCreate, before the server's certificate was trusted.
        network.AppConstants.initialize(RuntimeEnvironment.getApplication());
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Robolectric.setupContentProvider(InitializationProvider.class, "com.example.lemmy.androidx-startup");
    }

    /** Lets background answers reach the main thread for up to the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
