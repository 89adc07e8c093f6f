package com.melvevo.reddit.ui.activities;

import app.account.AccountDataManager;

/**
 * Session checks for the drawer screens.
 */
public class SessionUtils {

    public static boolean isLoggedIn() {
        return AccountDataManager.peekInstance().isLoggedIn();
    }
}
