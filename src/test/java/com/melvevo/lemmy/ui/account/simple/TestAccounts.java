package com.melvevo.lemmy.ui.account.simple;

import static org.junit.Assert.assertNotNull;

import api.LemmyApi;

import app.account.AccountDataManager;
import app.data.ModelStore;

import com.melvevo.lemmy.datatypes.CommentView;
import com.melvevo.lemmy.datatypes.CommunityView;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.PostView;
import com.melvevo.reddit.AppHost;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.room.AppDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import repository.AccountRepository;

/** Accounts for the data-layer tests: a fresh user on the replacement server, signed in as the login screen does. */
public final class TestAccounts {
    public static final String HOST = "lemmy.world";
    public static final String PASSWORD = "t3-password";

    private TestAccounts() {
    }

    /** Registers a new user (the app has no sign-up call) and signs in with it; returns the account. */
    public static User signInNewUser() throws Exception {
        AppHost.start();
        String name = "t3" + Long.toString(System.nanoTime(), 36);
        String body = "{\"username\":\"" + name + "\",\"password\":\"" + PASSWORD + "\",\"password_verify\":\"" + PASSWORD + "\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url("https://" + HOST + "/api/v3/user/register")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute()) {
            if (!response.isSuccessful()) throw new IllegalStateException(response.toString());
        }
        return signIn(name, PASSWORD);
    }

    /** The login screen's path: AccountRepository, then the stored account is chosen as BaseDrawerActivity does. */
    public static User signIn(String name, String password) throws Exception {
        return signIn(name, password, HOST);
    }

    public static User signIn(String name, String password, String host) throws Exception {
        AccountRepository repository = new AccountRepository(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).accountDao());
        repository.login(name, password, host, "");
        for (int i = 0; i < 100 && repository.getLoginResult().getValue() == null; i++) {
            AppHost.settle(50);
        }
        LoginResult result = repository.getLoginResult().getValue();
        assertNotNull(result.getSuccess());
        AccountDataManager manager = AccountDataManager.peekInstance();
        manager.addAccount(result.getSuccess().getUser());
        manager.setAccounts(ModelStore.getUsers());
        List<User> users = manager.getAccounts();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).name.equals(name)) manager.switchAccount(i);
        }
        return manager.getCurrentUser();
    }

    /** A token for another seed user, to set up or read back what the signed-in user cannot. */
    public static String token(String name, String password) throws Exception {
        return LemmyApi.execute(LemmyApi.create(HOST, null).getService().login(new Login(name, password))).getJwt();
    }

    /** A post, a comment or a community as the signed-in user sees them on the server. */
    public static PostView post(int id) throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getPost(Collections.singletonMap("id", "" + id))).getPost_view();
    }

    public static CommentView comment(int id) throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getComment(Collections.singletonMap("id", "" + id))).getComment_view();
    }

    public static CommunityView community(String name) throws Exception {
        return LemmyApi.execute(LemmyApi.getInstance().getService().getCommunity(Collections.singletonMap("name", name))).getCommunity_view();
    }

    /** Waits until the check holds (the app's tasks run in the background), up to five seconds. */
    public static void await(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.holds(); i++) {
            AppHost.settle(50);
        }
    }

    public interface Check {
        boolean holds() throws Exception;
    }
}
