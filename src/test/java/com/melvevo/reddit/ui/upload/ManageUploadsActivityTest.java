package com.melvevo.reddit.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import app.upload.PictrsImageUploaderTest;
import app.viewmodel.ViewModelFactories;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uploads.UploadItem;
import uploads.UploadViewModel;

/** J45: an upload saved as the submit form saves it is listed; deleting its remote link removes it there and here. */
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
        ManageUploadsActivity activity = Robolectric.buildActivity(ManageUploadsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UploadAdapter adapter = ManageUploadsActivity.getAdapter(activity);
        TestAccounts.await(() -> adapter.getItemCount() == 1);
        assertEquals(1, adapter.getItemCount());

        UploadItem item = new ViewModelProvider(activity, ViewModelFactories.getFactory(activity)).get(UploadViewModel.class).getUploads().getValue().get(0);
        activity.deleteRemoteLink(item);
        TestAccounts.await(() -> adapter.getItemCount() == 0 && status(uploaded[0]) == 404);
        assertEquals(0, adapter.getItemCount());
        assertEquals(404, status(uploaded[0]));
    }

    private static int status(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
