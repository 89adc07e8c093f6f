package com.melvevo.reddit.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.GalleryImgurActivity;
import com.melvevo.reddit.ui.activities.GalleryXkcdActivity;
import com.melvevo.reddit.ui.customviews.MediaSubmissionButtonsView;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LemmyApi;
import app.listeners.SubmissionListener;
import app.settings.SettingsUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h6000dp")
public class SubmissionViewHolderTest {

    /** A tap on a drawn album row opens the Imgur album viewer, on an xkcd row the xkcd viewer. */
    @Test
    public void albumAndXkcdRowsOpenTheirViewers() throws Exception {
        AppHost.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestAccounts.await(() -> Drawn.row(home, "Station album") != null && Drawn.row(home, "Stub One") != null);

        tapContent(Drawn.row(home, "Station album"));
        assertEquals(GalleryImgurActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapContent(Drawn.row(home, "Stub One"));
        assertEquals(GalleryXkcdActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Compact, List, List cards and Plain list rows draw an image post's picture small, beside its title; a text post's body shows once (none in List cards). */
    @Test
    public void listModesDrawTheImageBesideTheTitle() throws Exception {
        AppHost.start();
        for (String mode : new String[]{"2", "4", "5", "6"}) {
            SettingsUtils.getInstance().getPreferences().edit().putString("pref_view", mode).commit();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestAccounts.await(() -> Drawn.row(home, "A checkered sky") != null && Drawn.row(home, "Which terminal do you use?") != null);
            View row = Drawn.row(home, "A checkered sky");
            View image = content(row);
            View title = row.findViewById(R.id.title);
            assertTrue(mode, image.isShown() && image.getWidth() < row.getWidth() / 4 && x(image) >= x(title) + title.getWidth());
            // List cards, as the cards, leave the body to the post's screen.
            View text = Drawn.row(home, "Which terminal do you use?");
            assertEquals(mode, "5".equals(mode) ? 0 : 1, Drawn.count(text, "Looking for a new one."));
            // The author and the time show once, in the info line.
            assertEquals(mode, List.of(1, 1), List.of(Drawn.count(text, "bob"), Drawn.count(text, "5h")));
        }
    }

    private static int x(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The row's shown preview, or else its thumbnail: what opens the post's media. */
    private static View content(View row) {
        View preview = row.findViewById(R.id.previewImageview);
        return preview != null && preview.isShown() ? preview : row.findViewById(R.id.thumbnailIv);
    }

    /** Taps the row's shown preview or thumbnail, which open the post's media. */
    private static void tapContent(View row) {
        content(row).performClick();
    }

    /** A post row (SubmissionViewHolder over the media screen's post card) bound from a server post; an anonymous up-vote asks the listener for login. */

    @Test
    public void postRowBindsAndVoteReachesListener() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> query = new HashMap<>();
        query.put("community_name", "pics");
        PostView postView = LemmyApi.execute(LemmyApi.getInstance().getService().listPosts(query)).getPosts().get(0);
        SubmissionModel post = SubmissionModel.fromPostView(postView);

        List<String> calls = new ArrayList<>();
        SubmissionListener listener = (SubmissionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SubmissionListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The media screen's post card shows the vote buttons that feed rows keep in their expandable part.
        MediaSubmissionButtonsView row = new MediaSubmissionButtonsView(activity, null);
        row.bind(post, listener, true, null);

        TextView score = row.findViewById(R.id.scoreTv);
        assertEquals(String.valueOf(postView.getCounts().getScore()), score.getText().toString());
        row.findViewById(R.id.voteUpButton).performClick();
        assertEquals(Collections.singletonList("onRefresh2"), calls);
        assertEquals(0, post.getVote());
    }
}
