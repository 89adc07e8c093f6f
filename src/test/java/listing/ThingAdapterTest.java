/*
 * Checks that ThingAdapter diffs a replacement list by post id and not by object identity. Two
 * separate loads of the same feed give distinct model objects with matching ids. An observer
 * records each change, insert and remove notification as text, so the test can compare the exact
 * sequence.
 */
package listing;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.ThingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.listing.PostsFeed;

/** A refreshed list keeps the rows of posts it already shows (same id) and inserts only the new ones; a dropped post is removed. */
@RunWith(RobolectricTestRunner.class)
public class ThingAdapterTest {

    @Test
    public void refreshDiffsByPostId() throws Exception {
        AppHost.start();
        List<SubmissionModel> posts = new PostsFeed().loadSync();
        // The second load gives fresh objects for the same posts, so a match can only come from
        // the ids.
        List<SubmissionModel> again = new PostsFeed().loadSync();
        ThingAdapter adapter = new ThingAdapter(Glide.with(RuntimeEnvironment.getApplication()));
        // Seeding happens before the observer is registered, so this first fill is not recorded.
        adapter.setItems(new ArrayList<ThingModel>(posts.subList(0, 2)));

        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // RecyclerView sends change notifications with or without a payload through this
            // variant, so it catches both kinds.
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }
        });
        // Fresh copies of the same two posts, plus a third: only the third is inserted.
        adapter.setItems(new ArrayList<ThingModel>(again.subList(0, 3)));
        // Rows 0 and 1 match by id and raise no event, not even a change; the new post at index 2
        // gives one insert of count 1.
        assertEquals(Arrays.asList("inserted 2+1"), events);
        assertEquals(3, adapter.getItemCount());

        events.clear();
        // [p0, p1, p2] becomes [p0, p2]: one removal at position 1, and p2 only shifts.
        adapter.setItems(new ArrayList<ThingModel>(Arrays.asList(again.get(0), again.get(2))));
        assertEquals(Arrays.asList("removed 1+1"), events);
    }
}
