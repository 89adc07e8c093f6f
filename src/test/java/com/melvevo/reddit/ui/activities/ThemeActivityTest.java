package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.ui.customviews.ThemeSelectorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.ModelStore;
import app.settings.SettingsUtils;
import app.shared.ThemeConfig;
import app.util.ThemeUtils;

/** A shared theme link opens the theme editor, and saving the import stores it as a preset; saved themes open from the drawn count line; the pro sheet's buttons read. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void sharedThemeLinkIsSavedAsPreset() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://theme-share.example/themes?name=t8%20theme&primary=336699&accent=ff9800"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ThemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        boolean saved = false;
        for (Theme theme : ModelStore.getThemes()) {
            saved |= "t8 theme".equals(theme.name) && theme.value.contains(",ff336699,ffff9800,");
        }
        assertTrue(saved);
    }

    /** A link without values asks nothing; a value that does not parse keeps the current theme's value, the others still apply. */
    @Test
    public void badSharedValuesKeepCurrentOnes() {
        Robolectric.buildActivity(ThemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://theme-share.example/themes"))).setup();
        assertNull(ShadowDialog.getLatestDialog());

        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://theme-share.example/themes?name=r5%20theme&base=dark&primary=zz12zz&accent=ff9800"))).setup().get();
        ThemeConfig expected = new ThemeConfig(ThemeUtils.describeTheme(activity));
        expected.accentColor = Color.parseColor("#ff9800");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        String saved = null;
        for (Theme theme : ModelStore.getThemes()) {
            saved = "r5 theme".equals(theme.name) ? theme.value : saved;
        }
        assertEquals(expected.toValueString(), saved);
    }

    /** The nine colour rows show their names; tapping the Accent row and a colour in its picker makes that colour the accent. */
    @Test
    public void accentRowIsNamedAndPicksTheAccent() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        for (int row : new int[]{R.id.toolbar_selector, R.id.primary_selector, R.id.accent_selector, R.id.highlight_selector, R.id.title_selector,
                R.id.read_selector, R.id.sticky_selector, R.id.body_selector, R.id.link_selector}) {
            TextView title = screen.findViewById(row).findViewById(R.id.theme_title);
            names.add(title.getHeight() > 0 ? title.getText().toString() : "");
        }
        assertEquals(Arrays.asList("Toolbar", "Primary colour", "Accent colour", "Highlight colour", "Title colour", "Read post colour",
                "Pinned post colour", "Text colour", "Link colour"), names);

        Drawn.text(screen, "Post title").performClick(); // a preview line opens its colour's picker
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        View row = Drawn.text(screen, "Accent colour");
        while (!(row instanceof ThemeSelectorLayout)) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        View red = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("0:" + Color.parseColor("#ff1744"));
        red.performClick();
        Drawn.confirm("Done");
        assertEquals(Color.parseColor("#ff1744"), SettingsUtils.getInstance().getAccentColor());
    }

    /** The toolbar menu holds save and share, worded, and Close; a tap on the drawn theme count opens the saved themes, and picking one applies it. */
    @Test
    public void countLineOpensSavedThemesAndMenuIsWorded() {
        ModelStore.saveTheme("g4 green", "0,200,ff2e7d32,ff4caf50");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(menu.getItem(i).getTitle().toString());
            if (i < 2) { // save asks a name, share opens the theme's share sheet
                activity.onOptionsItemSelected(menu.getItem(i));
                entries.add(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertEquals(Arrays.asList("Save theme", "Theme name", "Share theme", "Theme", "Close"), entries);

        View screen = activity.getWindow().getDecorView();
        TextView count = Drawn.text(screen, " theme"); // "12 themes", or "1 theme" when an earlier test already marked the stock themes added
        int[] at = new int[2];
        count.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a finger's tap on the drawn line
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + count.getWidth() / 2f, at[1] + count.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        Drawn.scrollTo(list, "g4 green").performClick();
        assertEquals(Color.parseColor("#2e7d32"), SettingsUtils.getInstance().getPrimaryColor());
    }

    /** Picking a saved theme on a paid base shows the pro sheet, whose two buttons read on their drawn fill (contrast of at least 4.5). */
    @Test
    public void proSheetButtonsRead() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults); // the app's flags, set when MainActivity starts: subscriptions on
        ModelStore.saveTheme("p15 paid", "15,200,ff2e7d32,ff4caf50");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        activity.showPresetSelector();
        ShadowLooper.idleMainLooper();
        Drawn.scrollTo((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), "p15 paid").performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.pro_learn, R.id.pro_dismiss}) {
            Button button = sheet.findViewById(id);
            int fill = ColorUtils.compositeColors(button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0), Color.WHITE); // on the white sheet
            assertTrue(button.isShown() && ColorUtils.calculateContrast(button.getCurrentTextColor(), fill) >= 4.5);
        }
    }
}
