package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.settings.SettingsUtils;
import app.util.MenuOptionMapper;
import app.util.SortOption;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.datatypes.enums.SortType;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.preferences.v2.PreferenceFragmentViewsCompat;
import com.melvevo.reddit.ui.preferences.v2.SettingsActivityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class SubredditBaseActivityTest {

    /** J07, J09: the toolbar menu's sort applies the chosen sort and, once confirmed, remembers it for the feed; its random opens a community screen. */
    @Test
    public void toolbarMenuSortsAndOpensRandom() throws Exception {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscriptionViewModel community = activity.getActiveSubscription();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.action_open_sort_submissions, 0);
        AppHost.settle(300);
        Drawn.pick(activity.getString(R.string.sort_new));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SortType.New, activity.mPresenter.getSort().getSortType());
        assertEquals(SortType.New, MenuOptionMapper.getInstance().getSortForSubscription(community).getSortType());

        menu.performIdentifierAction(R.id.action_random, 0);
        Intent random = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubredditActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("random", ((SubscriptionViewModel) random.getParcelableExtra("subreddit")).getName());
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

    /** J08: each view mode the Views setting offers draws the feed's posts (the pages mode one post a page). */
    @Test
    public void everyViewModeDrawsTheFeed() throws Exception {
        AppHost.start();
        Intent views = new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)
                .putExtra("extra_show_fragment", PreferenceFragmentViewsCompat.class.getName());
        SettingsActivityCompat settings = Robolectric.buildActivity(SettingsActivityCompat.class, views).setup().get();
        ListPreference view = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).findPreference("pref_view");

        for (CharSequence mode : view.getEntryValues()) {
            view.setValue(mode.toString());
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            TestAccounts.await(() -> Drawn.titles(home.get()).size() >= ("3".contentEquals(mode) ? 1 : MainActivityTest.SEED_TITLES.size()));
            List<String> drawn = Drawn.titles(home.get());
            assertTrue(mode + " " + drawn, "3".contentEquals(mode) ? !drawn.isEmpty() : drawn.containsAll(MainActivityTest.SEED_TITLES));
            home.pause().stop().destroy();
        }
    }
}
