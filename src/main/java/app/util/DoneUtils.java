package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps track of one-time actions, such as tips that have already been shown.
 */
public class DoneUtils {

    /**
     * The name of {@link SharedPreferences} used by this module.
     */
    public static final String PREFERENCES = "com.example.lemmy.DONE";

    /**
     * Preferences used by this module.
     */
    private SharedPreferences prefs;

    private static DoneUtils instance;

    private SharedPreferences getPrefs() {
        return prefs;
    }

    private DoneUtils(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Get the instance of this class, note that {@link #initialize(Context)}
     * must be called beforehand.
     *
     * @return the instance of this class
     * @throws IllegalStateException if {@link #initialize(Context)} wasn't called beforehand
     */
    public static DoneUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "DoneUtils is not initialized, call initialize(applicationContext) static method first"
            );
        }
        return instance;
    }

    /**
     * Initialize this class, must be called before using {@link #getInstance()}.
     *
     * @param context non null android context
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Provided application context is null");
        }
        if (instance == null) {
            synchronized (DoneUtils.class) {
                if (instance == null) {
                    instance = new DoneUtils(context);
                }
            }
        }
    }

    public static boolean tryMarkShown(String key) {
        if (!getInstance().isDone(key)) {
            getInstance().markDone(key);
            return true;

        } else {
            return false;
        }
    }

    public void resetTip(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public boolean isDone(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void resetAllTips() {
        resetTip("download_folder_question");
        resetTip("confirm_hide_above");
        resetTip("multi_tooltip");
        resetTip("sidebar_tooltip");
        resetTip("subscriptions_tips");
        resetTip("video_quality_tip");
        resetTip("video_quality_toast");
        resetTip("saved_tooltip");
        resetTip("themes_customize_tip");
        resetTip("filter_read_tip");

    }

    /**
     * Mark a tip as done.
     *
     * @param tip name of the tip
     */
    public void markDone(String tip) {
        getPrefs().edit().putBoolean(tip, true).apply();
    }
}
