package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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

/** J30: an image post opens full-screen through createImageIntent; HD downloads the server's image and shows it, its percentage and size read below the toolbar while it runs; the bottom bar's Menu shares and copies the post's link. */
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
        TextView percentage = activity.findViewById(R.id.percentage);
        for (int waited = 0; percentage.getText().length() == 0 && waited < 3000; waited += 10) { // up to the download's first progress
            while (!shadowOf(Looper.getMainLooper()).isIdle() && percentage.getText().length() == 0) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView(); // laid out as the next frame does; the download's end is already queued before it
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        int[] at = new int[2];
        View toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getLocationOnScreen(at);
        Rect toolbarRect = new Rect(at[0], at[1], at[0] + toolbar.getWidth(), at[1] + toolbar.getHeight());
        for (TextView label : new TextView[]{percentage, activity.findViewById(R.id.size)}) {
            label.getLocationOnScreen(at);
            Rect drawn = new Rect(at[0], at[1], at[0] + label.getWidth(), at[1] + label.getHeight());
            assertTrue(label.isShown() && label.getText().length() > 0 && !drawn.isEmpty() && !Rect.intersects(drawn, toolbarRect));
            View filled = label; // the nearest fill drawn behind the label; the viewer's own window is see-through
            while (filled.getBackground() == null) {
                filled = (View) filled.getParent();
            }
            int behind = ((ColorDrawable) filled.getBackground()).getColor();
            assertEquals(0xFF, Color.alpha(behind));
            assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), behind) >= 4.5);
        }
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
