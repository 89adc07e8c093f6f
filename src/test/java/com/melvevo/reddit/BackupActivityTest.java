/*
 * Drives BackupActivity under Robolectric and checks the settings that SettingsUtils holds
 * afterwards. The export and import buttons only start a document-picker intent for result; each
 * test answers that intent with a content URI, and the shadow content resolver ties that URI to an
 * in-memory stream, so the activity writes into or reads from a byte array. The first test reaches
 * the screen through the settings menu and round-trips one preference. The second feeds bad, empty
 * and partial files through importFile. The third fakes SDK_INT below Android 11 so that export
 * takes the backup-folder path.
 */
package com.melvevo.reddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.reddit.ui.preferences.v2.SettingsActivityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.settings.SettingsUtils;

/** The settings' backup entry opens the backup screen; export writes the settings as JSON to the picked document, and importing that document restores them. */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @Test
    public void exportThenImportRestoresSettings() throws Exception {
        // Walks the way a user does: the settings list, the misc category, then the row labelled
        // setting_misc_3; each Drawn.next builds the activity from the intent the last tap
        // started.
        SettingsActivityCompat settings = Robolectric.buildActivity(SettingsActivityCompat.class).setup().visible().get();
        RecyclerView categories = Drawn.list(settings.getWindow().getDecorView());
        Drawn.scrollTo(categories, settings.getString(R.string.pref_category_misc));
        Drawn.tapRow(categories, settings.getString(R.string.pref_category_misc));
        SettingsActivityCompat misc = Drawn.next(settings, SettingsActivityCompat.class);
        Drawn.tapRow(Drawn.list(misc.getWindow().getDecorView()), misc.getString(R.string.setting_misc_3));
        assertEquals(BackupActivity.class.getName(), Shadows.shadowOf(misc).peekNextStartedActivity().getComponent().getClassName());
        BackupActivity activity = Drawn.next(misc, BackupActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // No provider answers this URI; registerOutputStream ties it to out, so the activity's
        // export bytes land in the byte array.
        Uri uri = Uri.parse("content://t8.documents/boost_backup.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Shadows.shadowOf(activity.getContentResolver()).registerOutputStream(uri, out);
        // The current value is read rather than assumed, so the test holds whatever the default
        // is; flipping it later to !split gives import a real change to undo.
        boolean split = SettingsUtils.getInstance().isSplitScreen();

        // The click only starts ACTION_CREATE_DOCUMENT; the JSON is written when receiveResult
        // hands back the URI.
        activity.exportSettings.performClick();
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        shadow.receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(uri));
        String json = out.toString();
        // Plain substring check, so it expects the key and value with no space between, such as
        // "pref_split_screen":false.
        assertTrue(json, json.contains("\"pref_split_screen\":" + split));

        // commit writes synchronously, so the flipped value is stored before import runs; the
        // final assertion then passes only if import wrote the old value back.
        SettingsUtils.getInstance().getPreferences().edit().putBoolean("pref_split_screen", !split).commit();
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        activity.importSettings.performClick();
        ShadowActivity.IntentForResult open = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
        shadow.receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(split, SettingsUtils.getInstance().isSplitScreen());
    }

    /** A file that is not a backup changes nothing and says nothing; a partial one sets only the settings it holds. */
    @Test
    public void badOrPartialFileImport() {
        // Opened directly, not through the settings menu, since only import is tested here.
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        SettingsUtils settings = SettingsUtils.getInstance();
        // Known starting state: split screen off and one keyword filter, which the bad files must
        // leave untouched.
        settings.getPreferences().edit().putBoolean("pref_split_screen", false).commit();
        settings.addFilter("pref_filter_keyword", "r5-kept");

        importFile(activity, "this is not a backup");
        importFile(activity, "");
        // Neither the non-JSON text nor the empty file shows a toast.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(Collections.singletonList("r5-kept"), settings.getKeywordFilters());

        // The file holds only the keyword list, with a duplicate entry; the filters become the
        // single value and split screen, absent from the file, stays false.
        importFile(activity, "{\"pref_filter_keyword\":[\"r5-new\",\"r5-new\"]}");
        assertEquals(activity.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("r5-new"), settings.getKeywordFilters());
        assertEquals(false, settings.isSplitScreen());
    }

    /** Below Android 11 export writes into the backup folder; when it can't, the screen says export failed instead of showing a path to no file. */
    @Test
    public void folderExportThatCannotWriteSaysItFailed() throws Exception {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().visible().get();
        File plainFile = new File(activity.getCacheDir(), "backup-plain-file");
        Files.write(plainFile.toPath(), "a file, not a folder".getBytes());
        // The backup folder lies under an ordinary file, so the folder can never be created and
        // the write has to fail.
        SettingsUtils.getInstance().setBackupFolder(new File(plainFile, "backups").getAbsolutePath());
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Q, below Android 11, so export writes to the folder instead of opening
        // the document picker; finally puts the real value back even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            activity.exportSettings.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // A failed write opens no dialog; only the export_error toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.export_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the URI from the content's length, so each content gets its own URI: 20.json for the
     * text, 0.json for the empty file.
     */
    private static void importFile(BackupActivity activity, String content) {
        Uri uri = Uri.parse("content://r5.documents/" + content.length() + ".json");
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content.getBytes()));
        activity.importSettings.performClick();
        // Answers the picker that the import click started with OK and the URI, which makes the
        // activity read the registered stream.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
