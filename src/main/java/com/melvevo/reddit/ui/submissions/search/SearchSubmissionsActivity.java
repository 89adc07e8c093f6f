package com.melvevo.reddit.ui.submissions.search;

import android.app.SearchManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.melvevo.lemmy.ui.search.SubmissionSearchFragment;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import app.search2.SearchViewModel;
import app.settings.SettingsUtils;
import app.util.SortOption;
import search.SearchItem;

/**
 * The posts found for a query, optionally inside one community, with the search sort and period
 * of the intent ("query", "subscription", "sort", "period"); the settings' search sort and period
 * when those are missing.
 */
public class SearchSubmissionsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidebar);
        ButterKnife.bind(this);
        setupToolbar(true, true, true);

        String query = getIntent().getStringExtra(SearchManager.QUERY);
        SubscriptionViewModel subscription = getIntent().getParcelableExtra("subscription");
        String sort = getIntent().getStringExtra("sort");
        if (TextUtils.isEmpty(sort)) {
            sort = SettingsUtils.getInstance().getSearchSort().name().toLowerCase();
        }
        String period = getIntent().getStringExtra("period");
        if (TextUtils.isEmpty(period)) {
            period = SettingsUtils.getInstance().getSearchTimePeriod().name().toLowerCase();
        }

        setTitle(query);
        if (subscription != null) {
            toolbar.setSubtitle(subscription.getQualifiedName());
        }

        // The posts tab reads the query, sort and community from the activity's view model.
        SearchViewModel viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        viewModel.setCommunity(subscription);
        viewModel.getSortOptions().setValue(new SortOption(SearchItem.toSortType(sort, period)));
        viewModel.setQuery(query);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SubmissionSearchFragment())
                    .commit();
        }
    }
}
