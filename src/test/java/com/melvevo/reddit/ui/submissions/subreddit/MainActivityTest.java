/*
 * Starts the app from its launcher intent three times over one set of preferences. It checks what
 * the first run, a plain second start and a start after a version change each do. The first start
 * must draw every seed title, give the video post a player controller, fill the default domain
 * exceptions and show the privacy dialog. Accepting that dialog must be recorded in DoneUtils. The
 * later starts share those settings, so the order matters: the second start shows that first-run
 * defaults do not overwrite a user's list, and only then is versionCode raised.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.exoplayer.MyPlayerControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.settings.SettingsUtils;
import app.util.DoneUtils;

/** The launcher draws the server's posts (a video among them) after the first run's steps; a second start skips those steps; an update shows its notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class MainActivityTest {
    /**
     * These are the titles the seeded server holds; SubredditBaseActivityTest also reads them to
     * check that each view mode draws the same feed.
     */
    static final List<String> SEED_TITLES = List.of("Tiles at the station", "A checkered sky", "Which terminal do you use?",
            "Welcome to the technology community", "A slow blue fish", "Stub One", "Station album");

    @Test
    public void firstStartDrawsPostsAndSecondStartSkipsFirstRun() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The feed fills asynchronously, so the test waits for every seed title. The next
        // assertion repeats that condition with the drawn titles as its failure message.
        TestAccounts.await(() -> Drawn.titles(home).containsAll(SEED_TITLES));

        assertTrue(Drawn.titles(home).toString(), Drawn.titles(home).containsAll(SEED_TITLES));
        assertTrue(Drawn.row(home, "A slow blue fish").findViewById(R.id.exo_controller) instanceof MyPlayerControlView);
        // Compared as a set, so the order in which the defaults are stored does not matter.
        assertEquals(Set.of("play.google.com", "youtube.com", "youtu.be"), new HashSet<>(SettingsUtils.getInstance().getDomainExceptions()));
        // The latest dialog shown is expected to be the privacy notice, checked by its title and
        // its full text.
        MaterialDialog privacy = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.privacy_title), privacy.getTitleView().getText().toString());
        assertEquals(whole(context, R.string.privacy), ((TextView) privacy.getCustomView()).getText().toString());
        privacy.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(DoneUtils.getInstance().isDone("privacy_policy"));
        assertFalse(privacy.isShowing());

        // The second start keeps what the user set since and shows no first-run dialog.
        SettingsUtils.getInstance().saveStringList("pref_domain_exceptions", Collections.singletonList("example.org"));
        // Clearing Robolectric's dialog record makes the assertNull below mean that this start
        // opened no dialog, not that it found the old privacy dialog.
        ShadowDialog.reset();
        // The instance is not kept, because this start is judged only by the stored settings and
        // by the dialogs it shows.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(Collections.singletonList("example.org"), SettingsUtils.getInstance().getDomainExceptions());
        assertNull(ShadowDialog.getLatestDialog());

        // A start after an update shows the notice, whole.
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        // This start comes after versionCode was raised to 2 in the shadow package manager, which
        // is what makes it a start after an update.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(whole(context, R.string.alert), ((TextView) notice.getCustomView()).getText().toString());
    }

    /** The paragraph of this string as a text view shows it: all its words, without the paragraph's closing line breaks. */
    private static String whole(Context context, int html) {
        // For a string such as "<p>Hi</p>", fromHtml gives "Hi" followed by line breaks, and trim
        // leaves "Hi".
        return Html.fromHtml(context.getString(html)).toString().trim();
    }
}
