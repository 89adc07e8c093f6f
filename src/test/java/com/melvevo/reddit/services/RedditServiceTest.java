package com.melvevo.reddit.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvevo.reddit.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;

/** J34: a download request runs in RedditService; the server's image is copied into MediaStore under Pictures/Boost/<source>. */
@RunWith(RobolectricTestRunner.class)
public class RedditServiceTest {

    @Test
    public void downloadWritesTheImageToMediaStore() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        RedditService.startDownloadToCache(app, "https://lemmy.world/pictrs/image/station-tiles.png", true, "t3");
        Intent request = shadowOf(app).getNextStartedService();

        RedditService service = Robolectric.buildIntentService(RedditService.class, request).create().get();
        ContentResolver resolver = service.getContentResolver();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        Uri entry = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(resolver).registerOutputStream(entry, written);
        service.onHandleIntent(request);

        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals("Pictures/Boost/t3/", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(written.size() > 0);
        assertEquals(entry, shadowOf(resolver).getUpdateStatements().get(0).getUri());
    }
}
