/*
 * Drives SettingsActivityCompat from the root list down. Every root row is started as its own
 * screen and checked to produce a view. The advanced row is expanded into its categories. One
 * switch is flipped to see the change in SettingsUtils. Each step moves between screens as the app
 * does: it captures the intent a click records and builds a fresh activity from it with the open
 * helper.
 */
package com.melvevo.reddit.ui.preferences.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings.PreferenceTab;
import app.settings.SettingsUtils;

/** The settings list opens each category in SettingsActivityCompat, and a switched setting reaches SettingsUtils. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityCompatTest {

    /**
     * Fully sets up a new activity so the fragment in its container has its preferences and view;
     * the fragment is returned, not the activity.
     */
    private static PreferenceFragmentCompat open(Intent intent) {
        SettingsActivityCompat activity = Robolectric.buildActivity(SettingsActivityCompat.class, intent).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void everyListedScreenInflatesAndASwitchReachesSettingsUtils() {
        PreferenceScreen root = open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)).getPreferenceScreen();
        // The root list holds exactly 22 rows, and the advanced test relies on row 14 of this
        // list.
        assertEquals(22, root.getPreferenceCount());
        List<String> failed = new ArrayList<>();
        SettingsActivityCompat host = (SettingsActivityCompat) root.getContext();
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            // A row's click starts this screen again with the row's fragment.
            host.onPreferenceStartFragment(null, root.getPreference(i));
            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            try {
                // The account screen is a form of its own; the others inflate their preference XML.
                assertNotNull(open(next).getView());
            } catch (Throwable e) {
                // Failures are collected instead of thrown, so one run names every screen that
                // fails by its fragment class.
                failed.add(root.getPreference(i).getFragment() + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failed);

        // The flag is static and shared across tests, so it is cleared first; otherwise an earlier
        // set would let the last assert pass without the switch.
        SettingsUtils.layoutChanged = false;
        // The current value is read rather than assumed, so the toggle is checked from either
        // starting state.
        boolean before = SettingsUtils.getInstance().isSplitScreen();
        Intent general = new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)
                .putExtra("extra_show_fragment", PreferenceFragmentGeneralCompat.class.getName());
        TwoStatePreference split = open(general).findPreference("pref_split_screen");
        split.performClick();
        assertEquals(!before, SettingsUtils.getInstance().isSplitScreen());
        assertTrue(SettingsUtils.layoutChanged);
    }

    @Test
    public void advancedListsFiveCategoriesThatEachOpen() {
        PreferenceScreen root = open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)).getPreferenceScreen();
        // Row 14 of the root list is the advanced entry.
        root.getPreference(14).performClick();
        PreferenceScreen advanced = open(Shadows.shadowOf((Activity) root.getContext()).getNextStartedActivity()).getPreferenceScreen();
        // Tab ids of the five advanced categories in list order; PreferenceTab turns each into the
        // fragment class name the started intent must carry.
        int[] tabs = {5, 7, 8, 9, 18};
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < advanced.getPreferenceCount(); i++) {
            titles.add(String.valueOf(advanced.getPreference(i).getTitle()));
            advanced.getPreference(i).performClick();
            Intent next = Shadows.shadowOf((Activity) advanced.getContext()).getNextStartedActivity();
            assertEquals(new PreferenceTab(null, null, tabs[i], null, 0).getFragmentClassName(), next.getStringExtra("extra_show_fragment"));
            // At least one row shows the category's preference XML inflated.
            assertTrue(open(next).getPreferenceScreen().getPreferenceCount() > 0);
        }
        assertEquals(Arrays.asList("Search", "Other", "Links", "Media", "Privacy"), titles);
    }
}
