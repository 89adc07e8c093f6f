/*
 * Runs a form that either creates a synccit account or adds a device to an existing one, chosen by
 * the boolean extra "account_mode" at launch. Submitting stores the username in SettingsUtils and
 * hands the form values to an AsyncTask, which calls SynccitClient off the main thread and returns
 * an AddModel. On success, the model's auth and the typed username go back to the caller as
 * RESULT_OK extras and the screen closes. On failure, the model's error is shown in a toast and
 * the form stays open.
 */
package com.melvevo.reddit.ui.synccit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import synccit.SynccitClient;
import app.settings.SettingsUtils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.synccit.AddModel;
import com.melvevo.reddit.ui.activities.BaseActivity;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * An activity to setup the synccit account.
 */

public class SynccitCreateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.INPUT_username)
    EditText usernameTv;
    @BindView(R.id.INPUT_password)
    EditText passwordTv;
    @BindView(R.id.INPUT_device)
    EditText deviceTv;
    @BindView(R.id.INPUT_email)
    EditText emailTv;
    @BindView(R.id.BTN_device)
    Button addDeviceButton;
    @BindView(R.id.BTN_account)
    Button addAccountButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_synccit_create);
        ButterKnife.bind(this);

        setToolbar();

        Intent intent = getIntent();
        // A missing extra means device mode. Account mode shows the email field and the account
        // button, while device mode shows the device name field and the device button, so only one
        // submit button is ever visible.
        boolean isAccount = intent.getBooleanExtra("account_mode", false);
        addDeviceButton.setVisibility(isAccount ? View.GONE : View.VISIBLE);
        addAccountButton.setVisibility(isAccount ? View.VISIBLE : View.GONE);

        emailTv.setVisibility(isAccount ? View.VISIBLE : View.GONE);
        deviceTv.setVisibility(isAccount ? View.GONE : View.VISIBLE);
        setToolbarTitle(isAccount ? R.string.create_account : R.string.add_device);

        // Only device mode prefills the username; account mode starts with an empty username
        // field.
        if (!isAccount) {
            loadUsername();
        }

        // Both buttons get the listener even though one of them is GONE, and a GONE view cannot be
        // clicked.
        addDeviceButton.setOnClickListener(this);
        addAccountButton.setOnClickListener(this);

        // Progress
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .build();
    }

    private void submitAccount() {
        String username = usernameTv.getText().toString();
        String password = passwordTv.getText().toString();
        String email = emailTv.getText().toString();

        // The username is stored before the request result is known, so it stays saved even when
        // account creation fails.
        SettingsUtils.getInstance().setSynccitUsername(username);

        // The values reach doInBackground as strings[0], strings[1] and strings[2], in the order
        // username, password, email.
        new AddAccountTask().execute(username, password, email);
    }

    private void submitDevice() {
        String username = usernameTv.getText().toString();
        String password = passwordTv.getText().toString();
        String device = deviceTv.getText().toString();

        SettingsUtils.getInstance().setSynccitUsername(username);

        new AddDeviceTask().execute(username, password, device);
    }

    /**
     * Creates the account and, only if that succeeds, registers a device under it with the same
     * username and password and a fixed device name. On success the task returns the device
     * result, whose auth the caller ends up storing.
     */
    class AddAccountTask extends AsyncTask<String, Void, AddModel> {

        @Override
        protected AddModel doInBackground(String... strings) {
            SynccitClient client = new SynccitClient();
            AddModel accountResponse = client.addAccount(strings[0], strings[1], strings[2]);

            // When account creation fails, the device step is skipped and the account response is
            // returned, so finishAccountAdd shows that error.
            if (accountResponse.isSuccessful()) {
                return client.addDevice(strings[0], strings[1], "Boost");
            } else {
                return accountResponse;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(AddModel model) {
            super.onPostExecute(model);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            finishAccountAdd(model);
        }
    }

    /**
     * The values arrive in the order username, password, device name, matching submitDevice.
     */
    class AddDeviceTask extends AsyncTask<String, Void, AddModel> {

        @Override
        protected AddModel doInBackground(String... strings) {
            SynccitClient client = new SynccitClient();
            AddModel deviceResponse = client.addDevice(strings[0], strings[1], strings[2]);

            return deviceResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(AddModel model) {
            super.onPostExecute(model);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            finishDeviceAdd(model);
        }
    }

    /**
     * A username passed by the caller takes priority. A missing or empty extra falls back to the
     * stored synccit username.
     */
    private void loadUsername() {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        if (TextUtils.isEmpty(username)) {
            username = SettingsUtils.getInstance().getSynccitUsername();
        }
        usernameTv.setText(username);
    }

    /**
     * The username in the result is read from the field when the task finishes, not taken from the
     * request. SynccitActivity stores both extras.
     */
    private void finishAccountAdd(AddModel model) {
        if (model.isSuccessful()) {
            String auth = model.getAuth();
            String username = usernameTv.getText().toString();

            Intent intent = new Intent();
            intent.putExtra("auth", auth);
            intent.putExtra("username", username);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToastMessage(model.getError());
        }
    }

    /**
     * Follows the same contract as finishAccountAdd: on success it returns auth and username as
     * RESULT_OK and closes, otherwise it shows a toast and keeps the form open.
     */
    private void finishDeviceAdd(AddModel model) {
        if (model.isSuccessful()) {
            String auth = model.getAuth();
            String username = usernameTv.getText().toString();

            Intent intent = new Intent();
            intent.putExtra("auth", auth);
            intent.putExtra("username", username);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToastMessage(model.getError());
        }

    }

    private void setToolbar() {
        // set Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setToolbarColor(toolbar);
    }

    /**
     * Each branch compares the clicked view by reference with one of the two bound buttons.
     */
    @Override
    public void onClick(View view) {
        if (view == addDeviceButton) {
            submitDevice();
        } else if (view == addAccountButton) {
            submitAccount();
        }
    }
}
