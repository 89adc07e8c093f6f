/*
 * Shows a feed of submissions from a SubmissionListViewModel shared across the host activity.
 * onCreateView only inflates. onViewCreated binds the views, styles the toolbar, and sets up the
 * empty state, layout, scroll listener, adapter and refresh listener. It then observes the
 * submission resource and the current subscription. Submission statuses drive the progress view,
 * the adapter's items or a toast, and the subscription's display name becomes the toolbar title.
 * The fragment is also the adapter's SubmissionListener. All its callbacks but
 * onSubmissionHideSelected forward to a static SubmissionCallbacks method with the fragment as
 * first argument, and that one opens the comments screen directly.
 */
package com.melvevo.reddit.ui.submissions.feed;

import app.account.ImageLoader;
import app.common.state.Resource;
import app.listeners.SubmissionCallbacks;
import app.listeners.SubmissionListener;
import app.submission.SubmissionAdapter;
import app.submission.SubmissionListViewModel;
import app.util.EndlessScrollListener;
import app.util.ThemeUtils;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import java.util.List;

public class FeedFragment extends Fragment implements SubmissionListener {
    /**
     * Set in onViewCreated, not onCreateView, so the bound fields are null between inflation and
     * that call.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_multi)
    TextView toolbarMulti;

    @BindView(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;

    @BindView(R.id.recyclerview)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Bound as optional and may be null, hence the checks in showProgress and hideProgress.
     */
    @BindView(R.id.progress_view)
    protected ProgressView progressView;

    /**
     * Built over the same LinearLayoutManager that the RecyclerView uses.
     */
    EndlessScrollListener scrollListener;

    SubmissionAdapter adapter;

    SubmissionListViewModel viewModel;

    /**
     * Runs on every SUCCESS emission, including the latest value LiveData delivers to a new
     * observer when the view is recreated.
     */
    private void updateSubmissions(List<SubmissionModel> submissionModels) {
        adapter.addSubmissions(submissionModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Comes first because every step below reads bound fields.
        unbinder = ButterKnife.bind(this, view);

        // The multi and subtitle views are hidden, yet still receive the secondary color below.
        toolbarMulti.setVisibility(View.GONE);
        toolbarSubtitle.setVisibility(View.GONE);

        int mainColor = ThemeUtils.getToolbarStyle(getContext());
        int secondaryColor = ThemeUtils.getPopupMenuStyle(getContext());

        toolbarTitle.setTextColor(mainColor);
        toolbarMulti.setTextColor(secondaryColor);
        toolbarSubtitle.setTextColor(secondaryColor);

        // Looked up directly rather than bound, then handed to the recycler view as its empty
        // view.
        EmptyStateView emptyStateView = view.findViewById(R.id.fragment_common_empty);
        emptyStateView.setButtonVisible(false);
        emptyStateView.setIconDrawable(R.drawable.ic_reddit_logo_white_48);
        emptyStateView.setText(R.string.feed_empty_text);

        mRecyclerView.setEmptyView(emptyStateView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        // Width in physical pixels of the default display, for example 1080 on a 1080×2400 screen,
        // passed to the adapter.
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;

        // The fragment itself is the adapter's listener, and the request manager is obtained for
        // this fragment.
        adapter = new SubmissionAdapter(FeedFragment.this, width, ImageLoader.getRequestManager(this));

        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        // Activity scope makes this the same instance other fragments in the activity get, and it
        // outlives this fragment's view.
        viewModel = new ViewModelProvider(getActivity()).get(SubmissionListViewModel.class);
        // The view lifecycle owner removes this observer in onDestroyView, so recreated views do
        // not stack observers.
        viewModel.getSubmissions().observe(getViewLifecycleOwner(), new Observer<Resource<List<SubmissionModel>>>() {
            @Override
            public void onChanged(Resource<List<SubmissionModel>> listResource) {
                switch (listResource.status) {
                    case LOADING:
                        showProgress();
                        break;
                    case SUCCESS:
                        hideProgress();
                        updateSubmissions(listResource.data);
                        break;
                    case ERROR:
                        hideProgress();
                        showError(listResource.message);
                        break;

                }
            }
        });
        viewModel.getSubscription().observe(getViewLifecycleOwner(), new Observer<SubscriptionViewModel>() {
            @Override
            public void onChanged(SubscriptionViewModel subscriptionViewModel) {
                // The title view is null after unbind, and the LiveData value may be null before a
                // subscription is set.
                if (toolbarTitle != null && subscriptionViewModel != null) {
                    toolbarTitle.setText(subscriptionViewModel.getDisplayName());
                }
            }
        });
    }

    @Override
    public void onSubmissionPositionChanged(int position) {
        // The handlers from here on pass this fragment plus the event arguments to the matching
        // static helper.
        SubmissionCallbacks.onSubmissionSort(this, position);
    }

    @Override
    public void onSubmissionOpenComments(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionHistory(this, position, submissionModel);
    }

    @Override
    public void onSubmissionCollapse(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionOpen(this, position, submissionModel);
    }

    @Override
    public void onSubmissionSaveChanged(SubmissionModel submissionModel, boolean checked) {
        SubmissionCallbacks.onSubmissionSubscribe(this, submissionModel, checked);
    }

    @Override
    public void onSubmissionScoreChanged(int position, SubmissionModel submissionModel, int vote) {
        SubmissionCallbacks.onSubmissionVote(this, position, submissionModel, vote);
    }

    @Override
    public void onSubmissionCheckedChanged(int position, SubmissionModel submissionModel, boolean checked) {
        SubmissionCallbacks.onSubmissionSpoiler(this, position, submissionModel, checked);
    }

    @Override
    public void onSubmissionNsfwChanged(int position, SubmissionModel submissionModel, boolean checked) {
        SubmissionCallbacks.onSubmissionNsfw(this, position, submissionModel, checked);
    }

    @Override
    public void onSubmissionLongClick(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionEdit(this, position, submissionModel);
    }

    @Override
    public void onSubmissionLinkClick(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionFlair(this, position, submissionModel);
    }

    @Override
    public void onSubmissionDelete(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionReport(this, position, submissionModel);
    }

    @Override
    public void onSubmissionMarkedChanged(int position, SubmissionModel submissionModel, boolean highlight) {
        SubmissionCallbacks.onSubmissionCopy(this, position, submissionModel, highlight);
    }

    @Override
    public void onSubredditFlag(String flair, int position, boolean highlight) {
        SubmissionCallbacks.onSubmissionHighlight(this, flair, position, highlight);
    }

    @Override
    public void onSubmissionSelected(SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionOptions(this, submissionModel);
    }

    @Override
    public void onSubmissionRemove(int position) {
        SubmissionCallbacks.onSubmissionRemoved(this, position);
    }

    @Override
    public void onSubmissionHideSelected(SubmissionModel submissionModel) {
        // The only callback that opens a screen itself instead of going through
        // SubmissionCallbacks.
        ActivityLauncher.openSubmissionComments(getContext(), submissionModel);
    }

    @Override
    public void onSubredditOpenInfo(String subreddit) {
        SubmissionCallbacks.onSubredditMenu(this, subreddit);
    }

    @Override
    public void onSubredditSubscribed(String subreddit, boolean filtered) {
        SubmissionCallbacks.onSubredditFilterChanged(this, subreddit, filtered);
    }

    @Override
    public void onSubmissionCopyLink(int position, SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionHide(this, position, submissionModel);
    }

    @Override
    public void onSubredditBlock(String name) {
        SubmissionCallbacks.onSubredditOpen(this, name);
    }

    @Override
    public void onSubredditShare(String sub) {
        SubmissionCallbacks.onSubredditUnpin(this, sub);
    }

    @Override
    public void onSubredditNotifyChanged(String sub, boolean shared) {
        SubmissionCallbacks.onSubredditSubscribeChanged(this, sub, shared);
    }

    @Override
    public void onSubredditLeave(String sub) {
        SubmissionCallbacks.onSubredditSearch(this, sub);
    }

    @Override
    public void onSubmissionTagged(String flair, int position, boolean selected) {
        SubmissionCallbacks.onFlairSelected(this, flair, position, selected);
    }

    @Override
    public void onSubredditSelected(String sub) {
        SubmissionCallbacks.onSubredditPin(this, sub);
    }

    @Override
    public void onPersonClick(PersonModel personModel) {
        SubmissionCallbacks.onPersonBlock(this, personModel);
    }

    @Override
    public void onSubmissionUnhide(SubmissionModel submissionModel) {
        SubmissionCallbacks.onSubmissionGild(this, submissionModel);
    }

    @Override
    public void onSubmissionsEmpty() {
        SubmissionCallbacks.onRefreshSubmissions(this);
    }

    @Override
    public void onRefresh2() {
        SubmissionCallbacks.onListEnd(this);
    }

    @Override
    public void onPostReportSent(int position, PostReportModel report, boolean isSuccessful) {
        SubmissionCallbacks.onPostReportChanged(this, position, report, isSuccessful);
    }

    @Override
    public void onSubmissionReplySent(int position, SubmissionModel submissionModel, String reply) {
        SubmissionCallbacks.onSubmissionComment(this, position, submissionModel, reply);
    }

    @Override
    public void onSubmissionMenuOpen(int position) {
        SubmissionCallbacks.onSubmissionSelect(this, position);
    }

    public void showProgress() {
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    public void showError(String error) {
        // Toast.makeText needs a context; this is reached from the observer, which is active only
        // while the view exists.
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.stopAnimation();
        }
        // Also ends the swipe spinner, so a pull-to-refresh stops on both success and error.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
