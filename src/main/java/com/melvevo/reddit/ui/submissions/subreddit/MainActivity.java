/*
 * Shows the main submission list, with a toolbar spinner that holds the subscriptions and whose
 * selection decides which one is loaded. Drawer items, new intents, restored state and
 * subscription changes all move the spinner with setSelection and then call loadSubreddit with
 * getActiveSubscription, which reads the selected item back into the shared subscription field. A
 * spinner selection loads anything only after a touch was seen, so selections made by code never
 * cause a second load. onCreate sets up the layout, bindings, navigation, presenter and spinner
 * before loading subscriptions and applying any intent target, then shows the update, privacy
 * policy and tooltip prompts in turn. Back presses at the task root may close drawers, ask for
 * confirmation or need a second press within two seconds before leaving.
 */
package com.melvevo.reddit.ui.submissions.subreddit;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.ui.submissions.SubmissionView;
import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.ShortcutHelper;
import app.util.SortOption;
import app.util.ThemeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ThemedSpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import com.melvevo.reddit.ui.fragments.BaseSubmissionFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import it.sephiroth.android.library.tooltip.Tooltip;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SubredditBaseActivity implements SubmissionView {

    /**
     * Kept so that the second back press can cancel the "press again to exit" toast before
     * leaving.
     */
    private Toast exitToast;

    /**
     * Copied from the toolbar dropdown setting in setupSpinnerListeners; when false,
     * openSubscriptionAt launches a separate activity instead of moving the spinner.
     */
    boolean spinnerEnabled = false;


    /**
     * Spinner
     */
    @BindView(R.id.spinner)
    AppCompatSpinner spinner;

    /**
     * Its binding may leave this null, so every use checks it first; with the dropdown off it
     * becomes the tap target for the go-to screen.
     */
    @BindView(R.id.clickable_view)
    View clickableView;

    /**
     * Replaced by a new instance on each updateSubscriptionsAdapter call; showSort calls it
     * directly, so setSubscriptions must have run at least once before a sort is shown.
     */
    SubscriptionAdapter subredditAdapter;

    // Set when the user touches the spinner, so that only user selections load a subreddit
    boolean spinnerTouched = false;

    /**
     * Maps fixed drawer identifiers to spinner positions; for each one, if the active subscription
     * differs from the target, it selects that position and loads whatever the spinner then
     * reports as active. Known identifiers close the drawer and return true even when nothing
     * changed.
     */
    @Override
    protected boolean handleDrawerItem(IDrawerItem recyclerItem) {
        // Subreddits
        long id = recyclerItem.getIdentifier();
        if (id == 100000L) {
            if (!subscriptions.isEmpty()) {
                // The isEmpty guard is needed because get(getCurrentPosition()) would throw on an
                // empty list.
                if (!subscriptions.get(getCurrentPosition()).equals(getActiveSubscription())) {
                    int currentItem = getCurrentPosition();
                    spinner.setSelection(currentItem);
                    // getActiveSubscription is read after setSelection, so the load uses the newly
                    // selected item rather than the old one.
                    loadSubreddit(getActiveSubscription());
                }
            }
        } else if (id == 200000L) {
            if (!SubscriptionViewModel.createSubscribed().equals(getActiveSubscription())) {
                int position = getLatestPosition();
                spinner.setSelection(position);
                loadSubreddit(getActiveSubscription());
            }
        } else if (id == 300000L) {
            if (!SubscriptionViewModel.createAll().equals(getActiveSubscription())) {
                int position = getDefaultPosition();
                spinner.setSelection(position);
                loadSubreddit(getActiveSubscription());
            }
        } else if (id == 250000L) {
            if (!SubscriptionViewModel.createPopular().equals(getActiveSubscription())) {
                int position = getPopularPosition();
                spinner.setSelection(position);
                loadSubreddit(getActiveSubscription());
            }
        } else if (id == 230000L) {
            if (!SubscriptionViewModel.createLocal().equals(getActiveSubscription())) {
                int position = getLocalPosition();
                spinner.setSelection(position);
                loadSubreddit(getActiveSubscription());
            }
        } else if (id == 400000L) {
            if (!SubscriptionViewModel.createSaved().equals(getActiveSubscription())) {
                int position = getTrendingPosition();
                spinner.setSelection(position);
                loadSubreddit(getActiveSubscription());
            }
        } else {
            // Returns here and skips the closeDrawer call below, leaving the drawer to the base
            // class.
            return super.handleDrawerItem(recyclerItem);
        }

        drawer.closeDrawer();
        return true;
    }

    // ===========================================================
    // Subreddit data management methods
    // ===========================================================


    // Rebuild the spinner adapter
    public void updateSubscriptionsAdapter(ArrayList<SubscriptionViewModel> newSubscriptions) {
        // Does nothing before the spinner is bound. The new adapter reads the inherited
        // subscriptions list rather than the argument, and the current position is selected again
        // on the fresh adapter.
        if (spinner != null) {
            subredditAdapter = new SubscriptionAdapter(this);
            spinner.setAdapter(subredditAdapter);
            spinner.setSelection(getCurrentPosition());
        }
    }

    @Override
    public void setSubscriptions(ArrayList<SubscriptionViewModel> newSubscriptions) {
        Logger.debug("Set subreddits");
        // Runs before the adapter rebuild, which reads the inherited subscriptions list.
        super.setSubscriptions(newSubscriptions);
        updateSubscriptionsAdapter(newSubscriptions);
        // App shortcuts exist only from API level 25 (N_MR1), so older devices skip the update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new ShortcutHelper(this).updateShortcuts(newSubscriptions);
        }
    }


    @Override
    protected void openSubscriptionAt(final SubscriptionViewModel subscription, int position) {
        // With the dropdown off, the subscription opens in its own activity; with it on, the
        // spinner moves and the subscription loads here, unless it is already active.
        if (!spinnerEnabled) {
            ActivityLauncher.openSubredditActivity(this, subscription);
        } else {
            if (!subscription.equals(getActiveSubscription())) {
                spinner.setSelection(indexOfSubscription(subscription));
                loadSubreddit(subscription);
            }
        }
    }



    @Override
    protected void onSubscriptionsChanged() {
        Logger.debug("Subscriptions list changed");

        // Captured before the reload so that the same subscription can be found by index
        // afterwards, since its position in the new list may differ.
        SubscriptionViewModel previousSubscription = getActiveSubscription();
        Logger.debug("previous = " + previousSubscription);

        loadUserSubscriptions();

        // Only moves the spinner; nothing is loaded here, as spinnerTouched is not set by code.
        spinner.setSelection(indexOfSubscription(previousSubscription));
    }

    @Override
    protected boolean shouldRefreshOnReselect() {
        // Reselecting scrolls to the top and still returns true, so the caller goes on to refresh.
        scrollToTop();

        return true;
    }

    // ===========================================================
    // Selector methods
    // ===========================================================

    @Override
    public void showSubreddit(SubredditModel model) {
    }

    @Override
    public void showGalnonia(GalnoniaModel model) {
    }

    @Override
    public void showSort(SortOption sortOption) {
        // The collapsed spinner view shows the sort label, so redrawing through the adapter is
        // enough to update it.
        subredditAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshUserUi() {
        super.refreshUserUi();

        hideLoading();

        // Loads the active subscription again once the base class has refreshed the user state and
        // the loading indicator is hidden.
        loadSubreddit(getActiveSubscription());
    }

    // ===========================================================
    // Adapter methods
    // ===========================================================

    public class SubscriptionAdapter extends BaseAdapter implements ThemedSpinnerAdapter {

        /**
         * Supplies the themed inflater for popup rows, so the dropdown can use a different theme
         * from the toolbar.
         */
        private final ThemedSpinnerAdapter.Helper dropDownHelper;
        private Context context;

        public SubscriptionAdapter(Context context) {
            dropDownHelper = new ThemedSpinnerAdapter.Helper(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the spinner stays empty until subscriptions
            // arrive.
            if (subscriptions != null) {
                return subscriptions.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return (subscriptions.get(i));
        }

        @Override
        public long getItemId(int i) {
            return 0L;
        }

        /**
         * Builds one popup row with the view-holder pattern: a new row is inflated and its
         * children cached in a DropDownHolder tag, while a recycled row reuses that tag. The
         * subtitle shows only for multi-like entries, and the icon only for casual entries when
         * logged in.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            View view;
            DropDownHolder holder;

            LayoutInflater inflater = dropDownHelper.getDropDownViewInflater();

            if (convertView == null) {
                // It's not recycled, initialize some attributes
                view = inflater.inflate(R.layout.item_drawer_2, parent, false);
                holder = new DropDownHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DropDownHolder) (view.getTag());
            }

            final SubscriptionViewModel s = subscriptions.get(position);

            String title = AppUtils.getDisplayName(MainActivity.this, s);
            holder.title.setText(title);

            if (s.isMultiLike()) {
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // When logged out the icon visibility is not touched, so a recycled row keeps its
            // earlier state and a new row keeps the layout default.
            if (BaseActivity2.isLoggedIn()) {
                if (s.isCasual()) {
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
            }

            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return dropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            dropDownHelper.setDropDownViewTheme(theme);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            return getSelectedItemView(position, convertView, viewGroup);
        }

        /**
         * Builds the collapsed toolbar view: name and optional subtitle as in the popup rows, plus
         * the presenter's current sort label in the count field. Text colours are set once when
         * the view is inflated, not again when a view is reused.
         */
        public View getSelectedItemView(int position, View convertView, ViewGroup parent) {

            ItemHolder itemHolder;
            View view;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // It's not recycled, initialize some attributes
                view = inflater.inflate(R.layout.item_toolbar_subreddit, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.name = (TextView) view.findViewById(R.id.subreddit_name);
                itemHolder.subtitle = (TextView) view.findViewById(R.id.subreddit_subtitle);
                itemHolder.count = (TextView) view.findViewById(R.id.subreddit_count);

                int mainStyle = ThemeUtils.getToolbarStyle(MainActivity.this);
                int subStyle = ThemeUtils.getPopupMenuStyle(MainActivity.this);

                itemHolder.name.setTextColor(mainStyle);
                itemHolder.subtitle.setTextColor(subStyle);
                itemHolder.count.setTextColor(subStyle);
                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (ItemHolder) convertView.getTag();
            }

            final SubscriptionViewModel s = subscriptions.get(position);

            String title = AppUtils.getDisplayName(MainActivity.this, s);

            itemHolder.name.setText(title);

            if (!s.isMultiLike()) {
                itemHolder.subtitle.setVisibility(View.GONE);
            } else {
                itemHolder.subtitle.setVisibility(View.VISIBLE);
            }

            // The sort is read at bind time, which is why showSort only needs
            // notifyDataSetChanged.
            itemHolder.count.setText(AppUtils.getSortLabel(context, mPresenter.getSort()));

            return view;
        }

        /**
         * Caches popup row children so that recycled rows skip findViewById.
         */
        class DropDownHolder {
            TextView title;
            TextView subtitle;
            ImageView icon;
        }

        /**
         * Caches toolbar view children for the same reason as DropDownHolder.
         */
        class ItemHolder {
            TextView name;
            TextView subtitle;
            TextView count;
        }
    }

    // ===========================================================
    // Back
    // ===========================================================


    @Override
    public void onBackPressed() {
        // At the task root, close drawers first
        if (isTaskRoot()) {
            // Is drawer open?
            if (closeDrawerIfOpen(drawer)) return;
            // Each drawer check returns early when closeDrawerIfOpen reports true, so this press
            // only closes a drawer.
            if (closeDrawerIfOpen(mDrawerHelper)) return;

            // The confirm dialog takes priority over double-back exit; with neither setting on,
            // the press goes to the base class.
            boolean askBeforeExit = SettingsUtils.getInstance().isAskExit();

            if (askBeforeExit) {
                new MaterialDialog.Builder(this)
                        .title(R.string.warning)
                        .checkBoxPrompt(getString(R.string.dialog_exit), false, null)
                        .positiveText(R.string.exit)
                        .neutralText(R.string.no)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Ticking the dialog's checkbox turns the prompt off for later
                                // exits.
                                if (dialog.isPromptCheckBoxChecked()) {
                                    SettingsUtils.getInstance().setAskExit(false);
                                }
                                finish();
                            }
                        }).show();
            } else {
                boolean doubleBackToExit = SettingsUtils.getInstance().isDoubleExit();
                if (doubleBackToExit) {
                    // The first press only sets the flag and shows the toast; a second press
                    // within 2000 ms falls through and leaves. The delayed runnable clears the
                    // flag, so a later press starts over.
                    if (!backPressedOnce) {
                        backPressedOnce = true;
                        exitToast = Toast.makeText(this, getString(R.string.warning_exit), Toast.LENGTH_SHORT);
                        exitToast.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressedOnce = false;
                            }
                        }, 2000);
                        return;
                    }

                    // Cancels the reminder so the toast does not stay on screen after leaving.
                    if (exitToast != null) {
                        exitToast.cancel();
                    }

                    super.onBackPressed();

                    // From API 31 (S) the default back action at a task root moves the task to the
                    // background instead of finishing, so finish is called to end the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        finish();
                    }

                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // Activities that are not the task root keep the default back behaviour.
            super.onBackPressed();
        }
    }


    // ===========================================================
    // Activity Lifecycle
    // ===========================================================


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a task-root instance goes on; any other finishes right after the base setup.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        int savedVersion = SettingsUtils.getInstance().getSavedVersion();
        // While no version has been saved (value 0), a default list of domain exceptions is
        // stored.
        if (savedVersion == 0) {
            // Set the default domain exceptions
            List<String> urls = new ArrayList<>();
            urls.add("play.google.com");
            urls.add("youtube.com");
            urls.add("youtu.be");
            SettingsUtils.getInstance().saveStringList("pref_domain_exceptions", urls);
        }

        // Layout
        inflateContent(isCommentsLayout() ? R.layout.activity_main_comments : R.layout.activity_main, 100000);

        // Binding
        ButterKnife.bind(this);

        // Remote config
        new RemoteConfig().init();

        // The sync prompt shows only until anonymous subscriptions are marked as populated.
        if (!SettingsUtils.getInstance().isAnonymousSubsPopulated()) {
            showSyncDialog();
        }

        // Init stuff
        setupViews();

        setupNavigation(savedInstanceState);

        // The result decides below whether saved submissions can be reused.
        boolean isRestored = restorePresenter();

        // Listeners are attached before subscriptions load; the selections made by code in the
        // next steps load nothing because spinnerTouched is still false.
        setupSpinnerListeners();

        // Subreddit stuff
        loadUserSubscriptions();

        // Setup fabs
        setupFabs();

        // Restore position
        if (savedInstanceState != null) {
            // The saved subscription is selected before the intent target, so an intent target
            // takes precedence.
            restoreSelection(savedInstanceState);
        }

        selectTargetFromIntent(getIntent());

        // Saved submissions are reused only when there is saved state and the presenter was
        // restored; otherwise the list is cleared and reloaded.
        if (savedInstanceState != null && isRestored) {
            restoreSubmissions();
            fragment = (BaseSubmissionFragment) getSupportFragmentManager().findFragmentByTag(BaseSubmissionFragment.class.getName());
            updateAppBarForFragment(fragment);
        } else {
            // Clear just in case...
            submissions.clear();
            reloadSavedMode();
        }

        setupCommentsLayout();

        setupBottomNavigation(0, R.id.bottom_bar);

        // Background sync, update, rating and trending jobs start only on a fresh launch, not when
        // the activity is recreated.
        if (savedInstanceState == null) {
            setupBackgroundSync();
            checkUpdates();
            checkAppRate();
            startTrendingWorker();
        }

        int currentVersion = 0;
        savedVersion = SettingsUtils.getInstance().getSavedVersion();
        // Version check
        try {
            // If the package lookup fails, currentVersion stays 0, the update dialog is skipped
            // and 0 is saved.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (Exception e) {
            Logger.debug("Error retrieving current version number");
        }

        // The update dialog shows only when upgrading from a known older version. Saved 5 and
        // current 6 shows it, with the privacy check after dismissal; saved 0 or saved 6 goes
        // straight to the privacy check.
        if (currentVersion > savedVersion && savedVersion > 0) {
            AppUtils.showAlertDialog(this, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // After the update dialog, show privacy policy
                    showPrivacyPolicyIfNeeded();
                }
            });
        } else {
            showPrivacyPolicyIfNeeded();
        }

        // Save the new version
        SettingsUtils.getInstance().setSavedVersion(currentVersion);
    }

    /**
     * Set by onNewIntent and cleared in onResume, so each new intent is handled once, after the
     * activity resumes.
     */
    boolean intentPending;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("onNewIntent()");

        // setIntent makes getIntent return this intent when handleNewIntent runs later.
        setIntent(intent);
        intentPending = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.debug("onRestoreInstanceState()");

        // Also selects the saved subscription after recreation, and writes the shared field.
        restoreSelection(savedInstanceState);
    }

    /**
     * True for two seconds after a first back press when double-back exit is on.
     */
    boolean backPressedOnce = false;

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume()");

        // Cleared so that a touch left over from before pausing cannot make the next selection by
        // code load a subscription.
        spinnerTouched = false;

        if (intentPending) {
            intentPending = false;
            handleNewIntent();
        }
    }

    private static boolean sSpinnerChangeLocked;

    /**
     * Reloads subscriptions, then selects the intent's target, or else the previous subscription.
     * A "reload" extra refreshes the whole user UI, which itself loads the active subscription;
     * otherwise a load happens only when the target differs from the previous one.
     */
    private void handleNewIntent() {
        Logger.debug("newIntent()");
        Intent intent = getIntent();

        SubscriptionViewModel previousSubscription = getActiveSubscription();
        SubscriptionViewModel targetSubscription = intent.getParcelableExtra("target_subscription");

        Logger.debug("Current = " + previousSubscription);
        Logger.debug("Target  = " + targetSubscription);

        loadUserSubscriptions();

        if (targetSubscription != null) {
            spinner.setSelection(indexOfSubscription(targetSubscription));
        } else {
            spinner.setSelection(indexOfSubscription(previousSubscription));
        }

        boolean refresh = false;

        // previousSubscription is dereferenced here, so an active subscription must exist whenever
        // the intent carries a target.
        if (targetSubscription != null && !previousSubscription.equals(targetSubscription)) {
            refresh = true;
        }

        boolean refreshMainUi = intent.getBooleanExtra("reload", false);

        Logger.debug("Reload " + refresh);
        Logger.debug("Refresh ui " + refreshMainUi);

        if (refreshMainUi) {
            spinner.setSelection(getCurrentPosition());
            refreshUserUi();
        } else if (refresh) {
            loadSubreddit(getActiveSubscription());
        }
    }

    /**
     * Only moves the spinner; the loading itself is left to the later steps of onCreate.
     */
    private void selectTargetFromIntent(Intent intent) {
        SubscriptionViewModel target = intent.getParcelableExtra("target_subscription");

        if (target != null && !target.equals(getActiveSubscription())) {
            spinner.setSelection(indexOfSubscription(target));
        }
    }

    public static boolean isSpinnerChangeLocked() {
        return sSpinnerChangeLocked;
    }

    private void restoreSelection(Bundle savedInstanceState) {
        // Also writes the shared subscription field, which getActiveSubscription overwrites from
        // the spinner on its next call.
        subscription = savedInstanceState.getParcelable("subscription");
        spinner.setSelection(indexOfSubscription(subscription));
    }

    public static void setSpinnerChangeLocked(boolean spinnerChangeLocked) {
        MainActivity.sSpinnerChangeLocked = spinnerChangeLocked;
    }


    // ===========================================================
    // Spinner
    // ===========================================================

    private void setupSpinnerListeners() {
        if (spinner != null) {
            SpinnerListener spinnerListener = new SpinnerListener();
            spinner.setOnTouchListener(spinnerListener);
            spinner.setOnItemSelectedListener(spinnerListener);

            // A long press on the spinner, or on the clickable view when the dropdown is off,
            // opens settings.
            spinner.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    openSettings();
                    return true;
                }
            });
        }

        spinnerEnabled = SettingsUtils.getInstance().isToolbarDropdown();

        // With the dropdown off, the spinner loses its background and the clickable view either
        // scrolls to the top while onboarding is shown or opens the go-to screen.
        if (!spinnerEnabled) {
            if (spinner != null) {
                spinner.setBackground(null);
            }

            if (clickableView != null) {
                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MainActivity.this.shouldShowOnboarding()) {
                            MainActivity.this.scrollToTop();
                        } else {
                            ActivityLauncher.openGoTo(MainActivity.this);
                            // The slide transition applies to the go-to screen that was just
                            // started.
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                    }
                });

                clickableView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        MainActivity.this.openSettings();
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public SubscriptionViewModel getActiveSubscription() {
        // The spinner selection is the source of truth, and reading it also refreshes the cached
        // field. Callers therefore call setSelection first and then
        // loadSubreddit(getActiveSubscription()).
        subscription = (SubscriptionViewModel) spinner.getSelectedItem();

        // Null when the spinner has no selection, for example while the adapter is empty.
        return subscription;
    }

    @Override
    protected SubmissionView getSubmissionView() {
        return this;
    }

    /**
     * The touch listener sets spinnerTouched and returns false, so the spinner still handles the
     * touch and opens its popup. onItemSelected loads only after such a touch and then clears the
     * flag, so setSelection calls elsewhere never load twice.
     */
    public class SpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        // Getting the selected item
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!spinnerTouched) {
                return;
            }

            // Updates the shared field before loading, matching what getActiveSubscription would
            // return.
            subscription = (SubscriptionViewModel) parent.getItemAtPosition(position);
            loadSubreddit(subscription);

            spinnerTouched = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Clears the flag so that a touch with no resulting selection does not carry over to a
            // later selection made by code.
            spinnerTouched = false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            spinnerTouched = true;
            return false;
        }
    }

    // ===========================================================
    // Privacy policy
    // ===========================================================

    private void showPrivacyPolicyDialog(final Context context, int message, int title, int agreeMessage) {
        // The context is cast, so callers must pass an Activity.
        final Activity activity = (Activity) context;
        final LinkTextView tv = (LinkTextView) activity.getLayoutInflater().inflate(R.layout.item_text_view, null);
        tv.setLinkClickedListener(new UrlLinkHandler(context));
        tv.setTextHtml(context.getString(message));

        // The dialog can be neither cancelled nor dismissed automatically: agreeing records the
        // choice, dismisses it by hand and may show the tooltip, while choosing exit finishes the
        // activity.
        new MaterialDialog.Builder(context)
                .title(title)
                .customView(tv, true)
                .cancelable(false)
                .autoDismiss(false)
                .positiveText(agreeMessage)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DoneUtils.getInstance().markDone("privacy_policy");
                        dialog.dismiss();

                        showSwitchViewTooltipIfNeeded();
                    }
                }).negativeText(R.string.exit)
                .negativeColorAttr(R.attr.colorAccent)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Close the app
                        finish();
                    }
                }).show();
    }

    private void showPrivacyPolicyIfNeeded() {
        // Once the agree button marks it done, the dialog is not shown again.
        boolean privacyShown = DoneUtils.getInstance().isDone("privacy_policy");

        if (!privacyShown) {
            // Privacy policy
            showPrivacyPolicyDialog(this, R.string.privacy, R.string.privacy_title, R.string.agree);
        }
    }

    private void showSwitchViewTooltip() {
        View anchor = findViewById(R.id.action_switch);
        // The anchor is a menu action view, so it may be absent from the current menu.
        if (anchor == null) {
            // The option is not present in this menu, just return
            return;
        }

        // The tooltip closes on any touch, which it consumes, or after 10000 ms.
        Tooltip.make(
                this,
                new Tooltip.Builder()
                        .anchor(anchor, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 10000L)
                        .text(getString(R.string.submission_layout_tooltip))
                        .withStyleId(R.style.TooltipLayout_Light)
                        .fadeDuration(500)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }

    private void showSwitchViewTooltipIfNeeded() {
        // Shows the tooltip only when tryMarkShown returns true.
        boolean shouldShow = DoneUtils.tryMarkShown("switch_view_tooltip");

        if (shouldShow) {
            showSwitchViewTooltip();
        }
    }

}
