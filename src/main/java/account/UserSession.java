/*
 * A single shared instance that keeps no state of its own and asks AccountDataManager's current
 * instance for the user name on each call.
 */
package account;

import app.account.AccountDataManager;

/**
 * The signed-in user of the current account.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    public String getUsername() {
        return AccountDataManager.peekInstance().getUsername();
    }
}
