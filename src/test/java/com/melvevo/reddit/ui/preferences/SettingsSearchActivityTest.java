package com.melvevo.reddit.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentDrawerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J75: typing a setting's words lists it, and the keyboard's search action opens its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchActivityTest {

    @Test
    public void typedWordsFindASettingAndOpenItsScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSettingsSearch(caller);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SettingsSearchActivity activity = Robolectric.buildActivity(SettingsSearchActivity.class, intent).setup().get();
        String title = activity.getString(R.string.setting_drawer_1);

        activity.searchEditText.setText(title.toUpperCase());
        assertTrue(activity.adapter.getItemCount() > 0);
        assertEquals(title, activity.filteredSettings.get(0).getName());

        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferenceFragmentDrawerCompat.class.getName(), next.getStringExtra("extra_show_fragment"));
        assertTrue(activity.isFinishing());
    }
}
