package com.melvevo.reddit.work.synccit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.synccit.SynccitActivity;
import com.melvevo.reddit.ui.synccit.SynccitCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Executors;

import app.settings.SettingsUtils;
import app.util.ReadLinkStore;

/** J82: a synccit account created from the settings is saved, a visit pushed by the update worker comes back read through the read worker. */
@RunWith(RobolectricTestRunner.class)
public class SynccitTest {

    @Test
    public void createAccountThenPushAndPullReadState() throws Exception {
        AppHost.start();
        SynccitActivity settings = Robolectric.buildActivity(SynccitActivity.class).setup().get();
        settings.findViewById(R.id.BTN_account).performClick();
        ShadowActivity.IntentForResult create = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        SynccitCreateActivity form = Robolectric.buildActivity(SynccitCreateActivity.class, create.intent).setup().get();
        String user = "t8" + Long.toString(System.nanoTime(), 36);
        ((EditText) form.findViewById(R.id.INPUT_username)).setText(user);
        ((EditText) form.findViewById(R.id.INPUT_password)).setText("t8-password");
        ((EditText) form.findViewById(R.id.INPUT_email)).setText(user + "@example.com");
        form.findViewById(R.id.BTN_account).performClick();
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            AppHost.settle(50);
        }
        ShadowActivity shadowForm = Shadows.shadowOf(form);
        Shadows.shadowOf(settings).receiveResult(create.intent, shadowForm.getResultCode(), shadowForm.getResultIntent());
        assertEquals(user, SettingsUtils.getInstance().getSynccitUsername());
        String auth = SettingsUtils.getInstance().getSynccitAuth();

        String id = user + "-post";
        assertEquals(ListenableWorker.Result.success(), run(SynccitUpdateWorker.class, new Data.Builder()
                .putString("username", user).putString("device", auth).putString("submission", id).build()));
        assertFalse(ReadLinkStore.getInstance().isRead(id));
        run(SynccitGetReadWorker.class, new Data.Builder().putString("username", user).putString("device", auth)
                .putStringArray("submission_list", new String[]{id, user + "-other"}).build());
        assertTrue(ReadLinkStore.getInstance().isRead(id));
        assertFalse(ReadLinkStore.getInstance().isRead(user + "-other"));
    }

    private static <W extends androidx.work.Worker> ListenableWorker.Result run(Class<W> worker, Data input) {
        return TestWorkerBuilder.from(org.robolectric.RuntimeEnvironment.getApplication(), worker, Executors.newSingleThreadExecutor())
                .setInputData(input).build().doWork();
    }
}
