/*
 * Drives whichever form the type extra selects from a toolbar and an optional floating send
 * button. Sending checks for a logged-in account and then asks the fragment to submit. When the
 * fragment reports a created submission, the comments screen opens and this screen finishes.
 * Leaving through back or the toolbar up button always asks first: whether to save a draft when a
 * text post has a body, and whether to discard otherwise.
 */
package com.melvevo.reddit.ui.submit.v2;

import app.account.AccountDataManager;

import app.util.ThemeUtils;
import app.util.AppUtils;

import app.settings.SettingsUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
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
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import net.dean.jraw.managers.SubmissionKind;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Hosts a single submission fragment, chosen from the "submission_type" extra.
 */
public class SubmitGenericActivity extends BaseActivity2 implements SubmitAbsctractFragment.Callbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fab)
    FloatingActionButton sendFab;

    SubmitAbsctractFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int drawerStyle = ThemeUtils.getDrawerStyle(this);
        // The status bar takes the drawer style value as its color.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for that color to apply.
        window.setStatusBarColor(drawerStyle);

        setContentView(R.layout.activity_submit_generic);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra defaults to 0, which createFragment maps to a self post.
        int submissionType = intent.getIntExtra("submission_type", 0);

        setToolbar();
        int titleResId = getTitleResId(submissionType);
        setToolbarTitle(titleResId);

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag. Adding it again would stack a second copy.
        if (savedInstanceState != null) {
            // Restore the fragment's instance
            fragment = (SubmitAbsctractFragment) getSupportFragmentManager().findFragmentByTag(SubmitAbsctractFragment.class.getName());
        } else {
            // Create the right fragment
            showFragment(submissionType);
        }

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });

        boolean isSendFabVisible = SettingsUtils.getInstance().isSendFloatingButton();
        sendFab.setVisibility(isSendFabVisible ? View.VISIBLE : View.GONE);
    }

    private void setToolbar() {

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable up = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp);

            // The close icon is wrapped and mutated before tinting, so the tint does not leak into
            // other users of the same drawable.
            Drawable upTinted = DrawableCompat.wrap(up);
            upTinted.mutate();
            int iconColor = ThemeUtils.getIconColor(this);
            DrawableCompat.setTint(upTinted, iconColor);
            actionBar.setHomeAsUpIndicator(upTinted);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        setToolbarColor(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit_generic, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                confirmClose();
                return true;
            case R.id.action_submit:
                submitPost();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubmissionModel(SubmissionModel submissionModel) {
        ActivityLauncher.openCommentsWithSubmission(this, submissionModel);
        finish();
    }

    @Override
    public void onBackPressed() {
        confirmClose();
    }

    private void submitPost() {
        // Check if the user is actually logged in
        if (!AccountDataManager.peekInstance().isLoggedIn()) {
            showToastMessage(R.string.error_not_logged_in);
            return;
        }

        fragment.submitIfValid();
    }

    private void confirmClose() {
        final String title = this.fragment.getTitleText();
        final String body = this.fragment.getBodyText();
        final SubmissionKind kind = this.fragment.getSubmissionKind();

        // Only a self post with body text offers to save a draft. A title alone, or any other
        // kind, goes to the discard dialog.
        if (kind == SubmissionKind.SELF && !TextUtils.isEmpty(body)) {
            // If the user had written some post in a text submission, ask what to do with it
            askSaveDraft(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Saving first hands the body to AppUtils.sendMessage, then stores the
                    // fragment's draft, then closes the screen.
                    if (kind == SubmissionKind.SELF && !TextUtils.isEmpty(body)) {
                        AppUtils.sendMessage(SubmitGenericActivity.this, body);
                    }

                    fragment.saveDraft();

                    finish();
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
        } else {
            // In the rest of posts discard content and close
            showDiscardDialog(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
        }
    }

    /**
     * Type codes map as follows: 0 is self, 1 is image, 2 is link, and 4 and 5 are video link. The
     * value 3 and every other value fall to the crosspost form.
     */
    private SubmitAbsctractFragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return new SubmitSelfFragment();
            case 1:
                return new SubmitImageFragment();
            case 2:
                return new SubmitLinkFragment();
            case 4:
            case 5:
                return new SubmitVideoLinkFragment();
            default:
                return new SubmitCrosspostFragment();
        }
    }

    /**
     * Mirrors createFragment's mapping so the toolbar title matches the form. Unmapped types get
     * the generic submit title.
     */
    private int getTitleResId(int tab) {
        switch (tab) {
            case 0:
                return R.string.action_self_post;
            case 1:
                return R.string.action_image_post;
            case 2:
                return R.string.action_link_post;
            case 4:
            case 5:
                return R.string.action_video_post;
            default:
                return R.string.action_submit;
        }
    }

    private void showFragment(int tab) {
        fragment = createFragment(tab);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The tag is the abstract class's name, the same one onCreate looks up after recreation,
        // so both must stay equal.
        ft.add(R.id.content, fragment, SubmitAbsctractFragment.class.getName());
        ft.commit();
    }

}
