package com.melvevo.reddit.ui.preferences.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import app.settings.PreferenceTab;

/**
 * Hosts one settings screen: the *Compat fragment named by the "extra_show_fragment" extra, or,
 * without it, the list of all settings categories. A category opens in a new instance of this
 * screen. The toolbar's search action opens the settings search.
 */
public class SettingsActivityCompat extends ToolbarActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Indexes 0..21 of PreferenceTab.
     */
    private static final int TAB_COUNT = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_compat);
        ButterKnife.bind(this);
        setupToolbar();

        String fragmentName = getIntent().getStringExtra("extra_show_fragment");
        setToolbarTitle(getTitle(this, fragmentName));

        // On recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                    fragmentName != null ? fragmentName : RootFragment.class.getName());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * The category title of a settings fragment, or the generic settings title.
     */
    private static String getTitle(Context context, String fragmentName) {
        for (int i = 0; i < TAB_COUNT; i++) {
            if (tabFragment(i).equals(fragmentName)) {
                return PreferenceTab.getTitle(context, i);
            }
        }
        return context.getString(R.string.settings);
    }

    private static String tabFragment(int index) {
        return new PreferenceTab(null, null, index, null, 0).getFragmentClassName();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ActivityLauncher.openSettingsSearch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        ActivityLauncher.openSettingsFragment(this, pref.getFragment());
        return true;
    }

    /**
     * One row per settings category, with its title and icon.
     */
    public static class RootFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            for (int i = 0; i < TAB_COUNT; i++) {
                Preference preference = new Preference(requireContext());
                preference.setTitle(PreferenceTab.getTitle(requireContext(), i));
                preference.setIcon(PreferenceTab.iconResFor(i));
                preference.setFragment(tabFragment(i));
                screen.addPreference(preference);
            }
            setPreferenceScreen(screen);
        }
    }
}
