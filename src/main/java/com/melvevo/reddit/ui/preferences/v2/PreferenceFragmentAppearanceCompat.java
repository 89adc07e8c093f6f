/*
 * Runs the appearance settings screen: it loads R.xml.pref_appearance, wires click handlers that
 * open other screens, and keeps the summaries and visibility of theme-related entries in line with
 * values read from SettingsUtils. Summaries are set first in onCreatePreferences, the two time
 * summaries again in onResume, and each one is refreshed in onSharedPreferenceChanged when its key
 * changes. Custom time and theme preferences get their own dialog fragments through
 * onDisplayPreferenceDialog. Many other keys only set static flags on SettingsUtils, or recreate
 * the activity, without changing this screen.
 */
package com.melvevo.reddit.ui.preferences.v2;

import app.util.ThemeUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.preferences.v2.custom.ThemePreference;
import com.melvevo.reddit.ui.preferences.v2.custom.ThemePreferenceDialogFragmentCompat;
import com.melvevo.reddit.ui.preferences.v2.custom.TimePreference;
import com.melvevo.reddit.ui.preferences.v2.custom.TimePreferenceDialogFragmentCompat;

import app.settings.SettingsUtils;
import analytics.AnalyticsTracker;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;

public class PreferenceFragmentAppearanceCompat extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * True when autoplay was at mode 2 when the fragment was created; it is cleared on the first
   * pref_autoplay_cards change, so the explanation toast shows at most once per fragment instance.
   */
  private boolean autoplayWasDisabled = false;

  /**
   * The stored theme value is a numeric string; Integer.parseInt throws NumberFormatException if
   * it is not.
   */
  private void setDayThemeSummary() {
    setThemeSummary(
        "pref_theme", Integer.parseInt(SettingsUtils.getInstance().getThemeName()));
  }

  private void setEndTimeSummary() {
    setTimeSummary(
        "pref_theme_night_end_minutes",
        SettingsUtils.getInstance().getThemeNightEndMinutes());
  }

  private void setMaxLinesSummary() {
    Preference p = findPreference("pref_cards_preview_self_lines");
    int lines = SettingsUtils.getInstance().getCardsPreviewSelfLines();
    p.setSummary(getActivity().getString(R.string.settings_max_lines_template, lines));
  }

  private void setNightThemeSummary() {
    setThemeSummary(
        "pref_theme_night", Integer.parseInt(SettingsUtils.getInstance().getThemeNight()));
  }

  private void setStartTimeSummary() {
    setTimeSummary(
        "pref_theme_night_start_minutes",
        SettingsUtils.getInstance().getThemeNightStartMinutes());
  }

  private void setThemeSummary(String pref, int themeMode) {
    // ThemeUtils needs a context to build the name, so while the fragment is detached the summary
    // is left unchanged.
    if (getContext() != null) {
      String themeName = ThemeUtils.getThemeString(themeMode, getContext());
      Preference themeMainPreference = findPreference(pref);
      if (themeMainPreference != null) {
        themeMainPreference.setSummary(themeName);
      }
    }
  }

  private void setTimeSummary(String pref, int minutes) {
    // Splits minutes since midnight into hour and minute: for example, 1350 gives hour 22 and
    // minute 1350 - 1320 = 30, shown as 22:30 or 10:30 PM depending on the device's 12/24-hour
    // setting.
    int hour = minutes / 60;
    int minute = minutes - hour * 60;
    // Only the hour and minute matter, because the time format shows nothing else; Joda throws for
    // an hour outside 0..23, so stored minutes must lie within 0..1439.
    AbstractInstant inst = new DateTime().withHourOfDay(hour).withMinuteOfHour(minute);
    String t = DateFormat.getTimeFormat(getActivity()).format(inst.toDate());

    Preference timePref = findPreference(pref);
    if (timePref != null) timePref.setSummary(t);
  }

  private void updatePreferences() {
    // The start and end time entries are visible only while the theme is scheduled.
    boolean schedule = SettingsUtils.getInstance().isThemeScheduled();
    updatePreferenceState("pref_theme_night_start_minutes", schedule);
    updatePreferenceState("pref_theme_night_end_minutes", schedule);

    SettingsUtils.getInstance().isThemeModeOff();
    updatePreferenceState("pref_theme_night", false);
  }

  /**
   * Changes visibility, not the enabled state; a key missing from the loaded XML is ignored.
   */
  private void updatePreferenceState(String pref, boolean visible) {
    Preference p = findPreference(pref);
    if (p != null) p.setVisible(visible);
  }

  private void updatePreferenceStateEnabled(String pref, boolean enabled) {
    Preference p = findPreference(pref);
    if (p != null) p.setEnabled(enabled);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Load the preferences from an XML resource
    setPreferencesFromResource(R.xml.pref_appearance, rootKey);

    // Theme
    Preference theme = findPreference("pref_theme");
    // Entries with a null check may be absent from the XML without harm.
    if (theme != null) {
      theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // Returning true marks the click as handled, so the preference does not run its own
          // default action.
          ActivityLauncher.openTheme(getActivity());
          return true;
        }
      });
    }

    // Support for dynamic colors
    Preference dynamicColorsPref = findPreference("pref_dynamic_colors");
    if (dynamicColorsPref != null) {
      // The dynamic colors entry is shown only when ThemeUtils reports support, and hidden
      // otherwise.
      dynamicColorsPref.setVisible(ThemeUtils.isDynamicColorSupported());
    }

    // Launcher icon
    Preference icon = findPreference("pref_app_icon");
    if (icon != null) {
      // Forces the entry to be visible whatever the XML sets.
      icon.setVisible(true);
      icon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          ActivityLauncher.openAppIcon(getActivity());
          return true;
        }
      });
    }

    // Subreddit view per subreddit
    Preference viewPerSubreddit = findPreference("pref_view_per_sub");
    // pref_view_per_sub has no null check, so the XML must contain it or creation fails with
    // NullPointerException.
    viewPerSubreddit.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        ActivityLauncher.openSavedViews(getActivity());
        return true;
      }
    });

    // Registration is paired with removal in onDestroy; only changes made between the two reach
    // onSharedPreferenceChanged.
    SettingsUtils.registerPreferenceListener(getActivity(), this);

    // The autoplay mode is read before the listener can see any change, so a later switch away
    // from mode 2 triggers the toast.
    autoplayWasDisabled = SettingsUtils.getInstance().getAutoplayCardsInt() == 2;
    // setup timepickers
    setStartTimeSummary();
    setEndTimeSummary();
    setNightThemeSummary();
    updatePreferences();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SettingsUtils.unregisterPreferenceListener(getActivity(), this);
  }

  @Override
  public void onDisplayPreferenceDialog(Preference preference) {
    // Time picker
    PreferenceDialogFragmentCompat dialogFragment = null;
    // Time and theme preferences need custom dialogs; any other preference type falls back to the
    // library's default dialog.
    if (preference instanceof TimePreference) {
      dialogFragment = TimePreferenceDialogFragmentCompat.newInstance(preference.getKey());
    } else if (preference instanceof ThemePreference) {
      dialogFragment = ThemePreferenceDialogFragmentCompat.newInstance(preference.getKey());
    }

    if (dialogFragment != null) {
      // The target fragment lets the dialog look up its preference by key through this fragment.
      dialogFragment.setTargetFragment(this, 0);
      dialogFragment.show(getParentFragmentManager(), "androidx.fragment.app.DialogFragment");
    } else {
      super.onDisplayPreferenceDialog(preference);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Formatting again on resume picks up a change to the system 12/24-hour setting made while the
    // screen was paused.
    setStartTimeSummary();
    setEndTimeSummary();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The keys checked below are all distinct, so for a given key at most one block runs.
    if ("pref_theme_mode_type".equals(key)) {
      updatePreferences();
      AnalyticsTracker.trackSettingChange();
    }

    // Night theme start time
    if ("pref_theme_night_start_minutes".equals(key)) {
      setStartTimeSummary();
      AnalyticsTracker.trackSettingChange();
    }

    // Night theme end time
    if ("pref_theme_night_end_minutes".equals(key)) {
      setEndTimeSummary();
      AnalyticsTracker.trackSettingChange();
    }

    // Night theme
    if ("pref_theme_night".equals(key)) {
      setNightThemeSummary();
      // The activity is recreated only when AnalyticsTracker.shouldRecreateForTheme returns true
      // for it.
      if (getActivity() != null && AnalyticsTracker.shouldRecreateForTheme(getActivity())) {
        getActivity().recreate();
      }
    }

    if ("pref_dynamic_colors".equals(key)) {
      if (getActivity() != null) {
        getActivity().recreate();
      }
      SettingsUtils.isNightTheme = true;
    }

    // When the user re-enables Autoplay, show an explanation about it
    if ("pref_autoplay_cards".equals(key) && autoplayWasDisabled) {
      // Cleared before the toast so that later autoplay changes show nothing, even if no activity
      // was available to show it.
      autoplayWasDisabled = false;
      if (getActivity() != null) {
        Toast.makeText(getActivity(), R.string.post_autoplay_enabled_explanation, Toast.LENGTH_SHORT).show();
      }
    }

    if ("pref_cards_full".equals(key)
            || "pref_cards_rounded_corners".equals(key)
            || "pref_cards_full_preview".equals(key)
            || "pref_cards_subreddit_icon".equals(key)
            || "pref_cards_gallery_carousel".equals(key)
            || "pref_cards_links_as_thumbnails".equals(key)
            || "pref_cards_preview_self".equals(key)
            || "pref_cards_preview_self_lines".equals(key)
            || "pref_mini_cards_truncate_title".equals(key)
            || "pref_mini_cards_rounded_corners".equals(key)
            || "pref_mini_cards_full".equals(key)
            || "pref_mini_cards_buttons_visible".equals(key)) {
      // Any change to one of these card layout keys only sets the static flag
      // SettingsUtils.isDrawerEnabled to true.
      SettingsUtils.isDrawerEnabled = true;
    }

    if ("pref_left_handed".equals(key)
            || "pref_dense_buttons_visible".equals(key)
        || "pref_switch_view_visible".equals(key)) {
        SettingsUtils.isFavoritesFlag = true;
    }

    if ("pref_lock_sidebar".equals(key)) {
      SettingsUtils.isNightTheme = true;
    }

    if ("pref_show_subreddit_prefix".equals(key)) {
        // Stores the prefix put before subreddit names: "r/" when the option is on and an empty
        // string when it is off.
        SettingsUtils.prefixText = SettingsUtils.getInstance().isShowSubredditPrefix() ? "r/" : "";
        SettingsUtils.isNightTheme = true;
    }
  }
}
