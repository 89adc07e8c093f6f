/*
 * Drives the about screen the way the app opens it. A plain Activity asks ActivityLauncher for the
 * about fragment, and the intent that call records is replayed into SettingsActivityCompat, whose
 * fragment container then holds the screen. Rows are looked up by their shown title through the
 * shown helper and clicked in turn. The licences click only records an intent, so the test builds
 * LicensesActivity from it itself. The version click shows a dialog, which is read back through
 * ShadowDialog.
 */
package com.melvevo.reddit.ui.preferences.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.LicensesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The about screen's licences row, found by its title, opens the licences screen, which shows the licence text; the version row shows its note whole. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentAboutCompatTest {

    @Test
    public void aboutOpensLicences() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSettingsFragment(caller, PreferenceFragmentAboutCompat.class.getName());
        // Robolectric does not start the next activity; getNextStartedActivity pops the recorded
        // intent, which carries the fragment name to SettingsActivityCompat.
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, intent).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        shown(screen, "Open source licenses").performClick();
        Intent licences = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), licences.getComponent().getClassName());
        LicensesActivity shown = Robolectric.buildActivity(LicensesActivity.class, licences).setup().get();
        // Only checks that some licence text is set, not what it says.
        assertTrue(((TextView) shown.findViewById(R.id.linkTextView)).getText().length() > 0);

        shown(screen, "Version").performClick();
        // The latest dialog is cast to MaterialDialog and its custom view to TextView, so any
        // other dialog or view type fails the test here.
        TextView note = (TextView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // The expected text is the message string rendered from HTML and then trimmed, so the note
        // must show it without surrounding whitespace.
        assertEquals(Html.fromHtml(activity.getString(R.string.total_karma_message_reddit)).toString().trim(), note.getText().toString());
    }

    /** The row of the screen that shows this title. */
    private static Preference shown(PreferenceFragmentCompat screen, String title) {
        // Only the screen's top-level rows are scanned, and the first row whose title matches is
        // returned.
        PreferenceScreen rows = screen.getPreferenceScreen();
        for (int i = 0; i < rows.getPreferenceCount(); i++) {
            if (title.contentEquals(rows.getPreference(i).getTitle())) return rows.getPreference(i);
        }
        // A missing title fails with the title named, instead of a later null click.
        throw new AssertionError("no row " + title);
    }
}
