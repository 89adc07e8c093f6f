package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.submissions.subreddit.SubredditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A community pinned to the home screen opens SubredditActivity with its "shortcut" extra. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCreatorTest {

    @Test
    public void pinsACommunityShortcutThatOpensItsFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // The shadow only records the pinned shortcut checked below once pinning is reported as
        // supported.
        shadowOf(manager).setIsRequestPinShortcutSupported(true);

        new ShortcutCreator(context).addSubredditShortcut(new SubredditModel(SubscriptionViewModel.parseHandle("technology@lemmy.world")));
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The id is "r/" plus the bare community name, without the instance.
        assertEquals("r/technology", pinned.get(0).getId());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(SubredditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The extra holds the full handle with its instance, not only the name used in the id.
        assertEquals("technology@lemmy.world", intent.getStringExtra("shortcut"));
    }
}
