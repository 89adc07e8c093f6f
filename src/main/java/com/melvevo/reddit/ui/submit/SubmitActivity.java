/*
 * Runs the post composer as three swipeable tabs (text, image and link), each a SubmitTypeFragment
 * created by index, and sends the send, back and up actions to whichever tab is showing. onCreate
 * binds the views, builds the pager and then asks the adapter for all three fragments, so the
 * three fragment fields point at the live pages. The fragments report back through the Callbacks
 * interface. A title or subreddit entered on one tab is pushed to the other two, and a finished
 * submission opens its comments and closes this screen. Backing out offers to keep a text draft or
 * to discard it.
 */
package com.melvevo.reddit.ui.submit;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;

import app.settings.SettingsUtils;
import logging.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class SubmitActivity extends BaseActivity2 implements SubmitTypeFragment.Callbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.send_fab)
    FloatingActionButton sendFab;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * Set both by getItem and by the instantiateItem calls in onCreate. Several handlers use them
     * without a null check, so they must be set before any callback or click arrives.
     */
    SubmitTypeFragment textFragment, imageFragment, linkFragment;

    private SubmitPagerAdapter pagerAdapter;

    /**
     * Returned by the adapter's getCount; initPageData sets it to 3 again.
     */
    int pageCount = 3;

    /**
     * pageTitles supplies the tab labels through getPageTitle, indexed by position, so its length
     * must match pageCount.
     */
    String[] pageTitles, pageTypes;

    private void setupViewPager() {

        // Must run before the tabs are attached below, because attaching them reads the titles.
        initPageData();
        pagerAdapter = new SubmitPagerAdapter(getSupportFragmentManager());

        // With three pages, a limit of 2 keeps every page alive from any position, so the pending
        // title and subreddit setters always reach a created fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (sendFab == null) {
                    return;
                }
                
                // The first (text) page lifts the send button by the snackbar padding dimension;
                // every other page puts it back at its resting position.
                if (position == 0) {
                    sendFab.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.snackbar_padding));
                } else {
                    sendFab.setTranslationY(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setupWithViewPager(mViewPager);
    }

    public class SubmitPagerAdapter extends FragmentPagerAdapter {
        public SubmitPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case also stores the new fragment in its field so the activity can call it
            // directly.
            switch (position) {
                case 0:
                    textFragment = SubmitTypeFragment.newInstance(0);
                    return textFragment;
                case 1:
                    imageFragment = SubmitTypeFragment.newInstance(1);
                    return imageFragment;
                case 2:
                    linkFragment = SubmitTypeFragment.newInstance(2);
                    return linkFragment;

            }
            // Reached only for a position outside 0 to 2, which a count of 3 never asks for.
            return SubmitTypeFragment.newInstance(0);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    private void initPageData() {
        pageCount = 3;
        pageTitles = new String[]{getString(R.string.tab_type_text), getString(R.string.tab_type_image), getString(R.string.tab_type_link)};
        pageTypes = new String[]{"text", "image", "link"};
    }


    /* MAIN */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the status bar colour set next to take
        // effect.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(R.layout.activity_submit);

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; setToolbar and setupViewPager both use them.
        ButterKnife.bind(this);

        setToolbar();
        setupViewPager();

        // instantiateItem returns the fragment the FragmentManager already holds for a position,
        // as after a recreation, and calls getItem only when there is none. Assigning the result
        // keeps each field pointing at the fragment actually shown.
        linkFragment = (SubmitTypeFragment) pagerAdapter.instantiateItem(mViewPager, 2);
        textFragment = (SubmitTypeFragment) pagerAdapter.instantiateItem(mViewPager, 0);
        imageFragment = (SubmitTypeFragment) pagerAdapter.instantiateItem(mViewPager, 1);

        sendFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked(SubmitActivity.this);
            }
        });
        // The floating send button is shown only when the user setting enables it; the toolbar
        // submit action works either way.
        sendFab.setVisibility(SettingsUtils.getInstance().isSendFloatingButton() ? View.VISIBLE : View.GONE);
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
        setTabsColor(tabs);
    }

    /* EVENTS */

    static void onSendClicked(SubmitActivity activity) {
        activity.submitCurrentPage();
    }

    /* ACTIONS */

    private void submitCurrentPage() {
        // The image page goes through validateAndSubmit, while the text and link pages call
        // submit; a position outside 0 to 2 does nothing.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                textFragment.submit();
                break;
            case 1:
                imageFragment.validateAndSubmit();
                break;
            case 2:
                linkFragment.submit();
                break;
        }
    }

    /* SUBMIT */

    @Override
    public void onSubmitTypeChanged(int type) {
        Logger.log("Set item " + type);
        mViewPager.setCurrentItem(type);
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
        ActivityLauncher.openCommentsWithSubmission(this, submission);
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        // Copies the new title to the two tabs not on screen, so it survives a tab switch. For
        // example, editing on tab 1 (image) updates the text and link fragments.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                imageFragment.setPendingTitle(title);
                linkFragment.setPendingTitle(title);
                break;
            case 1:
                textFragment.setPendingTitle(title);
                linkFragment.setPendingTitle(title);
                break;
            case 2:
                textFragment.setPendingTitle(title);
                imageFragment.setPendingTitle(title);
                break;
        }
    }

    @Override
    public void onSubredditChanged(String subreddit) {
        // Same fan-out as onTitleChanged, for the chosen subreddit.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                imageFragment.setPendingSubreddit(subreddit);
                linkFragment.setPendingSubreddit(subreddit);
                break;
            case 1:
                textFragment.setPendingSubreddit(subreddit);
                linkFragment.setPendingSubreddit(subreddit);
                break;
            case 2:
                textFragment.setPendingSubreddit(subreddit);
                imageFragment.setPendingSubreddit(subreddit);
                break;
        }
    }

    /* BACK */

    String getTextDraft() {
        // Reads from the text fragment whichever tab is showing, so textFragment must already be
        // set.
        return textFragment.getBodyText();
    }

    private void handleBackPress() {
        // If the text page has a draft, ask to save it
        final String draft = getTextDraft();
        // Only the text page with a non-empty body offers to keep the draft, and null counts as
        // empty here. Every other case shows the plain discard dialog.
        if (mViewPager.getCurrentItem() == 0 && !TextUtils.isEmpty(draft)) {
            askSaveDraft(SubmitActivity.this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    // The first callback hands the draft text to AppUtils.sendMessage before
                    // closing; the second closes without it.
                    AppUtils.sendMessage(SubmitActivity.this, draft);
                    finish();
                }

            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    finish();
                }
            });
        } else {
            showDiscardDialog(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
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
            // The toolbar up arrow goes through the same confirmation as the back key instead of
            // finishing at once.
            case android.R.id.home:
                handleBackPress();
                return true;
            // Same path as the floating send button.
            case R.id.action_submit:
                submitCurrentPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
