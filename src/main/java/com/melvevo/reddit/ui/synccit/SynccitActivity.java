/*
 * Lets the user enter, save, verify or remove synccit credentials, and hands account or device
 * creation to SynccitCreateActivity. Both text fields are filled from SettingsUtils when the
 * screen is created. Saving writes the fields back to SettingsUtils and then runs CheckDeviceTask,
 * which reads the stored data on a background thread and reports the outcome in a toast. A
 * successful result from SynccitCreateActivity is stored and shown in the fields, and confirmed
 * removal blanks both the fields and the stored values.
 */
package com.melvevo.reddit.ui.synccit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import synccit.SynccitClient;
import app.settings.SettingsUtils;
import app.util.AppConstants;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.synccit.LinkModel;
import com.melvevo.reddit.models.synccit.SynccitData;
import com.melvevo.reddit.ui.activities.BaseActivity;
import com.melvevo.reddit.ui.customviews.LinkTextView;

import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

/**
 * An activity to setup the synccit account.
 */

public class SynccitActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.INPUT_username)
    EditText usernameTv;
    @BindView(R.id.INPUT_auth)
    EditText authTv;
    @BindView(R.id.BTN_save)
    Button saveButton;
    @BindView(R.id.BTN_account)
    TextView accountButton;
    @BindView(R.id.BTN_device)
    Button deviceButton;
    @BindView(R.id.BTN_remove)
    Button removeButton;
    @BindView(R.id.LTV_explanation)
    LinkTextView explanationTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Request codes for startActivityForResult. onActivityResult treats both codes the same way,
     * so they only separate these two launches from any other result the activity receives.
     */
    private static final int ACCOUNT = 1002;
    private static final int DEVICE = 1001;

    /**
     * Built once in onCreate and shared by every run of CheckDeviceTask, which shows it before the
     * work starts and dismisses it afterwards.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_synccit);
        // Binding has to come before every later step here, because each of them touches a bound
        // view.
        ButterKnife.bind(this);

        // The explanation is built as HTML so that the trailing anchor becomes a link when the
        // custom LinkTextView renders it through setTextHtml.
        String linkStr = getString(R.string.synccit_cross_explanation) + " <a href=\"http://synccit.com\">synccit.com</a>&nbsp;&nbsp;";
        explanationTv.setTextHtml(linkStr);

        setToolbar();

        // The fields start with whatever SettingsUtils holds, so reopening the screen shows the
        // last saved or returned credentials.
        loadSavedCredentials();

        // One listener serves all four views, and onClick tells them apart by identity.
        saveButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        deviceButton.setOnClickListener(this);

        // Progress
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.loading)
                .progress(true, 0)
                .build();
    }

    /**
     * Passes the typed username so the device form can be prefilled. SynccitCreateActivity falls
     * back to the stored username when this extra is empty.
     */
    private void openDeviceSetup() {
        Intent intent = new Intent(this, SynccitCreateActivity.class);
        intent.putExtra("username", usernameTv.getText().toString());
        startActivityForResult(intent, DEVICE);
    }

    /**
     * The boolean extra switches SynccitCreateActivity into account mode, which shows an email
     * field instead of a device name field.
     */
    private void openAccountSetup() {
        Intent intent = new Intent(this, SynccitCreateActivity.class);
        intent.putExtra("account_mode", true);
        startActivityForResult(intent, ACCOUNT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is handled. Backing out of the create screen gives
        // RESULT_CANCELED, which leaves both settings and fields unchanged.
        if ((requestCode == ACCOUNT || requestCode == DEVICE) && resultCode == RESULT_OK) {
            String username = data.getStringExtra("username");
            String auth = data.getStringExtra("auth");

            // The returned values replace the stored credentials straight away, without the user
            // pressing save.
            SettingsUtils.getInstance().setSynccitUsername(username);
            SettingsUtils.getInstance().setSynccitAuth(auth);

            // Reload
            usernameTv.setText(username);
            authTv.setText(auth);
        }
    }

    private void loadSavedCredentials() {
        usernameTv.setText(SettingsUtils.getInstance().getSynccitUsername());
        authTv.setText(SettingsUtils.getInstance().getSynccitAuth());
    }

    /**
     * Stores empty strings for both settings as well as blanking the fields, so the next launch of
     * this screen also shows empty fields.
     */
    private void clearCredentials() {
        usernameTv.setText("");
        authTv.setText("");

        SettingsUtils.getInstance().setSynccitUsername("");
        SettingsUtils.getInstance().setSynccitAuth("");
    }

    /**
     * Credentials are cleared only from the positive button. Cancelling or dismissing the dialog
     * leaves everything as it was.
     */
    private void confirmRemoveAccount() {
        new MaterialDialog.Builder(this)
                .title(R.string.synccit_remove)
                .content(R.string.confirm_message)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.synccit_remove)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        clearCredentials();
                    }
                })
                .show();
    }

    /**
     * The typed values are stored before the check runs, and they stay stored even if the check
     * then reports them as not valid. The check itself reads from SettingsUtils, not from the
     * fields.
     */
    private void saveAndCheckDevice() {
        String username = usernameTv.getText().toString();
        String auth = authTv.getText().toString();

        SettingsUtils.getInstance().setSynccitUsername(username);
        SettingsUtils.getInstance().setSynccitAuth(auth);

        new CheckDeviceTask().execute();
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
     * Each branch compares the clicked view by reference with a bound view. A view that matches
     * none of them falls through and nothing happens.
     */
    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            saveAndCheckDevice();
        } else if (view == removeButton) {
            confirmRemoveAccount();
        } else if (view == deviceButton) {
            openDeviceSetup();
        } else if (view == accountButton) {
            openAccountSetup();
        }
    }

    /**
     * A non-static inner class, so it can reach the enclosing activity's progressDialog and
     * showToastMessage.
     */
    class CheckDeviceTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // With no stored synccit data the task makes no network call and reports failure.
            SynccitData synccit = SettingsUtils.getInstance().getSynccitData();
            if (synccit != null) {
                SynccitClient client = new SynccitClient(synccit.getUsername(), synccit.getDevice());
                // Marks the fixed id as read and then fetches it back. The setup counts as working
                // only if the first returned link carries that same id; an empty list, a null
                // first entry or a first link with another id all give false.
                client.markUpdate("mayayo");

                // Check if synccit is configured correctly
                List<String> words = new ArrayList<>();
                words.add("mayayo");
                List<LinkModel> models = client.fetchLinks(words);
                if (!models.isEmpty()) {
                    LinkModel model = models.get(0);
                    if (model != null && "mayayo".equals(model.getId())) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean valid) {
            super.onPostExecute(valid);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // onPostExecute runs on the UI thread, so the dialog is dismissed and the toast is
            // shown from there.
            showToastMessage(valid ? R.string.synccit_valid : R.string.synccit_not_valid);
        }
    }
}
