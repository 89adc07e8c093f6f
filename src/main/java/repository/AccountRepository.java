/*
 * Signs a user in on a Lemmy instance off the main thread and reports the outcome as a LiveData
 * value. login queues loginSync on a single background thread. loginSync trades the credentials
 * for a token, reads the site with that token to find the signed-in person, stores that person as
 * the current account in Room, and builds a User from the same data. Success and API failures are
 * both posted to loginResult, which observers read through getLoginResult.
 */
package repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.LemmyApi;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.Login;
import com.melvevo.lemmy.datatypes.Person;
import com.melvevo.lemmy.db.Account;
import com.melvevo.lemmy.ui.account.simple.LoginResult;
import com.melvevo.lemmy.ui.account.simple.LoginSuccess;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;

import dao.AccountDao;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Signs in on an instance and keeps the account in Room. The result arrives through
 * getLoginResult; the returned User is not saved yet.
 */
public class AccountRepository {

    /**
     * Error id that asks the login form for a two-factor code.
     */
    private static final int TWO_FACTOR_REQUIRED = -2234211;

    private final AccountDao accountDao;
    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    /**
     * A single thread runs sign-ins one after another, in the order login is called.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    public AccountRepository(AccountDao accountDao) {
        this.accountDao = accountDao;
    }

    public LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    public void login(final String username, final String password, final String instance, final String twoFactor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // postValue is used because this runs on the worker thread; observers receive the
                // value on the main thread.
                loginResult.postValue(loginSync(username, password, instance, twoFactor));
            }
        });
    }

    /**
     * Logs in, then reads the site as the new user to learn the person behind the token.
     */
    private LoginResult loginSync(String username, String password, String instance, String twoFactor) {
        try {
            Login login = new Login(username, password);
            // A null or empty code leaves the two-factor token unset, so a first attempt goes out
            // without one.
            if (!TextUtils.isEmpty(twoFactor)) {
                login.setTotp_2fa_token(twoFactor);
            }
            // Each request uses a client built for the given instance; this first one has no token
            // yet.
            String jwt = LemmyApi.execute(LemmyApi.create(instance, null).getService().login(login)).getJwt();
            // An answer with no token is reported as an error, and nothing is stored.
            if (TextUtils.isEmpty(jwt)) {
                return new LoginResult(R.string.error_login_empty);
            }

            Map<String, String> data = new HashMap<>();
            data.put("auth", jwt);
            // The site is read with the new token so that its user section names the person who
            // just signed in.
            GetSiteResponse site = LemmyApi.execute(LemmyApi.create(instance, jwt).getService().getSite(data));
            Person person = site.getMy_user().getLocal_user_view().getPerson();

            User user = new User();
            user.id = person.getId();
            user.name = person.getName();
            user.instance = instance;
            user.jwt = jwt;
            user.avatar = person.getAvatar();

            // The stored row carries the same id, name, instance, token and avatar as the returned
            // User, and is flagged as the current account.
            Account account = new Account();
            account.id = user.id;
            account.name = user.name;
            account.instance = user.instance;
            account.token = jwt;
            account.current = true;
            account.avatar = user.avatar;
            accountDao.insert(account);

            return new LoginResult(new LoginSuccess(user));
        } catch (LemmyException e) {
            // Only this server error is told apart. Any other API error becomes the generic
            // unknown-error result, with the server's text attached.
            if ("missing_totp_token".equals(e.getErrorMessage())) {
                return new LoginResult(TWO_FACTOR_REQUIRED);
            }
            LoginResult result = new LoginResult(R.string.error_unknown_error);
            result.setErrorMessage(e.getErrorMessage());
            return result;
        }
    }
}
