/*
 * Base screen for configuring a home-screen widget. It reads the widget id from the launching
 * intent. The user then picks a feed source with a radio group (three presets, a subreddit, or a
 * galnonia with owner), a post sorting and a refresh interval, and each choice is written to
 * WidgetPrefs under that id. onCreate binds views, wires listeners, reads the id and then restores
 * saved prefs into the UI, so the id is always read before prefs are touched. Subclasses supply
 * the layout, extra options, their own saving and the widget update, and saveWidget runs them in
 * that order before returning RESULT_OK.
 */
package com.melvevo.reddit.widget;

import app.account.AccountDataManager;

import app.util.SortOption;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.activities.BaseActivity2;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import app.menu.MenuOptions;
import app.util.AppUtils;
import app.widget.WidgetPrefs;

import java.util.List;

import net.dean.jraw.paginators.Sorting;
import net.dean.jraw.paginators.TimePeriod;

import com.afollestad.materialdialogs.MaterialDialog;
/**
 * Abstract so each widget kind brings its own layout and options; every subclass layout must
 * contain all the ids bound below, since these bindings are required.
 */
public abstract class WidgetConfigureBase extends ToolbarActivity {
    @BindView(R.id.add_button)
    Button addButton;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Visibility of these wrappers is switched by the radio group listener; subredditWrapper also
     * carries the empty-input error from saveWidget.
     */
    @BindView(R.id.subreddit_wrapper) TextInputLayout subredditWrapper;
    @BindView(R.id.galnonia_wrapper) TextInputLayout galnoniaWrapper;
    @BindView(R.id.owner_wrapper) TextInputLayout ownerWrapper;

    /**
     * Autocomplete adapters are attached in onCreate; galnonia suggestions also fill the owner
     * field when picked.
     */
    @BindView(R.id.subreddit) AutoCompleteTextView subredditEditText;
    @BindView(R.id.galnonia) AutoCompleteTextView galnoniaEditText;
    @BindView(R.id.owner) AutoCompleteTextView ownerEditText;

    @BindView(R.id.radio_all)
    RadioButton allRadioButton;
    @BindView(R.id.radio_popular)
    RadioButton popularRadioButton;
    /**
     * Bound to R.id.radio_mine; when checked, getSubscriptionModel returns the subscribed model.
     */
    @BindView(R.id.radio_mine)
    RadioButton frontpageRadioButton;
    @BindView(R.id.radio_subreddit)
    RadioButton subredditRadioButton;
    @BindView(R.id.radio_galnonia)
    RadioButton galnoniaRadioButton;

    // post sorting
    @BindView(R.id.sorting_view)
    View sortingView;
    @BindView(R.id.sorting_summary)
    TextView sortingSummary;
    // refresh time
    @BindView(R.id.refresh_view)
    View refreshView;
    @BindView(R.id.refresh_summary)
    TextView refreshSummary;
    /**
     * Stays INVALID_APPWIDGET_ID until readWidgetId finds an id in the intent; every WidgetPrefs
     * read and write and both result intents are keyed by it.
     */
    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Reads the id, then presets a cancelled result carrying it, so leaving the screen any way
     * other than a successful save tells the host to drop the widget; with no id the activity
     * finishes.
     */
    private void readWidgetId() {
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_CANCELED, resultValue);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    /**
     * Package-level static wrappers over the private hide, show and showRefreshMenu, taking the
     * activity explicitly; the listeners in onCreate pass WidgetConfigureBase.this.
     */
    static void hideView(WidgetConfigureBase activity, View v) {
        activity.hide(v);
    }

    static void showView(WidgetConfigureBase activity, View v) {
        activity.show(v);
    }

    static void openRefreshMenu(WidgetConfigureBase activity, View v) {
        activity.showRefreshMenu(v);
    }

    /**
     * Tolerates null; GONE rather than INVISIBLE, so a hidden field takes no layout space.
     */
    private void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the message on the wrapper and moves focus there, so the user lands on the field to
     * correct.
     */
    private void showError(TextInputLayout til, int messageResId) {
        til.setError(getString(messageResId));
        til.requestFocus();
    }

    /**
     * Popup of fixed intervals in minutes; each item id maps to one value for setRefreshInterval,
     * e.g. refresh_menu_120 stores 120 and updates the summary. An id matching no branch changes
     * nothing, yet the click is still reported as handled.
     */
    private void showRefreshMenu(View v) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();

                if (itemId == R.id.refresh_menu_30) {
                    setRefreshInterval(30);
                }
                if (itemId == R.id.refresh_menu_60) {
                    setRefreshInterval(60);
                }
                if (itemId == R.id.refresh_menu_120) {
                    setRefreshInterval(120);
                }
                if (itemId == R.id.refresh_menu_240) {
                    setRefreshInterval(240);
                }
                if (itemId == R.id.refresh_menu_480) {
                    setRefreshInterval(480);
                }
                if (itemId == R.id.refresh_menu_720) {
                    setRefreshInterval(720);
                }
                if (itemId == R.id.refresh_menu_1440) {
                    setRefreshInterval(1440);
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_widget_refresh);
        popup.show();
    }

    /**
     * Saves only a complete selection: with the subreddit button checked and an empty field,
     * getSubscriptionModel returns null, so the error shows and the method returns early, leaving
     * the cancelled result and the screen open. Otherwise the subclass saves its part, the result
     * becomes RESULT_OK with the id, the widget is told to refresh, and the activity closes.
     */
    public void saveWidget() {
        SubscriptionViewModel subscriptionViewModel = getSubscriptionModel();

        getGalnoniaName();
        getOwnerName();

        // Preset models are never null, so they are stored directly, and the stored galnonia for
        // this id is cleared.
        if (frontpageRadioButton.isChecked() || allRadioButton.isChecked() || popularRadioButton.isChecked()) {
            WidgetPrefs.saveSubscription(this, appWidgetId, subscriptionViewModel);
            WidgetPrefs.clearGalnonia(this, appWidgetId);
        } else if (subredditRadioButton.isChecked()) {
            if (subscriptionViewModel != null) {
                // Clears an error left by an earlier failed attempt.
                subredditWrapper.setErrorEnabled(false);
                WidgetPrefs.saveSubscription(this, appWidgetId, subscriptionViewModel);
                WidgetPrefs.clearGalnonia(this, appWidgetId);
            } else {
                showError(subredditWrapper, R.string.error_login_empty);
                return;
            }
        }

        saveConfiguration();

        // The host reads the id from this intent; the result has to be set before finish to be
        // delivered.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);

        notifyWidgetUpdated();

        finish();
    }

    protected abstract void initOptions();
    protected abstract int getLayoutResId();
    protected abstract void saveConfiguration();
    protected abstract void notifyWidgetUpdated();

    /**
     * Persists the interval for this widget and mirrors it in the summary, so the UI shows the
     * stored value.
     */
    protected void setRefreshInterval(int minutes) {
        WidgetPrefs.setRefreshMinutes(this, appWidgetId, minutes);
        setRefreshSummary(minutes);
    }

    /**
     * Stores the mode and period codes for this widget, e.g. 0 and -1 from the galnonia reset in
     * onCreate.
     */
    protected void setSorting(int sortingMode, int sortingPeriod, Sorting sorting, TimePeriod timePeriod) {
        //set sorting
        WidgetPrefs.setWidgetPostSorting(this, appWidgetId, sortingMode);
        WidgetPrefs.setWidgetPostPeriod(this, appWidgetId, sortingPeriod);
    }

    /**
     * Raw field text, an empty string when nothing was typed; no trimming is done.
     */
    public String getGalnoniaName() {
        return galnoniaEditText.getText().toString();
    }

    public String getOwnerName() {
        return ownerEditText.getText().toString();
    }

    /**
     * Get the subscription model
     * @return the subscription model
     */
    public SubscriptionViewModel getSubscriptionModel() {
        // The checked button decides: all, popular and mine map to fixed models; subreddit parses
        // the typed handle and returns null for an empty field; galnonia, or no checked button,
        // falls through to the all model.
        if (allRadioButton.isChecked()) {
            return SubscriptionViewModel.createAll();
        }
        if (popularRadioButton.isChecked()) {
            return SubscriptionViewModel.createLocal();
        }
        if (frontpageRadioButton.isChecked()) {
            return SubscriptionViewModel.createSubscribed();
        }
        if (subredditRadioButton.isChecked()) {
            if (TextUtils.isEmpty(subredditEditText.getText().toString())) {
                return null;
            }
            return SubscriptionViewModel.parseHandle(subredditEditText.getText().toString());
        }

        return SubscriptionViewModel.createAll();
    }

    /**
     * Only the listed type values count as sortings; each is stored unchanged as the widget's
     * sorting mode and turned into a label via SortOption.fromValue. Any other type, e.g. 20,
     * falls through the switch and changes nothing.
     */
    protected void applySortOption(MenuOption mo) {
        switch (mo.getType()) {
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
            case 60:
                // save sorting to prefs
                WidgetPrefs.setWidgetPostSorting(this, appWidgetId, mo.getType());
                // display new sorting mode
                setSortingSummary(SortOption.fromValue(mo.getType()));
                break;
        }
    }

    /**
     * Holds the open sorting dialog so the option callback can dismiss it.
     */
    MaterialDialog dialog;
    /**
     * The callback is attached before the dialog exists, but a choice can only happen after show,
     * when dialog is assigned. Being non-cancelable, the dialog closes only when an option is
     * picked.
     */
    protected void showSortingMenu(List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(this);
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                applySortOption(menuOption);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        dialog = new MaterialDialog.Builder(WidgetConfigureBase.this)
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Label text comes from WidgetPrefs for the given minute count.
     */
    public void setRefreshSummary(int minutes) {
        // display refresh interval
        refreshSummary.setText(WidgetPrefs.getRefreshMinutesLabel(minutes));
    }

    public void setSortingSummary(SortOption sortOption) {
        // display new sorting mode
        sortingSummary.setText(AppUtils.getSortLabel(this, sortOption));
    }

    /**
     * Views are set and bound before listeners touch them, the id is read before prefs load, and
     * the radio listener is attached before the saved selection is checked, so restoring it also
     * sets field visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cancelled by default so backing out drops the pending widget; readWidgetId replaces this
        // with a result that also carries the id.
        setResult(RESULT_CANCELED);

        setContentView(getLayoutResId());

        // Fills every @BindView field from the layout just set, so it must follow setContentView;
        // a missing view fails here.
        ButterKnife.bind(this);

        setupToolbar();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWidget();
            }
        });

        sortingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap; the last argument reflects the current account's gold
                // status.
                List<MenuOption> sortingMenuOptions = MenuOptions.createSubscriptionMenu(null, false, AccountDataManager.peekInstance().hasGold());
                showSortingMenu(sortingMenuOptions);
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRefreshMenu(WidgetConfigureBase.this, v);
            }
        });

        // Must run before the prefs below, which are keyed by appWidgetId.
        readWidgetId();

        subredditEditText.setAdapter(BaseActivity2.getAutocompleteTextViewSubredditsAdapter(this));
        ownerEditText.setAdapter(BaseActivity2.getAutocompleteTextViewUsersAdapter(this));
        galnoniaEditText.setAdapter(BaseActivity2.getAutocompleteTextViewMultiredditsAdapter(this));

        galnoniaEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a galnonia suggestion fills the owner with the current account's
                // username.
                ownerEditText.setText(AccountDataManager.peekInstance().getUsername());
            }
        });

        // Subclass hook, run after binding and the id read, and before saved prefs are restored.
        initOptions();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Presets hide all text fields. Subreddit shows only its own field; galnonia
                // shows name and owner.
                if (i == R.id.radio_mine || i == R.id.radio_all || i == R.id.radio_popular) {
                    hideView(WidgetConfigureBase.this, subredditWrapper);
                    hideView(WidgetConfigureBase.this, galnoniaWrapper);
                    hideView(WidgetConfigureBase.this, ownerWrapper);

                } else if (i == R.id.radio_subreddit) {
                    showView(WidgetConfigureBase.this, subredditWrapper);
                    hideView(WidgetConfigureBase.this, galnoniaWrapper);
                    hideView(WidgetConfigureBase.this, ownerWrapper);

                    if (subredditEditText != null && subredditEditText.getText() != null && TextUtils.isEmpty(subredditEditText.getText().toString())) {
                        subredditEditText.requestFocus();
                    }
                } else if (i == R.id.radio_galnonia) {
                    hideView(WidgetConfigureBase.this, subredditWrapper);
                    showView(WidgetConfigureBase.this, galnoniaWrapper);
                    showView(WidgetConfigureBase.this, ownerWrapper);

                    if (galnoniaEditText != null && galnoniaEditText.getText() != null && TextUtils.isEmpty(galnoniaEditText.getText().toString())) {
                        galnoniaEditText.requestFocus();
                    }

                    // Reset sorting
                    if (WidgetPrefs.isSortingFixed(WidgetConfigureBase.this, appWidgetId)) {
                        setSorting(0, -1, Sorting.HOT, null);
                    }
                }
            }
        });

        // Load prefs
        SubscriptionViewModel subscription = WidgetPrefs.getSubscription(this, appWidgetId);
        // Each branch checks a radio button, firing the listener above. Multi-like subscriptions
        // fill name and owner; the three marker names select their presets; anything else is taken
        // as a subreddit and its qualified name fills the field.
        if (subscription.isMultiLike()) {
            String galnoniaName = subscription.getName();
            galnoniaEditText.setText(galnoniaName);
            ownerEditText.setText(subscription.getOwner());
            galnoniaRadioButton.setChecked(true);

        } else if ("!subscribed".equals(subscription.getName())) {
            frontpageRadioButton.setChecked(true);

        } else if ("!local".equals(subscription.getName())) {
            popularRadioButton.setChecked(true);

        } else if ("!all".equals(subscription.getName())) {
            allRadioButton.setChecked(true);

        } else {
            // Checking all and then subreddit fires the listener twice; the final state shows only
            // the subreddit field.
            allRadioButton.setChecked(true);
            subredditEditText.setText(subscription.getQualifiedName());
            subredditRadioButton.setChecked(true);

        }

        WidgetPrefs.getTimePeriod(this, appWidgetId);

        // Summaries show stored values, so reopening the screen reflects the current
        // configuration.
        setSortingSummary(WidgetPrefs.getSortingMode(this, appWidgetId));

        setRefreshSummary(WidgetPrefs.getRefreshMinutes(this, appWidgetId));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_widget_configure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar save item does the same as the add button.
        if (item.getItemId() == R.id.menu_save_widget) {
            saveWidget();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
