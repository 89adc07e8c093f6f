/*
 * Tests the download-folders screen, opened through ActivityLauncher.openFolders from a bare host
 * activity. Each folder row starts ACTION_OPEN_DOCUMENT_TREE for result; the picked tree URI is
 * stored by SettingsUtils in a numbered slot (0 default, 1 images, 2 videos, 3 GIFs, as the tests
 * use them), and the row's summary shows its decoded form. The tests cover a single pick, a pick
 * that spans the activity being recreated, a cancelled pick and removal, and finally the rows as
 * drawn on a 360dp screen, tapped through their on-screen views and checked with drawn.
 */
package com.melvevo.reddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;

/** The download-folders screen stores the image folder picked through the document-tree picker, and keeps the grant. */
@RunWith(RobolectricTestRunner.class)
public class FolderSAFActivityTest {

    @Test
    public void pickedImageFolderIsStored() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openFolders only starts an intent; the test checks its target and then builds the screen
        // from that same intent.
        ActivityLauncher.openFolders(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FolderSAFActivity.class.getName(), intent.getComponent().getClassName());

        FolderSAFActivity activity = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup().get();
        activity.findViewById(R.id.folder_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // The tree path is percent-encoded (%3A for ':' and %2F for '/'), as picker results are.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM%2Ft3");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));

        assertEquals(tree.toString(), SettingsUtils.getInstance().getSafDownloadFolder(1));
        // The summary shows the decoded path: primary%3ADCIM%2Ft3 becomes primary:DCIM/t3.
        assertEquals("content://com.android.externalstorage.documents/tree/primary:DCIM/t3",
                ((TextView) activity.findViewById(R.id.folder_type_img_summary)).getText().toString());
        // The screen takes a persistable grant on the picked tree, so it is the first persisted
        // URI permission.
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    /**
     * The folder type being picked survives the screen being recreated while the picker is open; a cancelled pick
     * stores nothing; remove clears a folder and hides its remove button.
     */
    @Test
    public void pickAcrossRecreationCancelAndRemove() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openFolders(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The first instance starts a GIF pick and saves its state; the second is built from that
        // bundle, as after recreation.
        ActivityController<FolderSAFActivity> first = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup();
        first.get().findViewById(R.id.folder_gif).performClick();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        FolderSAFActivity activity = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup(saved).get();
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies%2Fp07gif");
        // The result goes straight to onActivityResult with request code 20201 on the recreated
        // instance, which never started a pick itself; it lands in slot 3 only if the pending GIF
        // type survived in the bundle.
        activity.onActivityResult(20201, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), SettingsUtils.getInstance().getSafDownloadFolder(3));

        // Slot 2 is noted beforehand so the test can check that a cancelled pick with null data
        // leaves it as it was.
        String mp4 = SettingsUtils.getInstance().getSafDownloadFolder(2);
        activity.findViewById(R.id.folder_mp4).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(mp4, SettingsUtils.getInstance().getSafDownloadFolder(2));

        activity.findViewById(R.id.remove_gif).performClick();
        assertFalse(SettingsUtils.getInstance().hasSafDownloadFolder(3));
        assertEquals(View.GONE, activity.findViewById(R.id.remove_gif).getVisibility());
    }

    /**
     * On a 360dp phone the four rows stand one under another, each drawn with its label, its path and, once a folder is
     * set, its Remove button; a Videos and a GIFs folder are picked and removed by tapping the drawn rows and buttons.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void videoAndGifFoldersArePickedAndRemovedOnTheDrawnRows() throws Exception {
        AppHost.start();
        new RemoteConfig().init(); // as MainActivity does at the start: the flags that show the folder rows
        // Waits on the flag that decides whether the per-type rows appear before opening the
        // screen.
        TestAccounts.await(RemoteConfig::isDownloadCustomFolderByType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openFolders(host);
        FolderSAFActivity activity = Drawn.next(host, FolderSAFActivity.class);
        View screen = activity.getWindow().getDecorView();
        drawn(Drawn.text(activity.findViewById(R.id.toolbar), "Download folders"));

        // above holds the bottom edge of the previous row; each row's top must be at or below it,
        // so rows that overlapped or sat side by side would fail (a Default row from y=200 to 260
        // needs Images at y ≥ 260).
        int above = 0;
        for (String label : new String[]{"Default folder", "Images", "Videos", "GIFs"}) {
            View row = (View) drawn(Drawn.text(screen, label)).getParent();
            // Before any pick, every row shows the default folder's path (slot 0).
            drawn(Drawn.text(row, SettingsUtils.getInstance().getSafDownloadFolder(0)));
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            assertTrue(label + " below the row above it", at[1] >= above);
            above = at[1] + row.getHeight();
        }

        String[] labels = {"Videos", "GIFs"};
        // folders are the encoded segments sent back by the picker; paths are the decoded text
        // that the row must then show.
        String[] folders = {"Movies%2Fp35mp4", "Pictures%2Fp35gif"};
        String[] paths = {"primary:Movies/p35mp4", "primary:Pictures/p35gif"};
        int[] removes = {R.id.remove_mp4, R.id.remove_gif};
        for (int i = 0; i < 2; i++) {
            // The label's parent is the row itself, which is both tapped and searched for the path
            // and Remove button.
            View row = (View) Drawn.text(screen, labels[i]).getParent();
            drawn(row).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
            Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A" + folders[i]);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
            // Runs the posted work so the row's summary and Remove button are updated before they
            // are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(tree.toString(), SettingsUtils.getInstance().getSafDownloadFolder(2 + i));
            drawn(Drawn.text(row, paths[i]));

            View remove = row.findViewById(removes[i]);
            drawn(remove).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(SettingsUtils.getInstance().hasSafDownloadFolder(2 + i));
            // After removal the button is hidden and the path text no longer sits on a laid-out
            // view in the row.
            assertFalse(remove.isShown());
            assertNull(Drawn.text(row, paths[i]));
        }
    }

    /** The view, after checking that it is shown and drawn whole on the screen (not 0 px wide, not pushed off it). */
    private static <T extends View> T drawn(T view) {
        // getGlobalVisibleRect is false when no part is on screen; matching its size to the view's
        // size also fails a view that is partly clipped, such as 280 of 300 px showing.
        Rect onScreen = new Rect();
        assertTrue(view + " not shown", view != null && view.isShown() && view.getGlobalVisibleRect(onScreen));
        assertTrue(view + " drawn " + onScreen.width() + "x" + onScreen.height() + " of " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight());
        return view;
    }
}
