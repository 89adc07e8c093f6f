/*
 * Shows a list of subreddits loaded by TrendingPresenter, with pull-to-refresh, a search box that
 * expands SearchOptionsView, and taps that open a subreddit or its sidebar. onCreateView binds the
 * views and attaches a presenter taken from ObjectCache or newly created. It then either restores
 * the list from the saved Bundle or asks the presenter to load it. The presenter answers through
 * showSubreddits, which replaces the shared subreddits field and the adapter. On saving state the
 * presenter is stopped and cached under cacheKey and the list goes into the Bundle. Each onResume
 * re-attaches the presenter and reloads.
 */
package com.melvevo.reddit.ui.sidebar;

import base.BaseFragment;
import app.listeners.SubredditListener;
import app.settings.SettingsUtils;

import decoration.DividerDecoration;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import trending.TrendingPresenter;
import trending.TrendingView;

import cache.ObjectCache;

public class TrendingFragment extends BaseFragment implements TrendingView, SubredditListener {

    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    private Unbinder unbinder;
    private String subredditName;

    @BindView(R.id.containerView)
    ViewGroup containerView;

    // Recycler view
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Never notified of changes: setupAdapter swaps in a fresh instance whenever the list is
     * replaced.
     */
    private TrendingAdapter adapter;

    /**
     * Can be null, which is why showProgress and hideProgress check it.
     */
    @BindView(R.id.progressView)
    ProgressView progressView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.searchButton)
    ImageButton searchButton;

    @BindView(R.id.searchOptions)
    ExpandableLayout searchOptions;

    SearchOptionsView searchOptionsView;

    /**
     * Either taken back from ObjectCache or created fresh by attachPresenter.
     */
    private TrendingPresenter presenter;

    /**
     * Declared as ArrayList because the whole list is written to the Bundle as a parcelable array
     * list.
     */
    private ArrayList<SubredditModel> subreddits = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.subredditName = getArguments().getString("subreddit_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();

        setupSwipeRefresh();

        // The boolean result is ignored: restoring below depends only on the Bundle, not on
        // whether a cached presenter was found.
        attachPresenter();
        if (savedInstanceState != null) {
            // Recover instance state
            this.subreddits = savedInstanceState.getParcelableArrayList("subreddits_list");

            // The list comes from the Bundle written in onSaveInstanceState; if the key is missing
            // it is null and the adapter shows no rows.
            setupAdapter();
        } else {
            // Load the subreddits
            presenter.loadSubreddits();
        }

        searchOptionsView = new SearchOptionsView(getContext(), R.layout.action_search_subscription);
        // No subscription is set on this options view, only the default period and sort from
        // SettingsUtils.
        searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());
        searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {

            @Override
            public void onSubscriptionChanged(SubscriptionViewModel model) {

            }

            @Override
            public void onSearchRequested() {
                searchEditText.requestFocus();
            }
        });

        searchOptions.addView(searchOptionsView);

        searchOptionsView.setVisibility(View.GONE);

        searchEditText.setHint(R.string.search_reddit_hint);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; other actions return false and
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing, so once opened the options stay expanded.
                if (hasFocus) {
                    searchOptions.setExpanded(true, true);
                    searchOptionsView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(searchEditText.getText().toString().trim());
            }
        });

        // Setting a listener makes the container clickable, so taps on its empty areas stop here
        // instead of reaching views behind the fragment.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume click
            }
        });

        return view;
    }

    /**
     * Reads the outer subreddits field on every bind and count, and passes the fragment as each
     * row's SubredditListener.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<SubredditViewHolder> {
        @Override
        public void onBindViewHolder(SubredditViewHolder holder, int position) {
            holder.bindModel(subreddits.get(position));
        }

        @Override
        public SubredditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subreddit_info_item, parent, false);
            return new SubredditViewHolder(view, TrendingFragment.this);
        }

        @Override
        public int getItemCount() {
            // A null list, for example one missing from the Bundle, shows zero rows.
            return subreddits == null ? 0 : subreddits.size();
        }
    }


    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(mRecyclerView.getContext());

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerDecoration dividerItemDecoration = new DividerDecoration(mRecyclerView.getContext(), llm.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Runs once per onCreateView against a freshly inflated RecyclerView, so the divider
        // decoration is added only once per view.
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new TrendingAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.app_primary_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    // Starts a full load; the spinner is stopped when showSubreddits delivers the
                    // result.
                    presenter.loadSubreddits();
                }
            }
        });
    }

    /**
     * Callers trim first, so a query of only spaces arrives empty and is dropped; otherwise
     * searchOptionsView runs the search.
     */
    private void performSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        searchOptionsView.startSearch(getContext(), query);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // onSaveInstanceState makes the same stop(true) call before caching the presenter.
            presenter.stop(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first, so each time the fragment comes back the view
        // is re-attached and reloadSubreddits is requested.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.reloadSubreddits();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            // Stopped before being parked in ObjectCache; the next attachPresenter reads it back
            // under the same cacheKey.
            presenter.stop(true);
            ObjectCache.getInstance().put(cacheKey, presenter);
        }

        // Written even when the presenter is null; this is the list onCreateView restores when a
        // state Bundle exists.
        outState.putParcelableArrayList("subreddits_list", subreddits);

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only when a presenter was found in ObjectCache; in both cases it is attached to
     * this fragment before returning.
     */
    public boolean attachPresenter() {
        boolean hasExistingPresenter = true;
        presenter = (TrendingPresenter) ObjectCache.getInstance().get(cacheKey);

        if (presenter == null) {
            hasExistingPresenter = false;
            presenter = new TrendingPresenter();
        }

        presenter.attachView(this);
        return hasExistingPresenter;
    }

    /**
     * View implementation methods
     */
    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public void showSubreddits(ArrayList<SubredditModel> subreddits) {

        // After onDestroyView the bound views are null, so a late result only updates the field
        // and leaves the list view untouched.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The list is kept in the order the presenter delivers it; nothing here sorts it.
        this.subreddits = subreddits;

        if (mRecyclerView != null) {
            setupAdapter();
        }
    }

    /**
     * SubredditListener implementation methods
     */
    @Override
    public void onSubredditCheckedChanged(int i, SubredditModel subredditModel, boolean b) {

    }

    @Override
    public void onSubredditSubscribeClick(SubredditModel subredditModel) {

    }

    @Override
    public void onSubredditClick(SubredditModel subredditModel) {
        openSubreddit(subredditModel);
    }

    @Override
    public void onSubredditMenu(SubredditModel subredditModel) {
        ActivityLauncher.openSidebarForSubreddit(getActivity(), subredditModel);
    }

    @Override
    public void onSubredditLongClick(SubredditModel subredditModel) {

    }

    @Override
    public void onSubredditStateChanged(int i, SubredditModel subredditModel, boolean b) {

    }

    public void openSubreddit(SubredditModel subredditModel) {
        // The subreddit is wrapped in a new SubscriptionViewModel, the type ActivityLauncher
        // takes.
        ActivityLauncher.openSubredditActivity(getActivity(), new SubscriptionViewModel(subredditModel));
    }
}
