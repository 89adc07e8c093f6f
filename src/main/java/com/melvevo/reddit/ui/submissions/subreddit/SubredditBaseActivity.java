/*
 * Shows a list of submissions for one active subscription. Subclasses supply that subscription
 * through getActiveSubscription and the view through getSubmissionView. A SubmissionPresenter
 * holds the sort and filter state; it is kept in ObjectCache under uuid so it survives recreation.
 * Most actions change that state and then call onLoadError, which hands the active subscription to
 * the presenter's unsubscribe call. A side drawer shows a trending, feed or sidebar fragment
 * depending on the kind of subscription, with two activity-scoped ViewModels supplying sidebar
 * data. On split-screen layouts a CommentsFragment fills a second pane, driven by floating
 * buttons, arrow views and the volume keys. The options menu, bottom sheet and sort dialog all
 * route choices to handleMenuOption.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import app.account.AccountDataManager;

import app.menu.MenuOptions;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.MenuOptionMapper;
import app.util.PostsStore;
import app.util.SortOption;
import app.util.ViewPerSubscription;

import app.settings.SettingsUtils;

import app.action.ContributionSubmitter;
import app.action.ContributionTask;
import app.action.SubredditSubscribeStarter;
import app.action.SubredditSubscribeTask;

import app.common.state.Resource;

import app.ui.submissions.SubmissionPresenter;
import app.ui.submissions.SubmissionView;

import api.ServerList;

import cache.ObjectCache;

import logging.Logger;

import compat.ResourceUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import app.drawer.DrawerHelper;
import app.drawer.DrawerHelperBuilder;

import app.subreddit.SubredditViewModel;

import app.galnonia.GalnoniaViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.comments.CommentsFragment;
import com.melvevo.reddit.ui.customviews.MenuBottomSheetDialog;
import com.melvevo.reddit.ui.customviews.NavigationArrowsView;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.customviews.ScrollAwareFABMenuBehavior;
import com.melvevo.reddit.ui.customviews.fab.FloatingActionMenu;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.fragments.BaseSubmissionFragment;
import com.melvevo.reddit.ui.fragments.CardsNoAdsVideoFragment;
import com.melvevo.reddit.ui.fragments.CardsVideoFragment;
import com.melvevo.reddit.ui.fragments.SubmissionViewPagerFragment;
import com.melvevo.reddit.ui.fragments.ThingFragment;
import com.melvevo.reddit.ui.sidebar.feed.PieFeedFragment;
import com.melvevo.reddit.ui.sidebar.subreddit.SidebarFragmentV2;
import com.melvevo.reddit.ui.sidebar.trending.TrendingFragmentV2;

import java.util.List;

import com.melvevo.reddit.ui.fragments.GridSubmissionFragment;
import app.layouts.CompactFragment;
import app.layouts.ListCardsFragment;
import app.layouts.PlainListFragment;
import app.layouts.SubmissionListFragment;

/**
 * Subclasses decide which subscription is active. Most of the logic here reads it again through
 * getActiveSubscription on each call instead of keeping it.
 */
public abstract class SubredditBaseActivity extends SubmissionsActivity implements SubmissionView, ThingFragment.Callbacks,
        CommentsFragment.Callbacks, MenuBottomSheetDialog.BottomSheetMenuListener {

    /**
     * Assigned only by restorePresenter. Many methods below call it without a null check, so
     * restorePresenter must run before any sort, filter or menu action reaches them.
     */
    protected SubmissionPresenter mPresenter;

    // Sidebar
    DrawerHelper mDrawerHelper;
    /**
     * Inflated once in setupDrawer. showSubredditFragment uses its id as the container in which it
     * replaces drawer fragments.
     */
    FrameLayout mDrawerContainer;
    /**
     * Created in onCreate through ViewModelProvider(this), so it is scoped to this activity and
     * its observers are tied to the activity lifecycle.
     */
    SubredditViewModel mSubredditViewModel;
    /**
     * Its results arrive only through the observer registered in onCreate, which forwards
     * successful data to showGalnonia.
     */
    GalnoniaViewModel mGalnoniaViewModel;
    /**
     * Set by showSubredditFragment. refreshSidebar declares a local variable of the same name, so
     * it does not read or change this field.
     */
    SidebarFragmentV2 mSidebarFragmentV2;

    // Comments fragment (split screen layout)
    CommentsFragment mCommentsFragment;

    // Menu
    MenuItem mHiddenMenuItem;
    /**
     * These menu items stay null until onCreateOptionsMenu runs. The menu resource comes from a
     * setting, so some items may be missing from it; each use checks for null.
     */
    MenuItem mCompactViewMenuItem;
    MenuItem mListViewMenuItem;
    MenuItem mGridViewMenuItem;
    MenuItem mRandomNsfwMenuItem;
    MenuItem mUserProfileMenuItem;
    MenuItem mFrontPageMenuItem;
    MenuItem mMultiMenuItem;
    MenuItem mFavoriteMenuItem;
    MenuItem mSubscribeMenuItem;
    MenuItem mHideSeenMenuItem;
    /**
     * Holds the most recently shown bottom sheet so onMenuOptionSelected can dismiss it after
     * handling the choice.
     */
    MenuBottomSheetDialog mBottomSheet;
    /**
     * Holds the sort dialog. The dialog is not cancelable, so this reference is the only way it is
     * closed after an option is chosen.
     */
    MaterialDialog mDialog;

    /**
     * The buttons and arrows below serve the comments pane. The code null-checks each of them
     * before use, so layouts without them simply skip that setup.
     */
    @BindView(R.id.navigation_arrows)
    NavigationArrowsView navigationArrows;

    @BindView(R.id.fab_comments_menu)
    FloatingActionMenu fabCommentsMenu;

    @BindView(R.id.fab_reply)
    FloatingActionButton fabReply;

    @BindView(R.id.fab_up)
    FloatingActionButton fabUp;

    @BindView(R.id.fab_down)
    FloatingActionButton fabDown;

    @BindView(R.id.fab_navigation)
    FloatingActionButton fabNavigation;

    @BindView(R.id.fab_collapse)
    FloatingActionButton fabCollapse;

    /**
     * Copied from the comments navigation bar setting in setupCommentsLayout. It must be set
     * before setupFabs2 and setupNavigationArrows run: when true, the arrows are shown and the up
     * and down buttons are hidden.
     */
    private boolean hideFabs = false;

    /**
     * Both conditions must hold: the layout resource must allow two panes and the user must have
     * enabled split screen. Either one alone keeps the single-pane flow, which opens comments in a
     * new activity.
     */
    protected boolean isCommentsLayout() {
        return getResources().getBoolean(R.bool.comments_layout)
                && SettingsUtils.getInstance().isSplitScreen();
    }

    /**
     * Returns true only when it has just called switchFragment. For example, if view mode 1 is
     * stored for the subscription and the current fragment is a CompactFragment, it switches to
     * mode 1 and returns true. If the fragment is already a GridSubmissionFragment, it breaks out
     * and returns false.
     */
    @Override
    protected boolean shouldUseSubscriptionMode() {
        // With nothing loaded yet there is nothing to redisplay, so no switch happens before the
        // first content arrives.
        if (submissions.isEmpty()) {
            return false;
        }

        if (!SettingsUtils.getInstance().isViewPerSubscription()) {
            return false;
        }

        SubscriptionViewModel subscription = getActiveSubscription();
        if (subscription == null) {
            return false;
        }

        // Each case pairs a stored mode number with the fragment class expected for it. A mode
        // outside 0 to 7 falls to default and never switches.
        int viewMode = ViewPerSubscription.getInstance().getViewMode(subscription);
        switch (viewMode) {
            case 0:
                if (!(fragment instanceof CardsVideoFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 1:
                if (!(fragment instanceof GridSubmissionFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 2:
                if (!(fragment instanceof CompactFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 3:
                if (!(fragment instanceof SubmissionViewPagerFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 4:
                if (!(fragment instanceof SubmissionListFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 5:
                if (!(fragment instanceof ListCardsFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 6:
                if (!(fragment instanceof PlainListFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            case 7:
                if (!(fragment instanceof CardsNoAdsVideoFragment)) {
                    switchFragment(viewMode);
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * This is the bottom sheet callback. It handles the option first, then dismisses the sheet if
     * one is still referenced.
     */
    @Override
    public void onMenuOptionSelected(MenuOption option) {
        handleMenuOption(option);
        if (mBottomSheet != null) {
            mBottomSheet.dismiss();
        }
    }

    /**
     * Left empty; the sort label reaches the toolbar subtitle through showSort instead.
     */
    @Override
    public void setSortTitle(String sortLabel) {
    }

    /**
     * Restores the arrows when a panel closes. It does not check hideFabs, so the arrows become
     * visible even where setupNavigationArrows had hidden them.
     */
    @Override
    public void onPanelClosed() {
        if (this.navigationArrows != null) {
            this.navigationArrows.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmissionsEmpty() {
        expandAppBar();
    }

    /**
     * Reads the cached subscription field, not the active one. That field is refreshed by
     * getDefaultSubscription and getStartSubreddit, and a null field gives false.
     */
    @Override
    public boolean isUserLoggedIn() {
        if (subscription == null) {
            return false;
        }

        return subscription.isSpecialFeed();
    }

    /**
     * Has two paths. When submissions are present, they are pushed back into an attached fragment.
     * When the list is empty, the active subscription is loaded, except that pinned or blocked
     * subscriptions go to openRandomSubreddit.
     */
    @Override
    public void onRefreshStarted() {
        if (!submissions.isEmpty()) {
            // Move to current position
            if (fragment != null && fragment.isAdded()) {
                fragment.appendSubmissions(submissions);
                if (!switchingSubscriptionMode) {
                    // When switching subscription mode, don't move to the saved position
                    Logger.d("fragmentReady, Move to position %d", currentPosition);
                    fragment.onItemRemoved(currentPosition);
                }
                // Cleared after each use, so the position jump is skipped only for the single
                // refresh that follows a subscription mode switch.
                switchingSubscriptionMode = false;
            }
        } else {
            SubscriptionViewModel defaultSubscription = getActiveSubscription();
            if (defaultSubscription != null) {
                if (!defaultSubscription.isPinned() && !defaultSubscription.isBlocked()) {
                    loadSubreddit(defaultSubscription);
                } else {
                    openRandomSubreddit(defaultSubscription);
                }
            }
        }
    }

    /**
     * Does nothing when offline or when the subscription is null. Sidebar data is fetched only for
     * subscriptions where isOtherFeed is true; that result returns through the observer set up in
     * onCreate and ends in showSubreddit.
     */
    protected void loadSubreddit(SubscriptionViewModel subscription) {
        if (isConnected() && subscription != null) {
            updateToolbarTitle(subscription);
            // Runs before the presenter call on the next line, so the subscription's stored sort,
            // or the fallback sort, is already in the presenter when the subscription is passed to
            // it.
            updatePresenterState(subscription);
            mPresenter.unsubscribe(subscription);
            showSubredditFragment(subscription);
            if (subscription.isOtherFeed()) {
                mSubredditViewModel.fetchSubreddit(subscription);
            }
        }
    }

    @Override
    public void onRetryLoad() {
        ActivityLauncher.openFiltersSettings(this);
    }

    /**
     * Nothing is submitted unless the user confirms. On success, only the item at the given
     * position is updated in the fragment; on failure, an error message built from the exception
     * is shown.
     */
    @Override
    public void onSubmissionDeleted(final int position, final SubmissionModel submissionModel) {
        // Show confirmation dialog
        new MaterialDialog.Builder(this)
                .title(R.string.delete)
                .content(R.string.are_you_sure)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ContributionSubmitter.submit(submissionModel, new ContributionTask.ContributionListener() {
                            @Override
                            public void onError(Exception exception) {
                                showError(AppUtils.getErrorMessage(exception));
                            }

                            @Override
                            public void onSuccess() {
                                if (fragment != null) {
                                    fragment.updateSubmission(submissionModel, position);
                                }
                            }
                        });
                    }
                }).show();
    }

    /**
     * Removes by index, so the position must lie within the current list or the list will throw.
     */
    @Override
    public void onSubmissionChanged(int position, SubmissionModel submissionModel) {
        submissions.remove(position);
    }

    /**
     * Hiding saves the item through the presenter and unhiding unsaves it. When hidden posts are
     * not shown, the item is removed or re-inserted at the same index: hiding the item at 3
     * removes it, and unhiding it later puts it back at 3.
     */
    @Override
    public void setSubmissionHidden(int position, SubmissionModel submissionModel, boolean hidden) {
        if (hidden) {
            mPresenter.save(submissionModel);
            if (!SettingsUtils.getInstance().isShowHiddenPosts()) {
                submissions.remove(position);
                return;
            }
        } else {
            mPresenter.unsave(submissionModel);
            if (!SettingsUtils.getInstance().isShowHiddenPosts()) {
                submissions.add(position, submissionModel);
                return;
            }
        }
        // Hidden posts stay in the list, only their state changes
        if (SettingsUtils.getInstance().isShowHiddenPosts()) {
            submissionModel.setHidden3(hidden);
            submissions.set(position, submissionModel);
        }
    }

    /**
     * Always passes type 0. showSavedSnackbar shows nothing unless the account has gold.
     */
    @Override
    public void onContributionUpdated(PublicContributionModel contribution) {
        showSavedSnackbar(0, contribution);
    }

    /**
     * In split-screen mode the selection stays in this activity. Otherwise each selection starts a
     * separate comments activity.
     */
    @Override
    public void onSubmissionSelected(SubmissionModel submission) {
        if (isCommentsLayout()) {
            // Loads the comments in the second pane
            showCommentsFragment(submission);

            // Hide the comments text
            hideCommentsPlaceholder();
        } else {
            // Start new comments activity
            ActivityLauncher.openCommentsWithSubmission(this, submission);
        }
    }

    /**
     * Does nothing offline or when no subscription is active; otherwise it asks the presenter to
     * subscribe to the active subscription.
     */
    @Override
    public void onLoadMore() {
        if (isConnected()) {
            if (getActiveSubscription() != null) {
                mPresenter.subscribe(getActiveSubscription());
            }
        }
    }

    /**
     * Filter, limit, sort, hide-seen and description changes all call this after updating the
     * presenter, so it is the common step that hands the active subscription back to the
     * presenter.
     */
    @Override
    public void onLoadError() {
        if (isConnected()) {
            if (getActiveSubscription() != null) {
                mPresenter.unsubscribe(getActiveSubscription());
            }
        }
    }

    /**
     * Has a side effect: it overwrites the subscription field that isUserLoggedIn reads.
     */
    @Override
    public SubscriptionViewModel getDefaultSubscription() {
        this.subscription = getActiveSubscription();
        return this.subscription;
    }

    /**
     * Attached to the presenter in onResume, replacing the attachment to this activity made in
     * restorePresenter.
     */
    protected abstract SubmissionView getSubmissionView();

    /**
     * May return null. Most callers check for null, but the description menu cases in
     * handleMenuOption do not.
     */
    public abstract SubscriptionViewModel getActiveSubscription();

    /**
     * The drawer is built after the superclass views, because setupDrawer passes the superclass's
     * drawer to the builder.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        setupDrawer();
    }

    /**
     * getMenuOptions must return a mutable list, since a cancel entry is appended to it before the
     * sheet is shown.
     */
    @Override
    protected void showOverflowMenu() {
        List<MenuOption> options = getMenuOptions();
        options.add(new MenuOption().setId(603556).setTitle(R.string.cancel).setCancelButton(true));
        showBottomSheetMenu(options);
    }

    /**
     * Only SUCCESS results reach the UI; loading and error states fall to default and are ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sidebar ViewModels
        mSubredditViewModel = new ViewModelProvider(this).get(SubredditViewModel.class);
        mSubredditViewModel.getSubredditResult().observe(this, new Observer<Resource<SubredditModel>>() {
            @Override
            public void onChanged(Resource<SubredditModel> subredditModelResource) {
                switch (subredditModelResource.status) {
                    case SUCCESS:
                        SubredditModel subredditModel = subredditModelResource.data;
                        showSubreddit(subredditModel);
                        break;

                    default:
                        break;

                }
            }
        });
        // Any change reported here is rebroadcast to the app. The Boolean value itself is not
        // read.
        mSubredditViewModel.getSubscriptionChanges().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                AppUtils.broadcastSubscriptionsChanged(SubredditBaseActivity.this);
            }
        });
        mGalnoniaViewModel = new ViewModelProvider(this).get(GalnoniaViewModel.class);
        mGalnoniaViewModel.getGalnoniaResult().observe(this, new Observer<Resource<GalnoniaModel>>() {
            @Override
            public void onChanged(Resource<GalnoniaModel> galnoniaModelResource) {
                switch (galnoniaModelResource.status) {
                    case SUCCESS:
                        GalnoniaModel galnoniaModel = galnoniaModelResource.data;
                        showGalnonia(galnoniaModel);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * The menu resource id comes from settings, so the items found below vary with it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(SettingsUtils.getInstance().getThemeResId(), menu);

        this.mHiddenMenuItem = menu.findItem(R.id.action_show_hidden);
        this.mCompactViewMenuItem = menu.findItem(R.id.action_compact_view);
        this.mListViewMenuItem = menu.findItem(R.id.action_list_view);
        this.mGridViewMenuItem = menu.findItem(R.id.action_grid_view);
        this.mRandomNsfwMenuItem = menu.findItem(R.id.action_random_nsfw);
        this.mUserProfileMenuItem = menu.findItem(R.id.action_user_profile);
        this.mFrontPageMenuItem = menu.findItem(R.id.action_open_front_page);
        this.mMultiMenuItem = menu.findItem(R.id.action_flair);
        this.mFavoriteMenuItem = menu.findItem(R.id.action_delete_posts);
        this.mSubscribeMenuItem = menu.findItem(R.id.action_subscribe);
        this.mHideSeenMenuItem = menu.findItem(R.id.action_hide_seen);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The checked item mirrors the theme: auto checks grid, dark checks compact and light checks
     * list. These match the theme actions in onOptionsItemSelected, where compact enables night
     * theme, list disables it and grid applies the system theme.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.mHiddenMenuItem != null) {
            this.mHiddenMenuItem.setVisible(false);
        }
        boolean darkTheme = !SettingsUtils.getInstance().isThemeModeLight();
        if (SettingsUtils.getInstance().isThemeModeAuto()) {
            if (this.mGridViewMenuItem != null) {
                this.mGridViewMenuItem.setChecked(true);
            }
        } else if (darkTheme) {
            if (this.mCompactViewMenuItem != null) {
                this.mCompactViewMenuItem.setChecked(true);
            }
        } else {
            if (this.mListViewMenuItem != null) {
                this.mListViewMenuItem.setChecked(true);
            }
        }
        // This only ever makes the item visible. When the setting is off, the item keeps whatever
        // visibility the menu resource gave it.
        if (this.mRandomNsfwMenuItem != null && SettingsUtils.getInstance().isNsfwPref()) {
            this.mRandomNsfwMenuItem.setVisible(true);
        }
        if (this.mUserProfileMenuItem != null) {
            this.mUserProfileMenuItem.setVisible(false);
        }

        SubscriptionViewModel subscriptionViewModel = getActiveSubscription();

        if (mFrontPageMenuItem != null) {
            // Relies on SubscriptionViewModel.equals matching freshly created instances, so the
            // item shows only for the subscribed and local feeds. A null active subscription hides
            // it.
            boolean frontPageVisible = SubscriptionViewModel.createSubscribed().equals(subscriptionViewModel) || SubscriptionViewModel.createLocal().equals(subscriptionViewModel);
            mFrontPageMenuItem.setVisible(frontPageVisible);
        }

        if (mMultiMenuItem != null) {
            boolean multiVisible = subscriptionViewModel != null && subscriptionViewModel.isOtherFeed();
            mMultiMenuItem.setVisible(multiVisible);
        }

        if (mFavoriteMenuItem != null) {
            boolean favoriteVisible = subscriptionViewModel != null && subscriptionViewModel.isLoadHistory();
            mFavoriteMenuItem.setVisible(favoriteVisible);
        }

        // The chosen label affects only the title. Selecting the item always opens the drawer,
        // whatever the label says.
        if (mSubscribeMenuItem != null) {
            int subscribe_label = R.string.subscribe;
            if (subscriptionViewModel != null) {
                // Label precedence: isOtherFeed gives pin, then multi-like gives save galnonia,
                // else subscribe. With no active subscription it stays subscribe.
                subscribe_label = subscriptionViewModel.isOtherFeed() ? R.string.pin : subscriptionViewModel.isMultiLike() ? R.string.action_save_galnonia : R.string.subscribe;
            }
            mSubscribeMenuItem.setTitle(subscribe_label);
        }

        if (mHideSeenMenuItem != null) {
            // Visible only when the server list supports the feature and the current instance is
            // not that kind. The check state mirrors the stored hidden-posts setting.
            boolean visible = ServerList.supportsPiefed() && !ServerList.isCurrentInstancePiefed();
            mHideSeenMenuItem.setVisible(visible);
            mHideSeenMenuItem.setChecked(SettingsUtils.getInstance().isShowHiddenPosts());
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the settings item returns early. Every other id runs its block and falls through to
     * super, so the return value comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            ActivityLauncher.openSettings(this);
            return true;
        }
        if (id == R.id.action_open_sort_submissions) {
            showSortMenu();
        }
        // Android does not toggle checkable action items by itself, so the check state is flipped
        // here and the new state is what gets stored.
        if (id == R.id.action_hide_seen) {
            item.setChecked(!item.isChecked());
            setHideSeenEnabled(item.isChecked());
        }
        if (id == R.id.action_add_post) {
            openSubmitPost();
        }
        if (id == R.id.action_random) {
            openRandomSubreddit(new SubscriptionViewModel("random"));
        }
        if (id == R.id.action_random_nsfw) {
            openRandomSubreddit(new SubscriptionViewModel("randnsfw"));
        }
        if (id == R.id.action_open_settings) {
            openSettings();
        }
        if (id == R.id.action_gotouser) {
            showGoToUser();
        }
        if (id == R.id.action_multireddits) {
            openMultireddits();
        }
        if (id == R.id.action_filters) {
            ActivityLauncher.openFiltersSettings(this);
        }
        if (id == R.id.action_subscribe) {
            mDrawerHelper.openDrawer();
        }
        if (id == R.id.action_open_search) {
            onLoadError();
        }
        if (id == R.id.action_edit_subscriptions) {
            openSubscriptionManager();
        }
        if (id == R.id.action_compact_view) {
            enableNightTheme();
        }
        if (id == R.id.action_list_view) {
            disableNightTheme();
        }
        if (id == R.id.action_grid_view) {
            applySystemTheme();
        }
        if (id == R.id.action_change_flair_sidebar) {
            showReplyDialog();
        }
        if (id == R.id.action_change_description_sidebar) {
            showPostMenu();
        }
        if (id == R.id.action_subscribe_sidebar) {
            clearSortOption();
        }
        if (id == R.id.action_flair) {
            refreshSidebar();
        }
        // Clears the shared posts store first, so the reload that follows starts without the
        // stored posts.
        if (id == R.id.action_delete_posts) {
            PostsStore.getInstance().clear();
            onLoadError();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The presenter and current list are parked in ObjectCache under uuid before the state is
     * saved; restorePresenter looks them up with the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keep the presenter and its submissions across recreation
        if (mPresenter != null) {
            mPresenter.setSubmissions(submissions);
            mPresenter.onLoadingChanged(true);
            ObjectCache.getInstance().put(uuid, mPresenter);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true when a cached presenter was found. Otherwise it builds one from the saved
     * defaults, taking the include-NSFW flag from the same hidden-posts setting that the hide-seen
     * item toggles.
     */
    public boolean restorePresenter() {
        // Reuse a cached presenter if there is one
        boolean restored = true;
        mPresenter = (SubmissionPresenter) ObjectCache.getInstance().get(uuid);
        if (mPresenter == null) {
            mPresenter = new SubmissionPresenter();
            mPresenter.setSort(SettingsUtils.getInstance().getPostSort());
            mPresenter.setTimePeriod(SettingsUtils.getInstance().getPostTimePeriod());
            mPresenter.setIncludeNsfw(SettingsUtils.getInstance().isShowHiddenPosts());
            restored = false;
        }

        // Attaches this activity first; onResume later attaches getSubmissionView instead.
        mPresenter.attachView(this);

        return restored;
    }

    /**
     * Re-attaching on every resume means the presenter always reports to the current subclass
     * view, even after restoration from the cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.attachView(getSubmissionView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onLoadingChanged(true);
        }
    }

    /**
     * Reselecting tab 2 opens the subscription menu and returns false. All other tabs defer to the
     * superclass.
     */
    @Override
    protected boolean onTabReselected(int tabPosition, boolean isShowing) {
        if (tabPosition == 2) {
            List<MenuOption> options = MenuOptions.createSubscriptionMenu(getActiveSubscription(), false, AccountDataManager.peekInstance().hasGold());
            showBottomSheetMenu(options);
            return false;
        }

        return super.onTabReselected(tabPosition, isShowing);
    }

    @Override
    public void onRefreshComplete() {
        showSortMenu();
    }

    @Override
    public void onRefreshRequested() {
        showLoginSnackbar();
    }

    /**
     * The query is passed as the presenter's before token, then the active subscription is
     * reloaded.
     */
    protected void setSubredditFilter(final String query) {
        mPresenter.setBeforeToken(query);
        onLoadError();
    }

    /**
     * The community id of the chosen subscription is passed to setLimit, then the view reloads.
     */
    protected void applySubscription(SubscriptionViewModel subscription) {
        mPresenter.setLimit(subscription.getCommunityId());
        onLoadError();
    }

    /**
     * The override is kept so that updatePresenterState can reuse it for subscriptions that have
     * no saved sort of their own.
     */
    protected void applySortOption(SortOption sortOption) {
        mPresenter.setSortOverride(sortOption);
        mPresenter.updateSort(sortOption);
        onLoadError();
    }

    /**
     * Passes -1 to setLimit, which undoes what applySubscription set, then reloads.
     */
    protected void clearSortOption() {
        mPresenter.setLimit(-1);
        onLoadError();
    }

    /**
     * The positive button turns on per-subscription sorting and stores this sort. The negative
     * button turns it off and shows a toast. Dismissing the dialog any other way runs neither
     * callback.
     */
    private void showSortConfirmDialog(final SubscriptionViewModel subscription, final int type) {
        new MaterialDialog.Builder(this)
                .content(R.string.settings_dialog_sort_per_subscription_message)
                .positiveText(R.string.just_save_it)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        SettingsUtils.getInstance().setSortPerSubscription(true);
                        MenuOptionMapper.getInstance().setSortForSubscription(subscription, type);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        SettingsUtils.getInstance().setSortPerSubscription(false);
                        showToastMessage(R.string.submissions_sort_toast_message);
                    }
                })
                .show();
    }

    /**
     * Returns at once if the drawer already exists, so repeated setupViews calls do not build a
     * second drawer.
     */
    private void setupDrawer() {
        if (mDrawerHelper != null) {
            return;
        }
        this.mDrawerContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.sidebar_view, null);

        this.mDrawerContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Pad below the display cutout in portrait
                if (Build.VERSION.SDK_INT >= 28) {
                    // getDisplayCutout requires API 28. The padding is applied only in portrait
                    // and only on attach, and the detach callback never resets it.
                    if (getResources() != null && getResources().getConfiguration() != null) {
                        int orientation = getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (v != null && v.getRootWindowInsets() != null && v.getRootWindowInsets().getDisplayCutout() != null) {
                                int cutout = v.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
                                v.setPadding(0, cutout, 0, 0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        // When the drawer-end setting is true, the drawer is placed at START; when false, at END.
        int gravity = SettingsUtils.getInstance().isDrawerEnd() ? Gravity.START : Gravity.END;

        this.mDrawerHelper = new DrawerHelperBuilder()
                .withActivity(this)
                .withContainer(mDrawerContainer)
                .withGravity(gravity)
                .build(this.drawer);
    }

    /**
     * These helpers do nothing until a CommentsFragment exists. They are the shared targets for
     * the floating buttons, the arrow view and the volume keys, so changing one changes all three
     * inputs.
     */
    private void jumpToNextComment() {
        if (mCommentsFragment != null) {
            mCommentsFragment.applyCurrentSort();
        }
    }

    private void jumpToPreviousComment() {
        if (mCommentsFragment != null) {
            mCommentsFragment.scrollToLast();
        }
    }

    private void jumpToPreviousThread() {
        if (mCommentsFragment != null) {
            mCommentsFragment.applySearchFilter();
        }
    }

    private void jumpToTopComment() {
        if (mCommentsFragment != null) {
            mCommentsFragment.scrollToPosition(0);
        }
    }

    private void openNavigation() {
        if (mCommentsFragment != null) {
            mCommentsFragment.showFilterDialog();
        }
    }

    private void refreshComments() {
        if (mCommentsFragment != null) {
            mCommentsFragment.showCurrentSubmissionMenu();
        }
    }

    /**
     * Replaces the list reference with the presenter's list. It does nothing when no presenter has
     * been restored.
     */
    protected void restoreSubmissions() {
        if (mPresenter != null) {
            submissions = mPresenter.getSubmissions();
        }
    }

    /**
     * The placeholder exists only in layouts that have the second pane; when it is absent, lookup
     * returns null and the method does nothing.
     */
    private void hideCommentsPlaceholder() {
        View commentsPlaceholderView = (TextView) findViewById(R.id.split_second_placeholder);
        if (commentsPlaceholderView != null) {
            commentsPlaceholderView.setVisibility(View.GONE);
        }
    }

    /**
     * Called with null to open an empty pane. The fragment is tagged with its class name so
     * setupCommentsLayout can find it again after recreation.
     */
    private void showCommentsFragment(SubmissionModel submissionModel) {
        mCommentsFragment = CommentsFragment.newInstance(submissionModel, null, null, null);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.comment_holder, mCommentsFragment, CommentsFragment.class.getName());
        transaction.commit();
    }



    /**
     * Returns early in single-pane mode. An existing tagged fragment is reused and the placeholder
     * hidden; otherwise an empty pane is created and the placeholder stays visible until a
     * submission is selected.
     */
    protected void setupCommentsLayout() {
        if (!isCommentsLayout()) {
            return;
        }
        // Expand app bar
        appBarLayout.setExpanded(true, true);
        setCollapsingEnabled(collapsingToolbarLayout, false);

        // Must be read before the two setup calls below, because both decide visibility from it.
        hideFabs = SettingsUtils.getInstance().isCommentsNavigationBar();
        setupFabs2();
        setupNavigationArrows();

        // Show fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCommentsFragment = (CommentsFragment) fragmentManager.findFragmentByTag(CommentsFragment.class.getName());

        if (mCommentsFragment == null) {
            showCommentsFragment(null);
        } else {
            hideCommentsPlaceholder();
        }
    }

    /**
     * Visible only when hideFabs is true, so the arrows and the up and down buttons are never both
     * shown by this setup. The search, reply and collapse callbacks are empty.
     */
    private void setupNavigationArrows() {
        if (this.navigationArrows == null) {
            return;
        }
        this.navigationArrows.setVisibility(hideFabs ? View.VISIBLE : View.GONE);

        this.navigationArrows.setNavigationArrowsListener(new NavigationArrowsView.NavigationArrowsListener() {
            @Override
            public void onSearch() {

            }

            @Override
            public void onDown() {
                jumpToNextComment();
            }

            @Override
            public void onUp() {
                jumpToPreviousThread();
            }

            @Override
            public void onGoTop() {
                jumpToTopComment();
            }

            @Override
            public void onBottom() {
                jumpToPreviousComment();
            }

            @Override
            public void onReply() {

            }

            @Override
            public void onCollapse() {

            }
        });

    }

    /**
     * Returns before wiring any button when the menu is absent, so no listener is set in that
     * case. The cast requires the menu to sit directly in a CoordinatorLayout.
     */
    private void setupFabs2() {
        if (this.fabCommentsMenu == null) {
            return;
        }

        this.fabCommentsMenu.setVisibility(SettingsUtils.getInstance().isCommentsFloatingButton() ? View.VISIBLE : View.GONE);
        ScrollAwareFABMenuBehavior fabAutoHide = new ScrollAwareFABMenuBehavior(true);
        ((CoordinatorLayout.LayoutParams) this.fabCommentsMenu.getLayoutParams()).setBehavior(fabAutoHide);

        // Each long-click handler returns true to consume the event, so the plain click handler
        // does not also run.
        if (this.fabDown != null) {
            // Change visibility
            if (hideFabs) {
                this.fabDown.setVisibility(View.GONE);
            }
            this.fabDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToNextComment();
                }
            });
            this.fabDown.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    jumpToPreviousComment();
                    return true;
                }
            });
        }

        if (this.fabUp != null) {
            // Change visibility
            if (hideFabs) {
                this.fabUp.setVisibility(View.GONE);
            }

            this.fabUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPreviousThread();
                }
            });

            this.fabUp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    jumpToTopComment();
                    return true;
                }
            });
        }

        // This button is always hidden here, even though a click listener is still attached.
        if (this.fabNavigation != null) {
            // Change visibility
            this.fabNavigation.setVisibility(View.GONE);
            this.fabNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNavigation();
                }
            });
        }

        if (this.fabReply != null) {
            this.fabReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshComments();
                    setFabMenuVisible(true);
                }
            });
        }

        // toggleCollapse returns the new state; collapsed shows the open icon and expanded shows
        // the collapse icon.
        if (this.fabCollapse != null) {
            this.fabCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentsFragment != null) {
                        boolean collapsed = mCommentsFragment.toggleCollapse();

                        int resId = collapsed ? R.drawable.ic_comments_open : R.drawable.ic_comments_collapse;

                        fabCollapse.setImageDrawable(ResourceUtils.getDrawable(SubredditBaseActivity.this, resId));
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the menu view is absent from the layout.
     */
    public void setFabMenuVisible(boolean visible) {
        if (this.fabCommentsMenu != null) {
            this.fabCommentsMenu.setMenuVisible(visible);
        }
    }

    /**
     * Stored so that onMenuOptionSelected can dismiss this sheet after a choice.
     */
    private void showBottomSheetMenu(List<MenuOption> options) {
        mBottomSheet = MenuBottomSheetDialog.newInstance(options);
        mBottomSheet.show(getSupportFragmentManager(), "bottomSheetMenuInterface");
    }

    /**
     * Built with cancelable(false), so the dialog closes only when an option is picked and the
     * callback dismisses it.
     */
    protected void showSortMenuDialog(List<MenuOption> options) {
        MenuView menu = new MenuView(this);
        menu.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuOption(menuOption);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        menu.setMenuOptions(options);

        mDialog = new MaterialDialog.Builder(this)
                .customView(menu, false)
                .cancelable(false).show();
    }

    /**
     * When DoneUtils.tryMarkShown returns true for the key, the user is asked whether to keep
     * per-subscription sorts. Otherwise the sort is stored only if per-subscription sorting is
     * already on. In either case the sort has already been applied by the caller.
     */
    protected void applySortOrDialog(SubscriptionViewModel subscription, int sort) {
        if (DoneUtils.tryMarkShown("show_sort_per_subreddit_dialog")) {
            showSortConfirmDialog(subscription, sort);
        } else if (SettingsUtils.getInstance().isSortPerSubscription()) {
            MenuOptionMapper.getInstance().setSortForSubscription(subscription, sort);
        }
    }

    /**
     * Builds the same subscription menu as tab 2, but shows it in the non-cancelable dialog rather
     * than the bottom sheet.
     */
    private void showSortMenu() {
        List<MenuOption> options = MenuOptions.createSubscriptionMenu(getActiveSubscription(), false, AccountDataManager.peekInstance().hasGold());
        showSortMenuDialog(options);
    }

    /**
     * Guests get the login snackbar. Otherwise the flair dialog opens only if the tagged sidebar
     * fragment exists and belongs to the active subscription.
     */
    protected void refreshSidebar() {
        if (AccountDataManager.peekInstance().isGuest()) {
            showLoginSnackbar();
            return;
        }
        SidebarFragmentV2 mSidebarFragmentV2 = (SidebarFragmentV2) getSupportFragmentManager().findFragmentByTag(SidebarFragmentV2.class.getName());
        if (mSidebarFragmentV2 != null && mSidebarFragmentV2.isCurrentSubscription(getActiveSubscription())) {
            mSidebarFragmentV2.showFlairDialog();
        }
    }

    /**
     * One setting controls both this toggle and the hiding behaviour in setSubmissionHidden, and
     * it is also pushed to the presenter before the reload.
     */
    private void setHideSeenEnabled(boolean value) {
        SettingsUtils.getInstance().setShowHiddenPosts(value);
        mPresenter.setIncludeNsfw(value);
        onLoadError();
    }

    /**
     * The category returned by the dialog becomes the presenter's before token through
     * setSubredditFilter. The type and contribution arguments are not used.
     */
    private void showReplyDialog() {
        new SavedCategoryDialog(this, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int type, PublicContributionModel contribution, String category) {
                setSubredditFilter(category);
            }
        }).show();
    }

    /**
     * Saves the contribution returned by the dialog under the chosen category, passing null as the
     * first argument.
     */
    private void showSaveCategoryDialog(int type, PublicContributionModel contribution) {
        new SavedCategoryDialog(this, type, contribution, new SavedCategoryDialog.CategorySaveCallback() {
            @Override
            public void onResult(int selectedType, PublicContributionModel selectedContribution, String category) {
                AccountDataManager.peekInstance().saveWithCategory(null, selectedContribution, category);
            }
        }).show();
    }

    /**
     * Only gold accounts see the snackbar; its action opens the category dialog for the same
     * contribution.
     */
    private void showSavedSnackbar(final int type, final PublicContributionModel contribution) {
        if (AccountDataManager.peekInstance().hasGold()) {
            Snackbar.make(coordinatorLayout, R.string.saved_snackbar_message, Snackbar.LENGTH_LONG)
                    .setAnchorView(snackbarAnchor)
                    .setAction(R.string.saved_snackbar_category, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSaveCategoryDialog(type, contribution);
                        }
                    }).show();
        }
    }

    /**
     * Handle menu option
     *
     * @param menuOption menu option
     */
    protected void handleMenuOption(MenuOption menuOption) {
        // The shared handler in MenuOptions gets first chance; when it reports the option as
        // handled, nothing below runs.
        if (MenuOptions.handleMenuOption(this, menuOption, getCurrentSubscription())) {
            return;
        }

        switch (menuOption.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 50:
            case 60: {
                // The sort is applied before applySortOrDialog, so it takes effect even if the
                // user later declines to save it per subscription.
                applySortOption(MenuOptionMapper.sortForType(menuOption.getType()));
                applySortOrDialog(getActiveSubscription(), menuOption.getType());
                break;
            }
            case 445:
            case 446:
            case 447:
            case 448: {
                // Writes the option value into the active subscription's description, which
                // requires an active subscription, then reloads. Types not listed in any case are
                // ignored.
                getActiveSubscription().setDescription(menuOption.getValue());
                onLoadError();
                break;
            }
            case 521:
                showPostMenu();
                break;
            case 522:
                showReplyDialog();
                break;
            case 523:
                clearSortOption();
                break;
            case 836743:
                showPostMenu();
                break;
            case 836744:
                clearSortOption();
                break;
            default:
                break;
        }
    }

    /**
     * Precedence runs from the sort saved for this subscription, to the session override, to the
     * settings defaults. For example, with no saved sort and an override chosen earlier, the
     * override is applied again.
     */
    private void updatePresenterState(SubscriptionViewModel subscription) {
        SortOption sortOption = MenuOptionMapper.getInstance().getSortForSubscription(subscription);
        if (sortOption != null) {
            mPresenter.updateSort(sortOption);
        } else {
            if (mPresenter.getSortOverride() != null) {
                mPresenter.updateSort(mPresenter.getSortOverride());
            } else {
                mPresenter.setSort(SettingsUtils.getInstance().getPostSort());
                mPresenter.setTimePeriod(SettingsUtils.getInstance().getPostTimePeriod());
            }
        }
    }

    /**
     * Uses the same front page visibility rule as onPrepareOptionsMenu, but for the subscription
     * passed in.
     */
    @Override
    public void showSubscription(SubscriptionViewModel subscription) {
        if (mFrontPageMenuItem != null) {
            boolean frontPageVisible = SubscriptionViewModel.createSubscribed().equals(subscription) || SubscriptionViewModel.createLocal().equals(subscription);
            mFrontPageMenuItem.setVisible(frontPageVisible);
        }
    }

    /**
     * All drawers are unlocked first, so leaving the pager fragment undoes the lock. The right
     * drawer is locked closed only for the pager and only when the setting is on.
     */
    @Override
    protected void updateAppBarForFragment(BaseSubmissionFragment baseFragment) {
        super.updateAppBarForFragment(baseFragment);

        if (mDrawerHelper != null) {
            mDrawerHelper.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            if (baseFragment instanceof SubmissionViewPagerFragment) {
                if (SettingsUtils.getInstance().isLockSidebar()) {
                    mDrawerHelper.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
                }
            }
        }
    }

    /**
     * An open drawer takes the back press, and the activity stays.
     */
    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen(mDrawerHelper)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void showSort(SortOption sortOption) {
        String sortLabel = AppUtils.getSortLabel(this, sortOption);
        setToolbarSubtitle(sortLabel);
    }

    /**
     * Multi-like subscriptions get the suffix " m" appended to their display name.
     */
    protected void updateToolbarTitle(SubscriptionViewModel subscription) {
        String title = AppUtils.getDisplayName(this, subscription);
        if (subscription.isMultiLike()) {
            title += " m";
        }
        setToolbarTitle(title);
    }

    /**
     * Does nothing until onCreate has created the ViewModel; only the loading flag is forwarded.
     */
    protected void setSubredditLoading(SubredditModel subredditModel, boolean isLoading) {
        if (mSubredditViewModel == null) {
            return;
        }
        mSubredditViewModel.setLoading(isLoading);
    }

    /**
     * Null, pinned and blocked subscriptions leave the drawer unchanged. Subreddit subscriptions
     * get trending, multi-like ones a feed fragment, and all others the sidebar fragment. Each tip
     * or toast is shown only when DoneUtils.tryMarkShown returns true for its key.
     */
    protected void showSubredditFragment(final SubscriptionViewModel subscription) {
        if (subscription != null && !subscription.isPinned() && !subscription.isBlocked()) {
            if (subscription.isSubreddit()) {
                if (subscription.equals(SubscriptionViewModel.createSaved())) {
                    if (DoneUtils.tryMarkShown("saved_tooltip")) {
                        Toast toast = Toast.makeText(this, R.string.saved_tip, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                // Keep Trending fragment
                Fragment sidebar = getSupportFragmentManager().findFragmentByTag(TrendingFragmentV2.class.getName());
                // An existing trending fragment that can still load more is kept, preserving its
                // loaded state instead of replacing it.
                if (sidebar instanceof TrendingFragmentV2 && ((TrendingFragmentV2) sidebar).canLoadMore()) {
                    return;
                }

                TrendingFragmentV2 trendingFragment = new TrendingFragmentV2();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(mDrawerContainer.getId(), trendingFragment, TrendingFragmentV2.class.getName());

                transaction.commit();
            } else if (subscription.isMultiLike()) {
                // Feed
                PieFeedFragment pieFeedFragment = PieFeedFragment.newInstance(subscription);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(mDrawerContainer.getId(), pieFeedFragment, PieFeedFragment.class.getName());

                transaction.commit();

                if (DoneUtils.tryMarkShown("multi_tooltip")) {
                    showTooltip(R.string.multi_tip);
                }
            } else {
                // Show sidebar fragment
                mSidebarFragmentV2 = (SidebarFragmentV2) getSupportFragmentManager().findFragmentByTag(SidebarFragmentV2.class.getName());
                // A sidebar fragment is created only when none is tagged. An existing one is kept
                // even if it was built for another subscription.
                if (mSidebarFragmentV2 == null) {
                    mSidebarFragmentV2 = SidebarFragmentV2.newInstance(subscription.getQualifiedName());


                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(mDrawerContainer.getId(), mSidebarFragmentV2, SidebarFragmentV2.class.getName());

                    transaction.commit();
                }

                if (DoneUtils.tryMarkShown("sidebar_tooltip")) {
                    showTooltip(R.string.sidebar_tip);
                }
            }
        }
    }

    /**
     * Anchors the tooltip at the right edge, halfway down the display. On a 1080 by 2340 display
     * the anchor is at 1080, 1170.
     */
    private void showTooltip(int resId) {
        // Tooltip adjust to screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int height = size.y / 2;

        Point point = new Point(width, height);
        // Closes on any touch or after 10000 ms, appears after 500 ms and fades over 3000 ms.
        Tooltip.Builder builder = new Tooltip.Builder()
                .anchor(point, Tooltip.Gravity.LEFT).closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000L).text(getString(resId))
                .withStyleId(R.style.tooltip_title)
                .showDelay(500)
                .fadeDuration(3000L)
                .withCallback(new Tooltip.Callback() {
                    @Override
                    public void onTooltipFailed(Tooltip.TooltipView view) {

                    }

                    @Override
                    public void onTooltipShown(Tooltip.TooltipView view) {

                    }

                    @Override
                    public void onTooltipHidden(Tooltip.TooltipView view) {

                    }

                    @Override
                    public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean byOutside) {
                        // When the tooltip closes without a user touch, the drawer it points to is
                        // opened.
                        if (!fromUser) {
                            if (mDrawerHelper != null) {
                                mDrawerHelper.openDrawer();
                            }
                        }
                    }
                });

        Tooltip.make(this, builder.build()).show();
    }

    /**
     * With volume scrolling on in split screen, both volume keys are consumed on press and on
     * release, so the system volume does not change. The comment action runs only on ACTION_DOWN.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (SettingsUtils.getInstance().isCommentsVolumeScroll() && isCommentsLayout()) {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (action == KeyEvent.ACTION_DOWN) {
                        jumpToPreviousThread();
                    }
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action == KeyEvent.ACTION_DOWN) {
                        jumpToNextComment();
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Only the positive button acts; it subscribes to the active subscription. The negative button
     * just closes the dialog.
     */
    @Override
    public void showQuarantineMessage(String message) {
        new MaterialDialog.Builder(this)
                .title("\u26a0\ufe0f " + getString(R.string.quarantine_title))
                .content(R.string.quarantine_message, message)
                .positiveText(R.string.cool_i_got_it)
                .negativeText(R.string.action_nevermind)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        confirmSubscribe();
                    }
                })
                .show();
    }

    private void confirmSubscribe() {
        final SubscriptionViewModel subscription = getActiveSubscription();
        if (subscription != null) {
            // Subscribes by name with the flag true. On success, the same subscription is
            // reloaded; on failure, an error message built from the exception is shown.
            SubredditSubscribeStarter.start(subscription.getName(), true, new SubredditSubscribeTask.SubredditSubscribeListener() {
                @Override
                public void onError(final Exception e) {
                    showError(AppUtils.getErrorMessage(e));
                }

                @Override
                public void onSuccess() {
                    loadSubreddit(subscription);
                }
            });
        }
    }

    /**
     * Also refreshes the subscription field. It returns null when no subscription is active or
     * when it is multi-like; otherwise it returns the community id as text, so 42 becomes "42".
     */
    @Override
    protected String getStartSubreddit() {
        final SubscriptionViewModel subscription = getActiveSubscription();
        this.subscription = subscription;
        if (subscription == null) {
            return null;
        }

        if (subscription.isMultiLike()) {
            return null;
        }

        return String.valueOf(subscription.getCommunityId());
    }

    /**
     * After the superclass handles the selection, the community id is passed to the presenter as
     * its limit and the view reloads.
     */
    @Override
    protected void onSubscriptionSelected(SubscriptionViewModel subscription) {
        super.onSubscriptionSelected(subscription);
        applySubscription(subscription);
    }
}
