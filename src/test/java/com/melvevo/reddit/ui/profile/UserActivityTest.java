package com.melvevo.reddit.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.messages.thread.ThreadActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/**
 * The own profile gets every tab and the settings chip and draws the user's posts; another user's gets posts,
 * comments and about, and header chips (message, which opens the thread with them, and block; no follow chip) whose
 * words stand out from the chip; its posts tab draws their video post with its player control, its comments tab draws
 * their comments as the server holds them, and the block chip blocks them on the server once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void ownAndOtherProfileTabs() throws Exception {
        AppHost.start();
        User alice = TestAccounts.signIn("alice", "alice-password");
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get(); // the app's start

        ActivityLauncher.openUserProfile(caller, new PersonModel(alice.name, alice.id));
        UserActivity own = open(caller);
        assertEquals(7, ((TabLayout) own.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.VISIBLE, own.findViewById(R.id.user_settings).getVisibility());
        String post = details(alice.name).getPosts().get(0).getPost().getName();
        TestAccounts.await(() -> list(own, 0) != null && Drawn.row(list(own, 0), post) != null);
        assertNotNull(Drawn.row(list(own, 0), post));

        TestAccounts.signInNewUser(); // blocks bob below
        ActivityLauncher.openUserByName(caller, "bob");
        UserActivity other = open(caller);
        assertEquals(3, ((TabLayout) other.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.VISIBLE, other.findViewById(R.id.user_block).getVisibility());
        TestAccounts.await(() -> "bob".equals(((TextView) other.findViewById(R.id.toolbar_title)).getText().toString()));
        assertEquals("bob", ((TextView) other.findViewById(R.id.toolbar_title)).getText().toString());
        assertFalse(other.findViewById(R.id.subscribe_view).isShown()); // No follow the server would not keep
        for (int chip : new int[] {R.id.action_message_person, R.id.user_block}) assertTrue(reads(other.findViewById(chip)));
        other.findViewById(R.id.action_message_person).performClick();
        ThreadActivity thread = Drawn.next(other, ThreadActivity.class);
        assertNotNull(Drawn.text(thread.getWindow().getDecorView(), "bob"));
        assertTrue(thread.findViewById(R.id.reply_edit_text).isShown());
        TestAccounts.await(() -> list(other, 0) != null && list(other, 0).getAdapter() != null && list(other, 0).getAdapter().getItemCount() > 0);
        assertNotNull(Drawn.scrollTo(list(other, 0), "A slow blue fish").findViewById(R.id.exo_controller)); // the seed's video post
        ((TabLayout) other.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        String comment = details("bob").getComments().get(0).getComment().getContent();
        TestAccounts.await(() -> list(other, 1) != null && Drawn.row(list(other, 1), comment) != null);
        assertNotNull(Drawn.row(list(other, 1), comment));

        other.findViewById(R.id.user_block).performClick();
        Drawn.confirm(other.getString(R.string.block));
        TestAccounts.await(() -> blocksBob());
        assertTrue(blocksBob());
    }

    /** On a PieFed instance the own profile stops at Upvoted: five tabs, no Downvoted or Media. */
    @Test
    public void ownProfileOnPieFedHasFiveTabs() throws Exception {
        AppHost.start();
        User alice = TestAccounts.signIn("alice", "alice-password");
        api.LemmyApi.getInstance().setServer("piefed.social", alice.jwt);
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openUserProfile(caller, new PersonModel(alice.name, alice.id));
        TabLayout tabs = open(caller).findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tab_upvoted), tabs.getTabAt(4).getText().toString());
    }

    private static UserActivity open(Activity caller) {
        return Robolectric.buildActivity(UserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
    }

    /** The chip shows a word whose colour stands out from the chip's (contrast ratio of at least 4.5). */
    private static boolean reads(Chip chip) {
        return chip.isShown() && chip.getText().length() > 0
                && ColorUtils.calculateContrast(chip.getCurrentTextColor(), chip.getChipBackgroundColor().getDefaultColor()) >= 4.5;
    }

    private static boolean blocksBob() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user().getPerson_blocks()
                .stream().anyMatch(b -> "bob".equals(b.getTarget().getName()));
    }

    private static GetPersonDetailsResponse details(String name) throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getPersonDetails(Collections.singletonMap("username", name)));
    }

    /** The list of the given tab's page, once the pager made it. */
    private static RecyclerView list(UserActivity activity, int tab) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }
}
