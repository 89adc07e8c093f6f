package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;
import app.util.MediaCacheUtils;

/** J30: an image post opens full-screen through createImageIntent; HD downloads the server's image and shows it. */
@RunWith(RobolectricTestRunner.class)
public class MediaImageActivityTest {

    @Test
    public void imagePostOpensAndHdDownloadsTheImage() throws Exception {
        AppHost.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubmissionModel post = SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService()
                .getPost(Collections.singletonMap("id", "3"))).getPost_view());
        Intent intent = ActivityLauncher.createImageIntent(host, post, false);
        assertEquals(MediaImageActivity.class.getName(), intent.getComponent().getClassName());

        MediaImageActivity activity = Robolectric.buildActivity(MediaImageActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        AppHost.settle(3000);

        assertTrue(MediaCacheUtils.getCacheFileForUrl(activity, post.getPermalink2()).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_image_view).getVisibility());
    }
}
