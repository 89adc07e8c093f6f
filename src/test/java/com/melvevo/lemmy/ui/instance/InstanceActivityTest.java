/*
 * Reads the expected site name with getSite and the expected local posts through a PostsFeed set
 * to the Local listing, then opens InstanceActivity with the "instance" extra and compares the
 * toolbar title and the PostsFragment's adapter count with them.
 */
package com.melvevo.lemmy.ui.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.LemmyApi;
import app.data.listing.PostsFeed;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Browsing an instance shows its site name and, in the posts tab, its local posts. */
@RunWith(RobolectricTestRunner.class)
public class InstanceActivityTest {

    @Test
    public void showsSiteAndPosts() throws Exception {
        AppHost.start();
        // The shared client was built at app start, before the server's certificate was trusted.
        LemmyApi.getInstance().setServer("lemmy.world", null);
        String siteName = LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getSite_view().getSite().getName();
        PostsFeed local = new PostsFeed();
        local.selectCommunity(SubscriptionViewModel.createLocal());
        // loadSync returns the first page directly, giving the count the posts tab should show.
        int posts = local.loadSync().size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstanceActivity.class).putExtra("instance", "lemmy.world");
        InstanceActivity activity = Robolectric.buildActivity(InstanceActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.toolbar_subreddit_title);
        // Polls up to 100 times at 100 ms for the title; the extra second after lets the posts tab
        // finish loading too.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            AppHost.settle(100);
        }
        AppHost.settle(1000);

        assertEquals(siteName, title.getText().toString());
        PostsFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The last PostsFragment found wins; if none is attached, tab stays null and the count
            // check throws.
            if (f instanceof PostsFragment) tab = (PostsFragment) f;
        }
        assertTrue(posts > 0);
        assertEquals(posts, tab.adapter.getItemCount());
    }
}
