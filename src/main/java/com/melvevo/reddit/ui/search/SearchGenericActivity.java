/*
 * Drives the search screen by rebuilding a RecyclerView list of SearchItem rows each time the
 * query changes. A blank query shows multireddits, history, a subscription prompt, communities and
 * random picks; a typed query shows query actions and matching subreddits instead. Row and header
 * clicks are dispatched on SearchItem type codes, either to open other screens or to finish with a
 * search. The subscription limit, sort and period start from settings, are then overridden by
 * saved state or the launching intent, and are written into result intents and saved state. The
 * multireddit LiveData from SearchViewModel feeds the blank-query list.
 */
package com.melvevo.reddit.ui.search;

import app.viewmodel.SearchViewModel;
import app.viewmodel.ViewModelFactories;
import app.viewmodel.ViewModelFactory;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SearchHeaderViewHolder;
import com.melvevo.reddit.ui.adapters.SearchOptionViewHolder;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.submissions.search.SearchSubmissionsActivity;

import app.account.AccountDataManager;
import logging.Logger;
import app.settings.SettingsUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import savedsearch.Multireddit2;
import search.SearchItem;
import app.history.SearchHistory;
import app.search.SearchHistory2;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Shares items, adapter, subreddits, searchEditText and mRecyclerView with SearchAbstractActivity;
 * the add* builders only append to items and leave clearing and adapter notification to their
 * callers.
 */
public class SearchGenericActivity extends SearchAbstractActivity implements SearchOptionViewHolder.OnOptionClickListener, SearchHeaderViewHolder.OnHeaderClickListener {

    @BindView(R.id.expandable_filters)
    ExpandableLayout expandableFilters;
    @BindView(R.id.search_options_view)
    SearchOptionsView searchOptionsView;

    /**
     * Subscription the search is limited to; null or a blank name means no limit, and this decides
     * whether a type 1 row exists.
     */
    SubscriptionViewModel subscription;

    /**
     * Set from settings in onCreate; when false, history is neither listed nor saved.
     */
    boolean showHistory = true;
    SearchHistory searchHistory;

    SearchViewModel viewModel;

    @Override
    public void onHeaderClick(SearchItem searchItem) {
        // Type 7 is the history header. After clearing, setMultireddits resets items, so the list
        // is rebuilt without a history section rather than having rows removed one by one.
        if (searchItem.getType() == 7) {
            // Clear history
            searchHistory.clear();

            // Show tracked multis and subscriptions
            setMultireddits(viewModel.getMultireddits().getValue());
            addSubscriptionPrompt();
            addSubscriptionItems();
            addRandomItems();
            adapter.notifyDataSetChanged();

        } else if (searchItem.getType() == 12) {
            // Type 12 is the multireddit header, type 21 opens search settings, type 17 searches
            // communities for the row text, and type 22 is the popular-communities header.
            ActivityLauncher.openManageSearches(this);

        } else if (searchItem.getType() == 21) {
            ActivityLauncher.openSearchSettings(this);

        } else if (searchItem.getType() == 17) {
            ActivityLauncher.openSearch(this, searchItem.getText(), SearchType.Communities.name());
        } else if (searchItem.getType() == 22) {
            ActivityLauncher.openCommunities(this);
        }
    }

    @Override
    protected void onQueryChanged(String query) {
        refreshSearchItems();

        scheduleSearch(query);
    }

    @Override
    protected void showResults(ArrayList<SubredditModel> subreddits) {
        refreshSearchItems();
    }

    @Override
    public void onOptionClicked(SearchItem searchItem) {
        super.onOptionClicked(searchItem);

        // Types 0, 1, 11, 18 and 20 launch a search and finish the activity; any other type only
        // reaches the history step below.
        switch (searchItem.getType()) {
            case 0:
                // First option: search for the typed word.
                // Open activity.
                ActivityLauncher.openSearch(this, searchItem.getText(), SearchType.Posts.name());
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.scale_down);
                break;

            case 1:
                // Open activity.
                openSearchResults(searchItem);
                break;

            // Type 11 carries its own sort and period. They are pushed into searchOptionsView
            // first because buildSearchIntent reads them from there.
            case 11:
                // Options selected. Open activity.
                searchOptionsView.setSort(searchItem.getSort().toLowerCase());
                searchOptionsView.setFrom(searchItem.getPeriod().toLowerCase());
                openSearchResults(searchItem);
                break;

            case 18:
            case 20:
                openSearchResults(searchItem);
                break;
        }

        // Save in history
        // Do not save values or suggestions in history
        if (searchItem.getType() != 11 &&
                searchItem.getType() != 14 &&
                searchItem.getType() != 15 &&
                searchItem.getType() != 18 &&
                searchItem.getType() != 20 &&
                searchItem.getType() != 23
                ) {
            // Rows of types 11, 14, 15, 18, 20 and 23 are never saved; the other types are saved
            // even though the activity may already be finishing.
            saveToHistory(searchItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are read before any list is built, since addHistorySection and saveToHistory depend
        // on them.
        showHistory = SettingsUtils.getInstance().isSearchHistorySave();
        searchHistory = SearchHistory2.getInstance();

        // color
        int color = ThemeUtils.getToolbarColor(this);
        expandableFilters.setBackgroundColor(color);

        // options
        searchOptionsView.hideQueryView();
        searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {
            @Override
            public void onSearchRequested() {
                // Hide filters
                expandableFilters.setExpanded(false, true);

                // Hide controls
                invalidateOptionsMenu();
            }

            @Override
            public void onSubscriptionChanged(SubscriptionViewModel s) {
                Logger.debug("Limit changed %s", s == null ? null : s.getName());
                subscription = s;
                // Keeps the type 1 row in step with the new subscription without rebuilding the
                // whole list.
                updateSelectedSubscriptionItem();
            }
        });

        // Set initial options
        applySortAndPeriod(SettingsUtils.getInstance().getSearchSort().name().toLowerCase(), SettingsUtils.getInstance().getSearchTimePeriod().name().toLowerCase());

        // Restore saved instance state
        if (savedInstanceState != null) {
            subscription = savedInstanceState.getParcelable("subscription");
            // Settings defaults were applied just before, and applySortAndPeriod skips empty
            // values, so a missing saved value keeps the default. For example, an intent with sort
            // "top" and no period keeps the settings period.
            applySortAndPeriod(savedInstanceState.getString("sort"), savedInstanceState.getString("period"));
        } else {
            // Read passed query and subscription
            if (getIntent() != null) {
                subscription = getIntent().getParcelableExtra("subscription");

                // Read query
                final String query = getIntent().getStringExtra("query");
                if (!TextUtils.isEmpty(query)) {
                    searchEditText.setText(query);
                    // Puts the cursor after the passed query.
                    searchEditText.setSelection(searchEditText.getText().length());
                }
                applySortAndPeriod(getIntent().getStringExtra("sort"), getIntent().getStringExtra("period"));
            }
        }

        // Only a subscription with a non-empty name is shown as the limit.
        if (subscription != null && !TextUtils.isEmpty(subscription.getName())) {
            searchOptionsView.setSubscription(subscription);
        }

        // Load multireddits
        ViewModelFactory factory = ViewModelFactories.create(this);
        // The provider scopes the view model to this activity, so its multireddit LiveData
        // outlives configuration changes.
        viewModel = new ViewModelProvider(this, factory).get(SearchViewModel.class);

        // onChanged runs for the current value and for each later change while the activity is
        // active. It does nothing while a query is typed, because refreshSearchItems builds that
        // list.
        viewModel.getMultireddits().observe(this, new Observer<List<Multireddit2>>() {
                    @Override
                    public void onChanged(List<Multireddit2> galnoniaModels) {

                        // Only execute if query is blank
                        if (!TextUtils.isEmpty(searchEditText.getText())) {
                            return;
                        }

                        // Add searches from multiredit
                        setMultireddits(galnoniaModels);

                        // setMultireddits has just reset items, so the sections below are appended
                        // after the multireddit block.
                        addHistorySection();

                        addSubscriptionPrompt();

                        addSubscriptionItems();

                        addRandomItems();

                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    private void addSubscriptionPrompt() {
        ArrayList<SubredditModel> userSubreddits = AccountDataManager.peekInstance().getTopCommunities();
        // The type 23 prompt row appears only when the account has no top communities, whatever
        // the trending setting is.
        if (userSubreddits.isEmpty()) {
            items.add(new SearchItem(23, getString(R.string.prompt_my_subreddits)));
        }
    }

    private void addHistorySection() {
        if (!showHistory) {
            return;
        }

        // Add saved searches
        List<SearchItem> history = searchHistory.getAll();

        if (!history.isEmpty()) {
            // Add header
            items.add(new SearchItem(7, getString(R.string.header_history)));
            // The header is added only when history has entries, so an empty history leaves no
            // lone header.
            items.addAll(history);
        }
    }

    /**
     * Fills the given intent in place and returns it. getQuery() must be non-null because it is
     * trimmed, and sort and period come from searchOptionsView rather than from the row.
     */
    private Intent buildSearchIntent(Intent i, SearchItem searchItem) {
        i.setAction(Intent.ACTION_SEARCH);
        i.putExtra("query", searchItem.getQuery().trim());
        // Without a row subscription the extra is left out, so the receiver gets no limit.
        if (searchItem.getSubscription() != null) {
            i.putExtra("subscription", searchItem.getSubscription());
        }

        i.putExtra("sort", searchOptionsView.getSort());
        i.putExtra("period", searchOptionsView.getPeriod());

        return i;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    /**
     * The keys match those read back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Put the selected subreddit
        outState.putParcelable("subscription", subscription);

        // Put sort
        outState.putString("sort", searchOptionsView.getSort());
        outState.putString("period", searchOptionsView.getPeriod());

        super.onSaveInstanceState(outState);
    }

    /**
     * Appends rows in this order: a URL row (16) when the query starts with "http", a scoped
     * search (1) when a subscription is set, a plain search (0), a community search (17) and a
     * go-to-subreddit row (4).
     */
    private void addQueryItems(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        // If query is a URL, add to options
        if (query.startsWith("http")) {
            items.add(new SearchItem(16, query).withQuery(query));
        }

        // If in specific subreddit, add a new option on top of the list
        if (subscription != null && !TextUtils.isEmpty(subscription.getName())) {
            items.add(new SearchItem(1, query).withQuery(query).withSubscription(subscription));
        }

        // Add option to search for the typed item
        items.add(new SearchItem(0, query).withQuery(query));

        items.add(new SearchItem(17, getString(R.string.options_search_communities)).withQuery(query));

        // Add option to go to subreddit
        String removeWhitespace = AppUtils.removeWhitespace(query);
        // The go-to row uses the query after AppUtils.removeWhitespace for its text, its query and
        // its subscription name.
        items.add(new SearchItem(4, removeWhitespace)
                .withQuery(removeWhitespace)
                .withSubscription(new SubscriptionViewModel(removeWhitespace)));
    }

    /**
     * Adds at most one type 6 header plus one random row for each enabled kind. The NSFW row needs
     * both its own setting and the NSFW preference. For example, with only NSFW enabled the header
     * is still added once, before the randnsfw row.
     */
    private void addRandomItems() {
        boolean addedRandom = false;

        if (SettingsUtils.getInstance().isRandomSearchShown()) {
            items.add(new SearchItem(6, getString(R.string.search_jokers)));

            SubscriptionViewModel s1 = new SubscriptionViewModel("random");
            s1.setColor("#0dd3bb");
            items.add(new SearchItem(15, "random").withSubscription(s1));
            addedRandom = true;
        }

        if (SettingsUtils.getInstance().isRandomSearchNsfwShown() && SettingsUtils.getInstance().isNsfwPref()) {
            if (!addedRandom) {
                items.add(new SearchItem(6, getString(R.string.search_jokers)));
            }

            SubscriptionViewModel s2 = new SubscriptionViewModel("randnsfw");
            s2.setColor("#ff585b");
            items.add(new SearchItem(15, "randnsfw").withSubscription(s2));
        }
    }

    /**
     * Always resets items. Null or empty input leaves the list empty; otherwise it holds a header
     * (type 12) followed by one row per galnonia.
     */
    private void setMultireddits(List<Multireddit2> newItems) {
        final List<SearchItem> multireddits = new ArrayList<>();
        if (newItems == null || newItems.isEmpty()) {
            items.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        for (Multireddit2 galnoniaModel : newItems) {
            multireddits.add(new SearchItem(galnoniaModel));
        }

        if (!multireddits.isEmpty()) {
            items.clear();
            // Header
            items.add(new SearchItem(12, getString(R.string.multireddits)));
            items.addAll(multireddits);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the inherited subreddits whose display name or name contains the query, ignoring case,
     * and passes them to the two-argument addSubscriptionItems.
     */
    private void filterSubreddits(String query) {
        // Returns without adding any rows when no subreddits are loaded.
        if (subreddits == null || subreddits.isEmpty()) {
            return;
        }

        ArrayList<SubredditModel> newItems = new ArrayList<>();

        for (SubredditModel subredditModel : subreddits) {
            if (StringUtils.containsIgnoreCase(subredditModel.getDisplayName(), query) || StringUtils.containsIgnoreCase(subredditModel.getName(), query)) {
                newItems.add(subredditModel);
            }
        }

        addSubscriptionItems(query, newItems);
    }

    /**
     * Everything here depends on the trending setting. Top communities go under header 22, which
     * onHeaderClick opens as the communities screen, and local communities go under header 6. Each
     * of these rows is type 14 and carries both a SubscriptionViewModel and the model itself.
     */
    private void addSubscriptionItems() {
        if (SettingsUtils.getInstance().isSearchShowTrending()) {
            ArrayList<SubredditModel> subreddits = AccountDataManager.peekInstance().getTopCommunities();
            if (!subreddits.isEmpty()) {
                items.add(new SearchItem(22, getString(R.string.popular_subreddits)));
                for (SubredditModel subredditModel : subreddits) {
                    items.add(new SearchItem(14, subredditModel.getDisplayName())
                            .withSubscription(new SubscriptionViewModel(subredditModel))
                            .withSubreddit(subredditModel));
                }
            }

            ArrayList<SubredditModel> localSubreddits = AccountDataManager.peekInstance().getLocalCommunities();
            if (!localSubreddits.isEmpty()) {
                // Header
                items.add(new SearchItem(6, getString(R.string.search_header_local_suggestions)));

                for (SubredditModel subredditModel : localSubreddits) {
                    items.add(new SearchItem(14, subredditModel.getDisplayName())
                            .withSubscription(new SubscriptionViewModel(subredditModel))
                            .withSubreddit(subredditModel));
                }
            }
        }
    }

    /**
     * Updates or removes only the first type 1 row and then stops. The break also ends the loop
     * before any further step runs on indices shifted by remove(i).
     */
    private void updateSelectedSubscriptionItem() {
        boolean found = false;
        int i = 0;
        boolean hasSubscription = subscription != null && !TextUtils.isEmpty(subscription.getName());

        for (i = 0; i < items.size(); i++) {
            SearchItem item = items.get(i);

            if (item.getType() == 1) {
                found = true;
                // Decide if we keep or remove the item
                if (hasSubscription) {
                    item.setSubscription(subscription);
                    items.set(i, item);
                    adapter.notifyItemChanged(i);
                } else {
                    items.remove(i);
                    adapter.notifyItemRemoved(i);
                }
                break;
            }
        }

        if (!found && hasSubscription) {
            // A scoped row is inserted only when the list already has rows and a query is typed.
            // Its text and query are taken from the top row's title, and the list scrolls so the
            // new row is visible.
            if (!items.isEmpty() && !TextUtils.isEmpty(getQueryText())) {
                String topText = items.get(0).getTitle();
                items.add(0, new SearchItem(1, topText).withQuery(topText).withSubscription(subscription));
                adapter.notifyItemInserted(0);
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * The launch intent is built first. When this activity was started for a result, a second
     * intent with the same extras and no target class is returned instead of starting
     * SearchSubmissionsActivity; both paths finish with the same transition.
     */
    private void openSearchResults(SearchItem searchItem) {
        // Prepare intent to pass to fragment
        Intent i = buildSearchIntent(new Intent(this, SearchSubmissionsActivity.class), searchItem);

        // End this activity
        if (getCallingActivity() != null) {
            setResult(Activity.RESULT_OK, buildSearchIntent(new Intent(), searchItem));
        } else {
            startActivity(i);
        }

        // Close activity
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.scale_down);
    }

    private void saveToHistory(SearchItem searchItem) {
        if (!showHistory) {
            return;
        }

        searchHistory.save(searchItem);
    }

    /**
     * Null or empty values are ignored, so the previously applied sort or period stays in place.
     */
    private void applySortAndPeriod(String sort, String period) {
        if (!TextUtils.isEmpty(sort)) {
            searchOptionsView.setSort(sort);
        }
        if (!TextUtils.isEmpty(period)) {
            searchOptionsView.setFrom(period);
        }
    }

    /**
     * Starts from an empty list every time. Emptiness is judged on the query after
     * AppUtils.removeWhitespace, while addQueryItems receives the unmodified text.
     */
    private void refreshSearchItems() {
        items.clear();

        // Remove whitespace and get raw query
        String rawQuery = AppUtils.removeWhitespace(getQueryText());

        if (TextUtils.isEmpty(rawQuery)) {
            // For a blank query the sections follow the same order as the multireddit observer,
            // built from the LiveData's current value, which may be null before it loads.
            setMultireddits(viewModel.getMultireddits().getValue());

            addHistorySection();

            addSubscriptionPrompt();

            // Add subreddits
            addSubscriptionItems();

            addRandomItems();

            adapter.notifyDataSetChanged();

        } else {
            // Add options related to the typed query
            addQueryItems(getQueryText());

            // Filter subreddits matching the query
            filterSubreddits(rawQuery);

            moveSubscriptionBelowHeader(rawQuery);

            adapter.notifyDataSetChanged();
        }
    }
}
