/*
 * Signs in a fresh user, stores two communities as that user's subscriptions, and opens
 * SubscriptionsActivity from the intents ActivityLauncher builds. The first test makes three
 * passes: the plain list, where a tap hides one subscription; the pick-default mode, where a tap
 * finishes the screen and leaves exactly the tapped one marked home; and a start from
 * MainActivity, where the list must also name the built-in feeds. The second test checks
 * SubscriptionViewModel equality through a HashSet, which finds an element only when hashCode
 * agrees with equals. list() lays out the container's last child at a fixed size so rows can be
 * found by position.
 */
package com.melvevo.reddit.ui.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ModelStore;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Tapping a subscription hides it; opened to pick the default, a tap makes that one the only default; the built-in feeds show by their names. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {

    @Test
    public void hideAndSetDefault() throws Exception {
        // A fresh user, so the stored list holds just the two communities saved below.
        User user = TestAccounts.signInNewUser();
        List<SubredditModel> communities = SubredditModel.fromCommunityViews(
                Arrays.asList(TestAccounts.community("pics"), TestAccounts.community("technology")));
        for (SubredditModel community : communities) {
            ModelStore.saveSubredditModel(community, user, true);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityLauncher.openSubscriptions(caller);
        tapFirst(Robolectric.buildActivity(SubscriptionsActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup().get());
        List<Subreddit> stored = ModelStore.getSubreddits(user);
        assertEquals(2, stored.size());
        // Exclusive or: exactly one of the two is hidden, whichever the list drew first, so the
        // test does not depend on the order.
        assertTrue(stored.get(0).hidden ^ stored.get(1).hidden);

        ActivityLauncher.openSubscriptionsTarget(caller);
        SubscriptionsActivity target = Robolectric.buildActivity(SubscriptionsActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        // In pick-default mode the tap's name is kept to check which subscription became home.
        String first = tapFirst(target);
        assertTrue(target.isFinishing());
        for (Subreddit s : ModelStore.getSubreddits(user)) {
            // Every stored subscription must be home exactly when its name is the tapped one; its
            // name is the failure message.
            assertEquals(s.name, s.name.equals(first), s.home);
        }

        // From the app's start the drawer adds the built-in feeds; the list names them as the drawer does.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityLauncher.openSubscriptions(home);
        // Opened from MainActivity this time, the start that adds the built-in feeds to the list.
        RecyclerView list = list(Robolectric.buildActivity(SubscriptionsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get());
        List<String> names = new ArrayList<>();
        // Reading every position relies on all rows being bound inside the 1920-pixel layout; a
        // row outside it would have no holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(android.R.id.text1)).getText().toString());
        }
        // Feed names come from string resources, so the check follows the app's language.
        for (int feed : new int[]{R.string.subscribed, R.string.local, R.string.all, R.string.saved}) {
            assertTrue(names.toString(), names.contains(home.getString(feed)));
        }
    }

    /** A subscription the model calls equal to one in a set, by name or by id, is found in that set. */
    @Test
    public void equalSubscriptionsAreFoundInASet() {
        // The two variants share only the name or only the id 5 with this one.
        SubscriptionViewModel community = new SubscriptionViewModel(5, "news");
        for (SubscriptionViewModel same : new SubscriptionViewModel[]{new SubscriptionViewModel("news", true), new SubscriptionViewModel(5, "world")}) {
            assertEquals(community, same);
            // A HashSet looks up by hash first, so this fails if equal models hash differently
            // even while equals holds.
            assertTrue(new HashSet<>(Collections.singleton(community)).contains(same));
        }
    }

    /** Taps the first row and returns its name. */
    private static String tapFirst(SubscriptionsActivity activity) {
        View row = list(activity).findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
        row.performClick();
        return name;
    }

    /** The drawn list of subscriptions. */
    private static RecyclerView list(SubscriptionsActivity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        // The list is taken to be the container's last child.
        RecyclerView list = (RecyclerView) container.getChildAt(container.getChildCount() - 1);
        // Exact 1080 by 1920 specs, then a matching layout, make the RecyclerView bind the rows
        // that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
