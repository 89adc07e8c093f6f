/*
 * Checks how the main feed screen chooses, shows and sends post sorts, and how it draws under each
 * view mode. sentSorts() replaces the LemmyApi service with a reflective proxy that records the
 * sort of each listPosts call and then forwards the call. This lets a test compare what the
 * toolbar names with what reaches the server. The sort test renders the sort sheet to check each
 * option's disc and glyph by pixel. The precedence test calls loadSubreddit directly under
 * different remembered and override sorts. The view-mode test reopens the feed once per value the
 * Views setting offers.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.LemmyApi;
import api.LemmyApi2;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tall screen qualifier lets whole feeds and the sort sheet lay out at once, so rows are drawn
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class SubredditBaseActivityTest {

    /**
     * The feed starts on Active; the toolbar menu's sort applies the chosen sort, names it and sends it, and,
     * once confirmed, remembers it for the feed; its random opens a community screen. Each row of the sort menu draws
     * its icon as a 36dp disc at the row's start, beside its label, with the glyph standing out from the disc.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarMenuSortsAndOpensRandom() throws Exception {
        AppHost.start();
        // The proxy is installed before the activity is built, so the feed's very first request is
        // recorded.
        List<String> sent = sentSorts();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscriptionViewModel community = activity.getActiveSubscription();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        // Waits for that first request; every recorded sort must be Active, and the toolbar must
        // name it.
        TestAccounts.await(() -> !sent.isEmpty());
        assertEquals(Set.of("Active"), new HashSet<>(sent));
        assertNotNull(Drawn.text(toolbar, activity.getString(R.string.action_sort_active)));

        // Opens the sort sheet; the settle lets it lay out before its window is drawn into a
        // bitmap.
        menu.performIdentifierAction(R.id.action_open_sort_submissions, 0);
        AppHost.settle(300);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The decor view is drawn once from the window's origin, so the getLocationInWindow
        // positions below index straight into this bitmap.
        Bitmap drawn = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
        sheet.draw(new Canvas(drawn));
        RecyclerView options = sheet.findViewById(R.id.bb_options);
        // 36dp in pixels at the current density; for example, at density 2.0 the disc is 72px.
        int disc = Math.round(36 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < options.getChildCount(); i++) {
            View icon = options.getChildAt(i).findViewById(R.id.bb_option_icon);
            TextView label = options.getChildAt(i).findViewById(R.id.bb_option_title);
            // Rows without a shown icon are not checked.
            if (icon == null || !icon.isShown()) continue;
            int[] at = new int[2], labelAt = new int[2];
            icon.getLocationInWindow(at);
            label.getLocationInWindow(labelAt);
            // The icon must be exactly disc by disc and must end at or before the label starts,
            // and the label must lie vertically within the icon's span.
            assertTrue(label.getText() + " icon " + icon.getWidth() + "x" + icon.getHeight() + " at " + at[0] + "," + at[1] + ", label at " + labelAt[0] + "," + labelAt[1],
                    icon.getWidth() == disc && icon.getHeight() == disc && at[0] + disc <= labelAt[0] && labelAt[1] >= at[1] && labelAt[1] + label.getHeight() <= at[1] + disc);
            // ring samples the disc at its centre column, a twelfth of the way down; most is the
            // largest luminance difference from that sample across the middle third of the centre
            // row. For a 72px disc, that is the pixel 36px across and 6px down, then x from 24 to
            // 47 at 36px down.
            float ring = Color.luminance(drawn.getPixel(at[0] + disc / 2, at[1] + disc / 12)), most = 0;
            for (int x = at[0] + disc / 3; x < at[0] + disc * 2 / 3; x++) most = Math.max(most, Math.abs(Color.luminance(drawn.getPixel(x, at[1] + disc / 2)) - ring));
            assertTrue(label.getText() + " glyph on its disc", most > 0.3f);
        }
        // Picking New is followed by a dialog whose positive button confirms it. After that, both
        // the presenter's current sort and the sort remembered for this community must be New.
        Drawn.pick(activity.getString(R.string.sort_new));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SortType.New, activity.mPresenter.getSort().getSortType());
        assertEquals(SortType.New, MenuOptionMapper.getInstance().getSortForSubscription(community).getSortType());

        // Each row sends the sort it names, and the toolbar names it too.
        int[][] rows = {{R.string.sort_old, R.string.action_sort_old}, {R.string.sort_controversial, R.string.action_sort_controversial},
                {R.string.sort_scaled, R.string.action_sort_scaled_rising}};
        // Each pair is a sheet label and the toolbar's name for the same sort. The recorded
        // request sort must equal the label's text, so these labels are also the values sent to
        // the API.
        for (int[] row : rows) {
            String label = activity.getString(row[0]);
            menu.performIdentifierAction(R.id.action_open_sort_submissions, 0);
            AppHost.settle(300);
            // Cleared only after the sheet opens, so just the requests caused by this pick are
            // recorded.
            sent.clear();
            Drawn.pick(label);
            TestAccounts.await(() -> !sent.isEmpty());
            assertEquals(Set.of(label), new HashSet<>(sent));
            // A short settle lets the toolbar update before its text is searched for the sort's
            // name.
            AppHost.settle(100);
            assertNotNull(label, Drawn.text(toolbar, activity.getString(row[1])));
        }

        menu.performIdentifierAction(R.id.action_random, 0);
        // Random does not load in place; it starts a SubredditActivity whose subreddit extra is
        // named random.
        Intent random = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubredditActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("random", ((SubscriptionViewModel) random.getParcelableExtra("subreddit")).getName());
    }

    /** Records the sort of each post/list request the app sends from now on. */
    private static List<String> sentSorts() throws Exception {
        // A CopyOnWriteArrayList lets the proxy add entries from whichever thread sends requests
        // while the test reads and clears the list.
        List<String> sorts = new CopyOnWriteArrayList<>();
        Field field = LemmyApi.class.getDeclaredField("service");
        field.setAccessible(true);
        // The real service is read before the field is replaced, so the proxy has something to
        // forward to.
        LemmyApi2 service = (LemmyApi2) field.get(LemmyApi.getInstance());
        field.set(LemmyApi.getInstance(), Proxy.newProxyInstance(LemmyApi2.class.getClassLoader(), new Class<?>[]{LemmyApi2.class}, (proxy, method, args) -> {
            // Only listPosts is recorded, read from the sort entry of its first argument;
            // String.valueOf turns a missing entry into "null".
            if (method.getName().equals("listPosts")) sorts.add(String.valueOf(((Map<?, ?>) args[0]).get("sort")));
            try {
                // Every call goes on to the real service. Unwrapping InvocationTargetException
                // rethrows the service's own exception rather than the reflection wrapper.
                return method.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        return sorts;
    }

    /** Opening a feed takes its own remembered sort (by qualified name), else the sort override, else the global sort. */
    @Test
    public void sortPrecedenceWhenAFeedOpens() throws Exception {
        AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Index 2 is remembered for pics, and the next assertion expects it to come back as New;
        // no override is set yet.
        MenuOptionMapper.getInstance().setSortForSubscription(new SubscriptionViewModel("pics"), 2);

        activity.loadSubreddit(new SubscriptionViewModel("pics"));
        assertEquals(SortType.New, activity.mPresenter.getSort().getSortType());

        activity.mPresenter.setSortOverride(new SortOption(SortType.MostComments));
        // Naming the instance gives a different qualified name from plain pics, so the sort
        // remembered above does not match and the override decides.
        activity.loadSubreddit(new SubscriptionViewModel("pics", "lemmy.ml", null));
        assertEquals(SortType.MostComments, activity.mPresenter.getSort().getSortType());

        // With neither a remembered sort nor an override, the global post sort from settings
        // decides.
        activity.mPresenter.setSortOverride(null);
        activity.loadSubreddit(new SubscriptionViewModel("technology"));
        assertEquals(SettingsUtils.getInstance().getPostSort().getSortType(), activity.mPresenter.getSort().getSortType());
    }

    /** A shown view, and each inside it, is drawn within the card as wide as its icon, or its text up to its row's width. */
    private static void assertDrawnWithin(String title, View card, View view) {
        // Views that are not shown are skipped along with their children, since the return comes
        // before the recursion.
        if (!view.isShown()) return;
        int[] at = new int[2], cardAt = new int[2];
        view.getLocationInWindow(at);
        card.getLocationInWindow(cardAt);
        // wanted is an image's intrinsic width, a text's single-line width capped at its parent's
        // width, or 1 for anything else. For example, a label needing 300px in a 200px-wide row
        // must be at least 200px wide.
        float wanted = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable().getIntrinsicWidth()
                : view instanceof TextView ? Math.min(Layout.getDesiredWidth(((TextView) view).getText(), ((TextView) view).getPaint()), ((View) view.getParent()).getWidth()) : 1;
        // Besides being wide enough, the view's horizontal span must lie within the card's.
        assertTrue(title + " " + view, view.getWidth() >= wanted && at[0] >= cardAt[0] && at[0] + view.getWidth() <= cardAt[0] + card.getWidth());
        // Children are checked against the same card, so every nested view must fit the card's
        // bounds, not just its parent's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) assertDrawnWithin(title, card, ((ViewGroup) view).getChildAt(i));
    }

    /**
     * Each view mode the Views setting offers draws the feed's posts (the pages mode one post a page); each grid
     * card draws its community path and every button of its bar within its column, and its author and time once.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyViewModeDrawsTheFeed() throws Exception {
        AppHost.start();
        // The extra names the Views fragment, so settings opens straight on the page that holds
        // pref_view.
        Intent views = new Intent(RuntimeEnvironment.getApplication(), SettingsActivityCompat.class)
                .putExtra("extra_show_fragment", PreferenceFragmentViewsCompat.class.getName());
        SettingsActivityCompat settings = Robolectric.buildActivity(SettingsActivityCompat.class, views).setup().get();
        ListPreference view = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).findPreference("pref_view");

        // Each offered value is set before a fresh MainActivity is built, so that screen starts
        // under the new mode.
        for (CharSequence mode : view.getEntryValues()) {
            view.setValue(mode.toString());
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            // Value "3" needs only one drawn title; every other value needs all the seed titles.
            TestAccounts.await(() -> Drawn.titles(home.get()).size() >= ("3".contentEquals(mode) ? 1 : MainActivityTest.SEED_TITLES.size()));
            List<String> drawn = Drawn.titles(home.get());
            assertTrue(mode + " " + drawn, "3".contentEquals(mode) ? !drawn.isEmpty() : drawn.containsAll(MainActivityTest.SEED_TITLES));
            // The card checks run only for value "1"; any other value loops over an empty list.
            for (String title : "1".contentEquals(mode) ? drawn : List.<String>of()) {
                View card = Drawn.row(home.get(), title);
                // The info line joins author and time with " · ". For example, "bob · 5h" gives
                // author "bob" and time "5h", where +3 skips the separator's three characters.
                // Each must appear on the card exactly once.
                String info = ((TextView) card.findViewById(R.id.infoTop)).getText().toString();
                assertEquals(title + " author", 1, Drawn.count(card, info.substring(0, info.indexOf(" · "))));
                assertEquals(title + " time", 1, Drawn.count(card, info.substring(info.lastIndexOf(" · ") + 3)));
                assertDrawnWithin(title, card, card.findViewById(R.id.buttonsContainer));
                assertDrawnWithin(title, card, card.findViewById(R.id.clickableSubredditTv));
            }
            // Each mode's activity is torn down before the next mode is set and a new one is
            // built.
            home.pause().stop().destroy();
        }
    }
}
