/*
 * Tests the screen listing saved image uploads against live image hosts: links are stored with
 * saveImageLink as the submit form stores them, the screen opens from ActivityLauncher's intent,
 * and rows are driven through their menu and confirmation dialog. A delete counts only when the
 * row leaves the list and fetching the image URL returns 404. The first test uses a pict-rs upload
 * from PictrsImageUploaderTest; the second mixes an Imgur link the server doesn't have with a real
 * Imgur upload, expects only the real one deleted, then takes the refused row off the list.
 * imgurUpload() and status() call the services directly with OkHttp.
 */
package com.melvevo.reddit.ui.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.upload.PictrsImageUploaderTest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** An upload saved as the submit form saves it is drawn; deleting its image from the row's menu, once confirmed, removes it there and here. */
@RunWith(RobolectricTestRunner.class)
public class ManageUploadsActivityTest {

    @Test
    public void listsSavedUploadAndDeletesItsLink() throws Exception {
        TestAccounts.signInNewUser();
        // Index 0 is the image link and index 1 its delete token, the order saveImageLink takes.
        String[] uploaded = PictrsImageUploaderTest.upload("p08-upload.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // What the submit form's upload callback does with the link and its delete token.
        ManageUploadsActivity.saveImageLink(host, uploaded[0], uploaded[1]);

        ActivityLauncher.openManageUploads(host);
        ManageUploadsActivity activity = Robolectric.buildActivity(ManageUploadsActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.lists_multireddits_rv);
        // Waits for a row drawn with the link before counting.
        TestAccounts.await(() -> Drawn.row(list, uploaded[0]) != null);
        // Exactly one row: the link saved above.
        assertEquals(1, list.getAdapter().getItemCount());

        Drawn.row(list, uploaded[0]).findViewById(R.id.menu_button).performClick();
        Drawn.pick(activity.getString(R.string.menu_delete_image));
        Drawn.confirm(activity.getString(R.string.delete_image));
        // Waits on both the list and the server, since either can lag behind the other.
        TestAccounts.await(() -> list.getAdapter().getItemCount() == 0 && status(uploaded[0]) == 404);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(404, status(uploaded[0]));
    }

    /** An Imgur image the server no longer has: its delete is refused and the row keeps its delete hash; one it has is deleted. */
    @Test
    public void refusedImgurDeleteKeepsTheRow() throws Exception {
        AppHost.start();
        // A link and delete hash the server has no image for, so its delete is refused.
        String[] gone = {"https://i.imgur.com/p11gone.png", "p11gonehash"};
        String[] uploaded = imgurUpload();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ManageUploadsActivity.saveImageLink(host, gone[0], gone[1]);
        ManageUploadsActivity.saveImageLink(host, uploaded[0], uploaded[1]);

        ActivityLauncher.openManageUploads(host);
        ManageUploadsActivity activity = Robolectric.buildActivity(ManageUploadsActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.lists_multireddits_rv);
        // Both rows must be drawn before either is acted on.
        TestAccounts.await(() -> Drawn.row(list, gone[0]) != null && Drawn.row(list, uploaded[0]) != null);

        // Both rows go through the same menu and confirmation; only their results differ.
        for (String link : new String[]{gone[0], uploaded[0]}) {
            Drawn.row(list, link).findViewById(R.id.menu_button).performClick();
            Drawn.pick(activity.getString(R.string.menu_delete_image));
            Drawn.confirm(activity.getString(R.string.delete_image));
        }
        TestAccounts.await(() -> Drawn.row(list, uploaded[0]) == null && status(uploaded[0]) == 404);
        assertEquals(404, status(uploaded[0]));
        // One row left, which must be the refused one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Drawn.row(list, gone[0]));

        // The user can still take the row off the list.
        Drawn.row(list, gone[0]).findViewById(R.id.menu_button).performClick();
        // A different menu entry from delete, with its own confirmation text.
        Drawn.pick(activity.getString(R.string.menu_remove_from_list));
        Drawn.confirm(activity.getString(R.string.remove_from_list));
        TestAccounts.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Uploads a small image to the Imgur API; returns {link, deletehash}. */
    private static String[] imgurUpload() throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "p11.png", RequestBody.create("P11 image".getBytes(), MediaType.get("image/png"))).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://api.imgur.com/3/image").post(body).build()).execute()) {
            // The response wraps its fields in a "data" object; link and deletehash come back in
            // the order saveImageLink uses.
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            return new String[]{data.get("link").getAsString(), data.get("deletehash").getAsString()};
        }
    }

    /**
     * Plain GET of the URL; 404 shows the image is gone. The response is closed by the try block.
     */
    private static int status(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
