package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;

import app.settings.SettingsUtils;
import app.util.MenuOptionMapper;
import app.util.SortOption;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J09: choosing a sort in a feed applies it and, once confirmed, remembers it for that feed. */
@RunWith(RobolectricTestRunner.class)
public class SubredditBaseActivityTest {

    @Test
    public void sortIsAppliedAndRememberedPerFeed() throws Exception {
        AppHost.start();
        // MainActivity, not SubredditActivity, whose sidebar needs AppConstants (known blocker); not made visible
        // either: laying out the feed rows needs it too.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        SubscriptionViewModel community = activity.getActiveSubscription();

        activity.handleMenuOption(new MenuOption().withType(2));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(SortType.New, activity.mPresenter.getSort().getSortType());
        assertEquals(SortType.New, MenuOptionMapper.getInstance().getSortForSubscription(community).getSortType());
    }

    /** J09: opening a feed takes its own remembered sort (by qualified name), else the sort override, else the global sort. */
    @Test
    public void sortPrecedenceWhenAFeedOpens() throws Exception {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        MenuOptionMapper.getInstance().setSortForSubscription(new SubscriptionViewModel("pics"), 2);

        activity.loadSubreddit(new SubscriptionViewModel("pics"));
        assertEquals(SortType.New, activity.mPresenter.getSort().getSortType());

        activity.mPresenter.setSortOverride(new SortOption(SortType.MostComments));
        activity.loadSubreddit(new SubscriptionViewModel("pics", "lemmy.ml", null));
        assertEquals(SortType.MostComments, activity.mPresenter.getSort().getSortType());

        activity.mPresenter.setSortOverride(null);
        activity.loadSubreddit(new SubscriptionViewModel("technology"));
        assertEquals(SettingsUtils.getInstance().getPostSort().getSortType(), activity.mPresenter.getSort().getSortType());
    }
}
