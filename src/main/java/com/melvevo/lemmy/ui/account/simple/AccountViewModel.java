/*
 * Validates the login form and passes login requests on to an AccountRepository. validateForm
 * checks instance, username and password in that order and publishes a single FormState: either
 * the first failure's error or a submitting state when all three pass. Login results are not built
 * here. getLoginResult exposes the repository's LiveData, and login only forwards the fields.
 */
package com.melvevo.lemmy.ui.account.simple;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import repository.AccountRepository;

import com.melvevo.reddit.R;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class AccountViewModel extends ViewModel {

    private MutableLiveData<FormState> formState = new MutableLiveData<>();
    private MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private AccountRepository repository;

    public AccountViewModel(AccountRepository accountRepository) {
        this.repository = accountRepository;
    }

    LiveData<FormState> getFormState() {
        return formState;
    }

    LiveData<LoginResult> getLoginResult() {
        return repository.getLoginResult();
    }

    public void login(String username, String password, String instance, String twofactor) {
        repository.login(username, password, instance, twofactor);
    }

    /**
     * setValue must run on the main thread, and the activity calls this from its click and editor
     * listeners.
     */
    public void validateForm(String instance, String username, String password) {
        if (!isValidInstance(instance)) {
            formState.setValue(new FormState(R.string.invalid_instance, null, null));
        } else if (!isValidUsername(username)) {
            formState.setValue(new FormState(null, R.string.invalid_username, null));
        } else if (!isValidPassword(password)) {
            formState.setValue(new FormState(null, null, R.string.invalid_password));
        } else {
            formState.setValue(new FormState(true));
        }
    }

    private boolean isValidInstance(String instance) {
        // Blank or whitespace-only hosts fail before the URL check, and surrounding spaces are
        // trimmed first.
        return instance != null
                && (!instance.trim().isEmpty())
                && isValidHost(instance.trim());
    }

    private boolean isValidUsername(String username) {
        if (username == null) {
            return false;
        }
        // An "@" means an email login, so the whole string must match Android's email pattern.
        // Otherwise any non-blank name passes, e.g. "bob" passes and "  " fails.
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    private boolean isValidPassword(String password) {
        // Counts characters after trimming, so "abcdef" passes and " abcde " (5 after trimming)
        // fails.
        return password != null && password.trim().length() > 5;
    }

    public boolean isValidHost(String host) {
        String url = "https://" + host;
        try {
            new URL(url).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException ignored) {
        }
        return false;
    }

}
