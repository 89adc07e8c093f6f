package com.melvevo.reddit.ui.submit.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.AppRestart;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.imgur.ImageResponse;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.search.PickSubredditActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.melvevo.reddit.ui.submit.SubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;

/**
 * What another app shares opens the submit form that takes it, filled in: text in the text form (with the
 * remote-config flags an earlier start stored, though the share starts a new process), an image in the image page.
 * Each field says what it takes; with no community yet, the chooser reads and picks one; the legacy page's
 * checked boxes keep their labels readable.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitGenericActivityTest {

    /** As Android does: the activity whose share filter matches, started with the share. */
    @SuppressWarnings("unchecked")
    private static Activity share(Intent share) throws Exception {
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<Activity>) Class.forName(target), share).setup().visible().get();
    }

    @Test
    public void sharedTextOpensTheTextForm() throws Exception {
        AppHost.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle(2000);
        AppRestart.newProcess();
        Activity form = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "P08 shared text").putExtra(Intent.EXTRA_SUBJECT, "P08 shared subject"));

        assertEquals(SubmitGenericActivity.class, form.getClass());
        EditText text = form.findViewById(R.id.editTextView);
        assertEquals("P08 shared text", text.getText().toString());
        assertEquals("P08 shared subject", ((TextView) form.findViewById(R.id.titleEditText)).getText().toString());
        // The stored format_suggest_community default set the "!" watcher: a pause after "!pic" searches communities.
        text.setSelection(text.length());
        text.append(" !pic");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(((SubmitSelfFragment) ((SubmitGenericActivity) form).fragment).subredditSearchTask);

        assertEquals("Title", ((TextInputLayout) form.findViewById(R.id.titleWrapper)).getHint().toString());
        View chooser = form.findViewById(R.id.subreddit_selector);
        assertNull(Drawn.text(chooser, "NSFW"));
        assertNotNull(Drawn.text(chooser, "Choose a community"));
        chooser.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PickSubredditActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("subscription", new SubscriptionViewModel(TestAccounts.community("technology").getCommunity())));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Drawn.text(chooser, "Technology"));
    }

    @Test
    public void sharedImageOpensTheImagePage() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "p08-shared");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[8]));

        Activity form = share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));

        assertEquals(SubmitActivity.class, form.getClass());
        ViewPager pages = form.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        View imagePage = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        assertEquals(View.VISIBLE, imagePage.findViewById(R.id.imageContainer).getVisibility());
        assertEquals("Community", ((TextInputLayout) imagePage.findViewById(R.id.subredditNameWrapper)).getHint().toString());
        assertEquals("Title", ((TextInputLayout) imagePage.findViewById(R.id.titleWrapper)).getHint().toString());
        // The checked reply box draws its white label on the accent fill, not on the white page.
        CheckBox notify = imagePage.findViewById(R.id.notifyCheck);
        assertTrue(notify.isChecked());
        assertNotEquals(notify.getCurrentTextColor(), ((GradientDrawable) notify.getBackground().getCurrent()).getColor().getDefaultColor());
    }

    /** The video form as the community screen's video action opens it. */
    private static ActivityController<SubmitGenericActivity> openVideoForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSubmitTypeFive(host, null);
        return Robolectric.buildActivity(SubmitGenericActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
    }

    /** A video upload that finishes just before the user closes the form: its delayed link is not handed to the closed form. */
    @Test
    public void videoLinkIsNotHandedToAClosedForm() throws Exception {
        ActivityController<SubmitGenericActivity> form = openVideoForm();
        SubmitVideoLinkFragment page = (SubmitVideoLinkFragment) form.get().fragment;
        String[] handed = new String[1];
        ImageResponse.UploadedImage video = new ImageResponse.UploadedImage();
        video.id = "delayedvideo";
        video.link = "https://i.imgur.com/delayedvideo.mp4";
        new ImageUploadCallback(page, null, url -> handed[0] = url).onImageUploaded(video);

        form.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertNull(handed[0]);
    }

    /** The video's thumbnail can't be uploaded (here its file is gone): the user is told, as for the video itself. */
    @Test
    public void failedThumbnailUploadIsShown() throws Exception {
        AppHost.start();
        SubmitVideoLinkFragment page = (SubmitVideoLinkFragment) openVideoForm().get().fragment;
        page.thumbnailFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbnail-gone.png");
        String[] handed = new String[1];

        page.uploadVideo(url -> handed[0] = url);
        TestAccounts.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(page.getString(R.string.upload_error), ShadowToast.getTextOfLatestToast());
        assertNull(handed[0]);
    }
}
