package com.melvevo.lemmy.ui.account.simple;

import com.melvevo.reddit.aa.User;

// Successful login: holds the logged-in user.
public class LoginSuccess {
    private User user;

    public LoginSuccess(User user) {
        this.user = user;
    }

    /**
     * The activity matches this user's name and instance to find the saved account position.
     */
    User getUser() {
        return user;
    }
}
