package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: an xkcd link opens the gallery, which fetches the comic from the server and pages over its image. */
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
}
