package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvevo.lemmy.ui.account.simple.TestAccounts;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LemmyApi;

/** The post menus' branches: the copy-body entry only for a text post with a body; the crosspost list, empty or not. */
@RunWith(RobolectricTestRunner.class)
public class MenuOptionsTest {

    private static SubmissionModel firstPost(String community) throws Exception {
        Map<String, String> query = new HashMap<>();
        query.put("community_name", community);
        query.put("sort", "Old");
        return SubmissionModel.fromPostViews(LemmyApi.execute(LemmyApi.getInstance().getService().listPosts(query)).getPosts()).get(0);
    }

    private static List<Integer> types(List<MenuOption> options) {
        List<Integer> types = new ArrayList<>();
        for (MenuOption option : options) types.add(option.getType());
        return types;
    }

    @Test
    public void postMenuBranches() throws Exception {
        AppHost.start();
        Context context = RuntimeEnvironment.getApplication();
        SubmissionModel text = SubmissionModel.fromPostView(TestAccounts.post(1));
        SubmissionModel image = firstPost("pics");

        // Copy body: a text post with a body has it; an image post and a text post without a body do not.
        assertTrue(types(MenuOptions.createPostMenu(context, text)).contains(2131362202));
        assertFalse(types(MenuOptions.createPostMenu(context, image)).contains(2131362202));
        text.setBodyText("");
        assertFalse(types(MenuOptions.createPostMenu(context, text)).contains(2131362202));

        // Crossposts: none gives one entry that can't be tapped; one gives a header, the crosspost (by id), then the action.
        List<MenuOption> none = MenuOptions.createSubmissionListMenu(context, image);
        assertEquals(1, none.size());
        assertFalse(none.get(0).isClickable());
        image.setCrossposts(Collections.singletonList(text));
        List<MenuOption> one = MenuOptions.createSubmissionListMenu(context, image);
        assertEquals("Posts with this link", context.getString(one.get(0).getIconRes()));
        assertEquals(288865, one.get(1).getType());
        assertEquals(text.getId(), one.get(1).getValue());
        assertEquals(2131361866, one.get(one.size() - 1).getType());
        assertEquals(4, one.size());
    }
}
