package app.ui.submissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LemmyApi;

/** The feed presenter replaces the list on a fresh load, appends on load-more, shows a server error, and keeps results that arrive while no view is attached. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final List<Object> lists = new ArrayList<>();

    private SubmissionView view() {
        return (SubmissionView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SubmissionView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().endsWith("Items")) lists.add(args[0]);
                    return null;
                });
    }

    @Test
    public void loadsReplaceOrAppendAndErrorsAreShown() throws Exception {
        AppHost.start();
        Map<String, String> query = new HashMap<>();
        query.put("community_name", "pics");
        int picsPosts = LemmyApi.execute(LemmyApi.getInstance().getService().listPosts(query)).getPosts().size();
        SubmissionPresenter presenter = new SubmissionPresenter();
        presenter.attachView(view());

        // A fresh load replaces the list with the community's posts; load-more appends the next page.
        presenter.unsubscribe(new SubscriptionViewModel("pics"));
        AppHost.settle(500);
        assertTrue(calls.contains("setItems"));
        assertEquals(picsPosts, ((List<SubmissionModel>) lists.get(0)).size());
        calls.clear();
        presenter.subscribe(new SubscriptionViewModel("pics"));
        AppHost.settle(500);
        assertTrue(calls.contains("addItems"));
        assertFalse(calls.contains("setItems"));

        // A community the server doesn't know: an error is shown, the list is left alone.
        calls.clear();
        presenter.unsubscribe(new SubscriptionViewModel("r2-no-such-community"));
        AppHost.settle(500);
        assertTrue(calls.contains("showError"));
        assertFalse(calls.contains("setItems"));

        // Results arriving with no view attached are delivered when a view attaches.
        presenter.unsubscribe(new SubscriptionViewModel("pics"));
        presenter.detachView(true);
        AppHost.settle(500);
        calls.clear();
        lists.clear();
        presenter.attachView(view());
        assertTrue(calls.contains("setItems"));
        assertEquals(picsPosts, ((List<SubmissionModel>) lists.get(0)).size());
    }
}
