/*
 * Shows a community's sidebar in a fragment: its name, icon, subscriber line, description,
 * moderators, flair, subscribe and favorite chips, and an inline search box. The community name
 * comes from the fragment arguments. onCreateView binds the views and fills the chips and name
 * from that name alone, then onViewCreated takes an activity-scoped SidebarViewModel and observes
 * its community and flair state. A SUCCESS result runs through updateContent into the per-section
 * update methods, and each flair change runs through updateFlair. Menu and chip actions call into
 * the view model or open other screens, and open dialogs are kept in fields so their own callbacks
 * can dismiss them.
 */
package com.melvevo.reddit.ui.sidebar.subreddit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.account.AccountDataManager;
import com.bumptech.glide.RequestManager;
import app.account.ImageLoader;
import app.action.FlairStarter;
import app.action.FlairTask;
import app.avatars.UserTextFormatter;
import app.common.state.Resource;
import app.config.RemoteConfig;
import app.menu.MenuOptions;
import app.settings.SettingsUtils;
import app.shared.PersonSelectorHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ShortcutCreator;
import app.util.ThemeUtils;

import api.ServerList;
import logging.Logger;
import markwon.MarkdownRenderer;
import galnonia.GalnoniaActions;
import viewmodel.SidebarViewModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.customviews.FavoriteChip;
import com.melvevo.reddit.ui.customviews.FlairPicker;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.PersonView;
import com.melvevo.reddit.ui.customviews.RuleDialogHelper;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.SubscribeChip;
import com.melvevo.reddit.ui.customviews.SubscribeViewListener;
import com.melvevo.reddit.ui.customviews.TableTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.customviews.VisibilityListener;
import com.melvevo.reddit.ui.customviews.dialogs.PersonSelectorView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.dean.jraw.http.oauth.InvalidScopeException;

/**
 * Registered as the listener of both chips in onCreateView, so subscribe toggles arrive in
 * onSubscribeChanged and visibility changes in onVisibilityChanged.
 */
public class SidebarFragmentV2 extends Fragment implements SubscribeViewListener, VisibilityListener {

    /**
     * Outer container. It gets an empty click listener in onCreateView, which makes it clickable,
     * so taps on blank areas stop here instead of reaching views beneath.
     */
    @BindView(R.id.info_container)
    ViewGroup containerView;

    /**
     * Holds the search options card. It starts collapsed and is expanded when the search box gains
     * focus.
     */
    @BindView(R.id.search)
    ExpandableLayout searchOptions;

    @BindView(R.id.moderators)
    ViewGroup moderatorsContainer;

    /**
     * Main content group. showLoading hides it and showContent fades it back in.
     */
    @BindView(R.id.container)
    ViewGroup mContent;

    /**
     * Wheel shown while the community is loading and hidden by showContent.
     */
    @BindView(R.id.circularProgressView2)
    ProgressWheel mProgressWheel;

    @BindView(R.id.description)
    LinkTextView descriptionTv;

    @BindView(R.id.display_name)
    TextView displayNameTv;

    @BindView(R.id.subredit_info_container)
    ViewGroup subredditInfoContainer;

    @BindView(R.id.subreddit_icon_iv)
    ImageView iconIv;

    @BindView(R.id.subscribe_chip)
    SubscribeChip subscribeChip;

    @BindView(R.id.favorite_chip)
    FavoriteChip favoriteChip;

    @BindView(R.id.subscribers)
    TextView subscribersTv;

    @BindView(R.id.view_overflow)
    ImageButton overflowButton;

    /**
     * setupNotifyButton only ever makes this visible, and only for a logged-in user when the
     * ServerList instance check passes.
     */
    @BindView(R.id.view_notify)
    ImageButton notifyButton;

    @BindView(R.id.public_description)
    TableTextView publicDescriptionTv;

    @BindView(R.id.flair)
    RichFlairView richFlairView;

    @BindView(R.id.edit_flair)
    TextView editFlair;

    @BindView(R.id.search_bt)
    ImageButton searchButton;

    @BindView(R.id.search_add_tv)
    EditText searchEditText;

    /**
     * Progress animation used around flair requests, started by showProgress and stopped by
     * hideProgress.
     */
    @BindView(R.id.progress_view)
    ProgressView progressView;

    /**
     * Kept so the menu callback can dismiss the dialog after an option is chosen; the dialog is
     * built non-cancelable.
     */
    private MaterialDialog optionsDialog;
    private MaterialDialog subscriptionDialog;
    /**
     * Moderator dialog, dismissed from the selector callback after a profile is opened.
     */
    MaterialDialog personDialog;

    /**
     * Community name from the arguments; updateDisplayName may replace it with the loaded display
     * name, and every action that builds a path or screen from the name reads this field.
     */
    private String subredditName;

    /**
     * Icon URL of the last loaded community, written by loadIcon.
     */
    private String iconUrl;

    private SearchOptionsView searchOptionsView;

    private Unbinder unbinder;

    /**
     * Flair last shown by updateFlair; passed to FlairPicker as the current choice.
     */
    private FlairModel flairModel;

    /**
     * Null until onViewCreated; click handlers that use it can only fire after that point because
     * the views only exist once onCreateView has returned.
     */
    private SidebarViewModel viewModel;

    public SidebarFragmentV2() {
    }

    /**
     * Shown when a flair request fails with InvalidScopeException; the positive button opens the
     * account screen for a result so the user can sign in again, and cancel just closes the
     * dialog.
     */
    private void AskReauthenticate() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.reauthenticate_title)
                .content(R.string.reauthenticate_subtitle)
                .positiveText(R.string.account_reauthenticate)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(getActivity());
                    }
                })
                .show();
    }

    /**
     * The name is stored under "subreddit_name", the same key onCreate reads back, so the name
     * survives fragment re-creation through the arguments bundle.
     */
    public static SidebarFragmentV2 newInstance(String subredditName) {
        SidebarFragmentV2 f = new SidebarFragmentV2();
        Bundle args = new Bundle();
        args.putString("subreddit_name", subredditName);
        f.setArguments(args);
        return f;
    }

    private void showInfoDialog() {
        new RuleDialogHelper(getActivity(), subredditName).showRuleDialog();
    }

    // Search
    private void openSearch(String q) {

        // Empty or null queries are ignored; both callers trim the text first, so a query of only
        // spaces also does nothing.
        if (TextUtils.isEmpty(q)) return;

        searchOptionsView.startSearch(getContext(), q);

    }

    private void shareSubreddit() {
        // Uses the loaded community from the view model rather than the name field; the icon
        // long-press and one menu option both lead here.
        new ShortcutCreator(getActivity()).addSubredditShortcut(this.viewModel.getCurrentSubreddit());
    }

    // UI
    private void updateContent(SubredditModel s) {
        // A SUCCESS resource with no data reaches here as null and leaves the current views
        // untouched.
        if (s == null) {
            return;
        }

        showContent();

        // Sidebar description
        Logger.debug("View attached, set description");
        loadDescription(s.getDescriptionHtml());

        // Load subreddit name
        updateDisplayName(s);

        // Load subscribers
        s.getSubscribers2();
        s.getAccountsActive();

        updateSubscribers(s);

        // Load the subreddit icon
        loadIcon(s);

        // Load subscription status
        setSubscribed(s.isUserSubscriber());

        // Load the moderator cards
        loadModerators();

        // Runs on every successful load, so the notify button listener is replaced with one that
        // captures the newest model.
        setupNotifyButton(s);
    }

    /**
     * Shows progress, sends the flair change, and on success pushes the model into the view
     * model's flair state; the flair observer set up in onViewCreated then calls
     * updateFlair(model, null), which redraws the flair without overriding its text.
     */
    private void sendFlairUpdate(String subredditName, final FlairModel flairModel, final String text) {
        showProgress();
        FlairStarter.setSubredditFlair(subredditName, flairModel, text, new FlairTask.FlairListener() {
            @Override
            public void onSuccess(FlairModel model, String labelResult) {
                hideProgress();

                // A non-empty label from the server replaces the model text; an empty one keeps
                // the text the user picked.
                if (!TextUtils.isEmpty(labelResult)) {
                    model.setText(labelResult);
                }

                viewModel.getFlairState().setValue(model);
            }

            @Override
            public void onError(final Exception error) {
                hideProgress();

                // A scope error means the stored login lacks the needed permission, so the user is
                // asked to sign in again instead of being shown a toast.
                if (error instanceof InvalidScopeException) {
                    AskReauthenticate();
                } else {
                    showToast(AppUtils.getErrorMessage(error));
                }
            }
        });
    }

    private void setupNotifyButton(final SubredditModel s) {
        // Returns early, leaving the button as it is, when the view is unbound, the user is logged
        // out, or the instance check fails.
        if (this.notifyButton == null || !AccountDataManager.peekInstance().isLoggedIn() || !ServerList.isCurrentInstancePiefed()) { return; }

        this.notifyButton.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            // Icon and tint follow the current alert flag: on uses the filled icon with palette
            // color 11, off uses the outline icon tinted with the surface color.
            int surfaceColor = ThemeUtils.getSurfaceColor(getContext());
            final boolean isOn = s.isActivityAlert();
            int icon = isOn ? R.drawable.ic_notifications_on_np : R.drawable.ic_notifications_off_np;
            int tintColor = isOn ? AppConstants.paletteColor11 : surfaceColor;
            AppUtils.setIconWithTint(this.notifyButton, icon, tintColor);
        }
        this.notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverse of the flag in the captured model, so the result depends on
                // the model last passed to setupNotifyButton.
                viewModel.setActivityAlert(!s.isActivityAlert());
            }
        });
    }

    // Main options menu
    private void showOptionsMenu() {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(final MenuOption option) {

                // The option is handled before the dialog is dismissed; because the dialog is
                // non-cancelable, choosing an option is the only way this code closes it.
                handleMenuItemSelected(option);

                if (optionsDialog != null) {
                    optionsDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(MenuOptions.createSubredditOptionsMenu(this.viewModel.getCurrentSubreddit()));

        optionsDialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Submit menu shown for one remote-config branch of the submit option; the chosen entry is
     * handled by MenuOptions against this community.
     */
    private void showSubscriptionMenu() {
        final MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(final MenuOption option) {
                SubscriptionViewModel subscriptionViewModel;
                // Prefers the loaded community model and falls back to the bare name when nothing
                // has loaded yet.
                if (viewModel.getCurrentSubreddit() != null) {
                    subscriptionViewModel = new SubscriptionViewModel(viewModel.getCurrentSubreddit());
                } else {
                    subscriptionViewModel = new SubscriptionViewModel(subredditName);
                }

                MenuOptions.handleMenuOption(getContext(), option, subscriptionViewModel);

                if (subscriptionDialog != null) {
                    subscriptionDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(MenuOptions.createSubredditMenu(this.viewModel.getCurrentSubreddit()));

        subscriptionDialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    private void showToast(final String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Observes the subscribed state, then asks the view model to subscribe or unsubscribe; each
     * change broadcasts a subscriptions refresh so other screens reload their lists. A new
     * observer is attached on each call.
     */
    private void observeSubscriptionState(boolean subscribe) {
        viewModel.getSubscribedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                notifyRefresh();
            }
        });

        viewModel.loadSubscription(subscribe);
    }

    private void notifyRefresh() {
        AppUtils.broadcastSubscriptionsChanged(getContext());
    }

    /**
     * Dispatches on the option's numeric type. Types not listed here fall through the switch and
     * do nothing.
     */
    private void handleMenuItemSelected(final MenuOption option) {
        switch (option.getType()) {
            case 3210:
                ActivityLauncher.openFromSidebar(getActivity());
                break;
            case 3211:
                // The two remote-config submit flags are checked in order; if neither is set, the
                // plain submit screen opens with the current name.
                if (RemoteConfig.isSubmitLemmy()) {
                    SubscriptionViewModel subscriptionViewModel;
                    if (viewModel.getCurrentSubreddit() != null) {
                        subscriptionViewModel = new SubscriptionViewModel(viewModel.getCurrentSubreddit());
                    } else {
                        subscriptionViewModel = new SubscriptionViewModel(subredditName);
                    }
                    ActivityLauncher.openPostForSubscription(getActivity(), subscriptionViewModel);
                } else if (RemoteConfig.isSubmitReddit()) {
                    showSubscriptionMenu();
                } else {
                    ActivityLauncher.openSubmit(getActivity(), subredditName);
                }
                break;
            case 3212:
                // Open flair dialog
                showFlairDialog();
                break;
            case 3213:
                // Open moderators
                showModeratorSelector();
                break;
            case 3214:
                // Prefixes the current name, so a name of "pics" addresses "/r/pics".
                ActivityLauncher.openComposeMessage(getActivity(), "/r/" + subredditName);
                break;
            case 3215:
                // An empty page name is passed, so the wiki screen gets no specific page.
                ActivityLauncher.openWikiPage(getActivity(), subredditName, "");
                break;
            case 3216:
                showInfoDialog();
                break;
            case 3217:
                // Sharing needs a loaded community; before the first SUCCESS, or after an error
                // without data, the option does nothing.
                if (this.viewModel.getSubredditState().getValue() != null && this.viewModel.getSubredditState().getValue().data != null) {
                    AppUtils.shareText(getContext(), "", this.viewModel.getSubredditState().getValue().data.getPermalink());
                }
                break;
            case 3218:
                GalnoniaActions.showGalnoniaDialog(getActivity(), subredditName);
                break;
            case 3219:
                shareSubreddit();
                break;
            case 3220:
                this.viewModel.refresh();
                break;
        }
    }

    // Progress
    public void showProgress() {
        if(this.progressView != null) {
            this.progressView.startAnimation();
        }
    }

    /**
     * True only when the subscription is non-null, marked as another feed, a community has loaded,
     * and both display names match exactly; for example "pics" against "Pics" returns false.
     */
    public boolean isCurrentSubscription(final SubscriptionViewModel subscription) {
        if (subscription != null && subscription.isOtherFeed() && this.viewModel.getCurrentSubreddit() != null && TextUtils.equals(this.viewModel.getCurrentSubreddit().getDisplayName(),subscription.getDisplayName())) {
            return true;
        }

        return false;
    }

    /**
     * Called for both ERROR and SUCCESS, so content reappears even when loading failed.
     */
    public void showContent() {
        if (mProgressWheel != null) {
            mProgressWheel.setVisibility(View.GONE);
        }

        if (mContent != null) {
            AppUtils.fadeIn(mContent);
        }
    }

    /**
     * Flairs come from the view model and the current flairModel marks the existing choice; the
     * picker's result goes straight to sendFlairUpdate with the current name field.
     */
    public void showFlairDialog() {
        new FlairPicker(getActivity(), subredditName, viewModel.getFlairs(), flairModel, new FlairPicker.FlairSelectedListener() {
            @Override
            public void onFlairSelected(String subreddit, FlairModel model, String text) {
                sendFlairUpdate(subredditName, model, text);
            }
        }).show();
    }

    @Override
    public void onSubscribeChanged(boolean checked) {
        observeSubscriptionState(checked);
    }

    /**
     * Builds the line from the community name and instance with the secondary text color from the
     * theme, then fades it in.
     */
    public void updateSubscribers(final SubredditModel subreddit) {

        if (subscribersTv != null) {

            CharSequence text = UserTextFormatter.formatCommunityName(subreddit.getName(), subreddit.getInstance(), ThemeUtils.resolveAttr(R.attr.attr_text_color_secondary, subscribersTv.getContext()));
            subscribersTv.setText(text);
            AppUtils.fadeIn(subscribersTv);
        }
    }

    /**
     * Renders the description through MarkdownRenderer; any rendering exception is logged as
     * non-fatal with the community name, so a bad description leaves the text view as it was
     * instead of crashing the sidebar.
     */
    public void loadDescription(final String descriptionHtml) {
        if (descriptionTv != null) {
            try {
                new MarkdownRenderer(getContext(), ImageLoader.optionsFor(this)).setMarkdown(descriptionTv, descriptionHtml);
            } catch (Exception e) {
                AppUtils.logNonFatal(e, "Error loading sidebar for " + subredditName);
            }
        }
    }

    /**
     * The header shows the name through AppUtils.toPath. The comparison is case-sensitive, so an
     * argument of "pics" and a loaded name of "Pics" counts as different and triggers the
     * replacement.
     */
    public void updateDisplayName(final SubredditModel subreddit) {
        if (this.displayNameTv != null) {
            this.displayNameTv.setText(AppUtils.toPath(subreddit.getDisplayName()));

            // When the loaded display name differs from the argument, the field is replaced.
            // Compose, wiki, submit and galnonia actions read this field, so they then use the
            // loaded name. Nothing changes when no name was passed.
            if (!TextUtils.isEmpty(subredditName) && !subredditName.equals(subreddit.getDisplayName())) {
                subredditName = subreddit.getDisplayName();
                updateChips(subreddit);
            }
        }
    }

    /**
     * The request manager stays null when the fragment has no context, and the icon helper is
     * called either way with a subscription built from the model.
     */
    public void loadIcon(final SubredditModel subreddit) {
        iconUrl = subreddit.getIconUrl();
        RequestManager opts = null;
        if (getContext() != null) {
            opts = ImageLoader.optionsFor(this);
        }
        AppUtils.setSubscriptionIcon(iconIv, new SubscriptionViewModel(subreddit), opts);
    }

    public void loadModerators() {
        if (moderatorsContainer == null) return;
        // Cleared first so repeated successful loads replace the cards instead of appending
        // duplicates. A null or empty moderator list leaves the container empty.
        moderatorsContainer.removeAllViews();
        if (this.viewModel == null || this.viewModel.getModerators() == null || this.viewModel.getModerators().isEmpty()) {
            return;
        }

        for (final PersonModel moderator : this.viewModel.getModerators()) {
            // Each moderator gets a small square chip card; tapping it opens that person's
            // profile.
            PersonView view = new PersonView(getContext(), R.layout.view_chip_card_square_small);
            view.setPerson(moderator, ImageLoader.optionsFor(this));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openUserProfile(getContext(), moderator);
                }
            });

            moderatorsContainer.addView(view);
        }
    }

    public void setSubscribed(boolean subscribed) {
        if (subscribeChip != null) {
            subscribeChip.setSubscribed(subscribed);
        }
    }

    /**
     * The stored flair always becomes the given model. A non-empty text overrides the model's
     * text, and the edit link is shown only for logged-in users.
     */
    public void updateFlair(final FlairModel flair, @Nullable String text) {
        this.flairModel = flair;

        if (!TextUtils.isEmpty(text)) {
            flairModel.setText(text);
        }

        if (richFlairView != null) {
            richFlairView.setRichFlair(this.flairModel);
        }

        if (editFlair != null) {
            boolean isLoggedIn = AccountDataManager.peekInstance().isLoggedIn();
            editFlair.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the community id to read the stored casual (favorite) and subscribed flags. Called from
     * onCreateView with a model built from the name alone, and again from updateDisplayName when
     * the loaded name differs.
     */
    public void updateChips(final SubredditModel subredditInfo) {
        boolean isLoggedIn = BaseActivity2.isLoggedIn();

        boolean isCasual = AppUtils.isCommunityCasual(subredditInfo.getCommunityId());
        boolean isSubscribed = AppUtils.isCommunitySubscribed(subredditInfo.getCommunityId());

        // Login is read through BaseActivity2 here, while other methods use AccountDataManager.
        subscribeChip.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        subscribeChip.setSubscribed(isSubscribed);
        subscribeChip.setSubredditName(subredditInfo.getDisplayName());

        favoriteChip.setFavorite(isCasual);
        favoriteChip.setSubredditName(subredditInfo.getDisplayName());
    }

    public void showLoading() {
        if (this.mContent != null) {
            this.mContent.setVisibility(View.GONE);
        }
        if (this.mProgressWheel != null) {
            this.mProgressWheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the view model's moderator list as it stands; the selector opens a profile on selection
     * and hands deleted entries to PersonSelectorHelper.
     */
    public void showModeratorSelector() {
        final List<PersonModel> mods = this.viewModel.getModerators();

        PersonSelectorView personSelectorView = new PersonSelectorView(getContext(), true, mods);
        personSelectorView.setCallback(new PersonSelectorView.PersonListener() {
            @Override
            public void onPersonSelected(PersonModel person) {
                ActivityLauncher.openUserProfile(getContext(), person);
                if (personDialog != null) {
                    personDialog.dismiss();
                }
            }

            @Override
            public void onPersonDeleted(PersonModel person) {
                PersonSelectorHelper.addPerson(this, person);
            }
        });

        personDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.subreddit_moderators)
                .customView(personSelectorView, false)
                .show();
    }

    // Fragment setup
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments the name stays null; the later null-safe checks such as isEmpty
            // then skip name-based setup.
            subredditName = getArguments().getString("subreddit_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sidebar_basic_v2, container, false);
        // Binding must come before any view access below, since every view field is filled by this
        // call.
        unbinder = ButterKnife.bind(this, v);

        // Fills the chips and header from the argument name before any data loads; these calls use
        // bound fields, so they must follow the bind.
        updateChips(new SubredditModel(subredditName));
        updateDisplayName(new SubredditModel(subredditName));

        // Init helpers
        this.subscribeChip.setSubscribeViewListener(this);
        this.favoriteChip.setFavoriteChipListener(this);

        // Setup menu
        // Overflow menu
        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu();
            }
        });

        this.subredditInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionsMenu();
            }
        });

        // Setup icon
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsMenu();
            }
        });
        iconIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareSubreddit();
                return true;
            }
        });

        // Sidebar description
        descriptionTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        descriptionTv.setLongClickListener(new LinkHandler(getContext()), false);

        // Public description
        publicDescriptionTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        publicDescriptionTv.setLongPressedLinkListener(new LinkHandler(getContext()));

        // The search card is built once per view, scoped to this community when a name exists, and
        // uses the default period and sort from settings.
        this.searchOptionsView = new SearchOptionsView(getContext(), R.layout.view_search_card);
        if (!TextUtils.isEmpty(subredditName)) {
            this.searchOptionsView.setSubscription(SubscriptionViewModel.parseHandle(subredditName));
        }
        this.searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        this.searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());
        this.searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {
            @Override
            public void onSubscriptionChanged(SubscriptionViewModel subscription) {
            }

            @Override
            public void onSearchRequested() {
                // A search request from the card moves focus to the text field, which in turn
                // expands the options through the focus listener below.
                searchEditText.requestFocus();
            }
        });
        this.searchOptions.addView(this.searchOptionsView);
        // The card starts hidden inside the collapsed layout and is shown only once the search box
        // gains focus; losing focus does not collapse it.
        this.searchOptionsView.setVisibility(View.GONE);

        this.searchEditText.setHint(R.string.search_hint);

        // Listen for the keyboard's search action
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and is consumed; other actions
                // return false so the text field handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        this.searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchOptions.setExpanded(true, true);
                    searchOptionsView.setVisibility(View.VISIBLE);

                }
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(searchEditText.getText().toString().trim());

            }
        });

        this.editFlair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlairDialog();
            }
        });

        SubscriptionViewModel sm = new SubscriptionViewModel(subredditName);
        // Runs after updateChips, so a restricted subscription or a logged-out user hides the
        // subscribe chip even when updateChips had made it visible.
        if (sm.isRestricted() || !AccountDataManager.peekInstance().isLoggedIn()) {
            this.subscribeChip.setVisibility(View.GONE);
        }

        // Consume clicks on the main container
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // empty
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the methods that can run from late
        // callbacks check those views for null first.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the same view model and its state outlive this view and are
        // shared with other fragments of that activity.
        this.viewModel = new ViewModelProvider(getActivity()).get(SidebarViewModel.class);
        // In a feed's drawer no activity sets the community, so the name of the arguments does.
        if (this.viewModel.getSubredditState().getValue() == null) {
            this.viewModel.setSubscription(SubscriptionViewModel.parseHandle(subredditName));
        }

        this.viewModel.getSubredditState().observe(getViewLifecycleOwner(), new Observer<Resource<SubredditModel>>() {
            @Override
            public void onChanged(final Resource<SubredditModel> subredditModelResource) {
                // LOADING hides content behind the wheel, ERROR shows content with a toast of the
                // message, and SUCCESS fills every section through updateContent.
                switch (subredditModelResource.status) {
                    case LOADING:
                        showLoading();
                        break;

                    case ERROR:
                        showContent();
                        showErrorMessage(subredditModelResource.message);
                        break;
                    case SUCCESS:
                        showContent();
                        // Update UI
                        updateContent(subredditModelResource.data);
                        break;
                }
            }
        });

        // Every flair change, including the one pushed after a successful flair request, is
        // redrawn without a text override.
        this.viewModel.getFlairState().observe(getViewLifecycleOwner(), new Observer<FlairModel>() {
            @Override
            public void onChanged(FlairModel flairModel) {
                updateFlair(flairModel, null);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Mark as visible
        viewModel.setVisible(visible);

        notifyRefresh();
    }

    /**
     * Toast is skipped when the fragment is no longer attached to a context.
     */
    public void showErrorMessage(final String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void hideProgress() {
        // Safe to call after the view is destroyed because the unbound field is checked for null,
        // which matters when a flair request finishes late.
        if(this.progressView != null) {
            this.progressView.stopAnimation();
        }
    }
}
