/*
 * Saves a theme preset described from a plain activity, then opens ThemeActivity from the intent
 * ActivityLauncher.openTheme starts. The preset is removed from the selector dialog's list once
 * the confirmation is accepted. stored looks the name up in ModelStore.getThemes before and after
 * the removal.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ModelStore;
import app.util.ThemeUtils;

import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Presets: the theme editor's preset list draws a saved preset; its remove button, once confirmed, deletes it from the store. */
@RunWith(RobolectricTestRunner.class)
public class PresetSelectorViewTest {

    @Test
    public void removesAPresetFromItsRow() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ModelStore.saveTheme("J78 preset", ThemeUtils.describeTheme(caller));
        ActivityLauncher.openTheme(caller);
        // The launcher's started intent is fed to a built ThemeActivity, so the screen opens from
        // what openTheme produced.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        assertTrue(stored("J78 preset"));

        activity.findViewById(R.id.theme_preset_selector).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // scrollTo brings the named row into view first, since the preset may sit below the
        // visible rows.
        Drawn.scrollTo(list, "J78 preset").findViewById(R.id.remove).performClick();
        Drawn.confirm(activity.getString(R.string.theme_delete));
        assertFalse(stored("J78 preset"));
    }

    /**
     * Scans every stored theme for an exact, case-sensitive name match; false when none has it.
     */
    private static boolean stored(String name) {
        for (Theme theme : ModelStore.getThemes()) {
            if (name.equals(theme.name)) return true;
        }
        return false;
    }
}
