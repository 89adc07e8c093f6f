/*
 * Base for every screen that shows the navigation drawer and, optionally, a bottom navigation bar
 * around a content frame. onCreate sets the shared layout and registers a local broadcast
 * receiver. Subclasses then call inflateContent, setupNavigation (account header, then drawer) and
 * setupBottomNavigation, which sets up either the Material bar or the AHBottomNavigation bar
 * depending on remote config. Drawer taps go through onItemClick and handleDrawerItem to
 * onDrawerItemClicked, which maps fixed identifiers to screens; subscription items use their list
 * index as identifier. Account switches rebuild the account manager singleton, reschedule
 * background work and then refresh or restart the main screen. Ad readiness and badge counts feed
 * back into drawer items and overridable hooks.
 */
package com.melvevo.reddit.ui.activities;

import ads.mediation.AdmobMediation;
import ads.mediation.MaxMediation;
import ads.mediation.MediationSettings;

import app.account.AccountDataManager;
import app.action.SessionClearTask;
import app.api.ApiCompat;
import api.LemmyApi;
import app.avatars.UserTextFormatter;
import app.config.RemoteConfig;
import app.data.ModelStore;
import app.drawer.ActionDrawerItem;
import app.drawer.SubscriptionDrawerItem;
import logging.Logger;
import counts.InboxCount;
import counts.ModCounts;
import app.net.request.ReloadController;
import app.net.request.ReloadTask;
import app.net.request.SubscriptionSyncTask;
import app.net.request.SubscriptionSyncer;
import app.notifications.MessageCheckScheduler;
import app.notifications.NotificationHelper;
import app.rate.RateDialogHelper;
import app.settings.SettingsUtils;
import app.theme.ThemeModeManager;
import app.update.UpdateCheckHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.ThemeUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ModelAdapter;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.models.boost.BoostMessage;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.UserSelectorFragment;
import com.melvevo.reddit.ui.customviews.dialogs.UserSelectorView;
import com.melvevo.reddit.ui.live.LiveActivity;
import com.melvevo.reddit.ui.submissions.subreddit.MainActivity;
import com.melvevo.reddit.work.trending.TrendingWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own account-header listener, drawer click and long-click listener, and user-selector
 * callback, so every interaction in the header, the drawer and the selector dialog is routed
 * through the methods below.
 */
public abstract class BaseDrawerActivity extends ToolbarActivity implements AccountHeader.OnAccountHeaderListener, Drawer.OnDrawerItemClickListener, Drawer.OnDrawerItemLongClickListener, UserSelectorView.Callback2 {

    /**
     * Subclass layouts are inflated into this frame by inflateContent; it is also the anchor view
     * for the login and boost snackbars.
     */
    protected FrameLayout contentFrame;
    /**
     * Set only by setupBottomNavigationView when the layout contains the view; stays null when the
     * AHBottomNavigation bar is used instead or the view is absent.
     */
    protected BottomNavigationView bottomNavigation;
    /**
     * The collapsing header around the toolbar, or null when the screen has none.
     */
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Set only by setupAhBottomNavigation; setupBottomNavigation picks one bar or the other, so at
     * most one of the two fields is normally filled for a screen.
     */
    AHBottomNavigation ahBottomNavigation;

    /**
     * Created in onCreate on the main thread and used to run drawer actions 250 ms after
     * closeDrawer is requested.
     */
    private Handler handler;

    // data
    protected ArrayList<SubscriptionViewModel> subscriptions = new ArrayList<>();

    // header and drawer
    protected AccountHeader accountHeader = null;
    /**
     * Null until createMaterialDrawer runs, which is why the badge, selection and item-removal
     * helpers all check it before use.
     */
    protected Drawer drawer = null;

    /**
     * Maps four local broadcast actions to UI updates. A subscription change only raises a flag
     * that onResume consumes later; the badge and mod-queue updates run at once.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("subscriptions_list_changed_event".equals(action)) {
                markSubscriptionsChanged();
            }

            if ("inbox_count_changed_event".equals(action)) {
                updateInboxBadge();
            }

            if ("report_count_changed_event".equals(action)) {
                updateReportBadge();
            }

            if ("mod_changed_event".equals(action)) {
                updateModQueueItem();
            }
        }
    };

    /**
     * Raised by markSubscriptionsChanged and cleared in onResume right before
     * onSubscriptionsChanged reloads the list, so several broadcasts while paused lead to a single
     * reload.
     */
    protected boolean subscriptionsChanged = false;

    /**
     * Set true in onCreate; setAdsReady clears it the first time ads become ready, so that path
     * calls onAdsReady at most once per activity instance.
     */
    private boolean pendingAdsInit;

    // Selected item stuff
    private int selectedItemId;

    /**
     * Replaced by configureSearchOptions each time the search dialog opens; the dialog's button
     * callbacks read the query and subscription back from whatever view is current.
     */
    SearchOptionsView searchOptionsView;

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it is started, as the activity-result API requires. A granted permission
     * schedules the message checks; a denial does nothing.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
        if (granted) {
            MessageCheckScheduler.schedule(this);
        }
    });

    /**
     * Read from settings in onCreate. When false, setViewVisibility, the inbox badges on both bars
     * and restoreBottomNavSelection do nothing.
     */
    protected boolean navigationEnabled = false;
    /**
     * Index of the current tab, 0 to 4, using the same order as tabIdForPosition; onTabChosen
     * compares against it to decide whether to finish this activity.
     */
    int tabPosition = 0;

    /**
     * Both selector holders are kept only so onUserSelected and onAddAccountSelected can dismiss
     * whichever one is showing.
     */
    UserSelectorFragment userSelectorSheet;
    MaterialDialog userSelectorDialog;

    /**
     * @return True if the item is not a regular drawer item
     */
    private boolean isSpecialDrawerItem(long drawerItem) {
        // Items matched here run their action immediately in handleDrawerItem and leave the drawer
        // selection unchanged: the search, feed, go-to-user, multireddit and random entries. Every
        // other identifier is treated as a regular item.
        return drawerItem == 900000L || drawerItem == 950000L || drawerItem == 430000L || drawerItem == 1200000L || drawerItem == 1250000L || drawerItem == 1100000L
                || drawerItem == 1150000L || drawerItem == 1170000L || drawerItem == 1160000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared layout must be set before content_frame can be found; subclasses later
        // inflate their own content into that frame.
        setContentView(2131558439);
        contentFrame = findViewById(R.id.content_frame);
        AppUtils.applyHorizontalInsets(contentFrame);

        // Arms the one-time onAdsReady call in setAdsReady for this activity instance.
        pendingAdsInit = true;

        handler = new Handler();

        // broadcast receiver
        IntentFilter filter = new IntentFilter();
        // These four actions are the ones changeReceiver handles; an action added here needs a
        // matching branch there.
        filter.addAction("subscriptions_list_changed_event");
        filter.addAction("inbox_count_changed_event");
        filter.addAction("report_count_changed_event");
        filter.addAction("mod_changed_event");
        // Registered with the local broadcast manager here and unregistered in onDestroy, so the
        // receiver lives exactly as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, filter);

        navigationEnabled = SettingsUtils.getInstance().isBottomNavigation();
    }

    /**
     * Stores the given list itself rather than a copy, then rebuilds the subscription items in the
     * drawer from it.
     */
    protected void setSubscriptions(ArrayList<SubscriptionViewModel> subscriptions) {
        this.subscriptions = subscriptions;
        updateDrawerSubscriptions(subscriptions);
    }

    /**
     * The header must exist before the drawer, because createMaterialDrawer passes accountHeader
     * to the drawer builder. refreshUserUi calls this again with a null bundle to rebuild both
     * from current account data.
     */
    protected void setupNavigation(Bundle savedInstanceState) {
        // create header and drawer
        createAccountHeader(savedInstanceState);
        createMaterialDrawer(savedInstanceState);
    }

    /**
     * Pass -1 as navigationItem when the screen has no drawer entry. If the drawer is not built
     * yet, restoreDrawerSelection does nothing and createMaterialDrawer applies selectedItemId
     * later.
     */
    protected void inflateContent(int resource, int navigationItem) {
        getLayoutInflater().inflate(resource, contentFrame);

        selectedItemId = navigationItem;

        if (navigationItem != -1) {
            restoreDrawerSelection();
        }
    }

    /**
     * Get the position of the subscription in the subscriptions list
     */
    protected int indexOfSubscription(SubscriptionViewModel subscription) {
        // Linear search using equals. When nothing matches it returns 0, the same as a match at
        // the first position; for example, with the list [Home, All], looking up Popular gives 0.
        for (int i = 0; i < subscriptions.size(); i++) {
            if (subscriptions.get(i).equals(subscription)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * These lookups inherit the fallback to 0 from indexOfSubscription when the built-in entry is
     * not in the list.
     */
    protected int getDefaultPosition() {
        return indexOfSubscription(SubscriptionViewModel.createAll());
    }

    protected int getLatestPosition() {
        return indexOfSubscription(SubscriptionViewModel.createSubscribed());
    }

    protected int getPopularPosition() {
        return indexOfSubscription(SubscriptionViewModel.createPopular());
    }

    protected int getLocalPosition() {
        return indexOfSubscription(SubscriptionViewModel.createLocal());
    }

    protected int getTrendingPosition() {
        return indexOfSubscription(SubscriptionViewModel.createSaved());
    }

    /**
     * Returns the index of the first entry whose isHome is true, or 0 if none is. Callers pass the
     * result to subscriptions.get, so they need a non-empty list.
     */
    protected int getCurrentPosition() {
        for (int i = 0; i < subscriptions.size(); i++) {
            if (subscriptions.get(i).isHome()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Called when we choose an item from the drawer
     *
     * @param drawerItem Drawer item that was chosen
     */
    protected void onDrawerItemClicked(IDrawerItem drawerItem) {
        // Identifiers are longs in the drawer library; the fixed values here all fit in an int.
        switch ((int) drawerItem.getIdentifier()) {
            case 100000:
                openSubscription(subscriptions.get(getCurrentPosition()));
                return;
            case 200000:
                openSubscription(SubscriptionViewModel.createSubscribed());
                return;
            case 230000:
                openSubscription(SubscriptionViewModel.createLocal());
                return;
            case 250000:
                openSubscription(SubscriptionViewModel.createPopular());
                return;
            case 300000:
                openSubscription(SubscriptionViewModel.createAll());
                return;
            case 400000:
                openSubscription(SubscriptionViewModel.createSaved());
                return;
            case 420000:
                ActivityLauncher.openCommunities(this);
                return;
            case 430000:
                openFeedSubscription();
                return;
            case 500000:
                // This path shows the login snackbar when logged out; the bottom-bar path uses
                // ensureLoggedIn(true) to open the selector dialog instead.
                if (ensureLoggedInForAction()) {
                    openUserPage();
                }
                // For the gated cases, a logged-out user gets the snackbar and the method just
                // falls out of the switch with no navigation.
                break;
            case 600000:
                if (ensureLoggedInForAction()) {
                    openInbox();
                    return;
                }
                break;
            case 640000:
                if (ensureLoggedInForAction()) {
                    ActivityLauncher.openModeration(this);
                    return;
                }
                break;
            case 650000:
                if (ensureLoggedInForAction()) {
                    ActivityLauncher.openImportantUsers(this);
                    return;
                }
                break;
            case 655000:
                if (ensureLoggedInForAction()) {
                    ActivityLauncher.openSyncSettings(this);
                    return;
                }
                break;
            case 660000:
                openSubscriptionDetail();
                return;
            case 800000:
            case 850000:
                openDiscover();
                return;
            case 900000:
            case 950000:
                openSearchDialog();
                return;
            case 1100000:
            case 1150000:
                openMultireddits();
                return;
            case 1160000:
                openRandomSubreddit(new SubscriptionViewModel("random"));
                return;
            case 1170000:
                openRandomSubreddit(new SubscriptionViewModel("randnsfw"));
                return;
            case 1200000:
            case 1250000:
                showGoToUser();
                return;
            case 1300000:
                ActivityLauncher.openSubscriptions(this);
                return;
            case 1400000:
                openRemoveAds();
                return;
            case 1450000:
                ActivityLauncher.openSupportPage(this);
                return;
            case 1500000:
                ActivityLauncher.openSettings(this);
                return;
            case 1600000:
                startActivity(new Intent(getApplicationContext(), LiveActivity.class));
                return;
            default:
                // Subscriptions listed in the drawer use their list position as identifier
                if (SettingsUtils.getInstance().isSubscriptionsDrawer() && "subscription".equals(drawerItem.getTag()) && subscriptions != null && drawerItem.getIdentifier() < subscriptions.size()) {
                    // The identifier is the position the subscription had when
                    // buildSubscriptionItems ran; for example, identifier 3 opens
                    // subscriptions.get(3). The size check stops a stale identifier from indexing
                    // past a list that has since shrunk.
                    openSubscriptionAt(subscriptions.get((int) drawerItem.getIdentifier()), (int) drawerItem.getIdentifier());
                    return;
                }
                break;
        }
    }

    /**
     * Only sets the flag; the reload happens in onResume.
     */
    protected void markSubscriptionsChanged() {
        subscriptionsChanged = true;
    }

    protected boolean ensureLoggedInForAction() {
        return ensureLoggedIn(false);
    }

    /**
     * Returns true when a session exists. Otherwise it prompts for login, with the user selector
     * dialog when showSheet is true or the login snackbar when false, and returns false so the
     * caller skips its action.
     */
    private boolean ensureLoggedIn(boolean showSheet) {
        if (!SessionUtils.isLoggedIn()) {
            if (showSheet) {
                showUserSelector();
            } else {
                showLoginSnackbar();
            }
            return false;
        }
        return true;
    }

    /**
     * A static flag in SettingsUtils shared across activities; markFlagsDone clears it once this
     * screen has handled it.
     */
    private boolean isDrawerRecreateNeeded() {
        return SettingsUtils.navigationChanged;
    }

    /**
     * The false argument keeps the drawer from firing its click listener, so restoring the
     * highlight does not open the screen again.
     */
    private void restoreDrawerSelection() {
        if (drawer != null) {
            drawer.setSelection(selectedItemId, false);
        }
    }

    /**
     * Only the AHBottomNavigation bar is restored here; the Material bar keeps the item set in
     * setupBottomNavigationView. The false argument skips the tab listener.
     */
    private void restoreBottomNavSelection() {
        if (navigationEnabled && ahBottomNavigation != null) {
            ahBottomNavigation.setCurrentItem(tabPosition, false);
        }
    }

    /**
     * Called when ad removal is turned off: starts mediation again if settings allow ads. The
     * remove-ads drawer item itself only comes back on the next drawer rebuild.
     */
    private void restoreAdsState() {
        if (SettingsUtils.getInstance().isAdsEnabled()) {
            initMediation();
        }
        setFeedItemVisible(true);
    }

    /**
     * Clears the global ready flag, then calls setAdsReady(false), which runs onAdsUnavailable,
     * and removes the remove-ads drawer item.
     */
    private void disableAdsForPro() {
        AppConstants.adsReady = false;
        setAdsReady(false);
        setFeedItemVisible(false);
    }

    /**
     * MAX is used only when it is the configured primary platform; any other value falls back to
     * Admob.
     */
    private void initMediation() {
        switch (MediationSettings.getPrimaryPlatform()) {
            case MAX:
                initMax();
                return;
            default:
                initAdmob();
                return;
        }
    }

    /**
     * Only the success callback is handled; the ready flag is not touched if initialization never
     * succeeds.
     */
    private void initAdmob() {
        Logger.info("AdmobMediation: Initialize Admob");
        AdmobMediation.getInstance().initialize(this, new AdmobMediation.AdmobInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.info("AdmobMediation: Initialize success");
                setAdsReady(true);
            }
        });
    }

    /**
     * Mirrors initAdmob for the MAX platform: success reports ready through setAdsReady(true).
     */
    private void initMax() {
        Logger.info("MaxMediation: Initialize MAX");
        MaxMediation.getInstance().initialize(this, new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.info("MaxMediation: Initialize success");
                setAdsReady(true);
            }
        });
    }

    /**
     * Writes the global flag first. With ready true, onAdsReady runs only while pendingAdsInit is
     * still set, so two successive true calls give a single onAdsReady. With false,
     * onAdsUnavailable runs on every call.
     */
    protected void setAdsReady(boolean ready) {
        AppConstants.adsReady = ready;
        if (ready) {
            if (pendingAdsInit) {
                pendingAdsInit = false;
                onAdsReady();
            }
            return;
        }
        onAdsUnavailable();
    }

    /**
     * For subclasses whose ad views appear after mediation is ready. Unlike setAdsReady, it calls
     * onAdsReady whenever the global flag is true, even if onAdsReady already ran.
     */
    protected void notifyAdsReady() {
        if (AppConstants.adsReady) {
            pendingAdsInit = false;
            onAdsReady();
        }
    }

    /**
     * Empty hook; subclasses override it to show ads.
     */
    public void onAdsReady() {
    }

    /**
     * Empty hook; subclasses override it to hide or release ads. onDestroy also calls it.
     */
    public void onAdsUnavailable() {
    }

    /**
     * Applies to both bar types; the null check in setViewVisibility skips whichever bar was not
     * set up.
     */
    protected void setNavigationVisible(boolean visible) {
        setViewVisibility(visible, ahBottomNavigation);
        setViewVisibility(visible, bottomNavigation);
    }

    /**
     * Nothing changes while bottom navigation is disabled, so a bar hidden in setup stays hidden.
     */
    private void setViewVisibility(boolean visible, View view) {
        if (navigationEnabled && view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the login screen. The extra holds the profile position to switch
        // to; -1, the default, is the anonymous profile.
        if (requestCode == AppConstants.LOGIN_ACCOUNT_CODE && resultCode == Activity.RESULT_OK) {
            int guid = data.getIntExtra("login_result_position", -1);

            // Switch to the logged in account
            SettingsUtils.getInstance().setLastProfile(guid);
            // Same three steps as switchUser: persist the profile, apply it, then refresh or
            // restart depending on the selected screen.
            applyAccountChange(guid);
            reloadAfterSwitch();
        }
    }

    /**
     * The identifier given here is the value onDrawerItemClicked switches on, and the value
     * selectedItemId is compared with.
     */
    private PrimaryDrawerItem createPrimaryItem(int nameRes, int iconRes, int drawerItem) {
        return new PrimaryDrawerItem().withName(nameRes).withIcon(iconRes)
                .withIdentifier(drawerItem)
                .withIconTintingEnabled(true).withIconColor(ThemeUtils.getCardBackground(this));
    }

    /**
     * Starts the main screen for the given subscription and finishes this activity, so it does not
     * stay on the back stack.
     */
    private void openSubscription(SubscriptionViewModel subscription) {
        startActivity(createMainIntent(subscription));
        finish();
    }

    /**
     * A null subscription is allowed; restartWithReload relies on that. CLEAR_TOP removes
     * activities above an existing main-screen instance instead of stacking a new one on them.
     */
    private Intent createMainIntent(SubscriptionViewModel providedSubscription) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("target_subscription", providedSubscription);

        getStartSubreddit();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Only the five feed entries (home, subscribed, popular, local, all) can be refreshed in
     * place. Any other selected screen restarts the main screen; for example, with the inbox item
     * (600000) selected, an account switch leads to restartWithReload.
     */
    public void reloadAfterSwitch() {
        int selected = selectedItemId;
        if (selected != 200000 && selected != 300000 && selected != 250000 && selected != 230000 && selected != 100000) {
            restartWithReload();
            return;
        }
        // Refresh the same screen
        refreshUserUi();
    }

    /**
     * Rebuilds the header and drawer with no saved state, so createMaterialDrawer selects
     * selectedItemId, then loads the new account's subscriptions into the drawer.
     */
    protected void refreshUserUi() {
        Logger.debug("refreshUserUI");
        // Just reload everything
        setupNavigation(null);
        loadUserSubscriptions();
    }

    private void restartWithReload() {
        // Kick off the main activity again to rebuild the stack
        Intent intent = createMainIntent(null);
        // The reload extra goes with a null target subscription, unlike openSubscription, which
        // passes one.
        intent.putExtra("reload", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void markFlagsDone() {
        Logger.debug("Drawer recreated");
        super.markFlagsDone();
        // Cleared after super so that isDrawerRecreateNeeded is false when the recreated activity
        // resumes; without this, onResume would recreate again.
        SettingsUtils.navigationChanged = false;
    }

    /**
     * Creates drawer (menu)
     */
    private void createMaterialDrawer(Bundle savedInstanceState) {
        Logger.debug("createMaterialDrawer()");

        // The drawer opens from the end edge when that setting is on, otherwise from the start
        // edge.
        boolean isDrawerEnd = SettingsUtils.getInstance().isDrawerEnd();
        int drawerGravity = isDrawerEnd ? Gravity.END : Gravity.START;

        // Close-on-click is off because handleDrawerItem closes the drawer itself after scheduling
        // the action. Stable ids let the identifiers below be used for lookups, badges and
        // removal.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(true)
                .withFullscreen(false)
                .withDrawerLayout(2131558676)
                .withAccountHeader(accountHeader)
                .withOnDrawerItemClickListener(this)
                .withOnDrawerItemLongClickListener(this)
                .withSavedInstance(savedInstanceState)
                .withCloseOnClick(false)
                .withDrawerGravity(drawerGravity)
                .withScrollToTopAfterClick(false)
                .withHasStableIds(true)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        if (isSidebarContent(drawerView)) {
                            Logger.debug("Opened sidebar");
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }
                })
                .build();

        // Colors the status bar area drawn behind the translucent drawer.
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ThemeUtils.getNavColor(this));

        // add drawer items
        for (IDrawerItem item : buildDrawerItems(drawer.getItemAdapter())) {
            // Items are added one by one after build; subscription items are appended later by
            // updateDrawerSubscriptions.
            drawer.addItem(item);
        }

        // buildDrawerItems adds the theme item in the list only when this setting is off, so the
        // item appears exactly once, either in the list or as a sticky footer.
        if (SettingsUtils.getInstance().isThemeItemSticky()) {
            drawer.addStickyFooterItem(createRandomItem());
        }

        // With saved state, the drawer restores its own selection from the bundle.
        if (savedInstanceState == null) {
            drawer.setSelection(selectedItemId, false);
        }

        // The visibility pass runs first and removes the divider 450000 for logged-out users;
        // updateModQueueItem then finds no divider and inserts nothing.
        updateDrawerItemsVisibility();
        updateModQueueItem();
    }

    /**
     * Builds the drawer top to bottom: feed entries, an optional divider, account entries, the
     * fixed divider 450000, tools and switches, then the manage-subscriptions entry. The adapter
     * argument is not read.
     */
    private List<IDrawerItem> buildDrawerItems(ModelAdapter<IDrawerItem, IDrawerItem> itemAdapter) {
        // Only the returned list is filled; the caller adds each item to the drawer.
        List<IDrawerItem> items = new ArrayList<>();

        // Number of feed items added before the first divider
        int feedItems;
        // feedItems counts the feed entries added above the first divider; the search entry is not
        // counted.
        if (SettingsUtils.getInstance().isDrawerShowHome()) {
            items.add(createPrimaryItem(2131952156, 2131231206, 100000));
            feedItems = 1;
        } else {
            feedItems = 0;
        }
        // The subscribed feed entry needs both a logged-in account and its own setting.
        if (AccountDataManager.peekInstance().isLoggedIn() && SettingsUtils.getInstance().isDrawerShowLatest()) {
            items.add(createPrimaryItem(2131952108, 2131231219, 200000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowPopular()) {
            items.add(createPrimaryItem(2131952612, 2131231345, 250000));
            feedItems++;
        }
        // The local feed entry also needs the current server API to support it.
        if (SettingsUtils.getInstance().isDrawerShowLocal() && LemmyApi.getInstance().supportsLocal()) {
            items.add(createPrimaryItem(2131952264, 2131231377, 230000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowAll()) {
            items.add(createPrimaryItem(2131951682, 2131231284, 300000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowTrending()) {
            items.add(createPrimaryItem(2131953108, 2131231108, 400000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowCommunities()) {
            items.add(createPrimaryItem(2131951852, 2131231361, 420000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowFeed()) {
            items.add(createPrimaryItem(2131952154, 2131231303, 430000));
            feedItems++;
        }
        if (SettingsUtils.getInstance().isDrawerShowSearch()) {
            items.add(createPrimaryItem(2131953112, 2131231314, 660000));
        }
        // A divider after the feed group only when at least two feed entries were counted. For
        // example, with only home and all enabled the count is 2 and a divider follows.
        if (feedItems > 1) {
            items.add(new DividerDrawerItem());
        }
        if (SettingsUtils.getInstance().isDrawerShowProfile()) {
            items.add(createPrimaryItem(2131951663, 2131231265, 500000));
        }
        if (SettingsUtils.getInstance().isDrawerShowInbox()) {
            items.add(createPrimaryItem(2131953418, 2131231173, 600000).withBadgeStyle(new BadgeStyle().withTextColor(ThemeUtils.resolveAttr(2130968943, this)).withColor(ThemeUtils.getPrimaryColor(this))));
        }
        if (SettingsUtils.getInstance().isDrawerShowSync()) {
            items.add(createPrimaryItem(2131952096, 2131231285, 655000));
        }
        // Drops a divider that ended up last because every account entry after it was disabled;
        // the fixed divider below then takes its place, so two dividers never sit together here.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof DividerDrawerItem) {
            items.remove(items.size() - 1);
        }
        // This identified divider is the insertion point for the mod-queue entry and is removed
        // for logged-out users by updateDrawerItemsVisibility.
        items.add(new DividerDrawerItem().withIdentifier(450000L));
        if (SettingsUtils.getInstance().isDrawerShowMultireddits()) {
            items.add(createPrimaryItem(2131951959, 2131231361, 1150000));
        }
        if (SettingsUtils.getInstance().isDrawerShowGoToUser()) {
            items.add(createPrimaryItem(2131951960, 2131231266, 1250000));
        }
        // When subscriptions live in the drawer, the manage entry moves to the end as a secondary
        // item with the same identifier.
        if (!SettingsUtils.getInstance().isSubscriptionsDrawer()) {
            items.add(createPrimaryItem(2131951660, 2131231222, 1300000));
        }
        if (SettingsUtils.getInstance().isDrawerShowNsfwSwitch()) {
            // The switch shown under the NSFW-switch setting comes from createGenericToggle, which
            // toggles the night theme; the theme item built by createRandomItem is hidden when
            // this switch is shown.
            items.add(createGenericToggle().withName(2131953382).withIcon(2131231246).withIconTintingEnabled(true).withIconColor(ThemeUtils.getCardBackground(this)).withSelectable(false));
        }
        if (SettingsUtils.getInstance().isDrawerShowSubredditSwitch()) {
            items.add(createSubredditToggle().withName(2131952582).withIcon(2131231175).withIconTintingEnabled(true).withIconColor(ThemeUtils.getCardBackground(this)).withSelectable(false));
        }
        // This switch needs all three settings; the first is the one the switch from
        // createSubredditToggle writes, so turning that switch off removes this one on the next
        // rebuild.
        if (SettingsUtils.getInstance().isDrawerShowBlurSwitch() && SettingsUtils.getInstance().isNsfwBlurAvailable() && SettingsUtils.getInstance().isDrawerShowNsfwBlurSwitch()) {
            items.add(createNsfwToggle().withName(2131951763).withIcon(2131231104).withIconTintingEnabled(true).withIconColor(ThemeUtils.getCardBackground(this)).withSelectable(false));
        }
        // The remove-ads entry depends on AppConstants.adsReady at build time;
        // setFeedItemVisible(false) can later remove it without a rebuild.
        if (RemoteConfig.isAdsEnabled() && !RemoteConfig.isSupportEnabled() && AppConstants.adsReady) {
            items.add(createPrimaryItem(2131951665, 2131231374, 1400000).withSelectable(false));
        }
        // The support entry is hidden for supporters; updateDrawerItemState(false) removes it when
        // pro status turns on.
        if (RemoteConfig.isSupportEnabled() && !SettingsUtils.getInstance().isSupporter()) {
            items.add(createPrimaryItem(2131951653, 2131231100, 1450000).withSelectable(false));
        }
        if (!SettingsUtils.getInstance().isThemeItemSticky()) {
            items.add(createRandomItem());
        }
        // Guarantees a divider before the manage entry, adding one only when the list does not
        // already end with a divider.
        if (SettingsUtils.getInstance().isSubscriptionsDrawer()) {
            if (!items.isEmpty() && !(items.get(items.size() - 1) instanceof DividerDrawerItem)) {
                items.add(new DividerDrawerItem());
            }
            items.add(new SecondaryDrawerItem().withIdentifier(1300000L).withName(2131951660).withSelectable(false).withDescription(2131952616));
        }
        return items;
    }

    /**
     * Identifier 1500000 is also the settings case in onDrawerItemClicked. The item is not
     * selectable, so the drawer highlight never moves to it.
     */
    private IDrawerItem createRandomItem() {
        ActionDrawerItem randomItem = new ActionDrawerItem()
                .withName(2131951669).withIcon(2131231319)
                .withIdentifier(1500000L).withIconTintingEnabled(true)
                .withIconColor(ThemeUtils.getCardBackground(this)).withSelectable(false);

        // Hidden when the NSFW switch setting is on. The checked icon reflects the current
        // night-theme state, and a click warns with a toast when the theme is scheduled or follows
        // the system before toggling anyway.
        randomItem.withVisible(!SettingsUtils.getInstance().isDrawerShowNsfwSwitch())
                .withCheckedIcon(SettingsUtils.getInstance().isNightThemeEnabled() ? 2131231114 : 2131231260)
                .withCheckable(false)
                .withOnClickListener(v -> {
                    if (SettingsUtils.getInstance().isThemeScheduledOrSystem()) {
                        showToastMessage(2131953352);
                    }
                    toggleNightMode();
                })
                .withOnLongClickListener(v -> {
                    openSearchSettings();
                    return true;
                });

        return randomItem;
    }

    /**
     * Tags drive onProfileChanged and findProfileItem: stored accounts get their list index, the
     * anonymous profile gets -1, the add-account entry 111111 and the log-out entry 222222.
     */
    private List<IProfile> createProfileItems() {
        Logger.debug("createProfileItems()");

        List<IProfile> profiles = new ArrayList<>();

        // A null account list still yields the anonymous profile and the add-account entry.
        List<User> accounts = AccountDataManager.peekInstance().getAccounts();
        User currentUser = AccountDataManager.peekInstance().getCurrentUser();

        // Add the stored accounts
        if (accounts != null) {
            // The account's position in this list becomes its tag, which switchUser and
            // setLastProfile use as the profile id.
            for (int i = 0; i < accounts.size(); i++) {
                IProfile item = new ProfileDrawerItem().withName(accounts.get(i).name).withEmail(accounts.get(i).name).withTag(i);

                String avatar = accounts.get(i).avatar;
                if (!TextUtils.isEmpty(avatar)) {
                    item.withIcon(avatar);
                } else {
                    item.withIcon(AppUtils.createPlaceholderDrawable(this));
                }

                // Replaces the plain name set as email above with the formatted full handle.
                item.withEmail(UserTextFormatter.getFullHandle(accounts.get(i)));

                profiles.add(item);
            }
        }

        // Add anonymous account
        IProfile def = new ProfileDrawerItem().withIcon(AppUtils.createPlaceholderDrawable(this)).withName(getString(2131951685)).withEmail(getString(2131951685)).withTag(-1);

        // Replaces the plain anonymous label with the same label followed by the current server
        // host in parentheses.
        def.withEmail(getString(2131951685) + " (" + LemmyApi.getInstance().getHost() + ")");
        profiles.add(def);

        profiles.add(new ProfileSettingDrawerItem().withName(getString(2131951678)).withIcon(2131231081).withIconTinted(true).withIconColor(ThemeUtils.getCardBackground(this)).withTag(111111));
        // The log-out entry is offered only when there are stored accounts and a current user.
        if (accounts != null && currentUser != null && !accounts.isEmpty()) {
            profiles.add(new ProfileSettingDrawerItem().withName(getString(2131952270)).withIcon(2131231178).withIconTinted(true).withIconColor(ThemeUtils.getCardBackground(this)).withTag(222222));
        }

        return profiles;
    }

    /**
     * Creates the header over the drawer
     */
    private void createAccountHeader(Bundle savedInstanceState) {
        // Builds the account header and activates the last used profile.
        Logger.debug("createAccountsHeader()");

        // If the current user has an avatar we show it right away
        boolean showAvatar = false;

        // showAvatar is true only when the avatar setting is on and the current user has a
        // non-empty avatar.
        if (SettingsUtils.getInstance().isAccountsShowAvatar()) {
            User user = AccountDataManager.peekInstance().getCurrentUser();
            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                showAvatar = true;
            }
        }

        // showAvatar has two opposite effects: when true the selection list is enabled and profile
        // images are hidden, and when false the reverse. A long press on a profile image toggles
        // the selection list.
        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder()
                .withActivity(this)
                .withTextColor(ThemeUtils.getToolbarTextColor(this))
                .withCompactStyle(true)
                .withTranslucentStatusBar(true)
                .withSelectionListEnabledForSingleProfile(true)
                .withProfileImagesClickable(true)
                .withSelectionListEnabled(showAvatar)
                .withProfileImagesVisible(!showAvatar)
                .withProfiles(createProfileItems())
                .withOnAccountHeaderListener(this)
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        return false;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        if (accountHeader != null) {
                            accountHeader.toggleSelectionList(BaseDrawerActivity.this);
                        }
                        return true;
                    }
                })
                .withSavedInstance(savedInstanceState);

        headerBuilder.withHeaderBackground(2131231563)
                .withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER_CROP);

        // Built before the calls below, which need the header view and its profiles.
        accountHeader = headerBuilder.build();

        // Overrides the header background image with the toolbar color.
        accountHeader.getView().setBackgroundColor(ThemeUtils.getToolbarColor(this));

        // The stored last profile is matched against profile tags, so -1 selects the anonymous
        // entry. findProfileItem returns null when no profile has that tag.
        ProfileDrawerItem startProfile = findProfileItem(SettingsUtils.getInstance().getLastProfile());

        accountHeader.setActiveProfile(startProfile, false);
        accountHeader.setSelectionFirstLineShown(false);
        accountHeader.setSelectionSecondLineShown(SettingsUtils.getInstance().isAccountsShowUsername());
    }

    /**
     * Checked state mirrors the NSFW blur setting. The drawer closes first and the change is
     * applied 250 ms later through the overridable setShowNsfw.
     */
    private SwitchDrawerItem createNsfwToggle() {
        return new SwitchDrawerItem().withChecked(SettingsUtils.getInstance().isBlurNsfwImages()).withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Closes here because the drawer was built with close-on-click off.
                drawer.closeDrawer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setShowNsfw(isChecked);
                    }
                }, 250L);
            }
        });
    }

    protected void setShowNsfw(boolean isChecked) {
        SettingsUtils.getInstance().setBlurNsfwImages(isChecked);
    }

    /**
     * Checked state mirrors isDrawerShowBlurSwitch and writes it back through setBlurLimit after
     * the same 250 ms delay; that setting also gates the NSFW blur switch in buildDrawerItems.
     */
    private SwitchDrawerItem createSubredditToggle() {
        return new SwitchDrawerItem().withChecked(SettingsUtils.getInstance().isDrawerShowBlurSwitch()).withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                drawer.closeDrawer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBlurLimit(isChecked);
                    }
                }, 250L);
            }
        });
    }

    /**
     * Checked when the night theme is off. It toggles at once, without closing the drawer or a
     * delay.
     */
    private SwitchDrawerItem createGenericToggle() {
        return new SwitchDrawerItem().withChecked(!SettingsUtils.getInstance().isNightThemeEnabled()).withOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                toggleNightMode();
            }
        });
    }

    /**
     * Shows the remote boost announcement as an indefinite snackbar after four checks: it exists,
     * it is enabled, it targets this server host or no host, and its id is not yet marked done.
     * Because onResume calls this, it reappears on each resume until its action is tapped.
     */
    private void showBoostMessage() {
        final BoostMessage boost = RemoteConfig.getBoostAnnouncement();
        if (boost == null) return;

        if (!boost.isEnabled()) {
            return;
        }

        // Check instance
        if (!TextUtils.isEmpty(boost.getInstance()) && !TextUtils.equals(boost.getInstance(), LemmyApi.getInstance().getHost())) {
            return;
        }

        if (DoneUtils.getInstance().isDone(boost.getId())) {
            return;
        }

        if (contentFrame != null) {
            Snackbar.make(contentFrame, boost.getSubject(), Snackbar.LENGTH_INDEFINITE)
                    .setAction(2131953050, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marked done as soon as the action is tapped, before the dialog
                            // shows, so the snackbar is not offered again even if the dialog is
                            // dismissed.
                            DoneUtils.getInstance().markDone(boost.getId());

                            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(BaseDrawerActivity.this)
                                    .title(boost.getSubject())
                                    .content(boost.getMessage());

                            // Without a link the dialog has no positive button and only shows the
                            // message.
                            if (!TextUtils.isEmpty(boost.getLink())) {
                                mBuilder
                                        .positiveText(boost.getButton())
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The rocket flag takes priority over the link and
                                                // opens the support screen.
                                                if (boost.isRocket()) {
                                                    ActivityLauncher.openSupport(BaseDrawerActivity.this);
                                                    return;
                                                }

                                                String link = boost.getLink();
                                                // External links go to another app through the URI;
                                                // others go through the in-app link fallback.
                                                if (boost.isExternal()) {
                                                    ActivityLauncher.openUriExternally(BaseDrawerActivity.this, Uri.parse(link));
                                                } else {
                                                    ActivityLauncher.openLinkFallback(BaseDrawerActivity.this, link);
                                                }
                                            }
                                        });
                            }

                            mBuilder.show();
                        }
                    }).show();
        }
    }

    /**
     * Overridable write of the setting behind the subreddit switch; subclasses can add UI updates
     * on top.
     */
    protected void setBlurLimit(boolean isChecked) {
        SettingsUtils.getInstance().setDrawerShowBlurSwitch(isChecked);
    }

    /**
     * Order matters: selections are restored first, a pending navigation change recreates the
     * screen, a pending subscription change reloads the list, then badges and the boost message
     * are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Restore the selected item if any
        restoreDrawerSelection();
        restoreBottomNavSelection();

        // markFlagsDone runs before the recreate so the new instance does not see the flag and
        // recreate again.
        if (isDrawerRecreateNeeded()) {
            markFlagsDone();
            // recreate with a fade
            fadeRecreate();
        }

        // Cleared before onSubscriptionsChanged so a broadcast during the reload raises it again
        // for the next resume.
        if (subscriptionsChanged) {
            subscriptionsChanged = false;
            onSubscriptionsChanged();
        }

        updateInboxBadge();
        updateReportBadge();
        showBoostMessage();
    }

    /**
     * Overridable reaction to a subscription broadcast; the default reloads the current account's
     * subscriptions into the drawer.
     */
    protected void onSubscriptionsChanged() {
        Logger.debug("Subscriptions list changed");
        loadUserSubscriptions();
    }

    private void updateInboxBadge() {
        applyInboxCount(AccountDataManager.peekInstance().getUnreadCounts());
    }

    private void updateReportBadge() {
        applyReportCount(AccountDataManager.peekInstance().getModCounts());
    }

    /**
     * Updates the inbox badge on the drawer and on whichever bottom bar exists. A count of 0
     * clears it, as null text in the drawer, an empty string at AH position 3, or a removed
     * Material badge; a count of 5 shows "5" everywhere.
     */
    private void applyInboxCount(InboxCount count) {
        if (drawer != null) {
            // Null badge text hides the drawer badge rather than showing an empty one.
            String badgeString = count.getCount() > 0 ? String.valueOf(count.getCount()) : null;
            drawer.updateBadge(600000L, new StringHolder(badgeString));
        }
        if (navigationEnabled && ahBottomNavigation != null) {
            // Position 3 is the inbox tab in the AH bar, matching the order items are added in
            // setupAhBottomNavigation.
            String badgeString = count.getCount() > 0 ? String.valueOf(count.getCount()) : "";
            ahBottomNavigation.setNotification(badgeString, 3);
        }
        if (navigationEnabled && bottomNavigation != null) {
            // The Material badge is created on demand and restyled on each update; the return only
            // ends the method once the badge is shown.
            if (count.getCount() > 0) {
                BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.tab_inbox);
                badge.setBadgeTextColor(ThemeUtils.resolveAttr(2130968943, this));
                badge.setBackgroundColor(ThemeUtils.getPrimaryColor(this));
                badge.setNumber(count.getCount());
                badge.setVisible(true);
                return;
            }
            bottomNavigation.removeBadge(R.id.tab_inbox);
        }
    }

    /**
     * Only the drawer shows the mod total, on the mod-queue entry 640000; updateBadge has no
     * target when that entry is absent.
     */
    private void applyReportCount(ModCounts count) {
        if (drawer != null) {
            String badgeString = count.getTotal() > 0L ? String.valueOf(count.getTotal()) : null;
            drawer.updateBadge(640000L, new StringHolder(badgeString));
        }
    }

    /**
     * Shows the mod-queue entry only for moderators with the setting on and a non-legacy API;
     * otherwise it removes it.
     */
    private void updateModQueueItem() {
        if (drawer != null) {
            if (AccountDataManager.peekInstance().isModerator() && SettingsUtils.getInstance().isDrawerShowModQueue() && !ApiCompat.isLegacy()) {
                // Inserts only when the entry is missing. It goes at the divider's position,
                // pushing the divider down: a divider at position 7 becomes 8 and the entry takes
                // 7. Without the divider nothing is inserted.
                if (drawer.getPosition(640000L) < 0) {
                    // Insert the mod queue right before the divider
                    int position = drawer.getPosition(450000L);
                    if (position >= 0) {
                        drawer.addItemsAtPosition(position, createPrimaryItem(2131953421, 2131231399, 640000)
                                .withBadgeStyle(new BadgeStyle().withTextColor(ThemeUtils.resolveAttr(2130968943, this)).withColor(ThemeUtils.getPrimaryColor(this))));
                        return;
                    }
                }
            } else {
                // Removal by identifier also covers the case where the entry was never added.
                drawer.removeItem(640000L);
            }
        }
    }

    protected int getDefaultSearchFrom() {
        return SettingsUtils.getInstance().getDefaultSearchPeriodInt();
    }

    protected int getDefaultSort() {
        return SettingsUtils.getInstance().getDefaultSearchSortingInt();
    }

    /**
     * Hook returning null in the base class; the search dialog and search screen fall back to it
     * when no subscription is given.
     */
    protected SubscriptionViewModel getDefaultSubscription() {
        return null;
    }

    /**
     * Hook returning null in the base class.
     */
    protected String getStartSubreddit() {
        return null;
    }

    /**
     * Opens the login screen, then closes whichever user selector is showing.
     */
    @Override
    public void onAddAccountSelected() {
        openLoginScreen();

        if (userSelectorSheet != null) {
            userSelectorSheet.dismiss();
        }
        if (userSelectorDialog != null) {
            userSelectorDialog.dismiss();
        }
    }

    /**
     * Opens the login screen
     */
    public void openLoginScreen() {
        ActivityLauncher.openAccountForResult(this);
    }

    /**
     * Returns true in every case to mark the click consumed; handleDrawerItem does its own closing
     * and selection.
     */
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        if (drawerItem != null) {
            handleDrawerItem(drawerItem);
        }
        return true;
    }

    /**
     * Tapping the already selected item only closes the drawer. For example, tapping the inbox
     * while home is selected highlights the inbox now and opens it 250 ms later. selectedItemId
     * itself is not updated here.
     */
    protected boolean handleDrawerItem(IDrawerItem drawerItem) {

        // The long identifier is compared with the int field, so fixed identifiers match directly.
        if (drawerItem.getIdentifier() == selectedItemId) {
            drawer.closeDrawer();
            return true;
        }

        // Don't unselect item
        if (isSpecialDrawerItem(drawerItem.getIdentifier())) {
            // Special items run at once and the highlight stays on the current screen.
            onDrawerItemClicked(drawerItem);
        } else {
            // Regular drawer item
            postDrawerClick(drawerItem);

            // Select the item right away
            drawer.setSelection(drawerItem, false);
        }

        // Needed because the drawer was built with close-on-click off.
        drawer.closeDrawer();

        return true;
    }

    /**
     * Runs the action 250 ms after the drawer starts closing; handleDrawerItem calls this after
     * requesting the close for regular items.
     */
    protected void postDrawerClick(final IDrawerItem drawerItem) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDrawerItemClicked(drawerItem);
            }
        }, 250L);
    }

    /**
     * Only the identifiers 1000000 and 700000 get a long-press action; any other item returns
     * false and the long click is left unconsumed.
     */
    @Override
    public boolean onItemLongClick(View v, int position, IDrawerItem drawerItem) {
        if (drawerItem.getIdentifier() == 1000000L) {
            drawer.closeDrawer();
            openMultireddits();
            return true;
        }
        if (drawerItem.getIdentifier() == 700000L) {
            drawer.closeDrawer();
            openSearchDialog();
            return true;
        }
        return false;
    }

    /**
     * Each item's identifier is the subscription's index in the full list, not in the output, so
     * hidden entries leave gaps: with [A hidden, B, C], B gets 1 and C gets 2, and
     * onDrawerItemClicked reads the same indexes back.
     */
    public List<IDrawerItem> buildSubscriptionItems(ArrayList<SubscriptionViewModel> subscriptions) {
        List<IDrawerItem> drawerItems = new ArrayList<>();

        // In casual-only mode only casual subscriptions are listed, and without the star badge,
        // because showFab is passed as false.
        boolean showOnlyCasual = SettingsUtils.getInstance().isSubscriptionsOnlyCasual();
        for (int i = 0; i < subscriptions.size(); i++) {
            SubscriptionViewModel subscription = subscriptions.get(i);
            // Hidden subscriptions are skipped in both modes.
            if (subscription.isHidden()) continue;
            if (showOnlyCasual) {
                if (subscription.isCasual()) {
                    IDrawerItem item = getSubscriptionItem(subscription, i, false);
                    drawerItems.add(item);
                }
            } else {
                IDrawerItem item = getSubscriptionItem(subscription, i, true);
                drawerItems.add(item);
            }
        }

        return drawerItems;
    }

    /**
     * Builds a rich item with a subscription icon when the icon setting is on, otherwise a plain
     * secondary item. Both carry the tag "subscription", which updateDrawerSubscriptions and
     * onDrawerItemClicked use to recognise them.
     */
    public IDrawerItem getSubscriptionItem(SubscriptionViewModel subscription, int i, boolean showFab) {
        String name = AppUtils.getSubscriptionName(this, subscription);

        // Level 2 indents the items under the manage-subscriptions entry.
        if (SettingsUtils.getInstance().isSubscriptionsDrawerShowIcon()) {
            SubscriptionDrawerItem item = new SubscriptionDrawerItem()
                    .withName(name)
                    .withIdentifier(i)
                    .withLevel(2)
                    .withTag("subscription")
                    .withSubscription(subscription);

            // Subscriptions from another server get an "@instance" subtitle; an empty or matching
            // instance gets none.
            if (!TextUtils.isEmpty(subscription.getInstance()) && !TextUtils.equals(subscription.getInstance(), LemmyApi.getInstance().getHost())) {
                item.withSubtitle("@" + subscription.getInstance());
            }

            if (subscription.isCasual() && showFab && AccountDataManager.peekInstance().isLoggedIn()) {
                item.withBadge("\u2605").withBadgeStyle(new BadgeStyle().withTextColor(ContextCompat.getColor(this, 2131100896)));
            }
            // Set after the star, so a subscription that is both casual and multi-like shows only
            // the "f" badge.
            if (subscription.isMultiLike()) {
                item.withBadge("f").withBadgeStyle(new BadgeStyle().withTextColor(ContextCompat.getColor(this, 2131100870)));
            }
            return item;
        } else {
            SecondaryDrawerItem item = new SecondaryDrawerItem()
                    .withName(name)
                    .withIdentifier(i)
                    .withLevel(2)
                    .withTag("subscription")
                    .withIconTintingEnabled(true);

            if (subscription.isCasual() && showFab && AccountDataManager.peekInstance().isLoggedIn()) {
                item.withBadge("\u2605").withBadgeStyle(new BadgeStyle().withTextColor(ContextCompat.getColor(this, 2131100896)));
            }
            if (subscription.isMultiLike()) {
                item.withBadge("f").withBadgeStyle(new BadgeStyle().withTextColor(ContextCompat.getColor(this, 2131100870)));
            }
            return item;
        }
    }

    /**
     * Only removes items: when there is no current user, the profile, inbox, trending, fixed
     * divider, people and sync entries go. For a logged-in user, nothing is added back.
     */
    private void updateDrawerItemsVisibility() {
        // Update the visibility of the different drawer items according to the user
        Logger.debug("setupDrawerMenuItemsVisibility");

        // Logged in here means a current user exists, which can differ from the isLoggedIn check
        // used while building items.
        boolean loggedIn = AccountDataManager.peekInstance().getCurrentUser() != null;

        Logger.debug("setupDrawerMenuItemsVisibility logged in " + loggedIn);
        IItem profileDrawerItem = drawer.getDrawerItem(500000L);
        if (profileDrawerItem != null && !loggedIn) drawer.removeItem(profileDrawerItem.getIdentifier());

        IItem inboxDrawerItem = drawer.getDrawerItem(600000L);
        if (inboxDrawerItem != null && !loggedIn) drawer.removeItem(inboxDrawerItem.getIdentifier());

        IItem trendingDrawerItem = drawer.getDrawerItem(400000L);
        if (trendingDrawerItem != null && !loggedIn) drawer.removeItem(trendingDrawerItem.getIdentifier());

        // Removing this divider for logged-out users also stops updateModQueueItem from inserting
        // the mod-queue entry.
        IItem dividerDrawerItem = drawer.getDrawerItem(450000L);
        if (dividerDrawerItem != null && !loggedIn) drawer.removeItem(dividerDrawerItem.getIdentifier());

        IItem peopleAction = drawer.getDrawerItem(650000L);
        if (peopleAction != null && !loggedIn) drawer.removeItem(peopleAction.getIdentifier());

        IItem syncAction = drawer.getDrawerItem(655000L);
        if (syncAction != null && !loggedIn) drawer.removeItem(syncAction.getIdentifier());
    }

    /**
     * Only the false case does anything: it removes the support entry. true does not restore it
     * until the drawer is rebuilt.
     */
    protected void updateDrawerItemState(boolean enabled) {
        if (drawer != null && !enabled) {
            drawer.removeItem(1450000L);
        }
    }

    /**
     * Only the false case removes the remove-ads entry; true has no effect until the next drawer
     * rebuild.
     */
    protected void setFeedItemVisible(boolean visible) {
        if (drawer != null && !visible) {
            drawer.removeItem(1400000L);
        }
    }

    /**
     * Does nothing unless subscriptions are shown in the drawer. Old subscription items are
     * removed and the new ones appended at the end, after the manage entry.
     */
    public void updateDrawerSubscriptions(ArrayList<SubscriptionViewModel> subscriptions) {
        if (drawer != null && SettingsUtils.getInstance().isSubscriptionsDrawer()) {
            // remove items
            ArrayList<Long> listIds = new ArrayList<>();
            // Identifiers are collected first and removed in a second loop, so the drawer's list
            // is not modified while it is being iterated.
            for (IDrawerItem item : drawer.getDrawerItems()) {
                if ("subscription".equals(item.getTag())) {
                    listIds.add(item.getIdentifier());
                }
            }

            for (Long id : listIds) {
                drawer.removeItem(id);
            }

            // add items
            for (IDrawerItem item : buildSubscriptionItems(subscriptions)) {
                // Appended with addItem, so they always land at the bottom of the drawer.
                drawer.addItem(item);
            }
        }
    }

    /**
     * Called when we choose a new profile
     *
     * @param view           The view that was chosen
     * @param iProfile       The profile that was chosen
     * @param currentProfile Whether the current profile was chosen
     * @return True if we consumed the selection
     */
    @Override
    public boolean onProfileChanged(View view, IProfile iProfile, boolean currentProfile) {
        // Returns false on every path. Picking the active profile does nothing. Account profiles
        // switch by their tag, where -1 is anonymous; tag 111111 opens login and 222222 asks to
        // log out.
        if (currentProfile) {
            Logger.debug("Current");
            return false;
        }

        // The tag of every profile built in createProfileItems is an Integer.
        if (iProfile instanceof ProfileDrawerItem) {
            // Every ProfileDrawerItem built in createProfileItems has an Integer tag, so the cast
            // holds for them.
            int id = (Integer) ((ProfileDrawerItem) iProfile).getTag();
            Logger.debug("onProfileChanged() " + id);
            switchUser(id);
        } else if (iProfile instanceof ProfileSettingDrawerItem) {
            int id = (Integer) ((ProfileSettingDrawerItem) iProfile).getTag();
            Logger.debug("onProfileChanged() " + id);
            // A setting tag other than 111111 or 222222 is ignored.
            if (id != 111111) {
                if (id == 222222) {
                    showAccountSwitchDialog();
                }
            } else {
                openLoginScreen();
            }
        }

        return false;
    }

    /**
     * Anchored to the Material bar so it sits above it; the action opens the user selector dialog.
     */
    public void showLoginSnackbar() {
        Snackbar.make(contentFrame, getString(2131952268), Snackbar.LENGTH_LONG)
                .setAnchorView(bottomNavigation)
                .setAction(getString(2131952267), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserSelector();
                    }
                }).show();
    }

    public void openUserSelector() {
        showUserSelector();
    }

    /**
     * Confirming logs out through logoutAndClear; cancelling does nothing.
     */
    public void showAccountSwitchDialog() {
        new MaterialDialog.Builder(this).title(getString(2131952271, AccountDataManager.peekInstance().getUsername())).iconRes(2131231178)
                .content(2131951910)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(2131952270)
                .negativeText(2131951795)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        logoutAndClear();
                    }
                }).show();
    }

    /**
     * Called when the user switches account (either a logged in one or the anonymous one)
     *
     * @param accountId The account id we switch to
     */
    public void switchUser(int accountId) {
        // Persisting before applying means the profile id in settings already matches when the
        // header is rebuilt in refreshUserUi.
        Logger.debug("OnUserSelected " + accountId);

        // Store the user selection
        SettingsUtils.getInstance().setLastProfile(accountId);

        // Apply account
        applyAccountChange(accountId);

        // Reload the app
        reloadAfterSwitch();
    }

    /**
     * Clears notifications and zeroes both badges before the account manager is replaced, so
     * counts from the previous account are not shown.
     */
    public void applyAccountChange(int accountId) {
        // All notifications of the app are cleared, whichever account posted them.
        NotificationHelper.clear(this);

        // reset the messages count
        applyInboxCount(new InboxCount());
        applyReportCount(new ModCounts(0L, 0L, 0L));

        // recreate the account manager and set the current account
        AccountDataManager.instance = null;
        // The singleton is dropped and recreated before the switch, so no state from the previous
        // account stays in memory.
        AccountDataManager.initInstance();
        AccountDataManager.peekInstance().switchAccount(accountId);

        // The anonymous profile stops background work and returns early, skipping sync, permission
        // requests, update checks and the rate prompt.
        if (accountId == -1) {
            cancelBackgroundWork();
            return;
        }

        User currentUser = AccountDataManager.peekInstance().getCurrentUser();
        // If we have not synced this user, do it
        if (currentUser != null && !currentUser.synced) {
            // Only a user not yet synced gets the subscription sync and the notification
            // permission request.
            syncSubscriptions();
            requestPermission();
            requestNotificationPermission();
        }

        // Reschedules background work for the new account and starts the update and rate checks,
        // which themselves skip anonymous accounts.
        setupBackgroundSync();

        checkUpdates();

        checkAppRate();
    }

    private void requestPermission() {
    }

    /**
     * Launches the system request only when the permission is not granted yet; the result lands in
     * permissionLauncher.
     */
    private void requestNotificationPermission() {
        // An already granted permission is never requested again.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * On success the freshly synced subscriptions are loaded into the drawer; on failure only a
     * toast is shown.
     */
    private void syncSubscriptions() {
        new SubscriptionSyncer().sync(new SubscriptionSyncTask.Callback() {
            @Override
            public void onError(Exception e) {
                showToastMessage(AppUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess() {
                loadUserSubscriptions();
            }
        });
    }

    /**
     * The stored data is cleaned up only in the success callback: the current user is read before
     * clearAccount runs, because clearing would drop it.
     */
    public void logoutAndClear() {
        new SessionClearTask(new SessionClearTask.SessionClearListener() {
            @Override
            public void onSuccess() {
                // Delete the last synced message date and the stored user
                User currentUser = AccountDataManager.peekInstance().getCurrentUser();
                // Resets the last notification time for that user's full name and deletes the
                // stored user.
                if (currentUser != null) {
                    SettingsUtils.getInstance().setLastNotificationTime(0L, currentUser.getFullName());
                    ModelStore.deleteUserById(currentUser.id);
                }

                // Clear the in-memory session
                AccountDataManager.peekInstance().clearAccount();

                // Stores -1 so the next start and the header choose the anonymous profile.
                SettingsUtils.getInstance().setLastProfile(-1);

                // set anonymous account
                AccountDataManager.peekInstance().switchAccount(-1);

                // Stops message checks and sync, then refreshes or restarts the screen like any
                // other account switch.
                cancelBackgroundWork();

                reloadAfterSwitch();
            }
        }).execute();
    }

    /**
     * Cancels the message checks and disables periodic sync.
     */
    public void cancelBackgroundWork() {
        MessageCheckScheduler.cancel(this);
        com.melvevo.reddit.work.sync.SyncWorkScheduler.disableSync(this);
    }

    /**
     * Daily work is scheduled for every account. Anonymous sessions disable sync and get no mod
     * check; other accounts get both the mod check and periodic sync.
     */
    protected void scheduleWork() {
        com.melvevo.reddit.work.daily.DailyWorkScheduler.scheduleDaily(this);
        if (AccountDataManager.peekInstance().isAnonymous()) {
            com.melvevo.reddit.work.sync.SyncWorkScheduler.disableSync(this);
            return;
        }
        com.melvevo.reddit.work.mod.CheckModWorker.schedule(this);
        com.melvevo.reddit.work.sync.SyncWorkScheduler.schedulePeriodicSync(this);
    }

    /**
     * Message checks are scheduled or cancelled first, then the other background jobs.
     */
    public void setupBackgroundSync() {
        // Begin/continue/end background sync
        scheduleInitialSync();
        scheduleWork();
    }

    /**
     * Skipped for the anonymous account.
     */
    protected void checkUpdates() {
        if (AccountDataManager.peekInstance().isAnonymous())
            return;

        UpdateCheckHelper.check(this);
    }

    /**
     * The rate prompt is offered only to logged-in accounts.
     */
    protected void checkAppRate() {
        // Don't do anything if the anonymous account
        if (AccountDataManager.peekInstance().isAnonymous())
            return;

        RateDialogHelper.show(this);
    }

    /**
     * Message checks run only for a logged-in account with the check setting on; in every other
     * case they are cancelled.
     */
    protected void scheduleInitialSync() {
        if (!AccountDataManager.peekInstance().isAnonymous() && SettingsUtils.getInstance().isCheckMessagesEnabled()) {
            MessageCheckScheduler.schedule(this);
            return;
        }
        MessageCheckScheduler.cancel(this);
    }

    /**
     * Enqueued only when trending searches are shown in search.
     */
    protected void startTrendingWorker() {
        if (!SettingsUtils.getInstance().isSearchShowTrendingSearches()) {
            return;
        }

        TrendingWorker.enqueue(this, 20);
    }

    /**
     * The dialog is stored so a later selection or add-account tap can dismiss it.
     */
    protected void showUserSelector() {
        UserSelectorView userSelectorView = new UserSelectorView(this, true, true);
        userSelectorView.setCallback(this);

        userSelectorDialog = new MaterialDialog.Builder(this)
                .title(2131951921)
                .customView(userSelectorView, false)
                .show();
    }

    /**
     * Applies the selection first, then closes whichever selector is showing.
     */
    @Override
    public void onUserSelected(User user, int id) {
        handleUserSelection(user, id);

        // Dismiss the users sheet and dialog
        if (userSelectorSheet != null) {
            userSelectorSheet.dismiss();
        }
        if (userSelectorDialog != null) {
            userSelectorDialog.dismiss();
        }
    }

    /**
     * A null user means the anonymous choice, which is ignored when already anonymous. A different
     * account switches; picking the current account does nothing.
     */
    protected void handleUserSelection(User selectedUser, int id) {
        // If selected user is not the current user, then change
        // If none was selected, then switch to the anonymous account
        if (selectedUser == null) {
            // Reads the singleton field directly instead of through peekInstance.
            if (AccountDataManager.instance.isAnonymous()) {
                return;
            }

            switchUser(-1);
        } else if (!AccountDataManager.peekInstance().isSameAccount(selectedUser.id)) {
            switchUser(id);
        }
    }

    /**
     * Stored so onUserSelected and onAddAccountSelected can dismiss it.
     */
    protected void showUserSelectorSheet() {
        userSelectorSheet = UserSelectorFragment.newInstance();
        userSelectorSheet.show(getSupportFragmentManager(), "userSelectorBottomSheetDialog");
    }

    /**
     * A bar counts as shown only with navigation enabled and the view actually visible on screen.
     */
    private boolean isViewShown(View view) {
        return navigationEnabled && view != null && view.isShown();
    }

    protected boolean isNavigationShown() {
        return isViewShown(ahBottomNavigation) || isViewShown(bottomNavigation);
    }

    /**
     * An open drawer is closed by Back before the activity handles it.
     */
    @Override
    public void onBackPressed() {
        if (closeDrawerIfOpen(drawer)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer if it is open
     *
     * @param drawer A drawer
     * @return True if the drawer was open
     */
    protected boolean closeDrawerIfOpen(Drawer drawer) {
        // Returns true only when it actually closed the drawer.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            return true;
        }

        return false;
    }

    /**
     * The drawer view is recognised as the sidebar when it is a ScrimInsetsRelativeLayout whose
     * second child is a FrameLayout; fewer than two children gives false.
     */
    protected boolean isSidebarContent(View v) {
        if (v instanceof ScrimInsetsRelativeLayout) {
            ScrimInsetsRelativeLayout layout = (ScrimInsetsRelativeLayout) v;
            int count = layout.getChildCount();
            if (count >= 2) {
                View sideBar = layout.getChildAt(1);
                return sideBar instanceof FrameLayout;
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad hook runs before the receiver registered in onCreate is removed.
        onAdsUnavailable();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
    }

    /**
     * Overridable hooks for navigation targets; the base versions only launch screens.
     */
    protected void openRandomSubreddit(SubscriptionViewModel subscription) {
        ActivityLauncher.openSubredditActivity(this, subscription);
    }

    /**
     * The base version ignores the position and opens the subscription like any other.
     */
    protected void openSubscriptionAt(SubscriptionViewModel subscription, int position) {
        ActivityLauncher.openSubredditActivity(this, subscription);
    }

    protected void openFeedSubscription() {
        ActivityLauncher.openSubredditActivity(this, SubscriptionViewModel.createFeed());
    }

    /**
     * Opens the generic search screen for the default subscription, which is null unless a
     * subclass overrides getDefaultSubscription.
     */
    protected void openSubscriptionDetail() {
        ActivityLauncher.openSearchGenericDefault(this, getDefaultSubscription());
        overridePendingTransition(2130772027, 2130772028);
    }

    protected void openInbox() {
        ActivityLauncher.openInbox(this);
    }

    protected void openDiscover() {
        ActivityLauncher.openDiscover(this);
    }

    public void openRemoveAds() {
        ActivityLauncher.openRemoveAds(this);
    }

    public void openSearchSettings() {
        ActivityLauncher.openSearchSettings(this);
    }

    /**
     * On success marks the anonymous subscriptions as populated and loads them; errors only show a
     * toast.
     */
    protected void showSyncDialog() {
        new ReloadController().reload(new ReloadTask.Callback() {

            @Override
            public void onError(Exception e) {
                showToastMessage(AppUtils.getErrorMessage(e));
            }

            @Override
            public void onSuccess() {
                SettingsUtils.getInstance().setAnonymousSubsPopulated(true);
                loadUserSubscriptions();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Turning pro on disables ads and removes the support entry; turning it off changes nothing
     * here.
     */
    @Override
    protected void onProChanged(boolean pro) {
        super.onProChanged(pro);

        if (pro) {
            disableAdsForPro();
            updateDrawerItemState(false);
        }
    }

    /**
     * Turning ad removal on disables ads; turning it off runs mediation again when ads are
     * allowed.
     */
    @Override
    protected void onRemoveAdsChanged(boolean removeAds) {
        super.onRemoveAdsChanged(removeAds);
        if (removeAds) {
            disableAdsForPro();
            return;
        }
        restoreAdsState();
    }

    /**
     * Does nothing when there is no current user.
     */
    protected void openUserPage() {
        User user = AccountDataManager.peekInstance().getCurrentUser();
        if (user != null) {
            ActivityLauncher.openPersonDetails(this, user.name, user.instance, user.id);
            overridePendingTransition(2130772027, 2130772028);
        }
    }

    /**
     * Looks up the header profile whose tag equals the id; setting entries are skipped and null is
     * returned when none matches.
     */
    public ProfileDrawerItem findProfileItem(int profileId) {
        for (IProfile profile : accountHeader.getProfiles()) {
            if (profile instanceof ProfileDrawerItem) {
                ProfileDrawerItem profileItem = (ProfileDrawerItem) profile;
                // Every ProfileDrawerItem from createProfileItems has an Integer tag, so the cast
                // holds for them.
                if (((Integer) profileItem.getTag()).intValue() == profileId) {
                    return profileItem;
                }
            }
        }

        return null;
    }

    /**
     * Entry-point to load the user subscriptions
     */
    public void loadUserSubscriptions() {
        // Takes the current account's subscriptions from the account manager.
        Logger.debug("loadUserSubscriptions for " + AccountDataManager.peekInstance().getUsername());
        // The field is assigned inline and again inside setSubscriptions, which then rebuilds the
        // drawer items.
        setSubscriptions(subscriptions = AccountDataManager.peekInstance().getSubscriptions());
    }

    /**
     * The toggle reads the current setting, so each call flips the theme.
     */
    private void toggleNightMode() {
        if (SettingsUtils.getInstance().isNightThemeEnabled()) {
            disableNightTheme();
            return;
        }
        enableNightTheme();
    }

    /**
     * The window animation is set before the theme mode changes in each of these three methods.
     */
    protected void applySystemTheme() {
        setWindowAnimation();
        ThemeModeManager.useSystem();
    }

    protected void enableNightTheme() {
        setWindowAnimation();
        ThemeModeManager.enableNight();
    }

    protected void disableNightTheme() {
        setWindowAnimation();
        ThemeModeManager.disableNight();
    }

    public void openMultireddits() {
        showMultireddits();
    }

    public void showMultireddits() {
        ActivityLauncher.openMultireddits(this);
        overridePendingTransition(2130772027, 2130772028);
    }

    /**
     * Starts with an empty query and no subscription, so the default subscription is used.
     */
    public void openSearchDialog() {
        showSearchDialog("", null);
    }

    /**
     * The neutral button switches between basic and advanced search: it saves the flipped setting
     * and reopens the dialog with the current query and subscription carried over.
     */
    public void showSearchDialog(String query, SubscriptionViewModel subscription) {
        // The saved mode picks the dialog title, the neutral label and the view's advanced flag.
        boolean advanced = SettingsUtils.getInstance().isSearchPostsAdvanced();

        configureSearchOptions(advanced, query, subscription);

        new MaterialDialog.Builder(this)
                .title(advanced ? 2131951919 : 2131951920)
                .customView(searchOptionsView, false)
                .positiveText(getString(2131953112))
                .negativeText(getString(2131951795))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        submitSearchQuery();
                    }
                }).neutralText(advanced ? 2131953115 : 2131953114)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Read before the dialog is rebuilt, since configureSearchOptions replaces
                        // searchOptionsView.
                        String query = searchOptionsView.getQuery();
                        SubscriptionViewModel subscription = searchOptionsView.getSubscriptionViewModel();
                        SettingsUtils.getInstance().setSearchPostsAdvanced(!advanced);
                        showSearchDialog(query, subscription);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                }).show();

        // Focus goes to the search view so the forced keyboard types into it.
        if (searchOptionsView != null) {
            searchOptionsView.requestFocus();
        }

        // Force show the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the keyboard open when the dialog appears; the negative button hides it again.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Creates a new options view each time, with the default period and sort from settings.
     */
    private void configureSearchOptions(boolean advanced, String query, SubscriptionViewModel subscription) {
        searchOptionsView = new SearchOptionsView(this);
        searchOptionsView.setDialogMode(true);

        searchOptionsView.setAdvanced(advanced);
        searchOptionsView.setFrom(getDefaultSearchFrom());
        searchOptionsView.setSort(getDefaultSort());

        // A missing subscription falls back to the overridable default.
        if (subscription == null) {
            subscription = getDefaultSubscription();
        }

        // An empty query leaves the field empty.
        if (!TextUtils.isEmpty(query)) {
            searchOptionsView.setQueryText(query);
        }
        searchOptionsView.setSubscription(subscription);
    }

    /**
     * An empty query only shows a toast and no search runs.
     */
    private void submitSearchQuery() {
        if (TextUtils.isEmpty(searchOptionsView.getQuery())) {
            showToastMessage(2131953118);
            return;
        }

        // The search view runs the search itself, with this activity as its context.
        searchOptionsView.performSearch(this);

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Adds five tabs in the position order used by onTabChosen: 0 home, 1 search, 2 explore, 3
     * inbox (which also gets the badge) and 4 account.
     */
    protected void setupAhBottomNavigation(int tab) {
        ahBottomNavigation = findViewById(R.id.bottom_navigation_bar);

        if (ahBottomNavigation != null) {
            // Interpret insets
            AppUtils.applyBottomPaddingInsets(ahBottomNavigation);

            // The bar is built even when navigation is disabled, but kept hidden.
            if (!navigationEnabled) {
                ahBottomNavigation.setVisibility(View.GONE);
            }

            // Stored before the listener is attached so handleTabSelected can tell a new tab from
            // the current one.
            tabPosition = tab;

            // Create items
            AHBottomNavigationItem item1 = new AHBottomNavigationItem(2131952156, 2131231206, 2131100872);
            // Each item takes a title, an icon and a color resource.
            AHBottomNavigationItem item2 = new AHBottomNavigationItem(2131953112, 2131231314, 2131099935);
            AHBottomNavigationItem item3 = new AHBottomNavigationItem(2131953429, 2131231222, 2131100893);
            AHBottomNavigationItem item4 = new AHBottomNavigationItem(2131951658, 2131231173, 2131099935);
            AHBottomNavigationItem item5 = new AHBottomNavigationItem(2131951663, 2131231265, 2131099935);

            // Add items
            ahBottomNavigation.addItem(item1);
            ahBottomNavigation.addItem(item2);
            ahBottomNavigation.addItem(item3);
            ahBottomNavigation.addItem(item4);
            ahBottomNavigation.addItem(item5);

            // Set background color
            ahBottomNavigation.setUseElevation(true);
            ahBottomNavigation.setDefaultBackgroundColor(ThemeUtils.resolveAttr(2130968616, this));

            // Translation inside the CoordinatorLayout
            ahBottomNavigation.setBehaviorTranslationEnabled(SettingsUtils.getInstance().isBottomNavigationHideOnScroll());

            ahBottomNavigation.setAccentColor(ThemeUtils.getPrimaryColor(this));
            ahBottomNavigation.setInactiveColor(ThemeUtils.getSurfaceColor(this));
            ahBottomNavigation.setForceTint(true);

            ahBottomNavigation.setTranslucentNavigationEnabled(false);
            ahBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
            ahBottomNavigation.setColored(false);

            // The tab listener is attached further down, so this initial selection does not reach
            // handleTabSelected.
            ahBottomNavigation.setCurrentItem(tab);

            ahBottomNavigation.setNotificationBackgroundColor(ThemeUtils.getPrimaryColor(this));
            ahBottomNavigation.setNotificationTextColor(ThemeUtils.resolveAttr(2130968943, this));

            ahBottomNavigation.setItemDisableColor(Color.parseColor("#afafaf"));

            // Tab taps are handled by handleTabSelected and its result is passed back to the bar.
            ahBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    return handleTabSelected(position, wasSelected);
                }
            });

            // Position changes of the bar are ignored.
            ahBottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
                @Override
                public void onPositionChange(int y) {

                }
            });

            // Shows the bar only when navigation is enabled; setNavigationVisible also ignores the
            // call otherwise.
            if (navigationEnabled) {
                setNavigationVisible(true);
            }
        }

    }

    /**
     * Converts an AH-style position to the Material menu id; any value outside 0 to 4 maps to
     * home.
     */
    private int tabIdForPosition(int position) {
        if (position == 0) {
            return R.id.tab_home;
        } else if (position == 1) {
            return R.id.tab_feed;
        } else if (position == 2) {
            return R.id.tab_explore;
        } else if (position == 3) {
            return R.id.tab_inbox;
        } else if (position == 4) {
            return R.id.tab_profile;
        } else {
            return R.id.tab_home;
        }
    }

    /**
     * Inverse of tabIdForPosition; an unknown id maps to position 0.
     */
    private int positionForTabId(int id) {
        if (id == R.id.tab_home) {
            return 0;
        } else if (id == R.id.tab_feed) {
            return 1;
        } else if (id == R.id.tab_explore) {
            return 2;
        } else if (id == R.id.tab_inbox) {
            return 3;
        } else if (id == R.id.tab_profile) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Wires the Material bar: tap opens the tab's screen, reselect calls the refresh hook, and a
     * long press on profile or explore runs onTabReselected.
     */
    protected void setupBottomNavigationView(int tabId) {
        bottomNavigation = findViewById(R.id.bottom_navigation_view);
        if (bottomNavigation != null) {
            AppUtils.applyBottomPaddingInsets(bottomNavigation);

            if (!navigationEnabled) {
                bottomNavigation.setVisibility(View.GONE);
            }

            bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_UNLABELED);
            // tabPosition is stored as a position so onTabChosen can compare it the same way for
            // both bar types.
            tabPosition = positionForTabId(tabId);
            // Selected before the listeners are attached, so the initial selection does not open a
            // screen.
            bottomNavigation.setSelectedItemId(tabId);

            bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    onTabChosen(positionForTabId(item.getItemId()));
                    // Returning false keeps the tapped item from being shown as selected; the bar
                    // stays on the current tab while the new screen opens.
                    return false;
                }
            });

            // The hook's return value is ignored on reselect.
            bottomNavigation.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener() {
                @Override
                public void onNavigationItemReselected(MenuItem item) {
                    shouldRefreshOnReselect();
                }
            });

            // Long press on profile opens the user selector sheet; on explore it opens the
            // subscriptions screen.
            bottomNavigation.findViewById(R.id.tab_profile).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onTabReselected(4, false);
                    return true;
                }
            });

            bottomNavigation.findViewById(R.id.tab_explore).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onTabReselected(2, false);
                    return true;
                }
            });

            // When hide-on-scroll is off, removing the CoordinatorLayout behavior stops the bar
            // from sliding away while content scrolls.
            if (!SettingsUtils.getInstance().isBottomNavigationHideOnScroll()) {
                if (bottomNavigation != null && bottomNavigation.getParent() instanceof CoordinatorLayout) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
                    layoutParams.setBehavior(null);
                }
            }

            if (navigationEnabled) {
                setNavigationVisible(true);
            }
        }
    }

    /**
     * Hook returning false in the base class; subclasses can refresh their content when the
     * current tab is tapped again.
     */
    protected boolean shouldRefreshOnReselect() {
        return false;
    }

    /**
     * Tab 4 opens the user selector sheet and tab 2 the subscriptions screen; other tabs do
     * nothing. It returns false in every case.
     */
    protected boolean onTabReselected(int tab, boolean reselection) {
        if (tab == 4) {
            showUserSelectorSheet();
            return false;
        }
        if (tab == 2) {
            ActivityLauncher.openSubscriptions(this);
        }
        return false;
    }

    /**
     * Remote config chooses the bar. The Material bar needs a menu id, so the position is
     * converted; the tabId argument is not read.
     */
    protected void setupBottomNavigation(int tab, int tabId) {
        if (RemoteConfig.isUseMaterialBottomBar()) {
            setupBottomNavigationView(tabIdForPosition(tab));
            return;
        }
        setupAhBottomNavigation(tab);
    }

    /**
     * A different tab navigates; tapping the current tab goes to the refresh hook instead.
     */
    private boolean handleTabSelected(int position, boolean wasSelected) {
        if (!wasSelected && position != tabPosition) {
            return onTabChosen(position);
        }
        return shouldRefreshOnReselect();
    }

    /**
     * Opens the screen for the chosen position. The inbox and account tabs need a login and return
     * false after showing the selector when logged out. Otherwise this activity is usually
     * finished, but home and explore screens stay open when moving to inbox, account or search.
     * For example, choosing search from the inbox tab (3) opens search and finishes the inbox.
     */
    private boolean onTabChosen(int position) {
        // Home opens the current home subscription through openSubscription, which itself finishes
        // this activity.
        if (position == 0) {
            // Home
            openSubscription(subscriptions.get(getCurrentPosition()));

            // Applies the custom transition to the main-screen start just made.
            overridePendingTransition(2130772027, 2130772028);

            if (tabPosition != 0) {
                finish();
            }
        }

        // From home (0) or explore (2) the current screen stays underneath; from any other tab it
        // is finished.
        if (position == 4) { // Account
            if (!ensureLoggedIn(true)) {
                return false;
            }
            openUserPage();

            // Same finishing rule for account, inbox and search.
            if (tabPosition != 0 && tabPosition != 2) {
                finish();
            }
        }

        if (position == 3) { // Inbox
            if (!ensureLoggedIn(true)) {
                return false;
            }
            openInbox();

            if (tabPosition != 0 && tabPosition != 2) {
                finish();
            }
        }

        if (position == 1) { // Search
            openSubscriptionDetail();

            if (tabPosition != 0 && tabPosition != 2) {
                finish();
            }
        }

        // Explore finishes the current screen unless it is home.
        if (position == 2) { // Explore
            ActivityLauncher.openGoTo(this);
            overridePendingTransition(2130772027, 2130772028);

            if (tabPosition != 0) {
                finish();
            }
        }

        // Returns true for every position that was not stopped by the login check.
        return true;
    }

}
