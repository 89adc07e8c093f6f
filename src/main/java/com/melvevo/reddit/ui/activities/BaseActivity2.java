/*
 * Shared base for the app's activities. On creation it applies theme, font, accent and toolbar
 * styles read from SettingsUtils and records each setting it used; onResume recreates the activity
 * when any recorded value no longer matches. It also keeps a per-instance uuid that survives state
 * saving and keys the ObjectCache entry dropped when the activity finishes. A BoostViewModel feeds
 * pro and remove-ads status back into settings. The remaining methods are helpers for subclasses:
 * toolbar and system-bar colouring, autocomplete adapters, draft and discard dialogs, toasts,
 * immersive toggling, and an auth check that can prompt the user to log in again.
 */
package com.melvevo.reddit.ui.activities;

import app.account.AccountDataManager;

import compat.EdgeToEdgeHelper;

import app.data.ModelStore;
import app.settings.SettingsUtils;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.HistoryStore;
import app.util.MenuIconTinter;
import app.util.ThemeUtils;
import theme.DynamicColorHelper;

import boost.BoostViewModel;
import app.viewmodel.ViewModelFactories;
import app.viewmodel.ViewModelFactory;

import logging.Logger;
import analytics.AnalyticsTracker;
import cache.ObjectCache;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import launcher.IconStyle;

import api.LemmyApi;
import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.aa.Subreddit;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.customviews.ProBottomSheetFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Subclasses may override colorize, setToolbarTheme and tintMenu. Both colorize and
 * setToolbarTheme run inside onCreate, so overrides take effect before a subclass's own onCreate
 * body runs.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements ProBottomSheetFragment.ProListener {

    /**
     * Font and title-font sizes applied in setFont. They are kept only for the change check in
     * shouldRecreate.
     */
    private SettingsUtils.FontSize currentFont;
    private SettingsUtils.TitleFontSize currentTitleFont;
    /**
     * These are recorded in onCreate, and shouldRecreate compares each one against the live
     * setting on every resume.
     */
    protected int currentThemeMode;
    protected int currentTheme;
    protected int currentAccent;
    protected int currentPrimary;
    protected int currentToolbarTheme;
    protected int currentHighlight;
    protected int currentTitle;
    protected int currentRead;
    protected int currentSticky;
    protected int currentBody;
    protected int currentLink;
    /**
     * Held so onBottomSheetPro can dismiss the sheet opened by showBottomSheetPro. It stays null
     * until a sheet is first shown.
     */
    ProBottomSheetFragment bottomSheetPro;
    protected BoostViewModel boostViewModel;

    /**
     * Per-instance key for ObjectCache. It is restored across recreation so cached data stays
     * reachable.
     */
    protected String uuid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enable edge to edge
        EdgeToEdgeHelper.setEdgeToEdge(getWindow(), false);

        // Styles are layered onto the activity theme after super.onCreate, so layouts that
        // subclasses inflate later see them. Each applyStyle call uses force true, so a later call
        // overwrites attributes set by an earlier one and the order matters.
        setCurrentTheme();

        setFont();

        setAccent();

        setToolbarTheme();

        // Colour settings are only recorded here, not applied. They exist so shouldRecreate can
        // notice a change.
        currentPrimary = SettingsUtils.getInstance().getPrimaryColor();
        currentHighlight = SettingsUtils.getInstance().getHighlightColor();
        currentTitle = SettingsUtils.getInstance().getTitleColor();
        currentRead = SettingsUtils.getInstance().getReadColor();
        currentSticky = SettingsUtils.getInstance().getStickyColor();
        currentBody = SettingsUtils.getInstance().getBodyColor();
        currentLink = SettingsUtils.getInstance().getLinkColor();

        // A restored instance keeps its old key, so its ObjectCache entry is found again. A fresh
        // instance gets the full class name immediately followed by a random UUID string.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("uuid");
        } else {
            uuid = this.getClass().getName() + UUID.randomUUID();
        }

        // Dynamic colours are applied before colorize, so colorize resolves theme attributes with
        // the dynamic palette already in place.
        if (ThemeUtils.isDynamicDark()) {
            DynamicColorHelper.applyDynamicColors(this);
        }

        colorize();

        // The view model comes from the app's factory and is scoped to this activity. Both
        // observers are bound to this lifecycle, so their callbacks stop after destroy.
        ViewModelFactory factory = ViewModelFactories.getFactory(this.getApplication());
        boostViewModel = new ViewModelProvider(this, factory).get(BoostViewModel.class);
        boostViewModel.getProStatus().observe(this, this::onProChanged);
        boostViewModel.getRemoveAdsStatus().observe(this, this::onRemoveAdsChanged);

        // Lets the view model react to this activity's lifecycle events.
        getLifecycle().addObserver(boostViewModel.getLifecycleObserver());
    }

    /**
     * Hook called just before a settings-driven recreate; the base version only logs.
     */
    protected void markFlagsDone() {
        Logger.info("Base recreated");
    }

    /**
     * Makes the window draw the system bar backgrounds itself instead of using a translucent
     * status bar. On API 26 and later, the navigation bar takes the bottom-bar background
     * attribute from the current theme, and its icons turn dark in light theme mode.
     */
    protected void colorize() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setNavigationBarColor(ThemeUtils.resolveAttr(R.attr.bb_bottom_bar_background_color, this));
            setLightNavigationBar(SettingsUtils.getInstance().isThemeModeLight());
        }
    }

    /**
     * Changes only the light-navigation-bar bit, OR-ing it in or masking it out, so all other
     * system UI visibility flags are kept.
     */
    protected void setLightNavigationBar(boolean isLight) {
        Window window = getWindow();
        if (isLight) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // remove cache object
        if (isFinishing()) {
            ObjectCache.getInstance().remove(uuid);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // store unique ID
        outState.putString("uuid", uuid);
        // The uuid is written into the same bundle that onCreate and onRestoreInstanceState read
        // it back from.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // restore unique ID
        uuid = savedInstanceState.getString("uuid");
    }

    /**
     * The toolbar style is always recorded for the change check. Its accent style resource is
     * applied only when dynamic dark theming is off.
     */
    protected void setToolbarTheme() {
        currentToolbarTheme = SettingsUtils.getInstance().getToolbarStyleValue();
        if (!ThemeUtils.isDynamicDark()) {
            getTheme().applyStyle(ThemeUtils.getAccentColorRes(currentToolbarTheme), true);
        }
    }

    /**
     * Applies body and title font sizes as theme overlays, title last, and records both enums.
     */
    protected void setFont() {
        currentFont = SettingsUtils.getInstance().getFontSizeEnum();
        getTheme().applyStyle(currentFont.getResId(), true);
        currentTitleFont = SettingsUtils.getInstance().getTitleFontSize();
        getTheme().applyStyle(currentTitleFont.getResId(), true);
    }

    /**
     * Records the theme mode and the theme index returned by ThemeUtils.applyTheme. shouldRecreate
     * compares that index with the resolved theme index setting.
     */
    protected void setCurrentTheme() {
        currentThemeMode = getThemeMode();
        currentTheme = ThemeUtils.applyTheme(this);
    }

    /**
     * An accent value of -1 leaves the activity style unchanged. Any other value applies the
     * activity style from ThemeUtils.
     */
    protected void setAccent() {
        currentAccent = SettingsUtils.getInstance().getAccentColor();
        if (currentAccent != -1) {
            getTheme().applyStyle(ThemeUtils.getActivityStyle(this), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called for its analytics screen tracking; the returned mode is not used here.
        getThemeMode();

        // If any value recorded in onCreate differs from current settings, the activity is rebuilt
        // with the window animation.
        if (shouldRecreate()) {
            markFlagsDone();
            fadeRecreate();
        }
    }

    /**
     * Also reports the screen to analytics on every call. It is called both from onCreate, through
     * setCurrentTheme, and from onResume.
     */
    protected int getThemeMode() {
        AnalyticsTracker.trackScreen(this);
        return SettingsUtils.getInstance().getThemeModeValue();
    }

    /**
     * recreate is posted one millisecond later on this thread's looper instead of being called
     * directly, so it runs after the current onResume call has returned.
     */
    protected void fadeRecreate() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWindowAnimation();
                recreate();
            }
        }, 1);
    }

    protected void setWindowAnimation() {
        // Set the window animations if possible
        Window window = this.getWindow();
        // The window animation style is set just before recreate, and only if a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.AppTheme_WindowAnimations);
        }
    }

    /**
     * Re-reads every setting from SettingsUtils and returns true as soon as one differs from its
     * recorded value. For example, changing only the link colour makes that single comparison true
     * and triggers a recreate.
     */
    private boolean shouldRecreate() {
        return SettingsUtils.getInstance().getFontSizeEnum() != currentFont
                || SettingsUtils.getInstance().getTitleFontSize() != currentTitleFont
                || SettingsUtils.getInstance().getThemeModeValue() != currentThemeMode
                || SettingsUtils.getInstance().getResolvedThemeIndex() != currentTheme
                || SettingsUtils.getInstance().getPrimaryColor() != currentPrimary
                || SettingsUtils.getInstance().getHighlightColor() != currentHighlight
                || SettingsUtils.getInstance().getTitleColor() != currentTitle
                || SettingsUtils.getInstance().getReadColor() != currentRead
                || SettingsUtils.getInstance().getStickyColor() != currentSticky
                || SettingsUtils.getInstance().getBodyColor() != currentBody
                || SettingsUtils.getInstance().getLinkColor() != currentLink
                || SettingsUtils.getInstance().getToolbarStyleValue() != currentToolbarTheme
                || SettingsUtils.getInstance().getAccentColor() != currentAccent;
    }

    /**
     * True when AccountDataManager currently holds an account.
     */
    public static boolean isLoggedIn() {
        return AccountDataManager.peekInstance().getAccount() != null;
    }

    public void openProfile(String username) {
        ActivityLauncher.openUserByName(this, username);
    }

    /**
     * Does nothing for a null view. The light-status-bar bit is OR-ed in when the toolbar style
     * value is 100 and masked out otherwise; other visibility bits are left intact.
     */
    protected void setToolbarColor(View toolbar) {
        if (toolbar == null) return;
        int color = ThemeUtils.getToolbarColor(this);
        toolbar.setBackgroundColor(color);
        if (currentToolbarTheme == 100) {
            toolbar.setSystemUiVisibility(toolbar.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            toolbar.setSystemUiVisibility(toolbar.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setTabsColor(@NonNull TabLayout tabs) {
    }

    protected void showBottomSheetPro() {
        // Each call replaces the stored reference with a new sheet, so onBottomSheetPro dismisses
        // only the most recently shown one.
        bottomSheetPro = ProBottomSheetFragment.newInstance();
        bottomSheetPro.show(getSupportFragmentManager(), "bottomSheetProInterface");
    }

    @Override
    public void onBottomSheetPro(boolean go) {
        // The sheet is dismissed whenever one was shown; go set to true also opens the billing
        // screen.
        if (bottomSheetPro != null) {
            bottomSheetPro.dismiss();
        }

        if (go) {
            ActivityLauncher.openBillingPro(this);
        }
    }

    protected void onProChanged(boolean boostPro) {
        Logger.info("BoostPro changed to %s", boostPro);
        // Turning pro off calls disableProFeatures only while the stored flag is still on. For
        // example, stored true and new value false resets the icon. The new value is stored in
        // every case.
        if (SettingsUtils.getInstance().isBpEnabled() && !boostPro) {
            disableProFeatures();
        }
        SettingsUtils.getInstance().setBpEnabled(boostPro);
    }

    protected void onRemoveAdsChanged(boolean removeAds) {
        Logger.info("Remove Ads changed to %s", removeAds);
        // Only a true value is stored; false leaves the remove-ads setting as it was.
        if (removeAds) {
            SettingsUtils.getInstance().setRaEnabled(true);
        }
    }

    protected void disableProFeatures() {
        // Resets the launcher icon to the default style.
        setIcon(IconStyle.DEFAULT);
    }

    /**
     * Set a new dynamic icon
     *
     * @param newIcon new icon style
     */
    public void setIcon(IconStyle newIcon) {
        // Walks every style: the chosen style's component is enabled and every other one is
        // disabled. DEFAULT is skipped, so setIcon(DEFAULT) just disables every non-default
        // component. DONT_KILL_APP keeps the process running after the change.
        IconStyle[] styles = IconStyle.values();
        for (IconStyle icon : styles) {
            int newState = newIcon == icon ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            if (icon != IconStyle.DEFAULT) {
                getPackageManager().setComponentEnabledSetting(new ComponentName("com.example.lemmy", "com.example.lemmy." + icon.name().toLowerCase()), newState, PackageManager.DONT_KILL_APP);
            }
        }
    }

    /**
     * Builds a dropdown adapter over the current account's multireddit names, in ModelStore order.
     */
    public static ArrayAdapter<String> getAutocompleteTextViewMultiredditsAdapter(Context context) {
        String[] autoCompleteTextStrings = getUserMultireddits();
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, autoCompleteTextStrings);
    }

    public ArrayAdapter<String> getAutocompleteTextViewSubredditsAdapter() {
        return getAutocompleteTextViewSubredditsAdapter(this);
    }

    /**
     * Merges an empty array with the user's subreddits, then deduplicates them through a HashSet,
     * so the adapter's order is not the store order. The history store is loaded first when
     * history saving is enabled.
     */
    public static ArrayAdapter<String> getAutocompleteTextViewSubredditsAdapter(Context context) {
        String[] autoCompleteTextStrings = new String[]{};
        String[] autoCompleteUserSubredditsStrings = getUserSubreddits();
        // Add user subreddits to autocompletion
        autoCompleteTextStrings = concat(autoCompleteTextStrings, autoCompleteUserSubredditsStrings);

        if (SettingsUtils.getInstance().isHistorySaveEnabled()) {
            HistoryStore.getInstance().load();
        }

        // A name that appears twice collapses to a single entry here.
        Set<String> set = new HashSet<>();
        for (String str : autoCompleteTextStrings) {
            set.add(str);
        }
        List<String> list = new ArrayList<>();
        for (String str : set) {
            list.add(str);
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, list);
    }

    public static ArrayAdapter<String> getAutocompleteTextViewUsersAdapter(Context context) {
        String[] autoCompleteTextStrings = getUsers();
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, autoCompleteTextStrings);
    }

    /**
     * Returns a new array holding first's items followed by second's. For example, lengths 2 and 3
     * give a length-5 array in which second starts at index 2. Both arguments must be non-null.
     */
    public static String[] concat(String[] first, String[] second) {
        int aLen = first.length;
        int bLen = second.length;
        String[] c = new String[aLen + bLen];
        System.arraycopy(first, 0, c, 0, aLen);
        System.arraycopy(second, 0, c, aLen, bLen);
        return c;
    }

    private static String[] getUserSubreddits() {
        List<Subreddit> subreddits = ModelStore.getSubreddits(AccountDataManager.peekInstance().getAccount());
        String[] temp = new String[subreddits.size()];
        for (int i = 0; i < subreddits.size(); i++) {
            // Each entry is the name alone, or name@instance when an instance is set; for example,
            // name a with instance b gives a@b.
            temp[i] = TextUtils.isEmpty(subreddits.get(i).instance) ? subreddits.get(i).name : subreddits.get(i).name + "@" + subreddits.get(i).instance;
        }
        return temp;
    }

    private static String[] getUserMultireddits() {
        List<Galnonia> multireddits = ModelStore.getMultireddits(AccountDataManager.peekInstance().getAccount());
        String[] temp = new String[multireddits.size()];
        for (int i = 0; i < multireddits.size(); i++) {
            temp[i] = multireddits.get(i).name;
        }
        return temp;
    }

    private static String[] getUsers() {
        // Takes the names of all users in ModelStore, not only those of the current account.
        List<User> users = ModelStore.getUsers();
        String[] temp = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            temp[i] = users.get(i).name;
        }
        return temp;
    }

    /**
     * Asks the user to confirm discarding. discardCallback runs only on the positive button; the
     * keep button just closes the dialog.
     */
    protected void showDiscardDialog(Context context, MaterialDialog.SingleButtonCallback discardCallback) {
        new MaterialDialog.Builder(context)
                .content(R.string.editor_discard_confirmation)
                .contentColor(AppConstants.paletteColor13)
                .positiveText(R.string.editor_discard_confirmation_discard)
                .negativeText(R.string.editor_discard_confirmation_keep)
                .onPositive(discardCallback)
                .show();
    }

    protected void askSaveDraft(final Context context, final MaterialDialog.SingleButtonCallback saveCallback, final MaterialDialog.SingleButtonCallback discardCallback) {
        // Only ask it if drafts are enabled
        if (SettingsUtils.getInstance().isDraftsEnabled()) {
            new MaterialDialog.Builder(context)
                    .content(R.string.editor_ask_save_draft)
                    .positiveText(R.string.editor_ask_save_draft_answer_positive)
                    .negativeText(R.string.editor_ask_save_draft_answer_negative)
                    .negativeColor(AppConstants.grayColor)
                    .onPositive(saveCallback)
                    .onNegative(discardCallback)
                    .show();
        } else {
            showDiscardDialog(context, discardCallback);
        }
    }

    public void showToastMessage(int resourceMessage) {
        showToastMessage(getString(resourceMessage));
    }

    public void showToastMessage(String message) {
        // Only the exact text 401 incorrect login gets the log-in-again hint appended; every
        // message is shown as a long toast.
        if ("401 incorrect login".equals(message)) {
            message = message + ": Try logging in again";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showShortToastMessage(int resourceMessage) {
        showShortToastMessage(getString(resourceMessage));
    }

    public void showShortToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isConnected() {
        // Check if there is connection
        if (!AppUtils.isNetworkConnected(this)) {
            showToastMessage(R.string.no_connection);
            return false;
        }
        return true;
    }

    /**
     * Builds an indeterminate progress dialog but does not show it; the caller shows and dismisses
     * it.
     */
    public MaterialDialog IndeterminateProgressDialog(int resourceMessage, boolean cancelable) {
        return new MaterialDialog.Builder(this)
                .content(resourceMessage)
                .progress(true, 0)
                .cancelable(cancelable)
                .build();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Tints menu icons each time the menu is prepared, so they match the current drawer style.
        // Subclasses can override tintMenu to skip this.
        tintMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void tintMenu(Menu menu) {
        MenuIconTinter.tintMenu(menu, ThemeUtils.getDrawerStyle(this));
    }

    protected void setToolbarTitle(@StringRes int resId) {
        setToolbarTitle(getString(resId));
    }

    protected void setToolbarSubtitle(@StringRes int resId) {
        setToolbarSubtitle(getString(resId));
    }

    protected void setToolbarTitle(String name) {
        ActionBar actionBar = getSupportActionBar();
        // Does nothing if no support action bar has been set.
        if (actionBar != null) {
            actionBar.setTitle(name);
        }
    }

    protected void setToolbarSubtitle(String name) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(name);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void toggleImmersive() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // The OR test is true only when the IMMERSIVE bit is already set, and that decides which
        // message is logged.
        if ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE) == uiOptions) {
            Logger.info("Turning immersive mode mode off. ");
        } else {
            Logger.info("Turning immersive mode mode on.");
        }

        // Each of the three flags is flipped on its own, so flags that are out of step stay out of
        // step. For example, with only FULLSCREEN set, a toggle clears FULLSCREEN and sets
        // HIDE_NAVIGATION and IMMERSIVE.
        int newUiOptions = uiOptions;
        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions = newUiOptions ^ View.SYSTEM_UI_FLAG_IMMERSIVE;
        newUiOptions = newUiOptions ^ View.SYSTEM_UI_FLAG_FULLSCREEN;


        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isImmersiveEnabled() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // Reports only the IMMERSIVE bit; the other two flags that toggleImmersive flips are not
        // checked.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE) == uiOptions);
        if (isImmersiveModeEnabled) {
            Logger.info("Turning immersive mode mode off. ");
        } else {
            Logger.info("Turning immersive mode mode on.");
        }
        return isImmersiveModeEnabled;
    }

    public void goImmersive() {
        // goImmersive and disableImmersive toggle only when the IMMERSIVE bit is in the opposite
        // state, so a second call does nothing.
        if (!isImmersiveEnabled()) {
            toggleImmersive();
        }
    }

    public void disableImmersive() {
        if (isImmersiveEnabled()) {
            toggleImmersive();
        }
    }


    public void validateAuth() {
        // Asks the server to validate the session only when logged in. The call runs
        // asynchronously, and a 401 reply shows the re-login dialog on this activity.
        if (AccountDataManager.peekInstance().isLoggedIn()) {
            Call<Response<String>> call =
                    LemmyApi.getInstance().getService().validateAuth();
            call.enqueue(new Callback<Response<String>>() {
                @Override
                public void onResponse(Call<Response<String>> call, final Response<Response<String>> response) {
                    if (response.code() == 401) {
                        triggerReauthenticate(BaseActivity2.this);
                    }
                }

                @Override
                public void onFailure(Call<Response<String>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Static entry point that lets code holding a BaseActivity2 open its re-authentication dialog.
     */
    static void triggerReauthenticate(BaseActivity2 context) {
        context.askReauthenticate();

    }

    private void askReauthenticate() {
        // Accepting opens the account screen for a result; cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.auth_error_title)
                .content(R.string.auth_error_message)
                .positiveText(R.string.accept)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ActivityLauncher.openAccountForResult(BaseActivity2.this);
                    }
                })
                .show();
    }

    protected void showGoToUser() {
        // Empty input is not accepted. The typed text is passed unchanged to openProfile.
        new MaterialDialog.Builder(this)
                .title(R.string.action_go_to_user)
                .negativeText(R.string.cancel)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.action_go_to_user_hint), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        openProfile(input.toString());
                    }
                })
                .show();
    }

}
