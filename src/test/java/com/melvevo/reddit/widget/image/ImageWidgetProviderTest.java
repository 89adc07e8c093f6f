/*
 * Drives the image widget end to end under Robolectric. A shadow widget instance is created, and
 * its configuration activity is filled in to pick a community. The periodic update work that the
 * add button enqueues is then forced to run through WorkManager's test driver. Finally the
 * rendered widget view is read and tapped, tying together the configured community, the title
 * shown, and the submission parcelled into the launched comments intent.
 */
package com.melvevo.reddit.widget.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The random-image widget, set to a community, shows one of its posts after the worker runs; a tap opens that post. */
@RunWith(RobolectricTestRunner.class)
public class ImageWidgetProviderTest {

    @Test
    public void workerShowsPostFromConfiguredCommunity() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The test WorkManager must be installed before the configure activity runs, so the work
        // it enqueues lands here. The synchronous executor runs each released worker on the
        // calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // The returned id is the one the configure intent carries and the one the rendered view is
        // later fetched by.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ImageWidgetProvider.class, R.layout.widget_image);

        ImageWidgetConfigure configure = Robolectric.buildActivity(ImageWidgetConfigure.class,
                new Intent(app, ImageWidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ((RadioButton) configure.findViewById(R.id.radio_subreddit)).setChecked(true);
        ((TextView) configure.findViewById(R.id.subreddit)).setText("pics");
        configure.findViewById(R.id.add_button).performClick();

        // The unique work name carries the widget id, so each widget has its own periodic job.
        // Index 0 assumes the add button enqueued exactly one entry under that name.
        UUID work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("update_periodic_image_widget_id_" + id).get().get(0).getId();
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        // Periodic work runs only once both its constraints and its period delay are marked met.
        // With the synchronous executor, the worker has finished and updated the widget by the
        // time setPeriodDelayMet returns.
        driver.setAllConstraintsMet(work);
        driver.setPeriodDelayMet(work);

        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Only the prefix is fixed: the label must begin with the configured community name
        // followed by '@', and the rest is left open.
        assertTrue(((TextView) widget.findViewById(R.id.widget_subreddit)).getText().toString().startsWith("pics@"));
        // The title is whichever post the worker picked, so it is captured here to compare against
        // the post the tap opens.
        String title = ((TextView) widget.findViewById(R.id.widget_title)).getText().toString();
        widget.findViewById(R.id.widget_image).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), opened.getComponent().getClassName());
        // The submission extra must be the same post as the one displayed, matched by title.
        assertEquals(title, ((SubmissionModel) opened.getParcelableExtra("submission")).getTitle2());
    }
}
