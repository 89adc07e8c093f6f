/*
 * Base fragment for a paged, swipe-refreshable list of notifications whose actual loading is left
 * to subclasses through loadData. Swipe refresh and every new status event run loadData(false),
 * while the endless scroll listener runs loadData(true) for the next page. The
 * NotificationsViewModel is taken from the activity scope in onViewCreated, and every handler that
 * touches viewModel relies on that step having run. Clicks open the post, a comment thread or a
 * single comment. The options menu filters by read status, marks all as read or opens settings.
 */
package com.melvevo.lemmy.ui.notifications;

import com.melvevo.reddit.R;
import app.account.ImageLoader;
import app.listeners.NotificationListener;
import app.menu.MenuOptions;
import app.util.AppUtils;
import app.util.EndlessScrollListener;

import com.afollestad.materialdialogs.MaterialDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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

import com.melvevo.lemmy.datatypes.enums.NotificationStatusType;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import inbox.NotificationStatusEvent;
import inbox.NotificationsViewModel;
import listing.ThingAdapter;

import java.util.List;

public abstract class NotificationsFragment extends Fragment implements NotificationListener {
    /**
     * Null until onViewCreated, and shared with other fragments of the same activity.
     */
    protected NotificationsViewModel viewModel;

    protected ThingAdapter adapter;

    EndlessScrollListener scrollListener;

    @BindView(R.id.list)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.list_empty)
    EmptyStateView mEmptyView;

    @BindView(R.id.progressBar)
    ProgressView progressView;

    private Unbinder unbinder;

    private void reload() {
        loadData(false);
    }

    private void startLoadingNextPage() {
        loadData(true);
    }

    protected abstract void loadData(boolean nextPage);

    /**
     * These static entry points are used by the anonymous listeners below; both end in the
     * subclass's loadData.
     */
    static void loadNextPage(NotificationsFragment fragment) {
        fragment.startLoadingNextPage();
    }

    static void refreshFromSwipe(NotificationsFragment fragment) {
        fragment.reload();
    }

    @Override
    public void onNotificationClick(NotificationModel notification, int position) {
        // A post without a comment opens the post's comments, and a post with a comment opens that
        // comment's thread. A comment without a post opens the comment by id, and a notification
        // with neither does nothing.
        if (notification.getSubmission() != null) {
            if (notification.getComment() == null) {
                // Open comments
                ActivityLauncher.openCommentsWithSubmission(getActivity(), notification.getSubmission());
            } else {
                // Open comment thread
                int postNumber = notification.getPostId();
                int commentId = notification.getCommentId();
                // Stays 0 when the comment number is null; a non-numeric value makes parseInt
                // throw NumberFormatException.
                int contextNumber = 0;
                if (notification.getComment().getCommentNumber() != null) {
                    contextNumber = Integer.parseInt(notification.getComment().getCommentNumber());
                }
                String permalink = notification.getComment().getPath();

                ActivityLauncher.openCommentThread(getActivity(),
                        String.valueOf(postNumber), String.valueOf(commentId), String.valueOf(contextNumber), permalink
                );
            }
        } else if (notification.getComment() != null) {
            ActivityLauncher.openCommentById(getActivity(), String.valueOf(notification.getCommentId()));
        }
    }

    public void hideEmptyState() {
        // Shows the progress view in place of the empty view at the start of a load; the null
        // checks cover calls after onDestroyView has cleared the bound views.
        if(mEmptyView!=null) mEmptyView.setVisibility(View.GONE);
        if(progressView!=null) progressView.startAnimation();
    }

    @Override
    public void onNotificationDelete(NotificationModel notification, int position) {
        // Both callbacks go through markRead: the delete callback passes false and the long-click
        // callback passes true.
        viewModel.markRead(notification, false);
    }

    @Override
    public void onNotificationLongClick(NotificationModel notification, int position) {
        viewModel.markRead(notification, true);
    }

    protected void handleMenuItemSelected(MenuOption option) {
        // Each recognised option type maps to one status filter, and unknown types are ignored.
        // Posting the event fires the observer set up in onViewCreated, which reloads from the
        // first page.
        switch (option.getType()) {
            case 12345:
                viewModel.getStatusEvents().setValue(new NotificationStatusEvent(NotificationStatusType.All));
                break;
            case 12747:
                viewModel.getStatusEvents().setValue(new NotificationStatusEvent(NotificationStatusType.Read));
                break;
            case 12346:
                viewModel.getStatusEvents().setValue(new NotificationStatusEvent(NotificationStatusType.Unread));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

        // Fills the @BindView fields; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        adapter = new ThingAdapter(ImageLoader.get(this));
        adapter.setNotificationLayout(R.layout.notification_big_list_item);
        adapter.setNotificationListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Scroll listener
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(NotificationsFragment.this);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setEmptyView(mEmptyView);
        recyclerView.applyPadding();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(AppUtils.createPostLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.pastel_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the first page.
                refreshFromSwipe(NotificationsFragment.this);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so later callbacks must null-check them, as hideEmptyState
        // and hideLoadingIndicators do.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_notifications_filter:
                this.showDialogMenu(MenuOptions.createBasicMenu());
                break;
            case R.id.menu_notifications_mark_all_read:
                viewModel.markAllRead();
                break;
            case R.id.menu_notifications_settings:
                ActivityLauncher.openMessageSettings(getContext());
                break;
        }
        // The handled cases still return the parent's result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the same instance outlives this fragment's view and is shared
        // with sibling fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(NotificationsViewModel.class);

        // Observed with the view lifecycle, so the observer is removed when the view is destroyed
        // and added again for the next view.
        viewModel.getStatusEvents().observe(getViewLifecycleOwner(), new Observer<NotificationStatusEvent>() {
            @Override
            public void onChanged(NotificationStatusEvent notificationStatusEvent) {
                refreshFromSwipe(NotificationsFragment.this);
            }
        });
    }

    // Menu
    MaterialDialog dialog;

    protected void showDialogMenu(List<MenuOption> options) {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);

                if (dialog != null) dialog.dismiss();
            }
        });
        menuView.setMenuOptions(options);

        // The dialog cannot be cancelled, so it closes only when an option is picked and the
        // callback dismisses it; the field keeps the latest dialog for that callback.
        dialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    protected void setLoadingState(boolean loading) {
        // Forwards the flag to the view model; NotificationsListFragment passes its nextPage flag
        // here.
        viewModel.load(loading);
    }

    protected void hideLoadingIndicators() {
        // Called when data arrives to stop both the pull-to-refresh spinner and the progress view;
        // the null checks cover views cleared by unbind.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        if (progressView != null) progressView.stopAnimation();
    }
}
