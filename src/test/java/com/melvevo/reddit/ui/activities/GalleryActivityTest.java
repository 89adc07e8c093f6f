package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.RemoteConfig;

/** An xkcd link or an Imgur album link opens the gallery, which fetches the comic or the album from the server and pages over its images. */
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

        // The seed's "Station album" post.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.handleUrl(host, "https://imgur.com/a/stubAlbum");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryImgurActivity.class.getName(), intent.getComponent().getClassName());

        GalleryImgurActivity activity = Robolectric.buildActivity(GalleryImgurActivity.class, intent).setup().get();
        TestAccounts.await(() -> activity.viewPager.getAdapter() != null);

        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("https://i.imgur.com/Canopy2.png", activity.images.get(1).getDownloadUrl());
        // The page draws the image that Imgur's file host serves for it (as .jpg, or its large size variant).
        ImageView photo = activity.findViewById(R.id.photo_view);
        TestAccounts.await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }
}
