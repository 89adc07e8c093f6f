/*
 * Sets up process-wide services when the app process starts, before any activity runs. onCreate
 * first builds AppComponents and initializes SettingsUtils, which later steps read. It then
 * initializes the stores, analytics, crash reporting, database, cache and HTTP constants. Only
 * after those does it restore the last profile, build the image loaders on the shared HTTP client,
 * create notification channels and configure purchases. AppComponents exposes a user cache and an
 * account repository, each built over its own database helper.
 */
package com.melvevo.reddit;

import app.account.AccountDataManager;
import app.account.ImageLoader;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import cache.CacheManager;

import com.activeandroid.ActiveAndroid;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesAreCompletedBy;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.melvevo.lemmy.datatypes.server.UnknownInstancesManager;
import com.melvevo.reddit.room.AppDatabase;
import com.squareup.picasso.Picasso;

import dao.AccountDao;

import database.DatabaseHelper;

import downloader.HttpDownloader;

import imageloader.ImageLoaderHooks;
import imageloader.ImageLoaderProvider;

import androidx.multidex.MultiDex;

import network.AppConstants;

import app.notification.NotificationChannels;

import repository.AccountRepository;

import app.settings.SettingsUtils;

import analytics.AnalyticsTracker;

import user.UserCache;

import app.util.Analytics;
import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.DownloadNotificationStore;
import app.util.HistoryStore;
import app.util.LastVisitStore;
import app.util.MenuOptionMapper;
import app.util.PostsStore;
import app.util.ReadLinkStore;
import app.util.ThemeUtils;
import app.util.ViewPerSubscription;

public class MyApplication extends Application {

    /**
     * Initial value that onCreate replaces with the user agent string from AppUtils.
     */
    public static String appName = "Boost";

    // App wide crashlytics state
    public static boolean crashlyticsEnabled = true;
    /**
     * Created first in onCreate, so its database-backed members exist before any other
     * initialization.
     */
    public AppComponents appComponents;

    // Restore the last selected profile
    private void initTheme() {
        // ensureInstance must precede peekInstance, which is then used to switch to the profile
        // saved in settings.
        AccountDataManager.ensureInstance();

        int lastProfile = SettingsUtils.getInstance().getLastProfile();
        AccountDataManager.peekInstance().switchAccount(lastProfile);
    }

    // Set the shared image loader
    private void initImageLoader() {
        // Routes the shared image-loader hooks through ImageLoader. Both placeholder hooks use one
        // helper, so tagged and default placeholders match.
        ImageLoaderProvider.init(new ImageLoaderHooks() {
            @Override
            public Drawable tagPlaceholder(Context context, String url) {
                return placeholder(context);
            }

            @Override
            public void cancelImage(ImageView imageView) {
                ImageLoader.with(imageView.getContext()).clear(imageView);
            }

            @Override
            public Drawable defaultPlaceholder(Context context) {
                return placeholder(context);
            }

            @Override
            public void loadImage(ImageView imageView, Uri uri, Drawable placeholder) {
                ImageLoader.with(imageView.getContext())
                        .load(uri)
                        .placeholder(placeholder)
                        .into(imageView);
            }

            private Drawable placeholder(Context context) {
                return AppUtils.createPlaceholderDrawable(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded during
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appComponents = new AppComponents();

        appName = AppUtils.getUserAgent(this, "Boost");

        // Must run before every SettingsUtils.getInstance() call below.
        SettingsUtils.initialize(this);

        // View per subscription
        ViewPerSubscription.initialize(this);

        // Menu options
        MenuOptionMapper.initialize(this);

        // Read links store
        ReadLinkStore.initialize(this);

        // Last visit store
        LastVisitStore.init(this);

        // Posts store
        PostsStore.initialize(this);

        // History store
        HistoryStore.initialize(this);

        DoneUtils.initialize(this);

        // Clears stored download-notification entries on each process start.
        DownloadNotificationStore.clearAll(this);

        // Analytics
        Analytics.initialize(this);

        // Lemmy unknown instances
        UnknownInstancesManager.initialize(this);

        // Relies on DoneUtils having been initialized just above.
        if (DoneUtils.tryMarkShown("switch_to_material")) {
            ThemeUtils.switchToMaterial();
        }

        // For new installations, set dynamic colors if supported
        if (SettingsUtils.getInstance().getSavedVersion() == 0) {
            SettingsUtils.getInstance().setDynamicColors(ThemeUtils.isDynamicColorSupported());
        }

        AnalyticsTracker.initialize();

        // Get state
        crashlyticsEnabled = SettingsUtils.getInstance().isStatisticsEnabled();
        // Applies the user's statistics setting to crash collection and keeps the same value in
        // crashlyticsEnabled.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashlyticsEnabled);

        ActiveAndroid.initialize(this);
        CacheManager.initialize(this);
        // AppConstants must be initialized before its client is handed to Picasso below.
        AppConstants.initialize(this);

        initTheme();

        // HTTP Client for Picasso
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .downloader(new HttpDownloader(AppConstants.getClient()))
                .build());

        // ImageLoader provider
        initImageLoader();

        // Notification channels
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older versions skip this step.
            NotificationChannels.createChannels(this);
        }

        // Computed once at startup: "r/" when the subreddit prefix setting is on, otherwise empty.
        SettingsUtils.prefixText = SettingsUtils.getInstance().isShowSubredditPrefix() ? "r/" : "";

        Purchases.setLogLevel(LogLevel.DEBUG);
        PurchasesConfiguration configuration = new PurchasesConfiguration.Builder(this, "goog_YOUR_REVENUECAT_API_KEY").purchasesAreCompletedBy(PurchasesAreCompletedBy.MY_APP).build();
        // Configures the purchases library with the app itself set to complete purchase
        // transactions.
        Purchases.configure(configuration);
    }

    public class AppComponents {

        /**
         * Field initializers run in declaration order, so settings exists before cache uses it,
         * and dao before repository. As an inner class, it can pass MyApplication.this as the
         * context for both databases.
         */
        final DatabaseHelper settings = DatabaseHelper.getInstance(MyApplication.this);
        public final UserCache cache = new UserCache(settings);

        final AccountDao dao = AppDatabase.getInstance(MyApplication.this).accountDao();
        public final AccountRepository repository = new AccountRepository(dao);
    }
}
