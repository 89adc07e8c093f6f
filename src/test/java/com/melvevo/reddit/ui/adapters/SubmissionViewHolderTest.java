package com.melvevo.reddit.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.MediaSubmissionButtonsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LemmyApi;
import app.listeners.SubmissionListener;

/** Issue 10: a post row (SubmissionViewHolder over the media screen's post card) bound from a server post; an anonymous up-vote asks the listener for login. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionViewHolderTest {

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
        // The feed's rows (row_submission, row_cards, list_item_submission, item_video_card*) hold a RichFlairView,
        // whose inflation runs AppConstants' static initialiser; the media screen's post card does not.
        MediaSubmissionButtonsView row = new MediaSubmissionButtonsView(activity, null);
        row.bind(post, listener, true, null);

        TextView score = row.findViewById(R.id.scoreTv);
        assertEquals(String.valueOf(postView.getCounts().getScore()), score.getText().toString());
        row.findViewById(R.id.voteUpButton).performClick();
        assertEquals(Collections.singletonList("onRefresh2"), calls);
        assertEquals(0, post.getVote());
    }
}
