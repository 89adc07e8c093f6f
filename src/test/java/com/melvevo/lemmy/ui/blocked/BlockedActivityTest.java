/*
 * Signs in a fresh user, blocks a community, a person and an instance through AccountDataManager,
 * and waits until the server reports all three. It then opens the blocked screen from the intent
 * ActivityLauncher starts and, tab by tab, clicks each row's remove control. blocks renders the
 * server's three block lists as one string, for example "[pics] [bob] [lemmy.ml]" after blocking
 * and "[] [] []" after every unblock, so the waits and the last assert compare against the server
 * rather than the screen.
 */
package com.melvevo.lemmy.ui.blocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;

import app.account.AccountDataManager;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.MyUserInfo;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The blocked screen draws a blocked community, person and instance in its tabs; each row's remove control unblocks it on the server. */
@RunWith(RobolectricTestRunner.class)
public class BlockedActivityTest {

    @Test
    public void drawsBlockedItemsAndUnblocksThemFromTheirRows() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        manager.blockCommunity(TestAccounts.community("pics").getCommunity().getId(), true);
        // The person blocked is post 2's creator; the wait below expects that name to be bob.
        manager.blockPerson(TestAccounts.post(2).getCreator().getId(), true);
        manager.blockFederatedInstances("lemmy.ml", true);
        TestAccounts.await(() -> blocks().equals("[pics] [bob] [lemmy.ml]"));

        // A plain Activity serves as caller so the intent ActivityLauncher starts can be captured
        // and passed, extras and all, to the blocked activity.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        ActivityLauncher.openBlockedUsers(caller);
        BlockedActivity activity = Robolectric.buildActivity(BlockedActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        // Tabs 0, 1 and 2 hold communities, people and instances; the community row shows its
        // title "Pictures" rather than its name, and each kind has its own remove view id.
        unblock(activity, 0, "Pictures", R.id.deleteButton);
        unblock(activity, 1, "bob", R.id.person_delete);
        unblock(activity, 2, "lemmy.ml", R.id.instance_delete);
        TestAccounts.await(() -> blocks().equals("[] [] []"));
        assertEquals("[] [] []", blocks());
    }

    /** Selects the tab, waits for the row to be drawn and clicks its remove control, drawn on the row; the row goes away. */
    private static void unblock(BlockedActivity activity, int tab, String name, int control) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        // The "android:switcher:<pager id>:<position>" tag is the one androidx's ViewPager
        // fragment adapters give their pages, so this finds the selected tab's fragment.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab)
                .getView().findViewById(R.id.list);
        TestAccounts.await(() -> Drawn.row(list, name) != null);
        View button = Drawn.row(list, name).findViewById(control);
        // Shown with a nonzero size means the control is actually drawn, not only present in the
        // view tree.
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
        TestAccounts.await(() -> Drawn.row(list, name) == null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static String blocks() throws Exception {
        MyUserInfo me = LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user();
        return me.getCommunity_blocks().stream().map(b -> b.getCommunity().getName()).toList() + " "
                + me.getPerson_blocks().stream().map(b -> b.getTarget().getName()).toList() + " "
                + me.getInstance_blocks().stream().map(b -> b.getInstance().getDomain()).toList();
    }
}
