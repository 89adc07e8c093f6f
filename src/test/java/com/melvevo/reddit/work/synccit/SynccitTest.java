/*
 * Exercises the synccit account flow and its two workers against the synccit service. Accounts are
 * created through SynccitCreateActivity, and results are handed back to the settings screen by
 * hand. The update and read workers are run directly with input Data holding a username, a device
 * key and submission ids. Read state is then checked in ReadLinkStore.
 */
package com.melvevo.reddit.work.synccit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestWorkerBuilder;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.synccit.SynccitActivity;
import com.melvevo.reddit.ui.synccit.SynccitCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

import app.settings.SettingsUtils;
import app.util.ReadLinkStore;

/**
 * A synccit account created from the settings is saved, a visit pushed by the update worker comes back read
 * through the read worker, and the settings' remove button, once confirmed, clears the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SynccitTest {

    @Test
    public void createAccountThenPushAndPullReadState() throws Exception {
        AppHost.start();
        SynccitActivity settings = Robolectric.buildActivity(SynccitActivity.class).setup().visible().get();
        // The account button starts the create form for a result. That intent is captured so the
        // form can be built from it and its result delivered back.
        settings.findViewById(R.id.BTN_account).performClick();
        ShadowActivity.IntentForResult create = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        // Building the form from the captured intent gives it the extras the settings screen
        // chose.
        SynccitCreateActivity form = Robolectric.buildActivity(SynccitCreateActivity.class, create.intent).setup().get();
        // A base-36 nanoTime suffix keeps the username unique, so repeated runs against the same
        // service do not hit "username already exists".
        String user = "t8" + Long.toString(System.nanoTime(), 36);
        ((EditText) form.findViewById(R.id.INPUT_username)).setText(user);
        ((EditText) form.findViewById(R.id.INPUT_password)).setText("t8-password");
        ((EditText) form.findViewById(R.id.INPUT_email)).setText(user + "@example.com");
        form.findViewById(R.id.BTN_account).performClick();
        // Account creation is asynchronous, and the form finishes only after the service answers
        // successfully.
        TestAccounts.await(form::isFinishing);
        ShadowActivity shadowForm = Shadows.shadowOf(form);
        // The two activities were built separately, so the form's result is handed to the settings
        // screen by hand. The following assertions expect that result to save the username and
        // auth.
        Shadows.shadowOf(settings).receiveResult(create.intent, shadowForm.getResultCode(), shadowForm.getResultIntent());
        assertEquals(user, SettingsUtils.getInstance().getSynccitUsername());
        // The saved auth is what the workers take as their device key.
        String auth = SettingsUtils.getInstance().getSynccitAuth();

        String id = user + "-post";
        assertEquals(ListenableWorker.Result.success(), run(SynccitUpdateWorker.class, new Data.Builder()
                .putString("username", user).putString("device", auth).putString("submission", id).build()));
        // Pushing a visit does not mark it read locally; local read state comes only from the read
        // worker below.
        assertFalse(ReadLinkStore.getInstance().isRead(id));
        // The second id was never pushed and serves as a control that must stay unread.
        run(SynccitGetReadWorker.class, new Data.Builder().putString("username", user).putString("device", auth)
                .putStringArray("submission_list", new String[]{id, user + "-other"}).build());
        assertTrue(ReadLinkStore.getInstance().isRead(id));
        assertFalse(ReadLinkStore.getInstance().isRead(user + "-other"));

        settings.findViewById(R.id.BTN_remove).performClick();
        // Confirms the removal dialog by its button text, the synccit_remove string.
        Drawn.confirm(settings.getString(R.string.synccit_remove));
        // Removal leaves both settings as empty strings.
        assertEquals("", SettingsUtils.getInstance().getSynccitUsername());
        assertEquals("", SettingsUtils.getInstance().getSynccitAuth());
    }

    /** Synccit's error answers: the form shows them and stays open, nothing is returned, and a reader with a wrong key marks nothing read. */
    @Test
    public void errorAnswersLeaveStateAlone() throws Exception {
        AppHost.start();
        // A bare activity is used only as the context for building the create-form intents.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        String user = "r5" + Long.toString(System.nanoTime(), 36);
        // The account_mode extra makes submit press the account button, creating a new account.
        SynccitCreateActivity create = submit(new Intent(app, SynccitCreateActivity.class).putExtra("account_mode", true), user, "r5-password");
        assertTrue(create.isFinishing());
        // The auth returned in the first form's result is kept to push a real visit later.
        String auth = Shadows.shadowOf(create).getResultIntent().getStringExtra("auth");

        // Creating the same username again must fail, keep the form open and show the service's
        // message.
        SynccitCreateActivity again = submit(new Intent(app, SynccitCreateActivity.class).putExtra("account_mode", true), user, "r5-other");
        assertFalse(again.isFinishing());
        assertEquals("username already exists", ShadowToast.getTextOfLatestToast());
        // Without account_mode, submit presses the device button. Here it uses a wrong password
        // for an existing user.
        SynccitCreateActivity device = submit(new Intent(app, SynccitCreateActivity.class).putExtra("username", user), user, "wrong");
        assertFalse(device.isFinishing());
        assertEquals("wrong username or password", ShadowToast.getTextOfLatestToast());
        // A failed request leaves the result as RESULT_CANCELED, so the caller gets nothing back.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(device).getResultCode());

        String id = user + "-post";
        // The visit is pushed with the valid key, so only the reader's wrong key explains why it
        // stays unread.
        run(SynccitUpdateWorker.class, new Data.Builder().putString("username", user).putString("device", auth).putString("submission", id).build());
        // The reader still returns success with a wrong key; it just marks nothing read.
        assertEquals(ListenableWorker.Result.success(), run(SynccitGetReadWorker.class, new Data.Builder().putString("username", user)
                .putString("device", "r5-wrong-key").putStringArray("submission_list", new String[]{id}).build()));
        assertFalse(ReadLinkStore.getInstance().isRead(id));
    }

    /**
     * Fills in and submits a create form, choosing the button from the intent's extras. It returns
     * once the form has either finished or shown a toast.
     */
    private static SynccitCreateActivity submit(Intent intent, String user, String password) throws Exception {
        SynccitCreateActivity form = Robolectric.buildActivity(SynccitCreateActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.INPUT_username)).setText(user);
        ((EditText) form.findViewById(R.id.INPUT_password)).setText(password);
        ((EditText) form.findViewById(R.id.INPUT_email)).setText(user + "@example.com");
        // Clearing earlier toasts makes the wait below react only to this submission's answer.
        ShadowToast.reset();
        form.findViewById(intent.hasExtra("account_mode") ? R.id.BTN_account : R.id.BTN_device).performClick();
        // Either outcome ends the wait: finishing means success, and a toast carries the error.
        TestAccounts.await(() -> form.isFinishing() || ShadowToast.getLatestToast() != null);
        return form;
    }

    /**
     * Runs a worker once, synchronously, with the given input, and returns its Result.
     */
    private static <W extends androidx.work.Worker> ListenableWorker.Result run(Class<W> worker, Data input) {
        return TestWorkerBuilder.from(org.robolectric.RuntimeEnvironment.getApplication(), worker, Executors.newSingleThreadExecutor())
                .setInputData(input).build().doWork();
    }
}
