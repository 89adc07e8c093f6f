package com.melvevo.lemmy.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import app.upload.PictrsImageUploaderTest;

import com.melvevo.lemmy.datatypes.CreatePost;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** "My media" draws the images I uploaded to my instance, and a row's remove action, once confirmed, deletes one there; a row lists the posts that show its image. */
@RunWith(RobolectricTestRunner.class)
public class ListMediaActivityTest {

    @Test
    public void listsAndRemovesMyUploads() throws Exception {
        TestAccounts.signInNewUser();
        String first = alias(PictrsImageUploaderTest.upload("p08-a.png")[0]);
        String secondUrl = PictrsImageUploaderTest.upload("p08-b.png")[0];
        String second = alias(secondUrl);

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

        // A post shows the other image: the row's "posts with this image" list is headed as such and lists it.
        CreatePost post = new CreatePost();
        post.setName("J47 image post");
        post.setUrl(secondUrl);
        post.setCommunity_id(TestAccounts.community("pics").getCommunity().getId());
        LemmyApi.execute(LemmyApi.getInstance().getService().createPost(post));
        Drawn.row(list, second).findViewById(R.id.image_menu).performClick();
        Drawn.pick("● Posts with this image");
        TestAccounts.await(() -> Drawn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "pics@"));
        assertTrue(Drawn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Posts with this link"));
    }

    @Test
    public void thePostsWithAnImageArrivingAfterLeavingShowNothing() throws Exception {
        TestAccounts.signInNewUser();
        String image = alias(PictrsImageUploaderTest.upload("p08-c.png")[0]);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openListMedia(host);
        ActivityController<ListMediaActivity> screen = Robolectric.buildActivity(ListMediaActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
        RecyclerView list = screen.get().findViewById(R.id.items_recycler_view);
        TestAccounts.await(() -> Drawn.row(list, image) != null);

        // The user asks for the posts with the image, then leaves before the answer comes (the answer is
        // handled on the main looper, which runs again only after the screen is gone).
        Drawn.row(list, image).findViewById(R.id.image_menu).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.bb_options);
        Drawn.row(options, "● Posts with this image").performClick();
        screen.pause().stop().destroy();
        AppHost.settle(2000);
    }

    private static String alias(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
