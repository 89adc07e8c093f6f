package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.RemoteConfig;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** J32: an xkcd link or an Imgur album link opens the gallery, which fetches the comic or the album from the server and pages over its images. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void xkcdLinkShowsTheComic() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.handleUrl(host, "https://xkcd.com/2/");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryXkcdActivity.class.getName(), intent.getComponent().getClassName());

        GalleryXkcdActivity activity = Robolectric.buildActivity(GalleryXkcdActivity.class, intent).setup().get();
        TestAccounts.await(() -> activity.viewPager.getAdapter() != null);

        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals("https://imgs.xkcd.com/comics/stub_two.png", activity.images.get(0).getDownloadUrl());
    }

    @Test
    public void imgurAlbumLinkShowsTheAlbum() throws Exception {
        AppHost.start();
        // As MainActivity does at the start: the remote-config defaults (they name the Imgur API base).
        new RemoteConfig().init();
        String first = imgur("/3/image", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "p07-a.png", RequestBody.create(new byte[]{1}, MediaType.get("image/png"))).build());
        String second = imgur("/3/image", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "p07-b.png", RequestBody.create(new byte[]{2}, MediaType.get("image/png"))).build());
        String album = imgur("/3/album", new FormBody.Builder().add("ids[]", first).add("ids[]", second).build());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.handleUrl(host, "https://imgur.com/a/" + album);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryImgurActivity.class.getName(), intent.getComponent().getClassName());

        GalleryImgurActivity activity = Robolectric.buildActivity(GalleryImgurActivity.class, intent).setup().get();
        TestAccounts.await(() -> activity.viewPager.getAdapter() != null);

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("https://i.imgur.com/" + second + ".png", activity.images.get(1).getDownloadUrl());
    }

    /** Another client's upload to Imgur; returns the new image's or album's id. */
    private static String imgur(String path, RequestBody body) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://api.imgur.com" + path).post(body).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
    }
}
