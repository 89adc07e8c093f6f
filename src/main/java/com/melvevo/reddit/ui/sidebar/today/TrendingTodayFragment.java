/*
 * Sidebar screen that lists trending listings from TrendingTodayViewModel and offers a subreddit
 * search box. onCreateView binds the views and sets up the list and the search controls.
 * onViewCreated then observes the results and schedules the first load 8000 ms later through a
 * Handler. A loading result starts the progress animation, an error shows a toast and a success
 * fills the adapter. A row tap and a submitted search both end in launchSearch. The pending-load
 * flag is saved with the instance state, and onDestroyView cancels the delayed load and releases
 * the bound views.
 */
package com.melvevo.reddit.ui.sidebar.today;

import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionListing;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.customviews.SearchOptionsView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import app.account.ImageLoader;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import app.settings.SettingsUtils;

import app.common.state.Resource;

import trending.OnTrendingItemClickListener;
import trending.TrendingTodayViewModel;
import androidx.recyclerview.widget.DividerItemDecoration;

public class TrendingTodayFragment extends Fragment {

    private TrendingTodayViewModel viewModel;

    private static final String STATE_LOAD_PENDING = "load_pending";
    /**
     * Created with the looper of the thread that constructs the fragment, so loadRunnable runs on
     * that thread.
     */
    private final Handler loadHandler = new Handler();
    /**
     * True from the moment the load is scheduled until loadRunnable runs. Saving it lets a
     * recreated fragment know that the load never happened.
     */
    private boolean loadPending;
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before load is called, so a state save from here on does not
            // schedule the load again.
            loadPending = false;
            viewModel.load();
        }
    };

    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.sidebar_progress_view) ProgressView progressView;
    /**
     * Replaced on every onCreateView, so it always belongs to the current RecyclerView.
     */
    private TrendingTodayAdapter adapter;

    private Unbinder unbinder;

    /**
     * Assigned in onCreateView. launchSearch depends on it, so a search before the view exists
     * would fail.
     */
    private SearchOptionsView searchOptionsView;
    // Search box.
    @BindView(R.id.search_text) EditText searchEditText;
    @BindView(R.id.search_button) ImageButton searchButton;
    @BindView(R.id.options) ExpandableLayout searchOptions;

    // Container
    @BindView(R.id.sidebar_content) ViewGroup containerView;

    /**
     * Must run after ButterKnife.bind, because it uses mRecyclerView.
     */
    private void setupRecyclerView() {
        // list
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The value 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager, so dividers are drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new TrendingTodayAdapter(ImageLoader.with(this), itemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when setupRecyclerView passes it to the adapter.
     */
    final OnTrendingItemClickListener itemClickListener = new OnTrendingItemClickListener() {
        @Override
        public void onItemClick(SubmissionListing item) {
            launchSearch(item.getAfter());
        }
    };

    /**
     * Null or empty text is ignored. Both search-box callers trim their input first, so a box
     * holding only spaces does nothing.
     */
    private void launchSearch(String subreddit) {
        if (TextUtils.isEmpty(subreddit)) {
            return;
        }

        searchOptionsView.startSearch(getContext(), subreddit);
    }

    public void showProgress() {
        // progressView is bound as optional and can be null if the layout lacks it.
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.drawer_today, container, false);

        unbinder = ButterKnife.bind(this, v);
        setupRecyclerView();

        // Setup search view
        searchOptionsView = new SearchOptionsView(getContext(), R.layout.search_options);
        // The search period and sort start from the user's defaults in SettingsUtils.
        searchOptionsView.setFrom(SettingsUtils.getInstance().getDefaultSearchPeriodInt());
        searchOptionsView.setSort(SettingsUtils.getInstance().getDefaultSearchSortingInt());

        searchOptionsView.setOnLimitChangedListener(new SearchOptionsView.OnLimitChangedListener() {
            @Override
            public void onSearchRequested() {
                // Moving focus to the search box triggers the focus listener below, which opens
                // the options panel. If the box already has focus, no focus change fires.
                searchEditText.requestFocus();
            }

            @Override
            public void onSubscriptionChanged(SubscriptionViewModel subscription) {
            }
        });
        // The options view sits inside the ExpandableLayout and stays hidden until the search box
        // first gains focus.
        searchOptions.addView(searchOptionsView);
        searchOptionsView.setVisibility(View.GONE);

        // Search box
        searchEditText.setHint(R.string.search_subreddit);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    launchSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is handled, so losing focus leaves the options panel open.
                if (hasFocus) {
                    searchOptions.setExpanded(true, true);
                    searchOptionsView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSearch(searchEditText.getText().toString().trim());
            }
        });

        // A click listener that does nothing still makes the container clickable, so taps inside
        // it are consumed instead of reaching views behind it.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a load that has not run yet, so it cannot fire after the view is gone.
        // loadPending is left as it is, so a later state save still records that load as pending.
        loadHandler.removeCallbacks(loadRunnable);
        // After this, every bound view field is null.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LOAD_PENDING, loadPending);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so the same ViewModel and its results outlive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(TrendingTodayViewModel.class);

        // Tied to the view's lifecycle, so updates stop after onDestroyView, and a recreated view
        // registers a fresh observer.
        viewModel.getResults().observe(getViewLifecycleOwner(), new Observer<Resource<List<SubmissionListing>>>() {
            @Override
            public void onChanged(Resource<List<SubmissionListing>> result) {
                switch (result.status) {
                    case LOADING:
                        showProgress();
                        break;
                    case ERROR:
                        hideProgress();
                        showError(result.message);
                        break;
                    case SUCCESS:
                        hideProgress();
                        // The data is passed through unchanged. A null list makes the adapter show
                        // zero rows.
                        adapter.setModels(result.data);
                        break;
                }
            }
        });

        // Loads on first creation, or after recreation if the delayed load had not yet run, since
        // otherwise the retained ViewModel already holds or is fetching the data. The first load
        // starts 8000 ms (8 s) after the view is created.
        if (savedInstanceState == null || savedInstanceState.getBoolean(STATE_LOAD_PENDING)) {
            loadPending = true;
            // Scheduled only here. loadRunnable clears loadPending once it runs, and onDestroyView
            // removes it if it has not.
            loadHandler.postDelayed(loadRunnable, 8000);
        }
    }

    public void showError(String message) {
        // getContext is null once the fragment is detached, and then the message is dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
