/*
 * Runs the login screen, where the user picks or types an instance host, enters credentials and
 * optionally a 2FA code, and the result goes back to the activity that started this one. The login
 * button and the keyboard Done action call validateForm, and the FormState it publishes is
 * observed here. A submitting state disables the button, shows the spinner and starts the login.
 * The observed LoginResult then either reports an error or saves the new account and finishes.
 * Separately, edits to the instance field resolve the host to a Server, through ServerList or a
 * delayed node-info check, which updates the instance icon.
 */
package com.melvevo.lemmy.ui.account.simple;

import app.account.AccountDataManager;
import login.AccountViewModelFactory;
import app.config.RemoteConfig;
import app.data.ModelStore;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import api.ServerList;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.lemmy.datatypes.Site;
import com.melvevo.lemmy.datatypes.server.NodeInfoViewModel;
import com.melvevo.lemmy.datatypes.server.Server;
import com.melvevo.lemmy.datatypes.server.UnknownInstancesManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;

import compat.ResourceUtils;
import site.SiteViewModel;

public class AccountActivity extends BaseActivity2 {

    /**
     * Built through a factory that is given this activity; it supplies form validation states and
     * login results.
     */
    private AccountViewModel accountViewModel;
    /**
     * Publishes the Server matched for the typed host, whether it was found in ServerList or by a
     * node-info check.
     */
    NodeInfoViewModel nodeInfoViewModel;
    private SiteViewModel siteViewModel;

    /**
     * Assigned after the server observer is registered, but LiveData only calls observers once the
     * activity is started, so the field is set by then.
     */
    private ImageView instanceIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        AppUtils.applyTopPaddingInsets(findViewById(R.id.toolbar));

        accountViewModel = new ViewModelProvider(this, new AccountViewModelFactory(this))
                .get(AccountViewModel.class);

        siteViewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        siteViewModel.getSite().observe(this, new Observer<Site>() {
            @Override
            public void onChanged(Site site) {
            }
        });

        nodeInfoViewModel = new ViewModelProvider(this).get(NodeInfoViewModel.class);
        // Fires for servers found in ServerList and for those resolved by checkHost, and isPiefed
        // picks which logo the icon shows.
        nodeInfoViewModel.getServer().observe(this, server -> {
            if (server != null) {
                instanceIcon.setImageDrawable(ResourceUtils.getDrawable(this, server.isPiefed() ? R.drawable.ic_piefed_logo : R.drawable.ic_lemmy_logo));

                // Mark the server as known
                UnknownInstancesManager.getInstance().saveServer(server);
            }
        });

        instanceIcon = findViewById(R.id.instance_icon);
        final MaterialAutoCompleteTextView instanceEdit = findViewById(R.id.instance);
        // Offers the ServerList hosts as dropdown suggestions, though any other host can still be
        // typed.
        instanceEdit.setSimpleItems(ServerList.getHosts());

        final EditText usernameEdit = findViewById(R.id.username);
        final EditText passwordEdit = findViewById(R.id.password);
        final TextInputLayout twoFactorInputLayout = findViewById(R.id.two_factor_input_layout);
        // When remote config asks for it, the 2FA field is visible from the start; otherwise it is
        // revealed only when a login reply asks for a code.
        if (RemoteConfig.isLoginShow2faField()) {
            twoFactorInputLayout.setVisibility(View.VISIBLE);
        }
        final EditText twoFactorEdit = findViewById(R.id.two_factor);
        final Button loginButton = findViewById(R.id.login_button);
        final ProgressBar loadingProgressBar = findViewById(R.id.loading);

        // Password reset
        TextView forgotPassword = findViewById(R.id.password_forgot);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String instance = instanceEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(instance)) {
                    String target = ServerList.isPiefedHost(instance) ? "/auth/reset_password_request" : "/login_reset";
                    ActivityLauncher.openUriExternally(AccountActivity.this, Uri.parse("https://" + instance + target));
                } else {
                    // An empty instance field gives a toast instead of a link, since there is no
                    // host to build the reset URL from.
                    showToastMessage(R.string.invalid_instance);
                }
            }
        });

        // Observe changes to the form state
        accountViewModel.getFormState().observe(this, new Observer<FormState>() {
            @Override
            public void onChanged(FormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }

                // Only the all-valid state from validateForm has submitting set, so a login starts
                // only after all three checks pass. The button stays disabled until a login error
                // re-enables it or success finishes the activity.
                if (loginFormState.isSubmitting()) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(false);

                    // The instance is trimmed the same way as during validation, and the 2FA text
                    // is sent even when it is empty or the field is hidden.
                    accountViewModel.login(usernameEdit.getText().toString(), passwordEdit.getText().toString(), instanceEdit.getText().toString().trim(), twoFactorEdit.getText().toString());
                }
                // validateForm reports only the first failing field, so setting or clearing each
                // error here leaves at most one field marked and removes errors left from an
                // earlier attempt.
                if (loginFormState.getInstanceError() != null) {
                    instanceEdit.setError(getString(loginFormState.getInstanceError()));
                } else {
                    instanceEdit.setError(null);
                }

                if (loginFormState.getUsernameError() != null) {
                    usernameEdit.setError(getString(loginFormState.getUsernameError()));
                } else {
                    usernameEdit.setError(null);
                }
                if (loginFormState.getPasswordError() != null) {
                    passwordEdit.setError(getString(loginFormState.getPasswordError()));
                } else {
                    passwordEdit.setError(null);
                }
            }
        });

        // Observe changes to login result
        accountViewModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                if (loginResult == null) {
                    return;
                }
                // The spinner is hidden for both outcomes.
                loadingProgressBar.setVisibility(View.GONE);

                // The one special id reveals and focuses the 2FA field instead of showing a toast,
                // so the user can type the code and submit again.
                if (loginResult.getErrorResId() != null) {
                    // A 2FA code is required: show the 2FA field
                    if (loginResult.getErrorResId() == -2234211) {
                        twoFactorInputLayout.setVisibility(View.VISIBLE);
                        twoFactorEdit.requestFocus();
                    } else {
                        // A text message, when set on the result, is shown in place of the
                        // resource string.
                        if (!TextUtils.isEmpty(loginResult.getErrorMessage())) {
                            showToastText(loginResult.getErrorMessage());
                        } else {
                            showToastResId(loginResult.getErrorResId());
                        }
                    }
                    // Re-enabled for every error so the user can correct the input and retry.
                    loginButton.setEnabled(true);
                }
                if (loginResult.getSuccess() != null) {
                    showWelcomeToast(loginResult.getSuccess());

                    // Get new user
                    User user = loginResult.getSuccess().getUser();

                    // Save specific account
                    AccountDataManager.peekInstance().addAccount(user);

                    // Reload accounts
                    AccountDataManager.peekInstance().setAccounts(ModelStore.getUsers());

                    // Finds where the new account sits in the reloaded list by name and by
                    // case-insensitive instance. If several match, the last wins; if none match,
                    // the index stays 0. E.g. "bob" on "Lemmy.ml" matches a saved "bob" on
                    // "lemmy.ml".
                    int newAccountIndex = 0;
                    for (int i = 0; i < AccountDataManager.peekInstance().getAccounts().size(); i++) {
                        User savedUser = AccountDataManager.peekInstance().getAccounts().get(i);
                        if (user.name.equals(savedUser.name) && user.instance.equalsIgnoreCase(savedUser.instance)) {
                            newAccountIndex = i;
                        }
                    }

                    // Return the position of the new account
                    Intent intent = new Intent();
                    // The index goes back to the starting activity under the key
                    // login_result_position.
                    intent.putExtra("login_result_position", newAccountIndex);
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            }
        });

        instanceEdit.addTextChangedListener(new TextWatcher() {
            // Handler on the main thread that delays node-info checks for hosts not found in
            // ServerList.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable pendingCheck;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the check queued by the previous edit, so only text that stays
                // unchanged for the whole delay gets checked.
                handler.removeCallbacks(pendingCheck);
                String instance = editable.toString().trim();
                // Empty text queues no check.
                if (instance.isEmpty()) {
                    return;
                }

                // Check if the server is known
                Server server = ServerList.findServer(instance);
                // A known server is published at once and no delayed check is queued.
                if (server != null) {
                    nodeInfoViewModel.getServer().postValue(server);
                    return;
                }

                // Unknown server, check node info after a delay
                pendingCheck = () -> checkHost(instance);
                // E.g. typing "my.host" quickly queues and cancels one check per key, and only
                // "my.host" is checked, 2000 ms after the last key.
                handler.postDelayed(pendingCheck, 2_000);
            }

            private void checkHost(String instance) {
                nodeInfoViewModel.checkHost(instance);
            }
        });

        TextWatcher formWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        instanceEdit.addTextChangedListener(formWatcher);
        usernameEdit.addTextChangedListener(formWatcher);
        passwordEdit.addTextChangedListener(formWatcher);

        instanceEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password keyboard submits the form like the login button, and
                // returning false lets the default Done handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    accountViewModel.validateForm(instanceEdit.getText().toString().trim(), usernameEdit.getText().toString(), passwordEdit.getText().toString());
                }
                return false;
            }
        });

        twoFactorEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the 2FA keyboard also validates only the three main fields; the 2FA code
                // is read later, when the login starts.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    accountViewModel.validateForm(instanceEdit.getText().toString().trim(), usernameEdit.getText().toString(), passwordEdit.getText().toString());
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only validates; the login itself starts in the form-state observer once
                // validateForm publishes a submitting state.
                accountViewModel.validateForm(instanceEdit.getText().toString().trim(), usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
    }

    private void showWelcomeToast(LoginSuccess loginSuccess) {
        // The user's name fills the placeholder in the welcome string resource.
        String welcome = getString(R.string.welcome, loginSuccess.getUser().name);
        Toast.makeText(getApplicationContext(), welcome, Toast.LENGTH_LONG).show();
    }


    private void showToastText(String errorMessage) {
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void showToastResId(Integer errorString) {
        // Unboxes the id, so it must be non-null; the only caller checks getErrorResId first.
        Toast.makeText(getApplicationContext(), errorString.intValue(), Toast.LENGTH_SHORT).show();
    }

}
