package com.melvevo.reddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.settings.SettingsUtils;

/** J35: the download-folders screen stores the image folder picked through the document-tree picker, and keeps the grant. */
@RunWith(RobolectricTestRunner.class)
public class FolderSAFActivityTest {

    @Test
    public void pickedImageFolderIsStored() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openFolders(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FolderSAFActivity.class.getName(), intent.getComponent().getClassName());

        FolderSAFActivity activity = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup().get();
        activity.findViewById(R.id.folder_img).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM%2Ft3");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));

        assertEquals(tree.toString(), SettingsUtils.getInstance().getSafDownloadFolder(1));
        assertEquals("content://com.android.externalstorage.documents/tree/primary:DCIM/t3",
                ((TextView) activity.findViewById(R.id.folder_type_img_summary)).getText().toString());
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
        ActivityController<FolderSAFActivity> first = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup();
        first.get().findViewById(R.id.folder_gif).performClick();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        FolderSAFActivity activity = Robolectric.buildActivity(FolderSAFActivity.class, intent).setup(saved).get();
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies%2Fp07gif");
        activity.onActivityResult(20201, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), SettingsUtils.getInstance().getSafDownloadFolder(3));

        String mp4 = SettingsUtils.getInstance().getSafDownloadFolder(2);
        activity.findViewById(R.id.folder_mp4).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(mp4, SettingsUtils.getInstance().getSafDownloadFolder(2));

        activity.findViewById(R.id.remove_gif).performClick();
        assertFalse(SettingsUtils.getInstance().hasSafDownloadFolder(3));
        assertEquals(View.GONE, activity.findViewById(R.id.remove_gif).getVisibility());
    }
}
