/*
 * Opens the privacy screen, seeds one read link and one history entry in the app's singleton
 * stores, then confirms two delete dialogs in turn through the confirm helper. Each delete is
 * checked to touch only its own store: after the read state is cleared, the history entry must
 * still be there. The stores are process-wide singletons, so the seeded ids are what the asserts
 * look for.
 */
package com.melvevo.reddit.ui.preferences.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.synccit.LinkModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.util.HistoryStore;
import app.util.ReadLinkStore;

/** Confirming "delete read" clears the read state and "delete history" the visited communities. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentPrivacyCompatTest {

    @Test
    public void deleteDialogsClearReadStateAndHistory() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSettingsFragment(caller, PreferenceFragmentPrivacyCompat.class.getName());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, intent).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Seeded after the screen is up, so both entries exist when the dialogs act.
        ReadLinkStore.getInstance().saveLinks(Collections.singletonList(new LinkModel("t8read")));
        HistoryStore.getInstance().record("t8history", 1L);

        confirm(activity, screen, "pref_delete_read");
        assertFalse(ReadLinkStore.getInstance().isRead("t8read"));
        // Deleting read state must leave history alone.
        assertTrue(HistoryStore.getInstance().load().contains("t8history"));

        confirm(activity, screen, "pref_delete_history");
        assertFalse(HistoryStore.getInstance().load().contains("t8history"));
    }

    private static void confirm(SettingsActivityCompat activity, PreferenceFragmentCompat screen, String key) {
        // The click queues a DialogFragment; the first idle shows it so it can be found under the
        // default tag.
        screen.findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("androidx.fragment.app.DialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle lets work the positive button posts to the main thread finish before the
        // caller checks the stores.
        ShadowLooper.idleMainLooper();
    }
}
