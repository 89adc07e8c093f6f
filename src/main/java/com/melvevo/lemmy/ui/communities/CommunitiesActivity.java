/*
 * Hosts a tabbed search screen: a ViewPager whose pages come from CommunityPagerAdapter, linked to
 * a TabLayout, plus a search field with a clear button. onCreate binds the views, builds the
 * pager, opens the second tab, and then wires up the field and the button. On first creation it
 * also handles an ACTION_SEARCH intent: it fills the field, opens a search, and picks the tab
 * named by the intent's search_type extra. Text submitted from the keyboard opens a new search
 * through ActivityLauncher, and every such search is tagged as a community search.
 */
package com.melvevo.lemmy.ui.communities;

import app.util.ThemeUtils;
import app.util.AppUtils;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import androidx.core.graphics.drawable.DrawableCompat;
import app.communities.CommunityPagerAdapter;
import app.communities.CommunityViewModel;
import androidx.core.content.ContextCompat;

public class CommunitiesActivity extends ToolbarActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.search_field)
    EditText searchEditText;
    @BindView(R.id.clear_button)
    ImageButton clearButton;

    /**
     * This model is scoped to the activity, so it is a different instance from the model each
     * CommunitiesFragment gets through its own ViewModelProvider(this).
     */
    CommunityViewModel viewModel;

    /**
     * Pushes the toolbar below the status bar and pads the content away from the side system bars,
     * then applies the theme's toolbar color.
     */
    @Override
    protected void configureEdgeToEdge() {
        AppUtils.applyTopMarginInsets(toolbar);
        AppUtils.applyHorizontalInsets(content);
        applyToolbarColor(ThemeUtils.getToolbarColor(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communities);

        // Binding must come after setContentView so the ids resolve; every @BindView field stays
        // null until this call.
        ButterKnife.bind(this);

        setupToolbar(false, true, true);


        // Tab Fragments
        CommunityPagerAdapter adapter = new CommunityPagerAdapter(this, getSupportFragmentManager());


        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_AUTO);

        // The second tab is the default page; handleSearchIntent may move the selection
        // afterwards.
        tabs.selectTab(tabs.getTabAt(1));

        viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);

        setupSearchField();
        setupClearButton();

        // This runs only on first creation, so recreating the activity (for example on rotation)
        // does not relaunch the search or override the tab the user had restored.
        if (savedInstanceState == null) {
            handleSearchIntent(getIntent());
        }

    }

    private void handleSearchIntent(Intent intent) {
        String action = intent.getAction();
        // Intents with any other action leave the field empty and the default tab selected.
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            searchEditText.setText(query);
            launchSearch(query);

            // The extra is compared with enum names, mapping Posts to 0, Communities to 1, Users
            // to 2 and Comments to 3, so this order must match the adapter's page order; a missing
            // or unknown value keeps tab 1.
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
     * Null and empty queries are dropped by TextUtils.isEmpty. Anything else opens a separate
     * search screen with the Communities type, whatever tab is showing.
     */
    private void launchSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            ActivityLauncher.openSearch(this, query, SearchType.Communities.name());
        }
    }

    private void setupClearButton() {
        if (clearButton != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_search_field);
            if (drawable != null) {
                Drawable wrapped = DrawableCompat.wrap(drawable);
                // mutate gives this drawable its own state, so the tint is not shared with other
                // drawables loaded from the same resource.
                drawable.mutate();
                DrawableCompat.setTint(wrapped, ThemeUtils.getDrawerStyle(this));
                clearButton.setImageDrawable(drawable);
            }

            clearButton.setOnClickListener(v -> {
                searchEditText.setText("");
            });

            // The button starts hidden; the text watcher shows it once the field holds at least
            // one character.
            clearButton.setVisibility(View.GONE);
        }
    }

    protected void setupSearchField() {
        searchEditText.setHint(R.string.search_field);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (clearButton != null) {
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The new search is launched only when the field text differs from the model's
                // current query. For example, with a stored "cats" and field text "cats", pressing
                // search does nothing.
                String query = viewModel.searchQuery().getValue();
                String newQuery = v.getText().toString();

                if (!TextUtils.equals(query, newQuery)) {
                    dispatchSearch(CommunitiesActivity.this, newQuery);
                }

                // Returning true consumes the search action so the default editor handling does
                // not also run; other actions return false and go through normally.
                return true;
            }
            return false;
        });


    }

    /**
     * A static forwarder that the editor-action lambda calls with the outer activity.
     */
    private static void dispatchSearch(CommunitiesActivity activity, String query) {
        activity.launchSearch(query);
    }
}
