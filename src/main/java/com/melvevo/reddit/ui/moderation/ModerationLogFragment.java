/*
 * A ModActionPresenter loads pages for the current subscription and calls back through setItems,
 * which swaps in a new list and adapter, or appendItems, which extends the list. Scrolling near
 * the end requests the next page, and swipe or the refresh button requests a refresh. onCreateView
 * either restores the cached presenter and its list or starts a fresh first load. The view
 * attaches to the presenter at creation and again on every resume.
 */
package com.melvevo.reddit.ui.moderation;

import app.moderation.ModActionPresenter;
import app.moderation.ModActionView;
import app.util.AppUtils;
import app.util.EndlessScrollListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ModActionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.adapters.ModerationLogViewHolder;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import cache.ObjectCache;

import base.BaseFragment;

import java.util.ArrayList;

/**
 * Shows a subreddit's moderation log with endless scrolling and pull-to-refresh. Across saved
 * state, the presenter is kept in ObjectCache under cacheKey.
 */
public class ModerationLogFragment extends BaseFragment implements ModActionView {

    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.progressView)
    ProgressView progressView;

    protected ModerationLogAdapter adapter;

    /**
     * Comes from the fragment arguments in onCreate and is replaced from saved state on restore.
     * Every loadMore and refresh call passes it.
     */
    SubscriptionViewModel subscription;

    /**
     * Backing list read by the adapter. setItems replaces this list, and appendItems extends
     * it in place.
     */
    protected ArrayList<ModActionModel> modActions = new ArrayList<>();

    /**
     * Assigned in restorePresenter during onCreateView. Before that it is null, which is why
     * onResume, onDestroy and onSaveInstanceState check it first.
     */
    private ModActionPresenter presenter;

    EndlessScrollListener scrollListener;


    private void refreshLog() {
        presenter.refresh(subscription);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(AppUtils.createItemDecoration(getContext()));

        // The page and item-count arguments are ignored. Each trigger just calls loadMore with the
        // subscription.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                handleLoadMore(ModerationLogFragment.this);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setEmptyView(mEmptyView);
    }

    /**
     * The first load uses the same presenter call as later pages, not refresh.
     */
    private void loadInitialLog() {
        presenter.loadMore(subscription);
    }

    static void handleLoadMore(ModerationLogFragment fragment) {
        fragment.loadNextPage();
    }

    private void loadNextPage() {
        presenter.loadMore(subscription);
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(2131100882);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleRefresh(ModerationLogFragment.this);
            }
        });
    }

    static void handleRefresh(ModerationLogFragment fragment) {
        fragment.refreshLog();
    }

    @Override
    public void showLoading() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void appendItems(ArrayList<ModActionModel> actionModels) {
        if (adapter != null) {
            adapter.addActions(actionModels);
        }
    }

    @Override
    public void setItems(ArrayList<ModActionModel> actionsArray) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (scrollListener != null) {
            scrollListener.reset();
        }
        this.modActions = actionsArray;
        setupAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subscription = getArguments().getParcelable("subscription");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(2131558590, container, false);

        unbinder = ButterKnife.bind(this, layout);

        // Configure recyclerview.
        setupRecyclerView();

        // Configure swiperefresh.
        setupSwipeRefresh();

        boolean hasRestoredPresenter = restorePresenter();

        // A full load runs when there is no saved state or when no presenter was cached under
        // cacheKey.
        if (savedInstanceState == null || !hasRestoredPresenter) {
            // Nothing restored, load defaults
            loadInitialLog();
        } else {
            // Restores the list the presenter held at save time and rebuilds the adapter without
            // calling loadMore.
            modActions = presenter.getModActions();

            // The saved subscription overrides the one read from the arguments in onCreate.
            subscription = savedInstanceState.getParcelable("subscription");

            setupAdapter();
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Passes false, unlike onSaveInstanceState, which passes true just before caching the
            // presenter.
            presenter.detachView(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null. Later presenter callbacks skip their view work
        // through the null checks in showLoading, hideLoading, setItems and setupAdapter.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_refresh)
    public void onRefresh() {
        // Hides the empty state before asking the presenter to refresh.
        this.mEmptyView.setVisibility(View.GONE);
        refreshLog();
    }

    @Override
    public void onResume() {
        // Re-attaching on each resume pairs with the detach in onSaveInstanceState, so a fragment
        // that saved state without being destroyed becomes the presenter's view again.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.restoreFromCache();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Order matters. The current list goes into the presenter and the view is detached before
        // caching, so restorePresenter later gets back a presenter that holds these items.
        if (presenter != null) {
            presenter.setModActions(modActions);

            presenter.detachView(true);
            ObjectCache.getInstance().put(cacheKey, presenter);
        }
        if (subscription != null) {
            outState.putParcelable("subscription", subscription);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only when ObjectCache had a presenter under cacheKey. Otherwise it makes a new
     * one. Either way this fragment is attached as its view.
     */
    public boolean restorePresenter() {
        presenter = (ModActionPresenter) ObjectCache.getInstance().get(cacheKey);
        boolean restored = true;

        if (presenter == null) {
            presenter = new ModActionPresenter();
            restored = false;
        }

        presenter.attachView(this);
        return restored;
    }

    /**
     * Each call builds a new adapter instead of notifying the old one. It is set on the
     * RecyclerView only while that view still exists.
     */
    protected void setupAdapter() {
        adapter = new ModerationLogAdapter();
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    public class ModerationLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The single view type. getItemViewType always returns it, so both switches below only
         * ever take case 0.
         */
        private final int viewType = 0;

        public void addActions(ArrayList<ModActionModel> actions) {
            // Appends to the outer modActions list and notifies only the new range. For example,
            // with 20 items and 10 added, the size becomes 30 and the insert is reported at 20 for
            // 10 items.
            modActions.addAll(actions);
            notifyItemRangeInserted(modActions.size() - actions.size(), actions.size());
        }

        public ModerationLogAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = 0;

            switch (viewType) {
                case 0:
                    layout = 2131558892;
                    View viewCard = inflater.inflate(layout, parent, false);
                    holder = new ModerationLogViewHolder(viewCard, null);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();

            switch (type) {
                case 0:
                    // Position indexes the fragment's modActions list directly, the same list
                    // getItemCount measures.
                    ModActionModel modAction = modActions.get(position);
                    ModerationLogViewHolder modLog = (ModerationLogViewHolder) holder;
                    modLog.bind(modAction);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return modActions.size();
        }
    }
}
