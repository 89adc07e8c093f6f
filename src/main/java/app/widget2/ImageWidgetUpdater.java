package app.widget2;

import android.content.Context;

import com.melvevo.reddit.widget.image.UpdateImageWidgetWorker;

/**
 * Static front for UpdateImageWidgetWorker scheduling. updateWidget and updateAllWidgets cancel
 * scheduled work for one widget or for all widgets, and refreshWidget enqueues periodic updates at
 * the given frequency. The last two methods enqueue an update with a mode, where 0 is used as the
 * default.
 */
public class ImageWidgetUpdater {

    public static void updateWidget(Context context, int appWidgetId) {
        UpdateImageWidgetWorker.cancelUpdate(context, appWidgetId);
    }

    public static void updateAllWidgets(Context context) {
        UpdateImageWidgetWorker.cancelAll(context);
    }

    public static void refreshWidget(Context context, int appWidgetId, int updateFrequency) {
        UpdateImageWidgetWorker.enqueuePeriodicUpdate(context, appWidgetId, updateFrequency);
    }

    public static void refreshWidgetDefault(Context context, int appWidgetId) {
        refreshWidgetWithMode(context, appWidgetId, 0);
    }

    public static void refreshWidgetWithMode(Context context, int appWidgetId, int mode) {
        UpdateImageWidgetWorker.enqueueUpdate(context, appWidgetId, mode);
    }
}
