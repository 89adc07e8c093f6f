package com.melvevo.lemmy.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.upload.PictrsImageUploaderTest;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.LocalImageModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J47: "My media" lists the images I uploaded to my instance, and a row's remove action deletes one there. */
@RunWith(RobolectricTestRunner.class)
public class ListMediaActivityTest {

    @Test
    public void listsAndRemovesMyUploads() throws Exception {
        TestAccounts.signInNewUser();
        String first = PictrsImageUploaderTest.upload("p08-a.png")[0];
        PictrsImageUploaderTest.upload("p08-b.png");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openListMedia(host);
        ListMediaActivity activity = Robolectric.buildActivity(ListMediaActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListMediaFragment fragment = (ListMediaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        TestAccounts.await(() -> fragment.adapter.getItemCount() == 2);
        assertEquals(2, fragment.adapter.getItemCount());

        List<LocalImageModel> images = fragment.mediaViewModel.getLocalImages().getValue();
        LocalImageModel removed = images.get(0).getImageUrl().equals(first) ? images.get(0) : images.get(1);
        fragment.onRemoveImage(removed);
        TestAccounts.await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals(1, fragment.adapter.getItemCount());
        assertFalse(fragment.mediaViewModel.getLocalImages().getValue().get(0).getImageUrl().equals(first));
    }
}
