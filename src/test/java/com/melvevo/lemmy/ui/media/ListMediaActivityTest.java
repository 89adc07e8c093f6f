package com.melvevo.lemmy.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.upload.PictrsImageUploaderTest;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J47: "My media" draws the images I uploaded to my instance, and a row's remove action, once confirmed, deletes one there. */
@RunWith(RobolectricTestRunner.class)
public class ListMediaActivityTest {

    @Test
    public void listsAndRemovesMyUploads() throws Exception {
        TestAccounts.signInNewUser();
        String first = alias(PictrsImageUploaderTest.upload("p08-a.png")[0]);
        String second = alias(PictrsImageUploaderTest.upload("p08-b.png")[0]);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openListMedia(host);
        ListMediaActivity activity = Robolectric.buildActivity(ListMediaActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.items_recycler_view);
        TestAccounts.await(() -> Drawn.row(list, first) != null && Drawn.row(list, second) != null);
        assertEquals(2, list.getAdapter().getItemCount());

        Drawn.row(list, first).findViewById(R.id.image_menu).performClick();
        Drawn.pick("◆ Remove");
        Drawn.confirm(activity.getString(R.string.menu_option_remove));
        TestAccounts.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(Drawn.row(list, first));
        assertNotNull(Drawn.row(list, second));
    }

    private static String alias(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
