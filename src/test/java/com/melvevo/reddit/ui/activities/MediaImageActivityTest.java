package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import api.LemmyApi;
import app.util.MediaCacheUtils;

/** J30: an image post opens full-screen through createImageIntent; HD downloads the server's image and shows it; the bottom bar's Menu shares and copies the post's link. */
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

        MediaImageActivity activity = Robolectric.buildActivity(MediaImageActivity.class, intent).setup().visible().get();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        AppHost.settle(3000);

        assertTrue(MediaCacheUtils.getCacheFileForUrl(activity, post.getPermalink2()).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_image_view).getVisibility());

        View menu = activity.findViewById(R.id.overFlowButton);
        assertTrue(menu.getWidth() > 0 && menu.getRight() <= activity.getWindow().getDecorView().getWidth());
        menu.performClick();
        CommentsScreen.choose(R.id.option_share_link);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(post.getUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));
        menu.performClick();
        CommentsScreen.choose(R.id.option_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
