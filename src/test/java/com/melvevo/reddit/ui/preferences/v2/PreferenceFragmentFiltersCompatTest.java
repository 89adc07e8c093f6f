/*
 * Opens the filters screen through ActivityLauncher, adds a keyword through its dialog, and checks
 * that the feed's filtering call then drops a matching post. The keyword dialog is a
 * DialogFragment found under its default tag, so the main looper is idled after the click for the
 * transaction to commit. Posts come from TestAccounts fixtures turned into SubmissionModel. The
 * filter is called directly on ThingFragment rather than through a feed.
 */
package com.melvevo.reddit.ui.preferences.v2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.fragments.ThingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.settings.SettingsUtils;

/** A keyword added in the filters screen hides the posts whose title has it, and only those. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFragmentFiltersCompatTest {

    @Test
    public void keywordFilterHidesMatchingPosts() throws Exception {
        AppHost.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openFiltersSettings(caller);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, intent).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The click only queues the dialog fragment; idling the main looper commits it so
        // findFragmentByTag can see it.
        screen.findPreference("pref_filter_keyword").performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("androidx.fragment.app.DialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.filters_edit_text)).setText("TERMINAL");
        // The add button's click is the only step after typing, so the keyword must be stored by
        // that click alone.
        dialog.findViewById(R.id.filters_add_button).performClick();

        SubmissionModel welcome = SubmissionModel.fromPostView(TestAccounts.post(1));
        SubmissionModel terminal = SubmissionModel.fromPostView(TestAccounts.post(2));
        // As the feed does before filtering a page (ThingFragment.filterNewSubmissions).
        SettingsUtils.getInstance().resetMediaFilters();
        // filterSubmission returns null for a post it hides and the post otherwise; post 2 must be
        // hidden and post 1 must survive.
        assertNull(ThingFragment.filterSubmission(terminal, false));
        assertNotNull(ThingFragment.filterSubmission(welcome, false));
    }
}
