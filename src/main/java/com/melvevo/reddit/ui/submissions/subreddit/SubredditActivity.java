/*
 * Shows the submission feed for the current subscription and, when the subreddit-header setting is
 * on, a collapsing header with an avatar, banner, title, counts, description and subscribe, notify
 * and menu controls. onCreate picks the layout, binds and styles the views, and then either
 * restores state from the Bundle or reads the launching Intent. The presenter and view models call
 * back into setSubmissions, showSubreddit and showGalnonia, which fill the header and the
 * subredditModel or galnoniaModel fields that handleMenuOption reads. The subscription field holds
 * the current feed, and loading, header refresh, saved state and the selector result all read or
 * replace it. Header visibility, scroll flags and the random button also depend on whether the
 * current fragment is a SubmissionViewPagerFragment.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import app.account.AccountDataManager;
import app.account.ImageLoader;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.HistoryStore;
import app.util.ShortcutCreator;
import app.util.SortOption;
import app.util.ThemeUtils;

import app.widget.WidgetPrefs;

import app.settings.SettingsUtils;

import app.config.RemoteConfig;

import app.menu.MenuOptions;

import app.shared.PersonSelectorHelper;

import app.avatars.UserTextFormatter;

import api.ServerList;

import logging.Logger;

import markwon.MarkdownRenderer;

import galnonia.GalnoniaActions;
import galnonia.GalnoniaFormatter;

import presenter.SubredditView;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.RuleDialogHelper;
import com.melvevo.reddit.ui.customviews.SelectionListener;
import com.melvevo.reddit.ui.customviews.ToggleListener;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.SubscribeImageButton;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.GalnoniaEditDialogHelper;
import com.melvevo.reddit.ui.fragments.BaseSubmissionFragment;
import com.melvevo.reddit.ui.fragments.SubmissionViewPagerFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class SubredditActivity extends SubredditBaseActivity implements SubredditView {
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.subreddit_title)
    TextView subredditTitle;
    @BindView(R.id.subreddit_title_container)
    View subredditTitleContainer;
    @BindView(R.id.subscribe_chip)
    SubscribeChip subscribeView;
    @BindView(R.id.action_subscribe)
    SubscribeImageButton subscribeButton;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;
    @BindView(R.id.toolbar_multi)
    TextView toolbarMulti;
    @BindView(R.id.subscribers)
    TextView subscribersTv;
    @BindView(R.id.community_name_instance)
    TextView communityNameInstanceTv;
    @BindView(R.id.action_menu)
    ImageButton menuButton;
    @BindView(R.id.public_description)
    TextView publicDescription;
    @BindView(R.id.action_notify)
    ImageButton notifyButton;
    @BindView(R.id.action_edit_galnonia)
    ImageButton editGalnoniaButton;
    @BindView(R.id.fab_random)
    FloatingActionButton randomizeButton;
    @BindView(R.id.toolbar_gradient)
    View toolbarGradient;

    /**
     * Set in onCreate from the header setting and forced to false for the comments layout. When it
     * is false, the toolbar overrides defer to the superclass and the header is never set up or
     * refreshed.
     */
    boolean useCollapsingLayout = false;
    /**
     * Choose which random feed the floating button opens. setSubmissions sets them, and they are
     * saved under "random" and "randnsfw" so a recreated activity shows the button again.
     */
    boolean randomEnabled;
    boolean randNsfwEnabled;

    SubredditModel subredditModel;
    GalnoniaModel galnoniaModel;

    /**
     * Top system-bar inset recorded by the configureEdgeToEdge listener. It stays 0 until insets
     * are applied and is added to the toolbar height when deciding when to fade the title.
     */
    private int statusBarInset = 0;
    /**
     * Tracks whether the toolbar title is currently faded in, so the offset listener fades only on
     * a change of state and not on every scroll callback. It starts as true, so the first callback
     * with the header expanded fades the toolbar title out.
     */
    private boolean collapsedTitleShown = true;

    private View titleAnchorView;

    /**
     * Uses a view animation from alpha 0 to 1 for View.VISIBLE, and from 1 to 0 for any other
     * value. setFillAfter keeps the final alpha after the animation ends, but the view's
     * visibility property itself is never changed.
     */
    public static void fadeView(View v, long durationInMillis, int visibility) {
        final Animation animation;

        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0, 1);
        } else {
            animation = new AlphaAnimation(1, 0);
        }

        animation.setDuration(durationInMillis);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    @Override
    public void setSubmissions(ArrayList<SubmissionModel> submissions) {
        // The superclass handles the list first. The lines below then read the subscription that
        // produced it, before it may be rebuilt from the first post.
        super.setSubmissions(submissions);

        // Show randomizer button
        this.randomEnabled = subscription.isPinned();
        this.randNsfwEnabled = subscription.isBlocked();
        // The button is not shown while a submission pager fragment is current;
        // updateRandomizeButton checks for that.
        updateRandomizeButton();

        // Set title
        if (isSubredditSelected() && submissions != null && !submissions.isEmpty()) {
            // The subscription is rebuilt from the first post so the toolbar shows that post's
            // display name. A null or empty list keeps the previous subscription and title.
            SubmissionModel post = submissions.get(0);
            this.subscription = new SubscriptionViewModel(post);
            String displayName = this.subscription.getDisplayName();
            setToolbarTitle(displayName);
        }

        // Save history
        final SettingsUtils appSettings = SettingsUtils.getInstance();
        // History is recorded only when saving is enabled, a subreddit feed is selected, neither
        // random mode is active and at least one post arrived. The first post's community name is
        // stored with the current time in milliseconds.
        if (appSettings.isHistorySaveEnabled() && isSubredditSelected() && !randomEnabled && !randNsfwEnabled &&
                submissions != null && !submissions.isEmpty()) {
            final String subredditName = submissions.get(0).getCommunityName();
            HistoryStore.getInstance().record(subredditName, System.currentTimeMillis());
        }

    }

    @Override
    protected void openFrontPage() {
        // Does nothing while offline. The field and the argument are two separate
        // createLoadHistory instances; showSort later compares against a third one using equals.
        if (isConnected()) {
            subscription = SubscriptionViewModel.createLoadHistory();
            loadSubreddit(SubscriptionViewModel.createLoadHistory());
        }
    }

    @Override
    protected void loadSubreddit(SubscriptionViewModel subscription) {
        super.loadSubreddit(subscription);
        // In collapsing mode, refreshHeader clears the old header and fetches the subreddit or
        // galnonia model for the new subscription.
        if (useCollapsingLayout) refreshHeader();
    }

    @Override
    public void showSort(SortOption sort) {
        // Special feeds
        if (SubscriptionViewModel.createFriends().equals(subscription)
                || SubscriptionViewModel.createLoadHistory().equals(subscription)) {
            // Returning here leaves the subtitle untouched for the friends and history feeds, so
            // no sort label is shown for them.
            return;
        }

        // Show sort
        toolbarSubtitle.setVisibility(View.VISIBLE);
        // The subtitle is made visible first, because the toolbar overflow paths may have hidden
        // it.
        setToolbarSubtitle(AppUtils.getSortLabel(this, sort));
    }

    @Override
    protected List<MenuOption> getMenuOptions() {
        // subredditModel is null until showSubreddit runs, and it is cleared by clearHeader and
        // showGalnonia; MenuOptions receives it as it is.
        return MenuOptions.createSubredditMenu(subredditModel);
    }

    @Override
    protected SubscriptionViewModel getCurrentSubscription() {
        // A loaded subreddit model is preferred, so the returned subscription carries the fetched
        // details. Otherwise the base class decides.
        if (subredditModel != null) {
            return new SubscriptionViewModel(subredditModel);
        }
        return super.getCurrentSubscription();
    }

    @Override
    protected void updateToolbarTitle(SubscriptionViewModel subscription) {
        String title = AppUtils.getDisplayName(this, subscription);
        // The multi label appears only for multi-like subscriptions and only in the plain list
        // layout, because the collapsing header shows its own title.
        toolbarMulti.setVisibility(subscription.isMultiLike() && !useCollapsingLayout ? View.VISIBLE : View.GONE);
        setToolbarTitle(title);
    }

    /**
     * Used for the selector result. The field is set first because loadSubreddit, showSort and the
     * header code read this.subscription rather than their arguments.
     */
    protected void replaceSubscription(SubscriptionViewModel subscription) {
        this.subscription = subscription;

        hideLoading();
        // Load subreddit again
        loadSubreddit(subscription);
        // Show sort and time period
        showSubscription(subscription);
        // The sort comes from the presenter, so switching feeds keeps the current sort and only
        // redraws its label.
        showSort(mPresenter.getSort());
        // Set header
        updateHeaderImages(subscription);
    }

    @Override
    protected void openRandomSubreddit(SubscriptionViewModel subscription) {
        // Ignored while offline or for a null subscription. Otherwise the field is replaced and
        // the subscription is handed to the presenter's unsubscribe call.
        if (isConnected() && subscription != null) {
            this.subscription = subscription;
            mPresenter.unsubscribe(subscription);
        }
    }

    @Override
    protected void openSubscriptionAt(SubscriptionViewModel subscription, int position) {
        this.subscription = subscription;
        // The field is set first because getActiveSubscription returns it, so loadSubreddit
        // receives the subscription passed in here.
        this.loadSubreddit(this.getActiveSubscription());
        updateHeaderImages(subscription);
    }

    @Override
    protected boolean handleGoToShortcut() {
        // Returning true reports the shortcut as handled once the selector has been opened.
        openSubredditSelector();
        return true;
    }

    @Override
    protected SubredditView getSubmissionView() {
        return this;
    }

    @Override
    protected void handleMenuOption(MenuOption option) {
        // The base class sees every option first. The two switches below each act only while their
        // model is non-null, and they compare the option type against fixed numeric codes.
        super.handleMenuOption(option);

        if (subredditModel != null) {
            String subredditName = subredditModel.getDisplayName();
            switch (option.getType()) {
                case 3210:
                    ActivityLauncher.openModeration(this);
                    break;
                case 3211:
                    refreshSidebar();
                    break;
                case 3212:
                    openSubmitPost();
                    break;
                case 3213:
                    showPersonSelector();
                    break;
                case 3214:
                    // The message is addressed to "/r/" followed by the subreddit's display name.
                    ActivityLauncher.openComposeMessage(this, "/r/" + subredditName);
                    break;
                case 3215:
                    // The wiki is opened with an empty page name.
                    ActivityLauncher.openWikiPage(this, subredditName, "");
                    break;
                case 3216:
                    new RuleDialogHelper(this, subredditName).showRuleDialog();
                    break;
                case 3217:
                    if (subredditModel != null) AppUtils.shareText(this, "", subredditModel.getPermalink());
                    break;
                case 3218:
                    GalnoniaActions.showGalnoniaDialog(this, subredditName);
                    break;
                case 3219:
                    showSubredditMenu(subredditModel);
                    break;
                case 3220:
                    mSubredditViewModel.reset();
                    break;
                default:
                    break;
            }
        }

        if (galnoniaModel != null) {
            switch (option.getType()) {
                case 4216:
                    // The activity receives the current subscription rather than galnoniaModel.
                    ActivityLauncher.openGalnoniaActivity(this, this.subscription);
                    break;
                case 4217:
                    showGalnoniaEditor();
                    break;
                case 4218:
                    // The copied link is built from the galnonia owner and name.
                    AppUtils.copyToClipboard(this, "https://www.reddit.com/user/" + galnoniaModel.getOwner() +
                            "/m/" + galnoniaModel.getName());
                    break;
                case 4219:
                    showGalnoniaMenu(galnoniaModel);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public SubscriptionViewModel getActiveSubscription() {
        return this.subscription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super, the layout must be inflated and bound before any view field is used.
        // Toolbar, header, navigation and fab setup follow. The state is then either restored or
        // taken from the intent, and both paths end in the comments layout and bottom navigation
        // setup.
        super.onCreate(savedInstanceState);

        final SettingsUtils appSettings = SettingsUtils.getInstance();

        useCollapsingLayout = appSettings.isShowSubredditHeader();
        // RemoteConfig chooses the header layout when the header is enabled. The comments-layout
        // check below overrides both the layout and the header mode.
        int layoutResId = useCollapsingLayout ? RemoteConfig.getCommunityHeaderLayout() : R.layout.activity_subreddit_list;

        if (isCommentsLayout()) {
            useCollapsingLayout = false;
            layoutResId = R.layout.activity_comments_list;
        }

        // ButterKnife.bind runs after inflation because it looks the bound views up in the
        // inflated hierarchy.
        inflateContent(layoutResId, -1);
        ButterKnife.bind(this);

        // The multi label starts hidden; updateToolbarTitle shows it for multi-like subscriptions.
        toolbarMulti.setVisibility(View.GONE);

        // The toolbar style colour goes on the main titles and the popup-menu colour on secondary
        // text and icons.
        int style = ThemeUtils.getToolbarStyle(this);
        int popupStyle = ThemeUtils.getPopupMenuStyle(this);
        toolbarTitle.setTextColor(style);
        toolbarMulti.setTextColor(popupStyle);
        toolbarSubtitle.setTextColor(popupStyle);

        if (subredditTitle != null) {
            subredditTitle.setTextColor(style);
        }

        if (subscribersTv != null) {
            subscribersTv.setTextColor(popupStyle);
        }

        if (communityNameInstanceTv != null) {
            communityNameInstanceTv.setTextColor(popupStyle);
        }

        if (publicDescription != null) {
            publicDescription.setTextColor(popupStyle);
            // The description, avatar and header title each open the navigation drawer when a
            // drawer helper exists.
            publicDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerHelper != null) mDrawerHelper.openDrawer();
                }
            });
        }

        if (avatar != null) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerHelper != null) mDrawerHelper.openDrawer();
                }
            });
        }

        if (subredditTitle != null) {
            subredditTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerHelper != null) mDrawerHelper.openDrawer();
                }
            });
        }

        if (menuButton != null) {
            // The menu button and the edit button both use the more-vert icon, tinted with the
            // popup-menu colour.
            AppUtils.setIconWithTint(menuButton, R.drawable.oc_more_vert_24, popupStyle);
            AppUtils.tintDrawable(menuButton.getBackground(), popupStyle);
        }

        if (notifyButton != null) {
            AppUtils.tintDrawable(notifyButton.getBackground(), popupStyle);
        }

        if (editGalnoniaButton != null) {
            AppUtils.setIconWithTint(editGalnoniaButton, R.drawable.oc_more_vert_24, popupStyle);
            AppUtils.tintDrawable(editGalnoniaButton.getBackground(), popupStyle);
        }

        if (subscribeView != null) {
            subscribeView.setColor(ThemeUtils.getSearchStyle(this));
            subscribeView.setTextColor(style);
            subscribeView.setIconResources(R.drawable.oc_subscribe_24, R.drawable.oc_subscribed_24, ThemeUtils.getPopupMenuStyle(this));
        }

        if (randomizeButton != null) {
            randomizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (randomEnabled) {
                        // The "random" feed wins when both flags are set. The button is hidden
                        // after any click, even when neither flag is set and nothing opens.
                        openRandomSubreddit(new SubscriptionViewModel("random"));
                    } else if (randNsfwEnabled) {
                        openRandomSubreddit(new SubscriptionViewModel("randnsfw"));
                    }
                    hideRandomizeButton();
                }
            });
        }

        // Toolbar
        configureToolbar();

        // Collapsing layout
        if (useCollapsingLayout) {
            // Skipped in list mode. The method also returns early when the avatar, header title or
            // title container is not bound.
            setupCollapsingHeader();
        }

        // Navigation drawer
        setupNavigation(savedInstanceState);
        // Navigation gets the Bundle so the drawer can restore itself before the subscriptions
        // load.
        loadUserSubscriptions();

        // Fabs
        setupFabs();

        // The restore path needs both a Bundle and a restored presenter. A Bundle whose presenter
        // could not be restored goes down the fresh-launch path, which reads the intent again.
        boolean presenterRestored = restorePresenter();
        Logger.info("savedInstanceState "+ savedInstanceState);
        Logger.info("presenterRestored "+presenterRestored);
        if (savedInstanceState != null && presenterRestored) {
            // The flags are read before updateRandomizeButton so the button matches the saved
            // mode.
            randomEnabled = savedInstanceState.getBoolean("random");
            randNsfwEnabled = savedInstanceState.getBoolean("randnsfw");
            // Show randomizer button
            updateRandomizeButton();

            this.restoreSubmissions();

            // Subscription
            subscription = savedInstanceState.getParcelable("subscription");
            // A null saved subscription leaves the toolbar title unset.
            if (subscription != null) {
                updateToolbarTitle(subscription);
            }

            // Sort
            showSort(mPresenter.getSort());

            // Fragment
            fragment = (BaseSubmissionFragment) getSupportFragmentManager()
                    .findFragmentByTag(BaseSubmissionFragment.class.getName());
            // The fragment is looked up by its class-name tag. setFragment then recomputes header
            // visibility, scroll flags and the random button for it.
            setFragment(fragment);

            // Collapsing header
            if (useCollapsingLayout) {
                // A saved subreddit model takes precedence over a galnonia model. Only when
                // neither was saved is the header fetched again.
                subredditModel = savedInstanceState.getParcelable("subreddit_model");
                galnoniaModel = savedInstanceState.getParcelable("galnonia_model");
                if (subredditModel != null) {
                    updateSubredditHeader(subredditModel);
                } else if (galnoniaModel != null) {
                    updateGalnoniaHeader(galnoniaModel);
                } else {
                    // Example: if the header was never loaded, both models were saved as null,
                    // getParcelable returns null for both, and the header is fetched again.
                    refreshHeader();
                }
            }
        } else {
            // Clear
            submissions.clear();

            // Handle intent. We don't need intent if we recreate the activity
            handleIntent(getIntent());

            // Set saved mode
            reloadSavedMode();
        }

        // These two calls run on both the restore path and the fresh-launch path.
        setupCommentsLayout();

        setupBottomNavigation(2, R.id.action_subreddit);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate: "subscription", "random",
        // "randnsfw", "subreddit_model" and "galnonia_model".
        outState.putParcelable("subscription", subscription);
        outState.putBoolean("random", randomEnabled);
        outState.putBoolean("randnsfw", randNsfwEnabled);
        outState.putParcelable("subreddit_model", subredditModel);
        outState.putParcelable("galnonia_model", galnoniaModel);
        // Null models are written as null. On restore, that sends onCreate to refreshHeader
        // instead of drawing a header.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setToolbarColor(View anchor) {
        // In list mode the base class colours the given anchor. In collapsing mode the collapsing
        // layout is coloured instead, and its scrim gets the toolbar colour so the collapsed bar
        // matches the theme.
        if (!useCollapsingLayout) {
            super.setToolbarColor(anchor);
            return;
        }

        if (collapsingToolbarLayout != null) {
            super.setToolbarColor(collapsingToolbarLayout);
            collapsingToolbarLayout.setContentScrimColor(ThemeUtils.getToolbarColor(this));
        }
    }

    @Override
    public void setToolbarSubtitle(String subtitle) {
        toolbarSubtitle.setText(subtitle);
    }

    @Override
    public void setToolbarTitle(String title) {
        // The same title goes to the toolbar and to the large header title, when that view is
        // bound.
        toolbarTitle.setText(title);
        if (subredditTitle != null) {
            subredditTitle.setText(title);
        }
    }

    @Override
    protected void setupToolbarLayout(View header) {
        // In collapsing mode the base toolbar layout setup is skipped.
        if (!useCollapsingLayout) super.setupToolbarLayout(header);
    }

    private void handleIntent(Intent intent) {
        // An intent without data comes from a widget or from a normal launch. A widget launch
        // applies the sort saved for that widget id, which defaults to -1 when the extra is
        // missing. The time period is read, but its result is not kept.
        if (intent == null) return;
        if (intent.getData() == null) {    // Widget
            if (intent.getBooleanExtra("widget", false)) {
                int appWidgetId = intent.getIntExtra("widget_id", -1);
                WidgetPrefs.getTimePeriod(this, appWidgetId);
                SortOption sort = WidgetPrefs.getSortingMode(this, appWidgetId);
                mPresenter.setSort(sort);
            }
            // The "subreddit" extra may be absent, which leaves subscription null;
            // updateHeaderImages ignores null.
            subscription = intent.getParcelableExtra("subreddit");
            updateHeaderImages(subscription);
            return;
        }

        // With data present, only the "shortcut" extra is used. A null or empty value keeps the
        // current subscription, and anything else is parsed with parseHandle.
        Logger.info("Intent: " + intent.getData().getPath());

        // Open from shortcut
        String subName = intent.getStringExtra("shortcut");
        if (!TextUtils.isEmpty(subName)) {
            subscription = SubscriptionViewModel.parseHandle(subName);
        }
    }

    @Override
    protected void setToolbarScrollable(View toolbar, boolean scrollable) {
        // In collapsing mode this override does nothing. Code that must still change the
        // collapsing layout calls super directly.
        if (!useCollapsingLayout) super.setToolbarScrollable(toolbar, scrollable);
    }

    @Override
    protected void setFragment(BaseSubmissionFragment fragment) {
        super.setFragment(fragment);

        if (useCollapsingLayout) {
            // Header
            boolean showHeader = (isSubredditSelected() || isGalnoniaSelected()) && isNotSubmissionPager();
            setHeaderVisibility(showHeader);

            // Hide scroll flag
            super.setToolbarScrollable(collapsingToolbarLayout, isNotSubmissionPager() && SettingsUtils.getInstance().isToolbarEnabled());
        }

        // Hide randomizer button
        if (fragment instanceof SubmissionViewPagerFragment) {
            // The pager always hides the button. Any other fragment shows it again when a random
            // flag is set.
            hideRandomizeButton();
        } else {
            updateRandomizeButton();
        }
    }

    @Override
    protected int getScrollFlags(boolean toolbarSettings) {
        // In collapsing mode the pager gets no scroll flags. Otherwise, with the toolbar setting
        // on, the bar scrolls, re-enters at once and re-enters collapsed first; with it off, the
        // bar scrolls until collapsed and stays pinned there.
        if (!useCollapsingLayout) return super.getScrollFlags(toolbarSettings);
        if (!isNotSubmissionPager()) return 0;
        if (toolbarSettings) return AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED;
        return AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
    }


    /**
     * Reads the theme's actionBarSize attribute in pixels, falling back to 0 when it is not
     * defined. The TypedArray is recycled in finally even if reading fails.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        final int[] abSzAttr = {R.attr.actionBarSize,};
        TypedArray a = obtainStyledAttributes(abSzAttr);
        try {
            actionBarHeight = a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }

        return actionBarHeight;
    }

    private void setTintColor(ImageView imageView, int color) {
        // Always uses the community icon, tinted with the given colour.
        AppUtils.setIconWithTint(imageView, R.drawable.oc_community_24, color);
    }

    private void setupCollapsingHeader() {
        if (!useCollapsingLayout || avatar == null || subredditTitle == null || subredditTitleContainer == null) return;
        if (toolbarGradient != null && currentToolbarTheme == 100) toolbarGradient.setBackground(null);
        titleAnchorView = findViewById(R.id.title_anchor_view);
        // The listener runs on every app bar offset change. It scales the avatar during early
        // scrolling and swaps between the header title and the toolbar title at a computed
        // threshold.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade/Scale
                int maxScroll = appBarLayout.getTotalScrollRange() - getActionBarHeight();
                // Float division: when maxScroll is 0, the result is infinite or NaN, so the
                // scaling branch below is skipped without an exception.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                if (percentage < 0.3f) {
                    avatar.setPivotY(avatar.getHeight());
                    avatar.setPivotX(avatar.getWidth() / 2.0f);
                    avatar.setScaleX(1 - percentage);
                    avatar.setScaleY(1 - percentage);
                }

                // Show title
                float toolbarLimit = toolbar.getHeight() + statusBarInset;
                float subredditTitleBottom = appBarLayout.getBottom() + statusBarInset - subredditTitle.getHeight();
                // When no description view is bound, the title container's bottom margin is also
                // subtracted, so the swap happens that much earlier.
                float titleLimit = !hasPublicDescription()
                        ? subredditTitleBottom - ((CollapsingToolbarLayout.LayoutParams) subredditTitleContainer.getLayoutParams()).bottomMargin
                        : subredditTitleBottom;
                boolean canFade = titleLimit <= toolbarLimit;
                if (canFade) {
                    if (!collapsedTitleShown) {
                        fadeView(toolbarTitle, 150L, View.VISIBLE);
                        fadeView(toolbarSubtitle, 150L, View.VISIBLE);
                        fadeView(titleAnchorView, 150L, View.INVISIBLE);
                        // A collapsed header shows the toolbar colour behind the title bar, and an
                        // expanded one shows a transparent title bar.
                        setTitleBarColor(ThemeUtils.getToolbarColor(SubredditActivity.this));
                        collapsedTitleShown = true;
                    }
                } else if (collapsedTitleShown) {
                    fadeView(toolbarTitle, 150L, View.INVISIBLE);
                    fadeView(toolbarSubtitle, 150L, View.INVISIBLE);
                    fadeView(titleAnchorView, 150L, View.VISIBLE);
                    resetTitleBarColor(Color.TRANSPARENT);
                    collapsedTitleShown = false;
                }
            }
        });
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While shouldShowOnboarding is true, a toolbar tap scrolls the list to the top
                // instead of opening the selector.
                if (shouldShowOnboarding()) {
                    scrollToTop();
                } else {
                    openSubredditSelector();
                }
            }
        });
    }

    protected void openSubredditSelector() {
        // Request code 143 is the one onActivityResult checks. The current subscription is passed
        // as "target_subscription", and modal animations replace the default transition.
        Intent goToIntent = ActivityLauncher.createGoToIntent(this, false);
        goToIntent.putExtra("target_subscription", this.subscription);
        startActivityForResult(goToIntent, 143);
        overridePendingTransition(R.anim.modal_open, R.anim.modal_close);
    }

    private boolean isGalnoniaSelected() {
        // Galnonia mode is any multi-like subscription; subreddit mode in the next method is any
        // subscription reporting isOtherFeed.
        return this.subscription != null && this.subscription.isMultiLike();
    }

    private boolean isSubredditSelected() {
        return this.subscription != null && this.subscription.isOtherFeed();
    }

    private void loadBanner(ImageView imageView, String url) {
        // The image is resized to the screen width by the banner height dimension and
        // centre-cropped into the view.
        ImageLoader.with(this)
                .load(url)
                .override(getScreenWidth(), getResources().getDimensionPixelSize(R.dimen.header_subreddit_banner_height))
                .centerCrop()
                .into(imageView);
    }

    private int getScreenWidth() {
        // Reads the width of the default display in pixels through the window manager.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * The header is cleared first so stale text is not shown while the subreddit or galnonia
     * view model loads.
     */
    private void refreshHeader() {
        clearHeader();
        if (isSubredditSelected()) {
            mSubredditViewModel.fetchSubreddit(this.subscription);
        } else if (isGalnoniaSelected()) {
            mGalnoniaViewModel.load(this.subscription);
        }
        // Runs after the fetch starts. clearHeader has already nulled both models, so the
        // subscribe and menu controls stay hidden until showSubreddit delivers a model.
        setHeaderVisibility((isSubredditSelected() || isGalnoniaSelected()) && isNotSubmissionPager());
    }

    private void updateSubscribedState(boolean subscribed) {
        // Passes the current model together with the new subscribed state reported by the
        // subscribe controls.
        setSubredditLoading(subredditModel, subscribed);
    }

    private void showGalnoniaMenu(GalnoniaModel galnonia) {
        ShortcutCreator shortcutCreator = new ShortcutCreator(this);
        // Both this method and the next build a ShortcutCreator and add a shortcut for the given
        // model.
        shortcutCreator.addGalnoniaShortcut(galnonia);
    }

    private void showSubredditMenu(SubredditModel sub) {
        ShortcutCreator shortcutCreator = new ShortcutCreator(this);
        shortcutCreator.addSubredditShortcut(sub);
    }

    private void showGalnoniaEditor() {
        if (galnoniaModel != null) {
            // Only opens when a galnonia model is loaded. Saving hands the new name and
            // description to applyGalnoniaRename.
            GalnoniaEditDialogHelper galnoniaEditDialogHelper = new GalnoniaEditDialogHelper(this, galnoniaModel, true,
                    new GalnoniaEditDialogHelper.GalnoniaEditListener() {
                        @Override
                        public void onGalnoniaSaved(String name, String description, String icon) {
                            applyGalnoniaRename(name, description);
                        }
                    });
            galnoniaEditDialogHelper.showDialog();
        }
    }

    private void applyGalnoniaRename(String name, String description) {
        if (subscription != null) {
            // The rename goes through the presenter for the current subscription and is skipped
            // when there is none.
            mPresenter.rename(subscription, name, description);
        }
    }

    private void resetBanner() {
        if (banner != null) {
            // A transparent background with the placeholder drawable, set through setBannerColor.
            setBannerColor(banner, Color.TRANSPARENT);
        }
    }

    private void clearHeader() {
        if (subscribersTv != null) subscribersTv.setText("");
        if (communityNameInstanceTv != null) communityNameInstanceTv.setText("");
        if (subscribeView != null) subscribeView.setVisibility(View.GONE);
        if (menuButton != null) menuButton.setVisibility(View.GONE);
        if (publicDescription != null) publicDescription.setText("");
        if (subscribeButton != null) {
            subscribeButton.setImageDrawable(null);
            subscribeButton.setVisibility(View.GONE);
        }
        if (editGalnoniaButton != null) {
            editGalnoniaButton.setVisibility(View.GONE);
        }
        // The app bar expands with animation so the next header starts fully open. Nulling both
        // models makes handleMenuOption skip its switches until a new model arrives.
        appBarLayout.setExpanded(true, true);
        subredditModel = null;
        galnoniaModel = null;
    }

    private void updateHeaderImages(SubscriptionViewModel subscription) {
        // A null subscription leaves both images unchanged.
        if (subscription != null) {
            updateAvatar(subscription);
            updateBanner(subscription);
        }
    }

    private void updateBanner(SubscriptionViewModel subscription) {
        if (banner == null) return;

        // Order: the banner image if one exists; otherwise a colour with the placeholder when both
        // a hex colour and an icon exist; otherwise a transparent reset. Color.parseColor throws
        // IllegalArgumentException for a malformed colour string.
        if (subscription.hasBanner()) {
            loadBanner(banner, subscription.getBanner());
        } else {
            if (subscription.hasHexColor() && subscription.hasIcon()) {
                setBannerColor(banner, Color.parseColor(subscription.getColor()));
            } else {
                resetBanner();
            }
        }
    }

    private void updateBannerForSubreddit(SubredditModel subreddit) {
        if (banner == null) return;

        // An NSFW subreddit's banner is loaded only when the NSFW preference allows it. Otherwise
        // it falls through to the colour branch.
        if (subreddit.hasBanner() && !(subreddit.isNsfw() && !SettingsUtils.getInstance().isNsfwPref())) {
            loadBanner(banner, subreddit.getBanner());
        } else {
            if (subreddit.hasColor() && subreddit.hasIcon()) {
                setBannerColor(banner, Color.parseColor(subreddit.getColor()));
            } else {
                resetBanner();
            }
        }
    }

    private void updateBannerForGalnonia(GalnoniaModel galnonia) {
        if (banner == null) return;

        // Galnonia headers always get the transparent placeholder banner.
        resetBanner();
    }

    private void setBannerColor(ImageView imageView, int color) {
        imageView.setBackgroundColor(color);
        // The placeholder drawable is drawn over the background colour.
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.oc_reddit_24_bw));
    }

    private void resetAvatar() {
        if (avatar != null) {
            // Clears the bitmap and makes the background transparent; the border is left as it
            // was.
            avatar.setImageBitmap(null);
            AppUtils.setImageBackgroundColor(avatar, Color.TRANSPARENT);
        }
    }

    private void setHeaderVisibility(boolean visible) {
        // The app bar height is set only when no description view is bound. It is the header
        // height when visible and one action bar height when hidden.
        if (!hasPublicDescription()) {
            appBarLayout.getLayoutParams().height = visible ? getResources().getDimensionPixelSize(R.dimen.header_subreddit_height) : getActionBarHeight();
        }
        if (avatar != null) avatar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (banner != null) banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subredditTitle != null) subredditTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subscribeButton != null) {
            // The subscribe icon needs a visible header, a subreddit feed and a logged-in account.
            subscribeButton.setVisible(visible && isSubredditSelected() && AccountDataManager.peekInstance().isLoggedIn());
        }
        if (editGalnoniaButton != null) {
            // The edit button also needs a loaded galnonia model whose isModerator is true.
            boolean showEditMulti = visible && isGalnoniaSelected() && galnoniaModel != null &&
                    galnoniaModel.isModerator() && AccountDataManager.peekInstance().isLoggedIn();
            editGalnoniaButton.setVisibility(showEditMulti ? View.VISIBLE : View.GONE);
        }
        if (subscribersTv != null) subscribersTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (communityNameInstanceTv != null) communityNameInstanceTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subscribeView != null) {
            final int subscribeViewVisibility;
            // The chip is VISIBLE only for a loaded subreddit while logged in. Otherwise a
            // logged-in user gets INVISIBLE, which keeps its space, and a logged-out user gets
            // GONE.
            if (visible && isSubredditSelected() && subredditModel != null && AccountDataManager.peekInstance().isLoggedIn()) {
                subscribeViewVisibility = View.VISIBLE;
            } else {
                if (AccountDataManager.peekInstance().isLoggedIn()) {
                    subscribeViewVisibility = View.INVISIBLE;
                } else {
                    // not logged-in
                    subscribeViewVisibility = View.GONE;
                }
            }
            subscribeView.setVisibility(subscribeViewVisibility);
        }
        if (menuButton != null) {
            int menuButtonVisibility = visible && isSubredditSelected() && subredditModel != null && AccountDataManager.peekInstance().isLoggedIn()
                    ? View.VISIBLE
                    : View.GONE;
            menuButton.setVisibility(menuButtonVisibility);
        }
        if (publicDescription != null) {
            // The description shows only when the header is visible and the view already holds
            // text.
            publicDescription.setVisibility(visible && !TextUtils.isEmpty(publicDescription.getText()) ? View.VISIBLE : View.GONE);
        }
        if (toolbarGradient != null) {
            toolbarGradient.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadSubscriptionAvatar(SubscriptionModel subscription) {
        if (subscription instanceof SubredditModel) {
            // NSFW icons are hidden unless allowed in the settings
            if (subscription.hasIcon() && ((SubredditModel) subscription).isNsfw() && !SettingsUtils.getInstance().isNsfwPref()) {
                loadAvatarImage(avatar, "", subscription.getColor());
                return;
            }
        }

        loadAvatarImage(avatar, subscription.getIconUrl(), subscription.getColor());
    }

    private void updateAvatar(SubscriptionViewModel subscription) {
        // Pinned or blocked subscriptions, the same flags that turn on random mode in
        // setSubmissions, get a blank avatar.
        if (subscription.isPinned() || subscription.isBlocked()) {
            resetAvatar();
            return;
        }

        loadAvatarImage(avatar, subscription.getIcon(), subscription.getColor());
    }

    private void loadAvatarImage(CircleImageView view, String iconUrl, String colorHex) {
        if (view == null) return;
        // With an icon URL the image is loaded with no background or border. Without one, a
        // coloured circle with a border is drawn instead.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(this)
                    .load(iconUrl)
                    .into(view);

            AppUtils.setImageBackgroundColor(view, Color.TRANSPARENT);
            view.setBorderWidth(0);
        } else {
            int avatarBackgroundColor = ThemeUtils.getToolbarColor(this);
            // A hex colour fills the circle and gets a white border and icon. Without one, the
            // toolbar colour fills it and the drawer style colours the border.
            if (!TextUtils.isEmpty(colorHex)) {
                avatarBackgroundColor = Color.parseColor(colorHex);
                setAvatarBorderColor(view, Color.WHITE);

            } else {
                setAvatarBorderColor(view, ThemeUtils.getDrawerStyle(this));
            }
            AppUtils.setImageBackgroundColor(view, avatarBackgroundColor);
            int borderWidth = getResources().getDimensionPixelSize(R.dimen.header_avatar_border_width);
            view.setBorderWidth(borderWidth);
        }
    }

    private void setAvatarBorderColor(CircleImageView view, int color) {
        // Tints the community placeholder icon and the circle border with the same colour.
        setTintColor(view, color);
        view.setBorderColor(color);
    }

    private void updateSubredditHeader(SubredditModel subreddit) {
        // Skipped when the current feed is no longer a subreddit, so a model that arrives late
        // does not overwrite another feed's header.
        if (subreddit != null && isSubredditSelected()) {
            loadSubscriptionAvatar(subreddit);
            updateBannerForSubreddit(subreddit);
            setSubscribersCount(subreddit);
            setCommunityName(subreddit);
            setupSubscribeButton(subreddit);
            setupSubscribeView(subreddit);
            setupMenuButton(subreddit);
            setupNotifyButton(subreddit);
            setPublicDescription(subreddit.getPublicDescription());
        }
    }

    private void updateGalnoniaHeader(GalnoniaModel galnonia) {
        if (galnonia != null && isGalnoniaSelected()) {
            loadSubscriptionAvatar(galnonia);
            updateBannerForGalnonia(galnonia);
            setSubscribersText(galnonia);
            setupEditGalnoniaButton(galnonia);
            setPublicDescription(galnonia.getDescription());
            if (communityNameInstanceTv != null) {
                // A feed id wins over the topic label. With neither, the line keeps the empty text
                // set by clearHeader.
                if (galnonia.hasFeedId()) {
                    communityNameInstanceTv.setText(galnonia.getApProfileId());
                } else if (galnonia.isTopic()){
                    communityNameInstanceTv.setText(R.string.subscription_header_topic_feed);
                }
            }
        }
    }

    private void setSubscribersCount(SubredditModel subreddit) {
        if (subscribersTv != null) {
            long subscribers = subreddit.getSubscribers2();
            long postCount = subreddit.getPostCount();
            // Subscriber and post counts are both formatted with formatCount and inserted into one
            // string resource.
            String subscribersText = getString(R.string.subscription_header_subscribers, AppUtils.formatCount(subscribers), AppUtils.formatCount(postCount));
            subscribersTv.setText(subscribersText);
            // The fade-in runs only outside the pager; the text is set in both cases.
            if (isNotSubmissionPager()) AppUtils.fadeIn(subscribersTv);
        }
    }

    private void setSubscribersText(GalnoniaModel galnonia) {
        if (subscribersTv != null) {
            String subtitle = GalnoniaFormatter.formatSubtitle(this, galnonia, true);
            subscribersTv.setText(subtitle);
            if (isNotSubmissionPager()) AppUtils.fadeIn(subscribersTv);
        }
    }

    private void setPublicDescription(String description) {
        if (publicDescription != null) {
            // The markdown is always rendered into the view. It becomes visible only outside the
            // pager, with a non-empty description and the header-description setting on, and is
            // GONE otherwise.
            new MarkdownRenderer(publicDescription.getContext(), ImageLoader.with(this)).setPlainMarkdown(publicDescription, description);
            if (isNotSubmissionPager() && !TextUtils.isEmpty(description) && SettingsUtils.getInstance().isHeaderShowDescription()) {
                AppUtils.fadeIn(publicDescription);
            } else {
                publicDescription.setVisibility(View.GONE);
            }

        }
    }

    private void setCommunityName(SubredditModel subredditModel) {
        if (communityNameInstanceTv != null) {
            final CharSequence communityName = UserTextFormatter.formatCommunityName(subredditModel.getName(), subredditModel.getInstance(), ThemeUtils.getPopupMenuStyle(this));
            communityNameInstanceTv.setText(communityName);
        }
    }

    private void setupNotifyButton(SubredditModel subredditModel) {
        // Only for a logged-in account on a server that ServerList reports as PieFed. Otherwise
        // the button keeps its visibility and listener.
        if (notifyButton != null && AccountDataManager.peekInstance().isLoggedIn() && ServerList.isCurrentInstancePiefed()) {
            notifyButton.setVisibility(isNotSubmissionPager() ?  View.VISIBLE : View.GONE);
            setNotifyIcon(subredditModel.isActivityAlert());

            notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click asks the view model for the opposite of the flag on the model
                    // captured when the header was built.
                    mSubredditViewModel.setNotify(!subredditModel.isActivityAlert());
                }
            });
        }
    }

    private void setupMenuButton(SubredditModel subredditModel) {
        if (menuButton != null) {
            menuButton.setVisibility(isNotSubmissionPager() ? View.VISIBLE : View.GONE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the subreddit options menu for the model this listener captured.
                    showSortMenuDialog(MenuOptions.createSubredditOptionsMenu(subredditModel));
                }
            });
        }
    }

    private void setupSubscribeButton(SubredditModel subredditModel) {
        // Configured only while logged in. onDeselected forwards the new state, and onSelected
        // does nothing.
        if (subscribeButton != null && AccountDataManager.peekInstance().isLoggedIn()) {
            subscribeButton.setSubredditName(subredditModel.getDisplayName());
            subscribeButton.setVisible(isNotSubmissionPager());
            subscribeButton.setIconResources(R.drawable.oc_subscribe_stroke_24, R.drawable.oc_subscribed_stroke_24, ThemeUtils.getPopupMenuStyle(this));
            subscribeButton.setSubscribed(subredditModel.isUserSubscriber());
            subscribeButton.setStatusListener(new SelectionListener() {
                @Override
                public void onSelected(boolean selected) {

                }

                @Override
                public void onDeselected(boolean selected) {
                    updateSubscribedState(selected);
                }
            });
        }
    }

    private void setupEditGalnoniaButton(GalnoniaModel galnoniaModel) {
        if (editGalnoniaButton != null) {
            editGalnoniaButton.setVisibility(isNotSubmissionPager() ? View.VISIBLE : View.GONE);
            editGalnoniaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the galnonia menu for the model captured here.
                    showSortMenuDialog(MenuOptions.createGalnoniaMenu(galnoniaModel));
                }
            });
        }
    }

    private void setupSubscribeView(SubredditModel subredditModel) {
        // Configured only while logged in. Each toggle forwards the new state to
        // updateSubscribedState.
        if (subscribeView != null && AccountDataManager.peekInstance().isLoggedIn()) {
            final String subredditName = subredditModel.getDisplayName();
            subscribeView.setSubredditName(subredditName);
            subscribeView.setVisibility(isNotSubmissionPager() ?  View.VISIBLE : View.GONE);
            subscribeView.setSubscribed(subredditModel.isUserSubscriber());
            subscribeView.setSubscribeViewListener(new ToggleListener() {
                @Override
                public void onToggled(boolean status) {
                    updateSubscribedState(status);
                }
            });
        }
    }

    private void setNotifyIcon(boolean enabled) {
        if (notifyButton != null) {
            int popupStyle = ThemeUtils.getPopupMenuStyle(this);
            int resId = enabled ? R.drawable.oc_notifications_badge_24 : R.drawable.oc_notifications_none_24;
            // An enabled alert shows the badge icon in palette colour 11. A disabled one shows the
            // empty bell in the popup-menu colour.
            int tintColor = enabled ? AppConstants.paletteColor11 : popupStyle;
            AppUtils.setIconWithTint(notifyButton, resId, tintColor);
        }
    }

    /**
     * subredditModel and galnoniaModel are kept mutually exclusive. Setting one clears the
     * other, so at most one switch in handleMenuOption can act.
     */
    @Override
    public void showSubreddit(SubredditModel subredditModel) {
        this.subredditModel = subredditModel;
        this.galnoniaModel = null;
        updateSubredditHeader(subredditModel);
    }

    @Override
    public void showGalnonia(GalnoniaModel galnoniaModel) {
        this.galnoniaModel = galnoniaModel;
        this.subredditModel = null;
        updateGalnoniaHeader(galnoniaModel);
    }

    private boolean hasPublicDescription() {
        // True whenever the layout bound a description view, whatever text it holds.
        return publicDescription != null;
    }

    /*
        Dialog
     */
    MaterialDialog personDialog;

    public void showPersonSelector() {
        // Lists the persons held by the subreddit view model. Picking one opens that profile and
        // dismisses the stored dialog.
        List<PersonModel> persons = this.mSubredditViewModel.getPersons();

        PersonSelectorView view = new PersonSelectorView(this, true, persons);
        view.setCallback(new PersonSelectorView.PersonListener() {
            @Override
            public void onPersonSelected(PersonModel personModel) {
                ActivityLauncher.openUserProfile(SubredditActivity.this, personModel);
                if (personDialog != null) personDialog.dismiss();
            }

            @Override
            public void onPersonDeleted(PersonModel personModel) {
                PersonSelectorHelper.removePerson(this, personModel);
            }
        });
        // Kept in a field so the selection callback can dismiss it after opening the profile.
        personDialog = new MaterialDialog.Builder(this)
                .title(R.string.general_select_person)
                .customView(view, false)
                .show();
    }

    private void updateRandomizeButton() {
        // Skipped while a pager is shown. Otherwise the button is visible when either random flag
        // is set.
        if (randomizeButton != null && !(fragment instanceof SubmissionViewPagerFragment)) {
            randomizeButton.setVisibility(randomEnabled || randNsfwEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void hideRandomizeButton() {
        if (randomizeButton != null) {
            randomizeButton.setVisibility(View.GONE);
        }
    }

    private boolean isNotSubmissionPager() {
        // Also true when no fragment is set yet, since a null reference is not an instance of any
        // class.
        return !(fragment instanceof SubmissionViewPagerFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selector result with RESULT_OK and a non-null "subscription" extra replaces the
        // feed; cancelling keeps the current one.
        if (requestCode == 143) {
            if (resultCode == RESULT_OK) {
                SubscriptionViewModel sub = data.getParcelableExtra("subscription");
                if (sub != null) {
                    replaceSubscription(sub);
                }
            }
        }
    }

    @Override
    protected void configureEdgeToEdge() {
        final View container = findViewById(R.id.subreddit_list_root);
        final SubredditActivity that = this;
        // The root view's listener stores the top system-bar inset and pads the toolbar's top by
        // it, keeping its other padding. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            that.statusBarInset = systemBars.top;
            that.toolbar.setPadding(
                    that.toolbar.getPaddingLeft(),
                    systemBars.top,
                    that.toolbar.getPaddingRight(),
                    that.toolbar.getPaddingBottom()
            );
            return insets;
        });
    }

}
