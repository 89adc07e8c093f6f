package com.melvevo.reddit.ui.upload;

import static org.junit.Assert.assertEquals;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** J45: an upload saved as the submit form saves it is drawn; deleting its image from the row's menu, once confirmed, removes it there and here. */
@RunWith(RobolectricTestRunner.class)
public class ManageUploadsActivityTest {

    @Test
    public void listsSavedUploadAndDeletesItsLink() throws Exception {
        TestAccounts.signInNewUser();
        String[] uploaded = PictrsImageUploaderTest.upload("p08-upload.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // What the submit form's upload callback does with the link and its delete token.
        ManageUploadsActivity.saveImageLink(host, uploaded[0], uploaded[1]);

        ActivityLauncher.openManageUploads(host);
        ManageUploadsActivity activity = Robolectric.buildActivity(ManageUploadsActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.lists_multireddits_rv);
        TestAccounts.await(() -> Drawn.row(list, uploaded[0]) != null);
        assertEquals(1, list.getAdapter().getItemCount());

        Drawn.row(list, uploaded[0]).findViewById(R.id.menu_button).performClick();
        Drawn.pick(activity.getString(R.string.menu_delete_image));
        Drawn.confirm(activity.getString(R.string.delete_image));
        TestAccounts.await(() -> list.getAdapter().getItemCount() == 0 && status(uploaded[0]) == 404);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(404, status(uploaded[0]));
    }

    private static int status(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
