package com.melvevo.reddit.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.preferences.v2.SettingsActivityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The settings screen's search action opens the search; typed words list the settings that hold them, and a picked row opens the page holding that setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchActivityTest {

    @Test
    public void typedWordsFindASettingAndOpenItsPage() throws Exception {
        SettingsActivityCompat settings = Robolectric.buildActivity(SettingsActivityCompat.class).setup().visible().get();
        // Typed words, the row's title, the key of the setting on the page the row opens; the last is opened by the keyboard's search action.
        String[][] cases = {{"theme", "Theme", "pref_theme"}, {"FILTER", "Filter keyword", "pref_filter_keyword"}, {"drawer end", "Drawer end", "pref_drawer_end"}};
        for (String[] c : cases) {
            ((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
            assertEquals(SettingsSearchActivity.class.getName(), Shadows.shadowOf(settings).peekNextStartedActivity().getComponent().getClassName());
            SettingsSearchActivity search = Drawn.next(settings, SettingsSearchActivity.class);
            RecyclerView list = search.findViewById(R.id.settings_recyclerview);
            assertEquals(0, list.getAdapter().getItemCount());

            search.searchEditText.setText(c[0]);
            if (c == cases[2]) {
                assertEquals(c[1], search.filteredSettings.get(0).getName());
                search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                Drawn.tapRow(list, c[1]);
            }
            Intent next = Shadows.shadowOf(search).getNextStartedActivity();
            SettingsActivityCompat page = Robolectric.buildActivity(SettingsActivityCompat.class, next).setup().get();
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(c[1], String.valueOf(screen.findPreference(c[2]).getTitle()));
            assertTrue(search.isFinishing());
        }
    }
}
