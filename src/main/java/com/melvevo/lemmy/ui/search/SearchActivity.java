/*
 * Search screen with a text field above tabbed result pages from SearchPagerAdapter, all sharing
 * one SearchViewModel scoped to this activity. Typing schedules the query through a Handler with a
 * one-second delay and drops any pending one, so only the last text in that window reaches the
 * view model. The keyboard search action applies the query at once if it differs from the current
 * one. On first creation an ACTION_SEARCH intent fills the field, sets the query and may select a
 * tab, and the menu dialog sets the sort or listing filter in the view model.
 */
package com.melvevo.lemmy.ui.search;

import app.menu.MenuOptions;
import app.search2.SearchPagerAdapter;
import app.search2.SearchViewModel;
import app.util.AppUtils;
import graphics.DrawableTint;
import app.util.ListingTypeOption;
import compat.ResourceUtils;
import app.util.SortOption;
import app.util.ThemeUtils;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;

import java.lang.ref.WeakReference;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
/**
 * The tabs are assumed to be ordered posts, communities, users, comments, because
 * handleSearchIntent selects indices 0 to 3 by SearchType.
 */
public class SearchActivity extends ToolbarActivity {

    /**
     * Holds the activity only through a weak reference. It is created during activity
     * construction, so it uses the main thread's looper.
     */
    private final SearchHandler messageHandler = new SearchHandler(this);

    @BindView(R.id.searchview)
    EditText searchEditText;
    @BindView(R.id.clear_button)
    ImageButton clearButton;
    // View pager
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * The most recent menu dialog; it is replaced each time the menu opens.
     */
    MaterialDialog menuDialog;

    SearchViewModel viewModel;

    /**
     * Only ACTION_SEARCH intents are handled. The optional "search_type" extra is compared with
     * SearchType names; for example "Users" selects tab index 2. A missing or unknown type leaves
     * the current tab selected.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // setText also fires the TextWatcher, which schedules the same query again after the
            // delay; performSearch below applies it immediately.
            searchEditText.setText(query);
            performSearch(query);
            String searchType = intent.getStringExtra("search_type");
            if (SearchType.Posts.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(0));
            }
            if (SearchType.Communities.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(1));
            }
            if (SearchType.Users.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(2));
            }
            if (SearchType.Comments.name().equals(searchType)) {
                tabs.selectTab(tabs.getTabAt(3));
            }
        }
    }

    /**
     * The one place a query reaches the view model; the intent, the keyboard action and the
     * delayed handler all go through it.
     */
    private void performSearch(String query) {
        viewModel.setQuery(query);
    }

    /**
     * Tints the clear icon with the drawer style color and hides the button at first; the text
     * watcher shows it whenever the field has text.
     */
    private void setupClearButton() {
        if (clearButton == null) return;
        Drawable drawable = ResourceUtils.getDrawable(this, R.drawable.ic_clear_accent_24px);
        if (drawable != null) {
            Drawable wrapped = DrawableTint.wrap(drawable);
            drawable.mutate();
            DrawableTint.setTint(wrapped, ThemeUtils.getDrawerStyle(this));
            clearButton.setImageDrawable(wrapped);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which hides the button and schedules a search
                // for the empty string.
                searchEditText.setText("");
            }
        });
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Maps option type codes to view-model state. The first group is converted by
     * SortOption.fromCode into the sort LiveData, the three codes after it by
     * ListingTypeOption.fromCode into the filter, and any other code is ignored.
     */
    protected void handleMenuOption(MenuOption menuOption) {
        int optionCode = menuOption.getType();

        switch (optionCode) {
            case 2:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                viewModel.getSortOptions().setValue(SortOption.fromCode(menuOption.getType()));
                break;
            case 98223:
            case 98224:
            case 98225:
                viewModel.getFilter().setValue(ListingTypeOption.fromCode(menuOption.getType()));
                break;
            default:
                break;
        }
    }

    /**
     * Removing pending TYPE_SEARCH messages first means each keystroke restarts the 1000 ms timer.
     * For example, typing "a" then "b" within a second sends only "ab", one second after the last
     * keystroke.
     */
    protected void scheduleSearch(String query) {
        messageHandler.removeMessages(SearchHandler.TYPE_SEARCH);
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(SearchHandler.TYPE_SEARCH, query), 1000);
    }

    protected void setupSearchListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic setText calls.
                scheduleSearch(s.toString());
                if (clearButton != null) {
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Compares the text with the query already in the view model, so pressing
                    // search on unchanged text does not set it again; TextUtils.equals treats two
                    // nulls as equal.
                    String current = viewModel.getQuery().getValue();
                    String query = textView.getText().toString();
                    if (!TextUtils.equals(current, query)) {
                        performSearch(query);
                    }
                    // Returning true consumes only the search action; other IME actions return
                    // false and get default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The dialog is not cancelable, so it closes only when an option is picked; the option is
     * handled before the dialog is dismissed.
     */
    protected void showMenuOptions(List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(this);
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuOption(option);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(this)
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * The toolbar gets top insets as a margin and the content gets horizontal insets; the
     * protections then use the toolbar color.
     */
    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        AppUtils.applyHorizontalInsets(content);
        applyProtections(ThemeUtils.getToolbarColor(this));
    }

    /**
     * Order matters: the views must be bound before the adapter, tabs and listeners use them, and
     * the view model must exist before handleSearchIntent calls performSearch. The intent is
     * applied only when there is no saved state, so recreating the activity does not apply it
     * again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        // Butterknife binding
        ButterKnife.bind(this);

        setupToolbar(false, true, true);

        SearchPagerAdapter adapter = new SearchPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        setupSearchListeners();
        setupClearButton();
        if (savedInstanceState == null) {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the menu action is handled here; the superclass result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();

        // Open the menu
        if (menuItemId == R.id.action_menu) {
            List<MenuOption> menuOptions = MenuOptions.createFullSubscriptionMenu(null, false, false, true, false);
            showMenuOptions(menuOptions);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so it holds no implicit reference to the activity. If the activity has been collected
     * by the time a message arrives, the pending search is dropped.
     */
    private static class SearchHandler extends Handler {

        /**
         * The message code for delayed searches, so removeMessages clears only these.
         */
        static final int TYPE_SEARCH = 100;

        private final WeakReference<SearchActivity> activityRef;

        SearchHandler(SearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchActivity activity = activityRef.get();
            if (activity != null) {
                // msg.obj is the query string that scheduleSearch put into the message.
                activity.performSearch((String) msg.obj);
            }
        }
    }
}
