/*
 * Runs the feed widget end to end: a widget is created through the shadow AppWidgetManager,
 * WidgetConfigure is filled in like a user would, and WorkManager gets a synchronous executor so
 * the scheduled refresh runs on the test thread once TestDriver marks its constraints and period
 * met. The widget's last pushed RemoteViews are then read by reflection: the list's adapter intent
 * is handed to ListService to build rows, and the list's pending-intent template is sent with a
 * row's fill-in intent to see which screen opens. The second test runs the update worker directly
 * for a community that does not exist, then deletes that widget and checks its settings and unique
 * work are cleared while another widget's settings stay.
 */
package com.melvevo.reddit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.WidgetPrefs;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import updater.WidgetUpdater;

/** The configured feed widget shows the community's posts in the chosen sort, theme and refresh interval; a row's tap opens the post. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

    @Test
    public void configuredWidgetListsCommunityAndOpensPost() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // With SynchronousExecutor, work the test driver releases runs on the calling thread
        // before the next line.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The returned id is what the configure screen, the unique work name and the widget
        // lookups all key on.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);

        WidgetConfigure configure = Robolectric.buildActivity(WidgetConfigure.class,
                new Intent(app, WidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        configure.subredditRadioButton.setChecked(true);
        configure.subredditEditText.setText("technology");
        configure.hideThumbnailsCheck.setChecked(true);
        configure.useSystemColors.setChecked(false);
        configure.themeTv.performClick();
        clickRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1); // light
        configure.sortingView.performClick();
        RecyclerView sorts = ((MenuView) configure.dialog.getCustomView()).findViewById(R.id.bb_options);
        // The list is measured and laid out again before the second tap, so position 4 refers to
        // the rows shown after the first tap.
        clickRow(sorts, sorts.getAdapter().getItemCount() - 1); // top
        clickRow(sorts, 4); // top week
        configure.findViewById(R.id.refresh_view).performClick();
        Drawn.popup("12 hours");
        assertEquals("12 hours", ((TextView) configure.findViewById(R.id.refresh_summary)).getText().toString());
        // Adding saves the settings and finishes with RESULT_OK, which is checked next.
        configure.addButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());

        // Unique work is named per widget id, so each widget has its own periodic refresh.
        UUID work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("update_feed_widget_id_" + id).get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        // Periodic work runs only when both its constraints and its period delay are met; with the
        // synchronous executor it runs here.
        driver.setAllConstraintsMet(work);
        driver.setPeriodDelayMet(work);

        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("technology", ((TextView) widget.findViewById(R.id.community_textview)).getText().toString());
        assertEquals(app.getString(R.string.action_sort_top_week), ((TextView) widget.findViewById(R.id.sort_textview)).getText().toString());
        // The light theme chosen above colours the header with the light primary.
        assertEquals(WidgetPrefs.lightPrimary, ((ColorDrawable) widget.findViewById(R.id.header_layout).getBackground()).getColor());
        // Robolectric's host binds no RemoteViewsService: the list's adapter intent is read from the views the provider pushed.
        Object info = ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos")).get(id);
        // The views the provider last pushed for this widget, kept in the shadow's record.
        RemoteViews views = ReflectionHelpers.getField(info, "lastRemoteViews");
        // The adapter intent carries what ListService needs to build this widget's rows.
        Intent data = ReflectionHelpers.getField(action(views, "SetRemoteViewsAdapterIntent", R.id.list_view), "mIntent");
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(ListService.class).onGetViewFactory(data);
        assertTrue(rows.getCount() > 0);
        RemoteViews row = rows.getViewAt(0);
        // Applying the row into a parent inflates it as the host would, so its text can be read.
        View rowView = row.apply(app, new FrameLayout(app));
        assertTrue(((TextView) rowView.findViewById(R.id.story_info)).getText().toString().contains("technology"));

        // The tap: the list's template broadcast, filled in by the row's intent.
        PendingIntent template = ReflectionHelpers.getField(action(views, "SetPendingIntentTemplate", R.id.list_view), "mPendingIntentTemplate");
        // Each row sets a click response whose fill-in intent holds that row's extras.
        Intent fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action(row, "SetOnClickResponse", R.id.story_layout), "mResponse"), "mFillIntent");
        // Sending the template with the fill-in merges the row's extras into the broadcast the
        // list declared.
        template.send(app, 0, fillIn);
        // Idling delivers the broadcast; the activity start it causes is recorded on the
        // application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), opened.getComponent().getClassName());
        // The widget's extra name and the comments screen's "submission_id" differ; the id must
        // carry across unchanged.
        assertEquals(fillIn.getStringExtra("com.example.lemmy.widget.SUBMISSION_ID"), opened.getStringExtra("submission_id"));
        assertTrue(Integer.parseInt(opened.getStringExtra("submission_id")) > 0);
    }

    /** A failed load leaves the widget with an empty list; a removed widget's settings and refresh go, another widget's stay. */
    @Test
    public void failedLoadAndRemovedWidget() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        int gone = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
        int kept = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
        // A community that doesn't exist, so loading it fails.
        WidgetPrefs.saveSubscription(app, gone, new SubscriptionViewModel("r5-no-such-community", "lemmy.world", ""));
        WidgetPrefs.saveSubscription(app, kept, new SubscriptionViewModel("technology", "lemmy.world", ""));
        // Gives the doomed widget its own unique work, so its cancellation can be checked after
        // deletion.
        WidgetUpdater.scheduleUpdates(app, gone, 30);

        // TestWorkerBuilder runs the worker's doWork directly, outside WorkManager, for the doomed
        // widget's id.
        ListenableWorker.Result result = TestWorkerBuilder.from(app, WidgetUpdater.UpdateWorker.class, Executors.newSingleThreadExecutor())
                .setInputData(new Data.Builder().putInt("appWidgetId", gone).build()).build().doWork();
        assertEquals(ListenableWorker.Result.failure(), result);
        Object info = ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(AppWidgetManager.getInstance(app)), "widgetInfos")).get(gone);
        RemoteViews views = ReflectionHelpers.getField(info, "lastRemoteViews");
        Intent data = ReflectionHelpers.getField(action(views, "SetRemoteViewsAdapterIntent", R.id.list_view), "mIntent");
        // After the failed load the list service builds no rows.
        assertEquals(0, Robolectric.setupService(ListService.class).onGetViewFactory(data).getCount());
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(gone);
        // The progress bar is hidden, so the widget doesn't keep spinning after a failure.
        assertEquals(View.GONE, widget.findViewById(R.id.progress_bar).getVisibility());

        // Delivers the delete broadcast straight to a new provider, as the system would on
        // removal.
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gone));
        // After deletion the lookup returns the "!all" fallback, showing the saved community is
        // gone.
        assertEquals("!all", WidgetPrefs.getSubscription(app, gone).getName());
        assertEquals("technology", WidgetPrefs.getSubscription(app, kept).getName());
        // The doomed widget's refresh is cancelled, not just left idle.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("update_feed_widget_id_" + gone).get().get(0).getState());
    }

    /** The RemoteViews action of the given kind on the given view (what the widget host would apply). */
    private static Object action(RemoteViews views, String kind, int viewId) {
        // Walks the private action list and matches by the action's simple class name and target
        // view id.
        for (Object a : (List<?>) ReflectionHelpers.getField(views, "mActions")) {
            if (a.getClass().getSimpleName().equals(kind) && (int) ReflectionHelpers.getField(a, "mViewId") == viewId) return a;
        }
        // Fails with the kind named when no such action was pushed.
        throw new AssertionError(kind);
    }

    private static void clickRow(RecyclerView list, int position) {
        // A tall fixed layout binds enough rows that the requested position has a holder before it
        // is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
