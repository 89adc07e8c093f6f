package com.melvevo.reddit.ui.submissions.subreddit;

import app.menu.MenuOptions;
import app.settings.SettingsUtils;
import app.util.ViewPerSubscription;

import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;
import com.melvevo.reddit.ui.customviews.MenuBottomSheetDialog;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.fragments.BaseSubmissionFragment;
import com.melvevo.reddit.ui.fragments.CardsAdsAltVideoFragment;
import com.melvevo.reddit.ui.fragments.CardsAdsVideoFragment;
import com.melvevo.reddit.ui.fragments.CardsNoAdsVideoFragment;
import com.melvevo.reddit.ui.fragments.CardsVideoFragment;
import com.melvevo.reddit.ui.fragments.SubmissionViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

import app.layouts.CompactFragment;
import app.layouts.GridFragment;
import app.layouts.ListCardsFragment;
import app.layouts.PlainListFragment;
import app.layouts.SubmissionListFragment;

/**
 * Base of the screens that show a feed of submissions: it holds the loaded submissions, the
 * current subscription and the fragment that lays them out (one per view mode), and it runs the
 * app bar for that fragment.
 */
public abstract class SubmissionsActivity extends BaseDrawerActivity {

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Null in layouts without it.
     */
    @Nullable
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    /**
     * The bottom bar snackbars sit above; null when the screen has none.
     */
    @Nullable
    @BindView(R.id.bottom_navigation_bar)
    View snackbarAnchor;

    protected SubscriptionViewModel subscription;

    protected BaseSubmissionFragment fragment;

    protected ArrayList<SubmissionModel> submissions = new ArrayList<>();

    /**
     * Last position the list reported; the next fragment moves back to it.
     */
    protected int currentPosition = 0;

    /**
     * Set while a view-mode switch is in progress, so the new fragment starts at the top.
     */
    protected boolean switchingSubscriptionMode = false;

    // ===========================================================
    // Views
    // ===========================================================

    @Override
    protected void setupNavigation(Bundle savedInstanceState) {
        super.setupNavigation(savedInstanceState);
        // The drawer exists now, so views that attach to it can be set up.
        setupViews(savedInstanceState);
    }

    /**
     * Runs after every drawer build.
     */
    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void setupViews() {
        configureToolbar();
    }

    protected void configureToolbar() {
        if (toolbar.getParent() instanceof CollapsingToolbarLayout) {
            collapsingToolbarLayout = (CollapsingToolbarLayout) toolbar.getParent();
        }
        setupToolbar(false, false, true);
        setupToolbarLayout(toolbar);
    }

    /**
     * The floating buttons of the list screens are set up by the subclasses that have them.
     */
    protected void setupFabs() {
    }

    protected void setupToolbarLayout(View header) {
        setToolbarScrollable(header, SettingsUtils.getInstance().isToolbarEnabled());
    }

    protected void setToolbarScrollable(View toolbar, boolean scrollable) {
        if (toolbar != null && toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(getScrollFlags(scrollable));
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * With the toolbar setting on, the toolbar scrolls away and comes back on any upward scroll.
     */
    protected int getScrollFlags(boolean toolbarSettings) {
        if (toolbarSettings) {
            return AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
        }
        return 0;
    }

    protected void setCollapsingEnabled(CollapsingToolbarLayout collapsingLayout, boolean enabled) {
        if (collapsingLayout != null) {
            setToolbarScrollable(collapsingLayout, enabled);
        }
    }

    protected void setTitleBarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    protected void resetTitleBarColor(int color) {
        setTitleBarColor(color);
    }

    protected void expandAppBar() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * The submission pager keeps the toolbar fixed; the lists let it scroll away.
     */
    protected void updateAppBarForFragment(BaseSubmissionFragment baseFragment) {
        setToolbarScrollable(toolbar, !(baseFragment instanceof SubmissionViewPagerFragment) && SettingsUtils.getInstance().isToolbarEnabled());
        expandAppBar();
    }

    protected boolean shouldShowOnboarding() {
        return !SettingsUtils.getInstance().isToolbarTapToGo();
    }

    public void scrollToTop() {
        if (fragment != null && fragment.isAdded()) {
            fragment.onItemRemoved(0);
        }
        expandAppBar();
    }

    // ===========================================================
    // Fragment
    // ===========================================================

    /**
     * Shows the list in the view mode saved for the subscription, or in the default one.
     */
    protected void reloadSavedMode() {
        SubscriptionViewModel active = getCurrentSubscription();
        if (SettingsUtils.getInstance().isViewPerSubscription() && active != null) {
            switchFragment(ViewPerSubscription.getInstance().getViewMode(active));
        } else {
            switchFragment(SettingsUtils.getInstance().getViewModeInt());
        }
    }

    /**
     * Replaces the list fragment with the one for the view mode. Unknown modes get the cards; the
     * cards of the default mode and of mode 7 carry native ads while ads are enabled.
     */
    protected void switchFragment(int viewMode) {
        BaseSubmissionFragment newFragment;
        switch (viewMode) {
            case 1:
                newFragment = new GridFragment();
                break;
            case 2:
                newFragment = new CompactFragment();
                break;
            case 3:
                newFragment = new SubmissionViewPagerFragment();
                break;
            case 4:
                newFragment = new SubmissionListFragment();
                break;
            case 5:
                newFragment = new ListCardsFragment();
                break;
            case 6:
                newFragment = new PlainListFragment();
                break;
            case 7:
                newFragment = SettingsUtils.getInstance().isAdsEnabled() ? new CardsAdsAltVideoFragment() : new CardsNoAdsVideoFragment();
                break;
            default:
                newFragment = SettingsUtils.getInstance().isAdsEnabled() ? new CardsAdsVideoFragment() : new CardsVideoFragment();
                break;
        }

        switchingSubscriptionMode = true;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), newFragment, BaseSubmissionFragment.class.getName());
        transaction.commit();

        setFragment(newFragment);
    }

    protected void setFragment(BaseSubmissionFragment fragment) {
        this.fragment = fragment;
        updateAppBarForFragment(fragment);
    }

    /**
     * True when the fragment was switched to the subscription's own view mode; the new fragment
     * then picks up the submissions once it is ready.
     */
    protected boolean shouldUseSubscriptionMode() {
        return false;
    }

    // ===========================================================
    // Submissions
    // ===========================================================

    /**
     * A first page: it replaces the list. The list fragments' appendSubmissions replaces their
     * whole list and their setSubmissions adds a page.
     */
    public void setSubmissions(ArrayList<SubmissionModel> submissions) {
        this.submissions = submissions;
        if (!shouldUseSubscriptionMode() && fragment != null && fragment.isAdded()) {
            fragment.appendSubmissions(submissions);
        }
    }

    /**
     * A later page, added to the list.
     */
    public void appendSubmissions(ArrayList<SubmissionModel> newSubmissions) {
        this.submissions.addAll(newSubmissions);
        if (fragment != null && fragment.isAdded()) {
            fragment.setSubmissions(newSubmissions);
        }
    }

    // The presenter's view: a fresh page replaces the list, later pages are appended.

    public void setItems(ArrayList<SubmissionModel> items) {
        setSubmissions(items);
    }

    public void addItems(ArrayList<SubmissionModel> items) {
        appendSubmissions(items);
    }

    public void appendItems(ArrayList<SubmissionModel> items) {
        appendSubmissions(items);
    }

    public void showLoading() {
        if (fragment != null && fragment.isAdded()) {
            fragment.onLoadStarted();
        }
    }

    public void hideProgress() {
        if (fragment != null && fragment.isAdded()) {
            fragment.onLoadFinished();
        }
    }

    public void showError(String message) {
        hideProgress();
        showToastMessage(message);
    }

    // ===========================================================
    // Subscription
    // ===========================================================

    protected SubscriptionViewModel getCurrentSubscription() {
        return subscription;
    }

    /**
     * Called when a subscription is picked to narrow the list.
     */
    protected void onSubscriptionSelected(SubscriptionViewModel subscription) {
        this.subscription = subscription;
    }

    // ===========================================================
    // ThingFragment and CommentsFragment callbacks not handled by the subclasses
    // ===========================================================

    public void onScrollTo(int position) {
        currentPosition = position;
    }

    public void onContributionUpdated(PublicContributionModel contribution) {
    }

    // ===========================================================
    // Menu and navigation
    // ===========================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open_front_page) {
            openFrontPage();
            return true;
        }
        if (id == R.id.action_menu) {
            showOverflowMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSearchRequested() {
        return handleGoToShortcut() || super.onSearchRequested();
    }

    protected boolean handleGoToShortcut() {
        ActivityLauncher.openGoTo(this);
        return true;
    }

    protected void openFrontPage() {
        ActivityLauncher.openSubredditActivity(this, SubscriptionViewModel.createLoadHistory());
    }

    protected List<MenuOption> getMenuOptions() {
        return MenuOptions.createHomeMenu();
    }

    protected void showOverflowMenu() {
        MenuBottomSheetDialog.newInstance(getMenuOptions()).show(getSupportFragmentManager(), "bottomSheetMenuInterface");
    }

    /**
     * Offers the actions for the posts in the list.
     */
    protected void showPostMenu() {
        MenuBottomSheetDialog.newInstance(MenuOptions.createSubmissionsMenu(this, submissions, true)).show(getSupportFragmentManager(), "bottomSheetMenuInterface");
    }

    protected void openSubmitPost() {
        ActivityLauncher.openPostForSubscription(this, getCurrentSubscription());
    }

    protected void openSettings() {
        ActivityLauncher.openSettings(this);
    }

    protected void openSubscriptionManager() {
        ActivityLauncher.openSubscriptions(this);
    }
}
