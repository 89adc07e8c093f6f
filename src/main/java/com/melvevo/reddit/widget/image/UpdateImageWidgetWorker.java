package com.melvevo.reddit.widget.image;

import J0.b_2;
import J0.d_2;
import J0.e_2;
import J0.l_2;
import J0.m_2;
import J0.p_2;
import J0.v_2;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import app.widget2.WidgetUpdater;

public class UpdateImageWidgetWorker extends Worker {

    public UpdateImageWidgetWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // The key must match the one written by the enqueue methods. If the key is absent, widget
        // id 0 is used.
        int appWidgetId = getInputData().getInt("appWidgetId", 0);
        ka.a_2.f("Updating widget with %d", appWidgetId);
        new WidgetUpdater(getApplicationContext()).updateWidget(appWidgetId);
        return Result.c();
    }

    public static void enqueueUpdate(Context context, int appWidgetId, int delaySeconds) {
        b_2 constraints = new b_2.a_2()
                .b(l_2.CONNECTED)
                .a();

        Data inputData = new Data.Builder()
                .putInt("appWidgetId", appWidgetId)
                .build();

        m_2 updateWorker = new m_2.a_2(UpdateImageWidgetWorker.class)
                .e(constraints)
                .g(inputData)
                .f(delaySeconds, TimeUnit.SECONDS)
                .a("update_image_widget_tag")
                .b();

        v_2 workManager = v_2.h(context);
        // One name per widget, e.g. id 42 gives "update_image_widget_id_42". Other widgets'
        // requests under their own names are left alone.
        String uniqueName = "update_image_widget_id_" + appWidgetId;
        workManager.f(uniqueName, e_2.KEEP, updateWorker);

        ka.a_2.f("Enqueue unique work for widget %d", appWidgetId);
    }

    public static void enqueuePeriodicUpdate(Context context, int appWidgetId, int intervalMinutes) {
        b_2 constraints = new b_2.a_2()
                .b(l_2.CONNECTED)
                .a();

        Data inputData = new Data.Builder()
                .putInt("appWidgetId", appWidgetId)
                .build();

        p_2 periodicRequest = new p_2.a_2(UpdateImageWidgetWorker.class, intervalMinutes, TimeUnit.MINUTES)
                .e(constraints)
                .g(inputData)
                .a("update_periodic_image_widget_tag")
                .b();

        v_2 workManager = v_2.h(context);
        // The periodic name uses a different prefix from the one-off name, so the two kinds of
        // request never share a name.
        String uniqueName = "update_periodic_image_widget_id_" + appWidgetId;
        workManager.e(uniqueName, d_2.REPLACE, periodicRequest);

        ka.a_2.f("Enqueue periodic (%d) work for widget %d", intervalMinutes, appWidgetId);
    }

    public static void cancelUpdate(Context context, int appWidgetId) {
        // Only the periodic name is cancelled here. A one-off request under
        // "update_image_widget_id_" is not touched.
        String uniqueName = "update_periodic_image_widget_id_" + appWidgetId;
        v_2.h(context).b(uniqueName);

        ka.a_2.f("Cancel worker with name %s%s", "update_periodic_image_widget_id_", appWidgetId);
    }

    public static void cancelAll(Context context) {
        // Goes by the periodic tag, so it reaches every widget's periodic request but not ones
        // tagged "update_image_widget_tag".
        v_2.h(context).a("update_periodic_image_widget_tag");

        ka.a_2.f("Canceled workers with tag %s", "update_periodic_image_widget_tag");
    }
}
