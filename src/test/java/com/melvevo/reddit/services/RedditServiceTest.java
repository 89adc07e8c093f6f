/*
 * Each test runs RedditService's download by hand under Robolectric. The static
 * startDownloadToCache call only starts a service, so the test takes that intent from the shadow
 * application, builds the IntentService with it and calls onHandleIntent directly, which makes the
 * whole download finish before the assertions. Output is captured by registering a
 * ByteArrayOutputStream on the ShadowContentResolver for the row URI the insert is expected to
 * produce. The recorded insert and update statements are then read back to check the collection,
 * MIME type and relative path. The handle helper packages this sequence for a given URL and
 * subfolder.
 */
package com.melvevo.reddit.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.melvevo.reddit.AppHost;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

/** A download request runs in RedditService; the server's image is copied into MediaStore under Pictures/Boost/<source>. */
@RunWith(RobolectricTestRunner.class)
public class RedditServiceTest {

    @Test
    public void downloadWritesTheImageToMediaStore() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is the source subfolder. With "t3" the insert below must carry the
        // relative path Pictures/Boost/t3/, so the folder name is followed by a slash.
        RedditService.startDownloadToCache(app, "https://lemmy.world/pictrs/image/station-tiles.png", true, "t3");
        // The shadow application records the started service instead of running it, so the intent
        // is read back here and handed to the service by hand.
        Intent request = shadowOf(app).getNextStartedService();

        // create() runs only onCreate. onHandleIntent is called later, after the output stream is
        // registered.
        RedditService service = Robolectric.buildIntentService(RedditService.class, request).create().get();
        ContentResolver resolver = service.getContentResolver();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The first row inserted into the images collection is expected at EXTERNAL_CONTENT_URI/1.
        // Registering a stream for that URI lets the service open it for writing, and the bytes
        // land in written.
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(resolver).registerOutputStream(entry, written);
        // Called on the test thread, so the download, the write and the later update have all
        // happened when it returns.
        service.onHandleIntent(request);

        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals("Pictures/Boost/t3/", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(written.size() > 0);
        // The update goes to the same row that was written, so the entry is only changed after its
        // bytes are in.
        assertEquals(entry, shadowOf(resolver).getUpdateStatements().get(0).getUri());
    }

    /** A gif served as mp4 is saved as a video (video collection, video/mp4); no source folder means Pictures/Boost/. */
    @Test
    public void gifServedAsMp4IsSavedAsVideo() throws Exception {
        TestAccounts.signInNewUser();
        // Robolectric's MimeTypeMap shadow starts with no extension mappings, so gif is mapped to
        // image/gif by hand.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("gif", "image/gif");
        // The nanoTime suffix gives each run a new file name. The first element of the returned
        // array is used as the image URL.
        String gif = app.upload.PictrsImageUploaderTest.upload("p07-" + System.nanoTime() + ".gif")[0];
        // The ?format=mp4 suffix asks for the gif as mp4. The empty subfolder gives the bare
        // Pictures/Boost/ path checked below.
        RedditService service = handle(gif + "?format=mp4", "");

        ShadowContentResolver.InsertStatement insert = shadowOf(service.getContentResolver()).getInsertStatements().get(0);
        // The insert goes to the video collection, which is why handle registers its stream on the
        // video URI.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("video/mp4", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/Boost/", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    /** A download the server refuses stores nothing and leaves its notification up for the user. */
    @Test
    public void refusedDownloadStoresNothing() throws Exception {
        // The missing- name with a nanoTime suffix names an image the server does not have, so the
        // download is refused.
        String url = "https://lemmy.world/pictrs/image/p07-missing-" + System.nanoTime() + ".png";
        RedditService service = handle(url, "t3");

        // No insert statement at all, so no MediaStore row was created for the refused download.
        assertTrue(shadowOf(service.getContentResolver()).getInsertStatements().isEmpty());
        NotificationManager manager = (NotificationManager) service.getSystemService(Application.NOTIFICATION_SERVICE);
        // The notification id is the URL's hashCode, so the test finds it with the same value.
        assertNotNull(shadowOf(manager).getNotification(url.hashCode()));
    }

    /**
     * Runs a download for a URL and subfolder in the same order as the first test: start the host,
     * capture the started intent, build the service, register a stream, then handle the intent
     * synchronously. The stream sits on the video collection's first row, which is where the gif
     * test's insert goes. The refused download inserts nothing, so there the stream goes unused.
     */
    private static RedditService handle(String url, String subfolder) throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        RedditService.startDownloadToCache(app, url, true, subfolder);
        Intent request = shadowOf(app).getNextStartedService();
        RedditService service = Robolectric.buildIntentService(RedditService.class, request).create().get();
        shadowOf(service.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        service.onHandleIntent(request);
        return service;
    }
}
