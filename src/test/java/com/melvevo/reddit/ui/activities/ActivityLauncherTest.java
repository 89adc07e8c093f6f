/*
 * Checks how ActivityLauncher.handleUrl routes links, handles and relative paths. Each URL is
 * opened from a bare host activity, and the next started intent is read from its shadow and
 * checked for its target screen and extras. Helpers unwrap those extras: the community's qualified
 * name from the subreddit parcelable and the person's handle from the person parcelable. The first
 * test covers routes decided without the network. The second covers links on another server, which
 * are resolved in the background and need a settle before their intent appears.
 */
package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.comments.CommentsActivity;
import com.melvevo.reddit.ui.profile.UserActivity;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;
import com.melvevo.reddit.ui.support.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Every kind of link or handle opens its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    /**
     * Both fields are rebuilt by setUp before each test. The shadow records the activities started
     * from the host, in order.
     */
    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Returns the intent that handleUrl has just started, or null if nothing has been started yet.
     */
    private Intent open(String url) {
        ActivityLauncher.handleUrl(activity, url);
        return shadow.getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String community(Intent intent) {
        // The extra must be a SubscriptionViewModel. An intent without it fails the test with an
        // exception at that route.
        return ((SubscriptionViewModel) intent.getParcelableExtra("subreddit")).getQualifiedName();
    }

    private static String person(Intent intent) {
        return ((PersonModel) intent.getParcelableExtra("person")).getHandle();
    }

    @Test
    public void linksAndHandlesOpenTheirScreensWithoutTheServer() {
        // Media types go to the viewers.
        assertEquals(MediaImageActivity.class.getName(), screen(open("https://i.example.org/a/pic.jpg")));
        // The album id is the path segment after /a/.
        Intent album = open("https://imgur.com/a/abc12");
        assertEquals(GalleryImgurActivity.class.getName(), screen(album));
        assertEquals("abc12", album.getStringExtra("album_id"));
        assertEquals(MediaVideoActivity.class.getName(), screen(open("https://streamable.com/abc123")));

        // Lemmy links on a known server.
        assertEquals("technology@lemmy.world", community(open("https://lemmy.world/c/technology")));
        Intent user = open("https://lemmy.world/u/alice");
        assertEquals(UserActivity.class.getName(), screen(user));
        // A /u/ path on lemmy.world gives a handle qualified with that host.
        assertEquals("alice@lemmy.world", person(user));
        // Post and comment ids are passed on as strings.
        assertEquals("5", open("https://lemmy.world/post/5").getStringExtra("submission_id"));
        Intent comment = open("https://lemmy.world/comment/7");
        assertEquals(CommentsActivity.class.getName(), screen(comment));
        assertEquals("7", comment.getStringExtra("comment_id"));

        // Relative paths and handles.
        Intent relative = open("/c/pics/");
        assertEquals(SubredditActivity.class.getName(), screen(relative));
        assertEquals("pics", community(relative));
        assertEquals("bob", person(open("/u/bob")));
        // ! marks a community handle and @ marks a user handle. Both keep the instance they name.
        assertEquals("pics@lemmy.world", community(open("!pics@lemmy.world")));
        assertEquals("bob@lemmy.world", person(open("@bob@lemmy.world")));

        // The app's own links.
        assertEquals(SupportActivity.class.getName(), screen(open("https://app.example/rocket")));
        assertEquals(BillingActivity.class.getName(), screen(open("https://app.example/premium")));
        assertEquals(BillingProActivity.class.getName(), screen(open("https://app.example/pro")));

        // Unknown hosts go to the browser; tryOpenLink only takes known servers.
        Intent browser = open("https://example.com/page");
        // The browser intent is ACTION_VIEW carrying the URL unchanged.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/page", browser.getDataString());
        // For an unknown host, tryOpenLink returns false and starts nothing, while handleUrl falls
        // back to the browser.
        assertFalse(ActivityLauncher.tryOpenLink(activity, "https://example.com/page"));
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ActivityLauncher.tryOpenLink(activity, "https://lemmy.world/c/pics"));
        assertEquals("pics@lemmy.world", community(shadow.getNextStartedActivity()));
    }

    @Test
    public void otherLinksAreResolvedByTheServerElseOpenInTheBrowser() throws Exception {
        // A post on another known server is looked up with resolve_object.
        ActivityLauncher.handleUrl(activity, "https://lemmy.ml/post/1");
        // The lookup finishes in the background, so the looper is settled before the started
        // intent is read.
        AppHost.settle(2000);
        Intent post = shadow.getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), screen(post));
        // The resolved post arrives as a SubmissionModel parcelable, not as a submission_id
        // string.
        assertEquals("1", ((SubmissionModel) post.getParcelableExtra("submission")).getId());

        // Nothing found: the browser.
        ActivityLauncher.handleUrl(activity, "https://lemmy.ml/post/999999");
        // Here the lookup finds nothing, and the original URL goes to the browser.
        AppHost.settle(2000);
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://lemmy.ml/post/999999", browser.getDataString());
    }
}
