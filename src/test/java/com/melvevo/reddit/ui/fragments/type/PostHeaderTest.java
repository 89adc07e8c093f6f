/*
 * Puts a text post and an image post into PreviewActivity's "submission_list" extra and checks the
 * page shown at each ViewPager position. assertHeader looks among the fragment manager's resumed
 * fragments for the one whose "submission" argument has the expected title. It then checks that
 * fragment's class and the text of its title view. The image post's type is first set from
 * MediaLinkResolver, so the photo header rests on the resolved type.
 */
package com.melvevo.reddit.ui.fragments.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.PreviewActivity;

import media.link.MediaLinkResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The post header follows the post's type: a text post gets the self-text header, an image post the photo one. */
@RunWith(RobolectricTestRunner.class)
public class PostHeaderTest {

    @Test
    public void headersByPostType() throws Exception {
        AppHost.start();
        TestAccounts.signIn("alice", "alice-password");
        SubmissionModel text = SubmissionModel.fromPostView(TestAccounts.post(1));
        SubmissionModel image = SubmissionModel.fromPostView(TestAccounts.post(3));
        // The resolver is given the link's host and the full link; its type replaces whatever the
        // post was built with.
        image.setPostType(new MediaLinkResolver(Uri.parse(image.getLink()).getHost(), image.getLink()).getType());
        ArrayList<SubmissionModel> posts = new ArrayList<>();
        posts.add(text);
        posts.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putParcelableArrayListExtra("submission_list", posts);

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertHeader(activity, SelfTextFragment.class, "Welcome to the technology community");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppHost.settle(100);
        assertHeader(activity, PhotoFragment.class, "A checkered sky");
    }

    private static void assertHeader(PreviewActivity activity, Class<?> type, String title) {
        int page = ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
        // A ViewPager keeps neighbouring pages alive, so the shown page is picked as the resumed
        // fragment with the matching title, not the first fragment found.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getArguments().<SubmissionModel>getParcelable("submission").getTitle().equals(title)) shown = f;
        }
        // The message lists the current page and all fragments; if nothing matched, shown stays
        // null and isInstance fails.
        assertTrue(page + " " + activity.getSupportFragmentManager().getFragments(), type.isInstance(shown));
        assertEquals(title, ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
    }
}
