/*
 * Binds a MediaSubmissionButtonsView to the first post of the pics community, fetched from the
 * API. The test then opens the card's share and overflow menus and PostActionMenu's link menu,
 * choosing entries by id or by label. Each action is judged by what it leaves behind: the next
 * started intent, the clipboard's first item, or the latest toast. The activity field lets
 * nextStarted and clipboard read from the same activity the menus were shown on.
 */
package com.melvevo.reddit.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.Drawn;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.comments.CommentsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import api.LemmyApi;

/**
 * A post's share and overflow menus (MenuOptions.createPostShareMenu / createPostMenu, shown by the post card's
 * SubmissionViewHolder) and the link menu (PostActionMenu) with open-in-browser and reverse image search.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionMenuTest {

    /**
     * Assigned at the start of the test and read by both helpers.
     */
    private Activity activity;

    @Test
    public void postOverflowActions() throws Exception {
        AppHost.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> query = new HashMap<>();
        query.put("community_name", "pics");
        // The first post listed for "pics" is the one the later image entries (download, reverse
        // search) act on.
        PostView postView = LemmyApi.execute(LemmyApi.getInstance().getService().listPosts(query)).getPosts().get(0);
        SubmissionModel post = SubmissionModel.fromPostView(postView);
        String url = postView.getPost().getUrl();
        String apId = postView.getPost().getAp_id();
        MediaSubmissionButtonsView card = new MediaSubmissionButtonsView(activity, null);
        card.bind(post, null, true, null);

        // Share menu: share the link.
        card.findViewById(R.id.shareButton).performClick();
        CommentsScreen.choose(2131361958);
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its text must
        // be the post's url and its subject the post's name.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(postView.getPost().getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Overflow menu, copy group (createPostMenu): the ap id link, then the title text.
        card.findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131362201);
        // This copy entry yields the ap_id, the post's own link, not the url it points to.
        assertEquals(apId, clipboard());
        card.findViewById(R.id.overFlowButton).performClick();
        CommentsScreen.choose(2131362204);
        assertEquals(postView.getPost().getName(), clipboard());
        card.findViewById(R.id.overFlowButton).performClick();
        // "Copy" opens a submenu, and its "Copy Markdown link" must build [name](ap_id) from the
        // post's name and ap_id.
        Drawn.pick("Copy");
        Drawn.pick("Copy Markdown link");
        assertEquals("[" + postView.getPost().getName() + "](" + apId + ")", clipboard());

        // Link menu of an image post, each entry by its label: open in browser, share, copy, download, reverse image search.
        PostActionMenu.showMenuForSubmission(activity, url, post);
        Drawn.pick("Open in browser");
        assertEquals(url, nextStarted().getDataString());
        PostActionMenu.showMenuForSubmission(activity, url, post);
        Drawn.pick("Share");
        assertEquals(url, nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // A URL different from the post's shows that Copy takes the link passed in.
        PostActionMenu.showMenuForSubmission(activity, "https://example.org/copied", post);
        Drawn.pick("Copy");
        assertEquals("https://example.org/copied", clipboard());
        PostActionMenu.showMenuForSubmission(activity, url, post);
        Drawn.pick("Download image");
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        // Each row pairs the item id handed to choose with the exact URL its view intent must
        // carry; the post's url is appended as is, unencoded.
        String[][] engines = {
                {"51", "https://yandex.com/images/search?rpt=imageview&url=" + url},
                {"52", "https://images.google.com/searchbyimage?image_url=" + url + "&client=app"},
                {"53", "https://www.tineye.com/search?url=" + url}};
        for (String[] engine : engines) {
            PostActionMenu.showMenuForSubmission(activity, url, post);
            CommentsScreen.choose(Integer.parseInt(engine[0]));
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(engine[1], view.getDataString());
        }
    }

    /**
     * Pops the next started intent from the activity's shadow, so each call sees the one started
     * after the previous pop.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the text of the primary clip's first item.
     */
    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }
}
