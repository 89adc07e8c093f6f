/*
 * Shows the saved searches in a list and lets the user add, edit and delete them through a dialog.
 * onCreate binds the views, builds a SearchViewModel from a factory and observes its list of
 * Multireddit2 items, pushing each new list into the SearchAdapter. The adapter's rows report edit
 * and delete back to this activity through the OnSearchActionListener methods. Adding (the
 * floating button) and editing both go through showSearchDialog, which first fills the shared
 * searchOptions field via populateOptions. saveSearch later reads that same field, so the options
 * view must be populated before the Save callback runs.
 */
package com.melvevo.reddit.ui.search.saved;

import savedsearch.Multireddit2;
import app.viewmodel.SearchViewModel;
import app.viewmodel.ViewModelFactories;
import savedsearch.ViewModelStoreProvider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.settings.SettingsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.BaseActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;

import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import timber.log.Timber;

public class ManageSearchesActivity extends BaseActivity implements SearchViewHolder.OnSearchActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add_fab)
    FloatingActionButton mAddFab;

    private SearchViewModel viewModel;
    private SearchAdapter searchAdapter;

    /**
     * Options view of the dialog currently shown. It is replaced on each showSearchDialog call and
     * read by saveSearch when Save is pressed.
     */
    SearchOptionsView searchOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("Manage OnCreate");
        setContentView(R.layout.activity_manage_multis);
        // Fills toolbar and mAddFab. It must run after setContentView so the views exist, and
        // before setToolbar reads toolbar.
        ButterKnife.bind(this);

        setToolbar();

        // The activity itself is the listener, so row edit and delete actions come back to onEdit
        // and onDelete below.
        searchAdapter = new SearchAdapter(this);

        ViewModelStoreProvider storeProvider = ViewModelFactories.provideSearchViewModelFactory(this);
        // The provider is owned by this activity, so the same view model instance is returned
        // across configuration changes.
        viewModel = new ViewModelProvider(this, storeProvider).get(SearchViewModel.class);

        // The observer follows the activity lifecycle, and each list it receives replaces the
        // adapter contents.
        viewModel.getSearches().observe(this, new Observer<List<Multireddit2>>() {
            @Override
            public void onChanged(List<Multireddit2> searches) {
                Timber.i("onChanged");
                searchAdapter.setSearches(searches);
            }
        });


        // empty view
        EmptyStateView emptyView = findViewById(R.id.empty_view);
        emptyView.setButtonVisible(false);
        emptyView.setIconDrawable(R.drawable.ic_toolbar_search);
        emptyView.setText(R.string.empty_searches);

        EmptyRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        mAddFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means a new search: the dialog opens with the default sort and period, and
                // saving inserts rather than updates.
                showSearchDialog(null);
            }
        });
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        setToolbarColor(toolbar);
    }

    /**
     * Builds a fresh options view for each dialog. For an existing search, its name, query,
     * lowercased period and sort are copied in, and its subscription too when it is non-empty. For
     * null, sort and period come from the default settings as ints.
     */
    private void populateOptions(final Multireddit2 search) {

        searchOptions = new SearchOptionsView(this, R.layout.dialog_options_search);
        searchOptions.setLimitVisible(true);
        searchOptions.setAdvanced(true);

        if (search != null) {
            searchOptions.setSearchName(search.name);
            searchOptions.setQueryText(search.query);
            searchOptions.setFrom(search.period.toLowerCase());
            searchOptions.setSort(search.sort.toLowerCase());
            if (!TextUtils.isEmpty(search.subscription)) {
                searchOptions.setSubscription(new SubscriptionViewModel(search.subscription));
            }
        } else {
            searchOptions.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());
            searchOptions.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        }
    }

    /**
     * Rejects an empty query with a toast and saves nothing. Otherwise it builds a new
     * Multireddit2 from the dialog fields. For example, query "cats" with a blank name is saved
     * with the name "cats". The subscription is kept only when limit is checked and one is chosen.
     */
    private void saveSearch(Multireddit2 search) {
        if (TextUtils.isEmpty(searchOptions.getQuery())) {
            showToastMessage(R.string.search_must_have_query);
            return;
        }

        Multireddit2 savedSearch = new Multireddit2();
        savedSearch.query = searchOptions.getQuery();
        savedSearch.name = searchOptions.getSearchName();
        if (TextUtils.isEmpty(savedSearch.name)) {
            savedSearch.name = savedSearch.query;
        }
        savedSearch.sort = searchOptions.getSort().toLowerCase();
        savedSearch.period = searchOptions.getPeriod().toLowerCase();

        if (searchOptions.isLimitChecked() && searchOptions.getSubscriptionViewModel() != null) {
            savedSearch.subscription = searchOptions.getSubscriptionViewModel().getName();
        }

        if (search != null) {
            // Reusing the original id lets update target the existing entry, and lets
            // SearchDiffCallback treat the row as the same item.
            savedSearch.id = search.id;

            // update search
            viewModel.update(savedSearch);
        } else {

            // new search
            viewModel.insert(savedSearch);
        }
    }

    /**
     * Used for both add (null) and edit. The search captured here is handed to saveSearch when
     * Save is pressed, while the Cancel callback is empty.
     */
    public void showSearchDialog(final Multireddit2 search) {

        populateOptions(search);

        new MaterialDialog.Builder(this)
            .customView(searchOptions, false)
            .positiveText(getString(R.string.save))
            .negativeText(getString(R.string.cancel))
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    saveSearch(search);
                }
            })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                }
            })
            .show();
    }

    @Override
    public void onDelete(Multireddit2 search) {
        // Reached only after the row's delete confirmation, and forwards straight to the view
        // model.
        viewModel.delete(search);
    }

    @Override
    public void onEdit(Multireddit2 search) {
        showSearchDialog(search);
    }

}
