/*
 * Opens community and feed screens as a signed-in user against the seeded server. The first test
 * hides one post before opening the pics screen. It then checks the drawn titles, the sidebar's
 * description, its opaque background and its loading ring, and the first-open tip's contrast.
 * Last, it checks that the toolbar's show-hidden item brings the hidden post back. blank() judges
 * the ring by rendered pixels rather than by visibility flags. The second test syncs a PieFed
 * account, opens its feed named everything through ActivityLauncher, and checks its communities,
 * posts, card text and header.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import androidx.lifecycle.ViewModelProvider;

import app.account.AccountDataManager;
import app.data.ModelStore;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;
import com.melvevo.reddit.ui.sidebar.subreddit.SidebarFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import viewmodel.MultiredditViewModel;

/**
 * A 6000dp tall screen gives the lists room to lay out many rows at once, so posts far down a feed
 * are drawn without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class SubredditActivityTest {

    /**
     * A community's screen draws its posts and its sidebar, opaque over the feed, and on first open a tip readable on
     * its bubble; the toolbar menu's show-hidden brings back a post hidden from it. The sidebar's loading ring, left
     * shown once stopped, draws only while it runs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void communityScreenSidebarAndShowHidden() throws Exception {
        AppHost.start();
        TestAccounts.signInNewUser();
        // The post is hidden before the screen opens, which is why the exact list below holds only
        // one title until show-hidden is used.
        AccountDataManager.peekInstance().hidePosts(Collections.singletonList(SubmissionModel.fromPostView(TestAccounts.post(3))), true);
        // The subreddit extra carries the SubscriptionViewModel that names the community the
        // screen opens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubredditActivity.class).putExtra("subreddit", new SubscriptionViewModel("pics"));
        SubredditActivity pics = Robolectric.buildActivity(SubredditActivity.class, open).setup().get();
        TestAccounts.await(() -> Drawn.titles(pics).contains("Tiles at the station"));
        // An exact list, so the hidden post must be absent, not merely the expected one present.
        assertEquals(List.of("Tiles at the station"), Drawn.titles(pics));

        View sidebar = pics.getSupportFragmentManager().findFragmentByTag(SidebarFragmentV2.class.getName()).getView();
        TestAccounts.await(() -> ((TextView) sidebar.findViewById(R.id.description)).getText().toString().contains("Pictures people took."));
        assertEquals("Pictures people took.", ((TextView) sidebar.findViewById(R.id.description)).getText().toString().trim());
        // An alpha of 0xFF on the sidebar container's background colour means fully opaque, so the
        // feed behind it cannot show through.
        assertEquals(0xFF, Color.alpha(((ColorDrawable) ((View) sidebar.getParent()).getBackground()).getColor()));
        ProgressView ring = sidebar.findViewById(R.id.sidebar_progress_view);
        // NATIVE graphics mode makes draw() produce real pixels. The ring must draw nothing before
        // it starts, something while it runs, and nothing again once stopped, even though the view
        // stays shown.
        assertTrue(blank(ring));
        ring.startAnimation();
        assertFalse(blank(ring));
        ring.stopAnimation();
        assertTrue(blank(ring));
        // Runs main-looper tasks due within the next second, so a tip posted with a delay is on
        // screen before it is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView tip = Drawn.text(pics.getWindow().getDecorView(), pics.getString(R.string.sidebar_tip));
        // 4.5 is the WCAG AA contrast ratio for normal text. ColorUtils.calculateContrast rejects
        // a translucent background, so this also requires the bubble's colour to be opaque.
        assertTrue(ColorUtils.calculateContrast(tip.getCurrentTextColor(), ((ColorDrawable) tip.getBackground()).getColor()) >= 4.5);

        ((Toolbar) pics.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_hide_seen, 0);
        // Waits for the hidden post to be drawn again; the set comparison accepts either order.
        TestAccounts.await(() -> Drawn.titles(pics).size() == 2);
        assertEquals(Set.of("A checkered sky", "Tiles at the station"), new HashSet<>(Drawn.titles(pics)));
    }

    private static boolean blank(View view) {
        // A fresh ARGB_8888 bitmap is all transparent, so comparing with a second fresh one of the
        // same size is true only if draw() touched no pixel. createBitmap throws on a zero size,
        // so the view must already be laid out.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.sameAs(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** A PieFed account's feeds are synced into its subscriptions, and opening one draws its communities' posts and its header. */

    @Test
    public void syncedFeedOpensWithItsCommunitiesAndPosts() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password", "piefed.social");
        // Syncing stores the account's feeds, which are then searched by name in ModelStore; if
        // two share the name everything, the last one found is kept.
        AccountDataManager.peekInstance().syncSubscriptions();
        Galnonia everything = null;
        for (Galnonia galnonia : ModelStore.getMultireddits(AccountDataManager.peekInstance().getCurrentUser())) {
            if ("everything".equals(galnonia.name)) everything = galnonia;
        }
        assertNotNull(everything);

        // The drawer's subscription entry opens the feed with the launcher's intent.
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSubredditActivity(drawer, SubscriptionViewModel.fromSubscription(everything));
        // Replaying the started intent builds the screen from exactly what ActivityLauncher put
        // into it.
        SubredditActivity feed = Robolectric.buildActivity(SubredditActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        // The same owner returns the screen's own MultiredditViewModel, so these subreddits are
        // the ones the screen loaded.
        MultiredditViewModel communities = new ViewModelProvider(feed).get(MultiredditViewModel.class);
        // The communities and the posts arrive separately, so the wait covers both before either
        // is read.
        TestAccounts.await(() -> communities.getSubreddits().getValue() != null && !Drawn.titles(feed).isEmpty());

        List<String> names = new ArrayList<>();
        for (SubredditModel community : communities.getSubreddits().getValue()) names.add(community.getName());
        // Compared as a set, so the order the server returns the communities in does not matter.
        assertEquals(Set.of("technology", "pics"), new HashSet<>(names));
        assertFalse(Drawn.titles(feed).isEmpty());
        // Every loaded post in feed.submissions must come from one of the feed's communities and
        // must also be drawn.
        for (SubmissionModel post : feed.submissions) {
            assertTrue(names.contains(post.getCommunityName()));
            assertTrue(Drawn.titles(feed).contains(post.getTitle()));
        }
        // A text post's card shows its body preview.
        assertNotNull(Drawn.text(feed.getWindow().getDecorView(), "Looking for a new one."));
        // Its author and time show once, in the info line.
        View text = Drawn.row(feed, "Which terminal do you use?");
        // Exactly one occurrence of the author and of the age shows they are not repeated
        // elsewhere on the card, such as in the body preview.
        assertEquals(List.of(1, 1), List.of(Drawn.count(text, "bob"), Drawn.count(text, "5h")));
        // The header: the feed's community count and privacy as the server has them.
        TextView header = feed.findViewById(R.id.subscribers_tv);
        // The header text is filled later, so the test waits for any text before comparing it
        // exactly.
        TestAccounts.await(() -> header.length() > 0);
        assertEquals("2 communities · Public", header.getText().toString());
    }
}
