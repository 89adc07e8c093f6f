/*
 * Shows a person's profile screen. It reads a PersonModel from the launching intent, paints the
 * collapsing header and action chips, and builds a tab pager whose pages depend on whether that
 * person is the signed-in account and on what the server supports. ProfileViewModel LiveData
 * streams for account, subscription and person feed the observers set up in onCreate, and these
 * replace the person field and repaint the header. The person field, the parallel pageCount,
 * pageTitles and pageKeys values, and the statusBarHeight and toolbarCollapsed flags are shared
 * between the setup code, the pager adapter and the app bar listener. readPersonExtra must run
 * before any code that dereferences person.
 */
package com.melvevo.reddit.ui.profile;

import app.account.AccountDataManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;
import app.util.UserTagStore;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.DeleteAccount;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.lemmy.ui.media.ListMediaFragment;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.activities.BaseDrawerActivity;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.ToggleListener;
import com.melvevo.reddit.ui.customviews.UserInfoView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.friends.ImportantUsersFragment;
import com.melvevo.reddit.ui.userinfo.UserInfoFragment;

import net.dean.jraw.models.Account;

import retrofit2.Response;

import api.LemmyApi;
import api.ServerList;

import app.config.RemoteConfig;
import app.menu.MenuOptions;

import viewmodels.ProfileViewModel;
import viewmodel.Resource;

import compat.ResourceUtils;

/**
 * Drawer-based activity whose drawer identifier is 500000, the same value passed to inflateContent
 * and checked in handleDrawerItem.
 */
public class UserActivity extends BaseDrawerActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.user_info)
    UserInfoView userInfoView;

    @BindView(R.id.subscribe)
    SubscribeChip subscribeView;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.toolbar_multi)
    TextView toolbarMulti;

    @BindView(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;

    /**
     * Created once in setupViewPager, after initTabTitles has filled the arrays it reads.
     */
    private UserPagerAdapter pagerAdapter;

    /**
     * Placeholder only: initTabTitles always overwrites it with 3 to 7 before the adapter first
     * asks for getCount.
     */
    int pageCount = 11;
    /**
     * Parallel to pageKeys and indexed by pager position; both arrays must hold at least pageCount
     * entries.
     */
    String[] pageTitles;
    /**
     * Keys chosen by UserPagerAdapter.getItem to decide which fragment each position gets.
     */
    String[] pageKeys;

    /**
     * First set from the intent extra, then replaced by each successful person result. Most
     * methods here dereference it and parse its id as an int, so it must be non-null with a
     * numeric id.
     */
    PersonModel person;

    // Watched account
    boolean watched = false;

    /**
     * Written by the window insets listener and read by the app bar offset listener; it stays 0
     * until insets are first dispatched.
     */
    private int statusBarHeight = 0;
    /**
     * Starts true so the first offset callback with an expanded header fades the toolbar title out
     * and the user info in. It then keeps fades from restarting on every offset change.
     */
    private boolean toolbarCollapsed = true;

    /**
     * Kept so the menu callback can dismiss the non-cancelable dialog after an option is chosen.
     */
    private MaterialDialog menuDialog;

    private ProfileViewModel viewModel;

    @Override
    protected void configureEdgeToEdge() {
        // Takes the top of the system bar insets as the status bar height, which the app bar
        // listener needs for its collapse test.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.id_frame), (view, windowInsets) -> {
            Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            statusBarHeight = statusBarInsets.top;

            // Pad the toolbar below the status bar
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    statusBarInsets.top,
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());

            // Insets are returned unconsumed so child views still receive them.
            return windowInsets;
        });
    }

    @Override
    protected boolean handleDrawerItem(IDrawerItem item) {
        // 500000 is this screen's own drawer identifier. When the shown person is not the
        // signed-in account, that item is routed through postDrawerClick rather than the base
        // handling, because the screen already open is someone else's profile.
        if (item.getIdentifier() == 500000L && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))) {
            postDrawerClick(item);
            return true;
        }
        return super.handleDrawerItem(item);
    }

    @Override
    protected void setupToolbar() {
        // Toolbar setup is delegated to the base configureToolbar with fixed flags.
        super.configureToolbar(false, true, true);
    }

    /**
     * Left empty so the base class applies no content insets here; the insets listener above pads
     * the toolbar instead.
     */
    @Override
    protected void applyContentInsets(View content) {

    }

    /**
     * Left empty so the base class adds no navigation inset padding on this screen.
     */
    @Override
    protected void applyNavigationInsets(View content, boolean force) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Views are inflated and bound first, then the view model is
        // created, then person is read from the intent, and only then are the pager, the
        // visibility rules and the observers that use person set up.
        super.onCreate(savedInstanceState);

        // Inflate the main content
        inflateContent(R.layout.activity_user, 500000);

        // Binding must follow inflateContent, because the @BindView fields refer to views inside
        // activity_user.
        ButterKnife.bind(this);

        // Set up view model
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        // The multi label is never used on a profile screen.
        toolbarMulti.setVisibility(View.GONE);

        // Each chip below takes the same search-style background, contrast text and popup-style
        // icon tint, so the chips match the toolbar theme.
        int toolbarContrastColor = ThemeUtils.getToolbarStyle(this);
        int toolbarProgressColor = ThemeUtils.getDrawerStyle(this);

        toolbarTitle.setTextColor(toolbarContrastColor);
        toolbarMulti.setTextColor(toolbarProgressColor);
        toolbarSubtitle.setTextColor(toolbarProgressColor);

        subscribeView.setColor(ThemeUtils.getSearchStyle(this));
        subscribeView.setTextColor(toolbarContrastColor);
        subscribeView.setIconResources(R.drawable.ic_person_add_fill,
                R.drawable.ic_person_remove_fill,
                ThemeUtils.getPopupMenuStyle(this));

        Chip settings = (Chip) findViewById(R.id.user_settings);
        settings.setChipBackgroundColor(ColorStateList.valueOf(ThemeUtils.getSearchStyle(this)));
        settings.setTextColor(toolbarContrastColor);
        settings.setChipIconTint(ColorStateList.valueOf(ThemeUtils.getPopupMenuStyle(this)));
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openAccountSettings(UserActivity.this);
            }
        });

        Chip activityAlert = (Chip) findViewById(R.id.action_toggle_activity_alert);
        activityAlert.setChipBackgroundColor(ColorStateList.valueOf(ThemeUtils.getSearchStyle(this)));
        activityAlert.setTextColor(toolbarContrastColor);
        activityAlert.setChipIconTint(ColorStateList.valueOf(ThemeUtils.getPopupMenuStyle(this)));
        activityAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the person's current flag. The chip icon only changes
                // when a new person result reaches updatePersonView.
                viewModel.setActivityAlert(!person.isActivityAlert());
            }
        });

        Chip messagePerson = (Chip) findViewById(R.id.action_message_person);
        messagePerson.setChipBackgroundColor(ColorStateList.valueOf(ThemeUtils.getSearchStyle(this)));
        messagePerson.setTextColor(toolbarContrastColor);
        messagePerson.setChipIconTint(ColorStateList.valueOf(ThemeUtils.getPopupMenuStyle(this)));
        messagePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openMessageToPerson(UserActivity.this, person);
            }
        });

        Chip blockPerson = (Chip) findViewById(R.id.user_block);
        blockPerson.setChipBackgroundColor(ColorStateList.valueOf(ThemeUtils.getSearchStyle(this)));
        blockPerson.setTextColor(toolbarContrastColor);
        blockPerson.setChipIconTint(ColorStateList.valueOf(ThemeUtils.getPopupMenuStyle(this)));
        blockPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlockDialog();
            }
        });

        setupToolbar();

        setupAppBarListener();

        // Drawer setup uses the saved state so the drawer can restore itself after recreation.
        setupNavigation(savedInstanceState);

        loadUserSubscriptions();

        // Read values from the intent
        readPersonExtra(getIntent());

        setupViewPager();
        setupBottomNavigation(4, R.id.viewpager);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_message);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openMessageToPerson(UserActivity.this, person);
            }
        });

        FloatingActionButton postFab = (FloatingActionButton) findViewById(R.id.fab_write);
        postFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the remote flag on, the submit options come from the menu dialog; otherwise
                // submission opens directly against the person's "u_" name.
                if (RemoteConfig.isFabMenuEnabled()) {
                    showMenu();
                } else {
                    ActivityLauncher.openSubmit(UserActivity.this, getSubredditName());
                }
            }
        });

        // Message and block actions appear only for a logged-in user viewing someone else.
        // Settings appear only on one's own profile. The activity alert chip also needs the
        // current instance to be Piefed. Each check parses the person's id for the current-account
        // test.
        fab.setVisibility(BaseActivity2.isLoggedIn() && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))? View.VISIBLE : View.GONE);
        postFab.setVisibility(View.GONE);
        settings.setVisibility(BaseActivity2.isLoggedIn() && AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))? View.VISIBLE : View.GONE);
        messagePerson.setVisibility(BaseActivity2.isLoggedIn() && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))? View.VISIBLE : View.GONE);
        blockPerson.setVisibility(BaseActivity2.isLoggedIn() && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))? View.VISIBLE : View.GONE);
        activityAlert.setVisibility(BaseActivity2.isLoggedIn() && ServerList.isCurrentInstancePiefed() && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))? View.VISIBLE : View.GONE);

        // Observers

        Observer<Resource<Account>> accountObserver = new Observer<Resource<Account>>() {
            @Override
            public void onChanged(Resource<Account> resource) {
                // A null resource is ignored. An error is shown as a toast and leaves the header
                // unchanged.
                if (resource == null) return;

                if (resource.getError() != null) {
                    showToastMessage(AppUtils.getErrorMessage(resource.getError()));
                } else {
                    setAccountInfo(resource.getData());
                    // The subscribed state is derived from the loaded account, so the chip
                    // reflects it even before the subscription stream emits.
                    setSubscribed(AppUtils.isUserSubscriber2(resource.getData()));
                }
            }
        };

        Observer<Boolean> subscribedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean subscribed) {
                // A subscription change repaints the chip and then broadcasts that subscriptions
                // changed, so other screens can refresh their lists.
                if (subscribed == null) return;

                setSubscribed(subscribed);
                refreshContent();
            }
        };

        Observer<Resource<PersonModel>> personObserver = new Observer<Resource<PersonModel>>() {
            @Override
            public void onChanged(Resource<PersonModel> resource) {
                if (resource == null) return;

                if (resource.getError() != null) {
                    showToastMessage(AppUtils.getErrorMessage(resource.getError()));
                } else {
                    PersonModel person = resource.getData();
                    if (person != null) {
                        // The observer replaces the field before anything else, so later clicks
                        // and menu checks use the refreshed person.
                        UserActivity.this.person = person;
                        updatePersonView(person);

                        // setToolbarTitle hides the subtitle, so updatePerson must follow it to
                        // show the tag again when one exists.
                        setToolbarTitle(person.getName());
                        updatePerson(person);

                        // On one's own profile the fresh avatar is copied into the account data so
                        // the drawer header stays current.
                        if (AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))) {
                            AccountDataManager.peekInstance().setAvatar(person.getAvatar());
                        }
                    }
                }
            }
        };

        // Observe data changes
        viewModel.getAccount().observe(this, accountObserver);
        viewModel.getSubscribed().observe(this, subscribedObserver);
        viewModel.getPerson().observe(this, personObserver);

        // The header is filled at once from the intent data while the full person loads.
        userInfoView.setUsername(person);

        // Images are set only when an avatar is present; the banner is passed along with it and
        // the third argument is empty.
        if (!TextUtils.isEmpty(person.getAvatar())) {
            userInfoView.setImages(person.getAvatar(), person.getBanner(), "");
        }

        viewModel.loadPerson(person.getHandle(), Integer.parseInt(person.getId()));
        // Moderator data is loaded only for one's own profile on a Piefed instance.
        if (ServerList.isCurrentInstancePiefed() && AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))) {
            viewModel.loadModerators();
        }

        // Set after the observers, so a toggle always writes through the view model rather than
        // changing the chip directly.
        setupSubscribeListener();
    }

    private void setupSubscribeListener() {
        subscribeView.setSubscribeViewListener(new ToggleListener() {
            @Override
            public void onToggled(boolean enable) {
                // The chip's new state is sent to the view model; the chip's final state is then
                // set by the subscription observer.
                viewModel.setSubscribed(enable);
            }
        });
    }

    public void setAccountInfo(Account account) {
        if (userInfoView != null) {
            userInfoView.setAccount(account);
        }
    }

    /**
     * Null checks guard against calls made before binding. The chip is labelled with the same "u_"
     * name used for submission.
     */
    public void setSubscribed(boolean subscribed) {
        if (subscribeView != null) {
            subscribeView.setSubredditName(userSubredditName());
            subscribeView.setSubscribed(subscribed);
            AppUtils.fadeIn(subscribeView);
        }
    }

    /**
     * The alert chip is looked up each time rather than kept in a field. When the alert is on, the
     * icon takes a palette highlight tint and the filled bell; otherwise the theme tint and the
     * bell-off icon.
     */
    public void updatePersonView(PersonModel person) {
        if (userInfoView != null) {
            userInfoView.setPersonView(person);
        }

        // Set activity alert
        Chip activityAlert = (Chip) findViewById(R.id.action_toggle_activity_alert);
        if (activityAlert != null) {
            activityAlert.setChipIconTint(ColorStateList.valueOf(person.isActivityAlert() ? AppConstants.paletteColor11 : ThemeUtils.getPopupMenuStyle(this)));
            activityAlert.setChipIcon(ResourceUtils.getDrawable(this, person.isActivityAlert() ? R.drawable.ic_notifications_fill : R.drawable.ic_notifications_off_fill));
        }
    }

    public void refreshContent() {
        AppUtils.broadcastSubscriptionsChanged(this);
    }

    @Override
    protected boolean shouldRefreshOnReselect() {
        if (BaseActivity2.isLoggedIn() && !AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))) {
            openUserPage();
            return true;
        }

        if (ensureLoggedInForAction()) {
            if (AccountDataManager.peekInstance().hasMultipleAccounts()) {
                showUserSelector();
                return true;
            }
        }

        return false;
    }

    /**
     * Other people get three tabs: posts, comments and about.
     */
    private void initTabTitles() {
        String titleAbout = getString(R.string.tab_about);
        String titleSaved = getString(R.string.tab_saved);
        String titleUpvoted = getString(R.string.tab_upvoted);
        String titleDownvoted = getString(R.string.tab_downvoted);
        String titlePosts = getString(R.string.tab_posts);
        String titleComments = getString(R.string.tab_comments);
        String titleMedia = getString(R.string.tab_media);

        pageCount = 3;
        pageTitles = new String[]{titlePosts, titleComments, titleAbout};
        pageKeys = new String[]{"submitted", "comments", "info"};

        // On one's own profile, later checks override earlier ones. The default is 4; Lemmy
        // support gives 6; Piefed support gives 7; a current Piefed instance gives 5. The arrays
        // hold all seven entries and the pager shows only the first pageCount. For example, 5
        // shows submitted, comments, saved, info and liked, while 4 stops at info. pageCount must
        // never exceed 7.
        if (AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()))) {
            pageCount = 4;
            if (ServerList.supportsLemmy()) pageCount = 6;
            if (ServerList.supportsPiefed()) pageCount = 7;
            if (ServerList.isCurrentInstancePiefed()) pageCount = 5;

            pageTitles = new String[]{titlePosts, titleComments, titleSaved, titleAbout, titleUpvoted, titleDownvoted, titleMedia};
            pageKeys = new String[]{"submitted", "comments", "saved", "info", "liked", "disliked", "uploads"};
        }
    }

    private void setupViewPager() {
        // Must run first, because the adapter's getCount and getPageTitle read the values it sets.
        initTabTitles();

        pagerAdapter = new UserPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // Scrollable mode keeps up to seven tab titles readable instead of squeezing them to fit.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(mViewPager);
    }

    private void setupAppBarListener() {
        if (userInfoView == null) return;

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header counts as collapsed once the user info's top edge, measured from the
                // app bar bottom minus the tabs and the bottom margin, reaches the toolbar's
                // bottom. For example, with a toolbar of 56 and a status bar of 24 the limit is
                // 80. An app bar bottom of 300 with tabs of 48 and a margin of 16 gives
                // 300+24-48-16=260, so the header is expanded; a bottom of 120 gives 80, so it is
                // collapsed.
                int toolbarBottom = toolbar.getHeight() + statusBarHeight;

                // The layout params are cast to the CollapsingToolbarLayout type, which extends
                // FrameLayout params, to read the bottom margin.
                FrameLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) userInfoView.getLayoutParams();
                int bottomMargin = params.bottomMargin;

                int userInfoTop = appBarLayout.getBottom() + statusBarHeight - tabs.getHeight() - bottomMargin;

                if (userInfoTop <= toolbarBottom) {
                    if (!toolbarCollapsed) {
                        fadeView(toolbarTitle, 150, View.VISIBLE);
                        fadeView(toolbarSubtitle, 150, View.VISIBLE);
                        fadeView(userInfoView, 150, View.INVISIBLE);
                        toolbarCollapsed = true;
                    }

                } else {
                    if (toolbarCollapsed) {
                        fadeView(toolbarTitle, 150, View.INVISIBLE);
                        fadeView(toolbarSubtitle, 150, View.INVISIBLE);
                        fadeView(userInfoView, 150, View.VISIBLE);
                        toolbarCollapsed = false;
                    }
                }
            }
        });

    }

    public static void fadeView(View v, long duration, int visibility) {
        final AlphaAnimation animation;

        // Any visibility other than VISIBLE fades out. fillAfter keeps the final alpha, but only
        // the drawn alpha changes; the view's visibility property is never set.
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    public class UserPagerAdapter extends FragmentPagerAdapter {
        public UserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position is mapped to its key from pageKeys. FragmentPagerAdapter calls this
            // only when no fragment exists yet for the position, so the person at that moment is
            // the one passed on.
            String key = pageKeys[position];
            if ("uploads".equals(key)) {
                return new ListMediaFragment();
            } else if ("info".equals(key)) {
                return UserInfoFragment.newInstance(person.getHandle(), Integer.parseInt(person.getId()));
            } else if ("friends".equals(key) || "blocked".equals(key)) {
                return ImportantUsersFragment.newInstance(key);
            } else {
                // All list keys, such as submitted, comments, saved, liked and disliked, share one
                // list fragment; the remote autoplay flag picks the video-capable variant.
                if (RemoteConfig.isAutoplayInProfile()) {
                    return UserContributionListVideoFragment.newInstance2(key, person.getHandle(), Integer.parseInt(person.getId()));
                } else {
                    return UserContributionListFragment.newInstance(key, person.getHandle(), Integer.parseInt(person.getId()));
                }
            }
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

    /**
     * Used for submission and as the menu fallback; the name is "u_" followed by the person's
     * name.
     */
    protected String getSubredditName() {
        return "u_" + person.getName();
    }

    private String userSubredditName() {
        return "u_" + person.getName();
    }


    /**
     * Nothing is shown if the pager is not bound. The snackbar's action opens the blocked search
     * for the given type.
     */
    private void showOpenSnackbar(final String name, final String search) {
        if (mViewPager != null) {
            Snackbar snack = Snackbar.make(mViewPager, getString(R.string.open_search, name), Snackbar.LENGTH_LONG)
                    .setAction(R.string.open, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openBlockedSearch(UserActivity.this, search);
                        }
                    });

            snack.show();
        }
    }


    /*
     * Dialogs
     */

    private void showBlockDialog() {
        // Confirming starts the block through the view model. At the same time it tints the block
        // chip with the warning colour and offers a snackbar to open the search for blocked users.
        new MaterialDialog.Builder(UserActivity.this)
                .title(getString(R.string.block_title2, person.getName()))
                .content(R.string.confirm_content)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.block)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        viewModel.blockUser();

                        Chip blockPerson = (Chip) findViewById(R.id.user_block);
                        if (blockPerson != null) {
                            blockPerson.setChipIconTint(ColorStateList.valueOf(AppConstants.paletteColor13));
                        }

                        showOpenSnackbar(person.buildHandle(false, true), SearchType.Users.name());
                    }
                })
                .show();
    }

    private void showUnwatchDialog() {
        // The dialog appears only when the person is marked as watched.
        if (watched) {
            new MaterialDialog.Builder(this)
                    .title(R.string.unwatch)
                    .content(R.string.confirm_content)
                    .positiveColor(AppConstants.paletteColor13)
                    .positiveText(R.string.remove)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                        }
                    })
                    .show();
        }
    }

    private void showDeleteAccountDialog() {
        // The custom view is inflated without a parent because the dialog attaches it.
        ViewGroup settings = (ViewGroup) getLayoutInflater().inflate(R.layout.view_dialog_delete_account, null);
        EditText passwordInput = (EditText) settings.findViewById(R.id.user_account_password);
        final CheckBox deleteContent = (CheckBox) settings.findViewById(R.id.user_account_delete);

        new MaterialDialog.Builder(UserActivity.this)
                .title(R.string.user_account_delete)
                .customView(settings, false)
                .positiveText(R.string.user_account_delete)
                .positiveColor(AppConstants.paletteColor13)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Both fields are read when the user confirms, not when the dialog opens.
                        // On success the app logs out and clears local data; on error a toast is
                        // shown and the dialog stays dismissed.
                        DeleteAccount deleteAccount = new DeleteAccount();
                        deleteAccount.setDelete_content(deleteContent.isChecked());
                        deleteAccount.setPassword(passwordInput.getText().toString());

                        LemmyApi.enqueue(LemmyApi.getInstance().getService().deleteAccount(deleteAccount), new LemmyApi.ResultCallback<Response<String>>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                logoutAndClear();
                            }

                            @Override
                            public void onError(LemmyException e) {
                                showToastMessage(AppUtils.getErrorMessage(new LemmyException(e)));
                            }
                        });
                    }
                })
                .show();
    }

    private void showMenu() {
        MenuView menuView = new MenuView(this);
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                SubscriptionViewModel subscriptionViewModel;

                // The menu acts on the view model's subreddit when one is loaded, and otherwise on
                // the "u_" name.
                if (viewModel.getSubreddit() != null) {
                    subscriptionViewModel = new SubscriptionViewModel(viewModel.getSubreddit());
                } else {
                    subscriptionViewModel = new SubscriptionViewModel(getSubredditName());
                }

                MenuOptions.handleMenuOption(UserActivity.this, option, subscriptionViewModel);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });

        menuView.setMenuOptions(MenuOptions.createSubredditMenu(null));

        // cancelable(false) stops back presses and outside taps from closing it; choosing an
        // option dismisses it through menuDialog.
        menuDialog = new MaterialDialog.Builder(this).customView(menuView, false)
                .cancelable(false)
                .show();
    }

    private void showPersonMenu() {
        // After the user changes the tag, the subtitle is rebuilt from the stored tag.
        UserTagStore.showTagDialog(this, person, new UserTagStore.TagChangeListener() {
            @Override
            public void onTagChanged(String s, PersonModel person) {
                updatePerson(person);
            }
        });
    }

    private void updatePerson(PersonModel person) {
        // Update subtitle
        setToolbarSubtitle(UserTagStore.getTag(this, person));
    }

    @Override
    protected void setToolbarTitle(String username) {
        // The subtitle is hidden here; updatePerson or setToolbarSubtitle must be called
        // afterwards to show it again.
        toolbarTitle.setText(username);
        toolbarSubtitle.setVisibility(View.GONE);
    }

    @Override
    public void setToolbarSubtitle(String subtitle) {
        toolbarSubtitle.setText(subtitle);
        // An empty or null tag hides the subtitle line instead of leaving blank space.
        toolbarSubtitle.setVisibility(!TextUtils.isEmpty(subtitle) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setToolbarColor(View view) {
        // The view argument is ignored and the collapsing layout is coloured instead. The content
        // scrim uses the toolbar colour so the collapsed header matches the toolbar. Nothing
        // happens without a collapsing layout.
        if (this.collapsingToolbarLayout != null) {
            super.setToolbarColor(this.collapsingToolbarLayout);
            this.collapsingToolbarLayout.setContentScrimColor(ThemeUtils.getToolbarColor(this));
        }
    }


    /*
     * Extra data
     */

    void readPersonExtra(Intent intent) {
        if (intent != null) {
            // The extra is read by the key "person"; if it is missing, person stays null.
            person = intent.getParcelableExtra("person");
            // Updates the ViewModel
            if (person != null) {
                // The person is put straight into the view model's LiveData as a result with no
                // error, so the first person update goes through the same observer as later ones.
                viewModel.getPerson().setValue(new Resource<>(person, null));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_unwatch) {
            showUnwatchDialog();
            return true;
        } else if (id == R.id.action_block_user) {
            showBlockDialog();
            return true;
        } else if (id == R.id.action_person_info) {
            showPersonMenu();
            return true;
        } else if (id == R.id.action_help) {
            // Shares the person's profile URL as plain text.
            AppUtils.shareText(this,"", person.getProfileUrl());
            return true;
        } else if (id == R.id.action_customize_snoovatar) {
            ActivityLauncher.openUriExternally(this, Uri.parse("https://snoovatar.reddit.com/static/client/?platform=mobileapp"));
            return true;
        } else if (id == R.id.action_switch_user) {
            showUserSelectorSheet();
            return true;
        } else if (id == R.id.action_switch_account) {
            showAccountSwitchDialog();
            return true;
        } else if (id == R.id.action_account_settings) {
            ActivityLauncher.openSettings(this);
            return true;
        } else if (id == R.id.action_delete_account) {
            showDeleteAccountDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item's visibility below depends on whether the shown person is the signed-in
        // account. The watch and snoovatar items are always hidden, and account deletion is also
        // hidden on Piefed instances.
        boolean currentAccount = AccountDataManager.peekInstance().isCurrentAccount(Integer.parseInt(person.getId()));

        // Unwatch
        menu.findItem(R.id.action_unwatch).setTitle(watched ? R.string.unwatch : R.string.watch);
        menu.findItem(R.id.action_unwatch).setIcon(watched ? R.drawable.ic_radar_fill : R.drawable.ic_radar_off_fill);
        menu.findItem(R.id.action_unwatch).setVisible(false);

        // Block user
        menu.findItem(R.id.action_block_user).setVisible(BaseActivity2.isLoggedIn() && !currentAccount);

        // Person settings
        menu.findItem(R.id.action_person_info).setVisible(!currentAccount);

        // Snoovatar
        menu.findItem(R.id.action_customize_snoovatar).setVisible(false);

        // Switch user
        menu.findItem(R.id.action_switch_user).setVisible(BaseActivity2.isLoggedIn() && currentAccount);

        // Switch account
        menu.findItem(R.id.action_switch_account).setVisible(BaseActivity2.isLoggedIn() && currentAccount);

        // Settings
        menu.findItem(R.id.action_account_settings).setVisible(currentAccount);

        // Delete account
        menu.findItem(R.id.action_delete_account).setVisible(currentAccount && !ServerList.isCurrentInstancePiefed());

        return super.onPrepareOptionsMenu(menu);
    }
}
