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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.services.RedditService;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import api.LemmyApi;
import app.util.MediaCacheUtils;

/** An image post opens full-screen through createImageIntent; HD downloads the server's image and shows it, its percentage and size read below the toolbar while it runs, the post's title reads on the viewer's black, and the image fits the screen; the bottom bar's chips take a finger's tap: Menu shares and copies the post's link, the post's sheet shares the image's link and downloads it, and Comments opens the comments. */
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
        List<View> order = new ArrayList<>(); // the screen's views in the order they are drawn, each over the ones before it
        for (ArrayDeque<View> next = new ArrayDeque<>(Collections.singleton(screen)); !next.isEmpty(); ) {
            View view = next.pop();
            order.add(view);
            for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
                next.push(((ViewGroup) view).getChildAt(i));
            }
        }
        for (TextView label : new TextView[]{percentage, activity.findViewById(R.id.size), activity.findViewById(R.id.title)}) {
            label.getLocationOnScreen(at);
            Rect drawn = new Rect(at[0], at[1], at[0] + label.getWidth(), at[1] + label.getHeight());
            assertTrue(label.isShown() && label.getText().length() > 0 && !drawn.isEmpty() && !Rect.intersects(drawn, toolbarRect));
            int behind = Color.TRANSPARENT; // the last opaque fill drawn under the label; the viewer's own window is see-through
            for (View view : order.subList(0, order.indexOf(label) + 1)) {
                view.getLocationOnScreen(at);
                if (view.isShown() && view.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 0xFF
                        && new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()).contains(drawn.centerX(), drawn.centerY())) {
                    behind = ((ColorDrawable) view.getBackground()).getColor();
                }
            }
            assertEquals(0xFF, Color.alpha(behind));
            assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), behind) >= 4.5);
        }
        AppHost.settle(3000);

        assertTrue(MediaCacheUtils.getCacheFileForUrl(activity, post.getPermalink2()).length() > 0);
        View image = activity.findViewById(R.id.scale_image_view);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getWidth() <= screen.getWidth()); // the HD image is fitted within the screen

        Consumer<View> tap = chip -> { // a finger's tap on the drawn chip, taken by whatever is drawn on top there
            chip.getLocationInWindow(at);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + chip.getWidth() / 2f, at[1] + chip.getHeight() / 2f, 0));
            }
            ShadowLooper.idleMainLooper();
        };
        View menu = activity.findViewById(R.id.overFlowButton);
        assertTrue(menu.getWidth() > 0 && menu.getRight() <= screen.getWidth());
        tap.accept(menu);
        CommentsScreen.choose(R.id.action_open_browser);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(post.getUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));
        tap.accept(menu);
        CommentsScreen.choose(R.id.option_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View options = activity.findViewById(R.id.media_buttons_comments); // the post's sheet: Share link, Saved, Download image
        tap.accept(options);
        Drawn.pick("Share link");
        shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(post.getUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));
        while (shadowOf(activity).getNextStartedService() != null) { // the toolbar's Download already started one
        }
        tap.accept(options);
        Drawn.pick("Download image");
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(RedditService.class.getName(), download.getComponent().getClassName());
        assertEquals(post.getUrl(), download.getStringExtra("url"));

        ViewGroup chips = activity.findViewById(R.id.card);
        View comments = null; // the chip that reads "Comments"
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (chips.getChildAt(i).isShown() && chips.getChildAt(i) instanceof ImageButton
                    && shadowOf(((ImageButton) chips.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_row_comments) {
                comments = chips.getChildAt(i);
            }
        }
        tap.accept(comments);
        assertEquals(CommentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
