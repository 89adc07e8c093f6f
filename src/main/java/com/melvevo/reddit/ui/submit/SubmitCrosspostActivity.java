/*
 * Composes a crosspost. It shows a read-only preview of the submission passed in the intent and
 * hosts a single SubmitTypeFragment, created with type 3, as the form. The send button and the
 * toolbar submit action both call that fragment's submit, while back and up ask before discarding.
 * The fragment is added once on a fresh start and found again by its tag after a recreation. Of
 * the callbacks, only onSubmissionSelected does anything: it opens the new post's comments and
 * closes this screen. The title, subreddit and type callbacks stay empty because there is only one
 * form.
 */
package com.melvevo.reddit.ui.submit;

import app.util.ThemeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import app.account.ImageLoader;
import app.settings.SettingsUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class SubmitCrosspostActivity extends BaseActivity2 implements
        SubmitTypeFragment.Callbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.send_fab)
    FloatingActionButton sendFab;

    /**
     * Not bound to a view. It is set by addSubmitFragment or restored by tag in onCreate, and it
     * can be null if the tag lookup finds nothing, which submitPost checks.
     */
    SubmitTypeFragment submitFragment;

    @BindView(R.id.submission)
    View submissionView;

    private void confirmDiscard() {
        showDiscardDialog(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                finish();
            }
        });
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Set toolbar color
        setToolbarColor(toolbar);
    }

    static void onSendClicked (SubmitCrosspostActivity activity) {
        activity.submitPost();
    }

    /* MAIN */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(R.layout.activity_submit_crosspost);



        ButterKnife.bind(this);

        setToolbar();
        bindSubmissionView();

        // After a recreation the FragmentManager has already restored the fragment, so adding
        // another would stack a second form. The lookup uses the same tag as the add.
        if (savedInstanceState != null) {
            submitFragment = (SubmitTypeFragment) getSupportFragmentManager().findFragmentByTag(SubmitTypeFragment.class.getName());
        } else {
            addSubmitFragment();
        }

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked(SubmitCrosspostActivity.this);
            }
        });
        // Shown only when the send-button setting is on; the toolbar submit action is available
        // either way.
        sendFab.setVisibility(SettingsUtils.getInstance().isSendFloatingButton() ? View.VISIBLE : View.GONE);
    }

    private void addSubmitFragment() {
        submitFragment = SubmitTypeFragment.newInstance(3);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The class name doubles as the tag that onCreate searches for after a recreation.
        transaction.add(R.id.submit_fragment_container, submitFragment, SubmitTypeFragment.class.getName());
        transaction.commit();
    }

    private void bindSubmissionView() {
        // Listeners that consume taps and long presses make the container swallow them, instead of
        // passing them to views beneath it.
        View submissionContainer = this.findViewById(R.id.submission_container);

        submissionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Do nothing. Capture click
            }
        });
        submissionContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        Intent intent = getIntent();
        SubmissionModel submission = (SubmissionModel) intent.getParcelableExtra("submission");
        // Without a submission in the intent, the preview stays unfilled but the form
        // still works.
        if (submission == null) {
            return;
        }

        // The holder gets a null second argument and the dense layout mode, and detail mode is
        // switched on before binding.
        SubmissionViewHolder submissionHolder = new SubmissionViewHolder(submissionView, null, ListLayoutMode.Dense);
        submissionHolder.setDetailMode(true);

        // Fill the view with the info from the submission
        submission.setLoaded(false);
        submissionHolder.bind(submission, true, false, false, ImageLoader.get(this));
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    /* OPTIONS */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_submit, menu);
        return true;
    }

    /**
     * Handles clicks on the menu
     *
     * @param item item that has been clicked
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up and back both go through confirmDiscard, so leaving by either one asks first.
            case android.R.id.home:
                confirmDiscard();
                return true;
            case R.id.action_submit:
                submitPost();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* SUBMIT */

    private void submitPost() {
        // Covers the case where the tag lookup in onCreate returned null.
        if (submitFragment != null) {
            submitFragment.submit();
        }
    }

    @Override
    public void onSubmitTypeChanged(int type) {
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
        ActivityLauncher.openCommentsWithSubmission(this, submission);
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onSubredditChanged(String subreddit) {
    }
}
