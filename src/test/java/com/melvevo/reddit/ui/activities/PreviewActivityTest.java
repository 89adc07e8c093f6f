package com.melvevo.reddit.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.fragments.type.PhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import api.LemmyApi;

/** J36: the preview pager opens a list of image posts at the given position, one photo page per post. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void pagerShowsPostsFromPosition() throws Exception {
        AppHost.start();
        ArrayList<SubmissionModel> posts = new ArrayList<>();
        for (String id : new String[]{"3", "4"}) {
            posts.add(SubmissionModel.fromPostView(LemmyApi.execute(LemmyApi.getInstance().getService()
                    .getPost(Collections.singletonMap("id", id))).getPost_view()));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putParcelableArrayListExtra("submission_list", posts).putExtra("position", 1);

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        AppHost.settle(500);

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(PhotoFragment.class, page.getClass());
        }
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }
}
