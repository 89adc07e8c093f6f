/*
 * Lists the user's saved drafts and lets the user edit or delete them. Loading goes through
 * DraftViewModel: loadDrafts asks it to load, and the observed Resource drives the screen. LOADING
 * shows progress, ERROR shows a toast and SUCCESS hands the list to the adapter. The activity is
 * the adapter's action listener, so row taps open the submit screen with the draft and delete
 * confirmations go to the view model. Swipe-to-refresh and the reload button both start a new
 * load.
 */
package com.melvevo.reddit.ui.drafts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import decoration.DividerDecoration;
import app.account.ImageLoader;
import app.common.state.Resource;
import app.draft.DraftViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.DraftModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.BaseActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;
import com.melvevo.reddit.ui.submit.v2.SubmitGenericActivity;

import java.util.List;

public class ManageDraftsActivity extends BaseActivity implements DraftViewHolder.DraftActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add_fab)
    FloatingActionButton mAddFab;
    @BindView(R.id.progress_view)
    protected ProgressView progressView;
    @BindView(R.id.empty_view)
    EmptyStateView emptyStateView;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private DraftsAdapter adapter;
    private DraftViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_drafts);
        ButterKnife.bind(this);

        setToolbar();

        adapter = new DraftsAdapter(this, ImageLoader.with(this));
        // The view model is scoped to this activity through ViewModelProvider, so it outlives
        // configuration changes such as rotation.
        viewModel = new ViewModelProvider(this).get(DraftViewModel.class);
        viewModel.getDrafts().observe(this, new Observer<Resource<List<DraftModel>>>() {
            @Override
            public void onChanged(Resource<List<DraftModel>> resource) {
                // Both ERROR and SUCCESS call hideProgress, which also stops the swipe-refresh
                // spinner started by a pull.
                switch (resource.status) {
                    case LOADING:
                        showProgress();
                        break;
                    case ERROR:
                        hideProgress();
                        showError(resource.message);
                        break;
                    case SUCCESS:
                        hideProgress();
                        setDrafts(resource.data);
                        break;
                }
            }
        });

        emptyStateView.setButtonVisible(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDrafts();
            }
        });

        mAddFab.setVisibility(View.GONE);
        mAddFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The first load starts here, after the observer is registered and the adapter attached,
        // so its results have somewhere to go.
        loadDrafts();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        setToolbarColor(toolbar);
    }

    @OnClick(R.id.reload_button)
    public void onRefresh() {
        loadDrafts();
    }

    private void setDrafts(List<DraftModel> drafts) {
        // The empty view is attached on each successful load, so none is attached until data first
        // arrives.
        mRecyclerView.setEmptyView(emptyStateView);
        adapter.updateDrafts(drafts);
    }

    private void loadDrafts() {
        viewModel.loadDrafts();
    }

    /**
     * The extras passed to SubmitGenericActivity are the draft and the submission type, plus the
     * draft's subreddit wrapped in a SubscriptionViewModel only when that subreddit is non-null.
     */
    void openSubmitScreen(DraftModel draft, int submissionType) {
        Intent i = new Intent(this, SubmitGenericActivity.class);
        i.putExtra("draft", draft);
        i.putExtra("submission_type", submissionType);
        if (draft.getSubreddit() != null) {
            i.putExtra("subreddit", new SubscriptionViewModel(draft.getSubreddit()));
        }
        startActivity(i);
    }

    public void showProgress() {
        // progressView is bound as optional and can be null.
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    @Override
    public void onEditDraft(DraftModel draft) {
        // Link drafts are opened with submission type 2, and all others with 0.
        openSubmitScreen(draft, draft.isLink() ? 2 : 0);
    }

    @Override
    public void onDeleteDraft(DraftModel draft) {
        // Deletion is handed to the view model; the list here changes only when the view model
        // posts a new Resource.
        viewModel.deleteDraft(draft);
    }

    public void showError(String message) {
        // ERROR messages are shown as a long toast, and the list keeps its current rows.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
