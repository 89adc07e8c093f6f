package app.account;

import static org.junit.Assert.assertEquals;

import api.LemmyApi;

import com.melvevo.lemmy.datatypes.MyUserInfo;
import com.melvevo.lemmy.ui.account.simple.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** J15: blocking and unblocking a community, a person and an instance, read back from the site's my_user. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    @Test
    public void blockAndUnblockACommunityAPersonAndAnInstance() throws Exception {
        TestAccounts.signInNewUser();
        AccountDataManager manager = AccountDataManager.peekInstance();
        int pics = TestAccounts.community("pics").getCommunity().getId();
        int bob = TestAccounts.post(2).getCreator().getId();

        // The post menu's actions (SubmissionCallbacks): the instance goes by its domain.
        manager.blockCommunity(pics, true);
        manager.blockPerson(bob, true);
        manager.blockFederatedInstances("lemmy.ml", true);
        TestAccounts.await(() -> blocks().equals("[pics] [bob] [lemmy.ml]"));
        assertEquals("[pics] [bob] [lemmy.ml]", blocks());

        // The blocked list's actions (BlockedViewModel): the instance goes by its id.
        manager.blockCommunity(pics, false);
        manager.blockPerson(bob, false);
        manager.blockInstance(me().getInstance_blocks().get(0).getInstance().getId(), false);
        TestAccounts.await(() -> blocks().equals("[] [] []"));
        assertEquals("[] [] []", blocks());
    }

    private static MyUserInfo me() throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getSite(new HashMap<>())).getMy_user();
    }

    private static String blocks() throws Exception {
        MyUserInfo me = me();
        return me.getCommunity_blocks().stream().map(b -> b.getCommunity().getName()).toList() + " "
                + me.getPerson_blocks().stream().map(b -> b.getTarget().getName()).toList() + " "
                + me.getInstance_blocks().stream().map(b -> b.getInstance().getDomain()).toList();
    }
}
