/*
 * Shows a list of subreddits loaded by SubredditViewModel, with a search box above it.
 * onCreateView binds the views, builds the adapter and a SearchOptionsView panel, and wires the
 * search controls. onViewCreated then observes the ViewModel, so the adapter must already exist.
 * Each Resource status drives the progress view, the adapter's data or an error toast. Tapping a
 * row opens that subreddit and its menu opens the sidebar. Submitting the search box passes the
 * trimmed, non-empty text to SearchOptionsView.startSearch.
 */
package com.melvevo.reddit.ui.sidebar.trending;

import app.listeners.SubredditListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.state.Resource;
import decoration.DividerDecoration;
import app.settings.SettingsUtils;
import app.subreddit.SubredditAdapter;
import app.subreddit.SubredditViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TrendingFragmentV2 extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView, which nulls every bound view field below.
     */
    private Unbinder unbinder;
    /**
     * A new panel is built for each view and added into searchOptions; this reference is kept so
     * search() and the focus listener can reach it.
     */
    private SearchOptionsView searchOptionsView;

    @BindView(R.id.fragment_trending_container)
    ViewGroup containerView;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Bound as optional, so it can be null if the layout lacks it; showProgress and hideProgress
     * check for that.
     */
    @BindView(R.id.progress_view)
    ProgressView progressView;

    @BindView(R.id.fragment_trending_search)
    EditText searchEditText;

    @BindView(R.id.fragment_trending_search_button)
    ImageButton searchButton;

    @BindView(R.id.fragment_trending_search_options)
    ExpandableLayout searchOptions;

    /**
     * Handed to the adapter in setupRecyclerView; only click and menu do anything, and the other
     * callbacks are left empty.
     */
    final SubredditListener listener = new SubredditListener() {

        @Override
        public void onSubredditClick(SubredditModel subredditModel) {
            subscribe(subredditModel);
        }

        @Override
        public void onSubredditLongClick(SubredditModel subredditModel) {

        }

        @Override
        public void onSubredditMenu(SubredditModel subredditModel) {
            ActivityLauncher.openSidebarForSubreddit(getActivity(), subredditModel);
        }

        @Override
        public void onSubredditSubscribeClick(SubredditModel subredditModel) {

        }

        @Override
        public void onSubredditCheckedChanged(int pos, SubredditModel subredditModel, boolean isChecked) {

        }

        @Override
        public void onSubredditStateChanged(int pos, SubredditModel subredditModel, boolean isChecked) {

        }

        // Opens the subreddit's screen instead of changing a subscription, wrapping the model in
        // the SubscriptionViewModel type the launcher takes.
        public void subscribe(SubredditModel subredditModel) {
            // Open subreddit
            SubscriptionViewModel subreddit = new SubscriptionViewModel(subredditModel);
            ActivityLauncher.openSubredditActivity(getActivity(), subreddit);
        }
    };

    private SubredditAdapter adapter;
    private SubredditViewModel viewModel;

    /**
     * Needs mRecyclerView bound, so it runs after ButterKnife.bind; it also creates the adapter
     * that the observer in onViewCreated writes to.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerDecoration dividerItemDecoration = new DividerDecoration(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // set up adapter
        adapter = new SubredditAdapter(listener);

        mRecyclerView.setAdapter(adapter);
    }

    private void search(String query) {
        // TextUtils.isEmpty is true for null and "", and callers trim first, so input of only
        // spaces starts no search.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        searchOptionsView.startSearch(getContext(), query);
    }

    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_trending_v2, container, false);
        // Must come before any use of the annotated fields, which stay null until bind fills them.
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();

        // Search options
        searchOptionsView = new SearchOptionsView(getContext(), R.layout.partial_search_options);

        // Settings
        searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());

        // Listeners
        searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {
            @Override
            public void onSubscriptionChanged(SubscriptionViewModel subreddit) {

            }

            @Override
            public void onSearchRequested() {
                // Focusing the edit text fires the focus listener below, which expands and shows
                // the options panel.
                TrendingFragmentV2.this.searchEditText.requestFocus();
            }
        });

        searchOptions.addView(searchOptionsView);
        // The panel stays hidden until the search box first gains focus.
        searchOptionsView.setVisibility(View.GONE);

        searchEditText.setHint(R.string.search_long);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(v.getText().toString().trim());
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus expands the panel; losing focus leaves it open.
                if (hasFocus) {
                    searchOptions.setExpanded(true, true);
                    getSearchOptionsView().setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch(searchEditText.getText().toString().trim());
            }
        });

        // Setting any click listener makes the container clickable, so taps on its empty area are
        // consumed here.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private SearchOptionsView getSearchOptionsView() {
        return searchOptionsView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the same ViewModel comes back after a configuration change.
        viewModel = new ViewModelProvider(this).get(SubredditViewModel.class);
        // Tied to the view lifecycle, so the observer is removed in onDestroyView and a recreated
        // view does not add a second one.
        viewModel.getSubreddits().observe(getViewLifecycleOwner(), new Observer<Resource<List<SubredditModel>>>() {
            @Override
            public void onChanged(Resource<List<SubredditModel>> listResource) {
                switch (listResource.status) {
                    case SUCCESS:
                        hideProgress();
                        adapter.setSubreddits(listResource.data);
                        break;
                    case LOADING:
                        showProgress();
                        break;
                    case ERROR:
                        hideProgress();
                        showError(listResource.message);
                        break;
                }
            }
        });

        // Load subreddits only on creation
        if (savedInstanceState == null) {
            viewModel.loadSubreddits();
        }
    }

    public boolean canLoadMore() {
        // False before onViewCreated has created the ViewModel.
        return viewModel != null && viewModel.hasMore();
    }

    public void showError(String error) {
        // getContext returns null once the fragment is detached, and then no toast is shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    private void performSearch(String query) {
        TrendingFragmentV2.this.search(query);
    }

}
