/*
 * Shows a list of communities that a CommunityViewModel loads, with pull-to-refresh, endless
 * scrolling and a dialog for choosing sort and listing type. Changes to the model's search query,
 * listing type or sort each trigger a refresh, and scrolling near the end requests the next page;
 * both paths go through requestCommunities, which shows the spinner before calling load. The model
 * answers through its communities and error LiveData, whose observers stop the spinner and either
 * refill the adapter or show a toast. Menu choices write new values back into the model, which
 * closes the loop by triggering another refresh.
 */
package com.melvevo.lemmy.ui.communities;

import app.account.ImageLoader;

import app.listeners.SubredditCallbacks;
import app.listeners.SubredditListener;

import app.util.SortOption;
import app.util.EndlessScrollListener;
import app.util.ListingTypeOption;

import com.afollestad.materialdialogs.MaterialDialog;

import api.ServerList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listing.ThingAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import app.menu.MenuOptions;

import app.communities.CommunityViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommunitiesFragment extends Fragment {
    @BindView(R.id.recycler_list)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.swp)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.progress_view)
    ProgressView progressView;

    /**
     * Created in onCreateView and rebuilt each time the view is recreated.
     */
    protected ThingAdapter adapter;

    EndlessScrollListener scrollListener;
    MaterialDialog menuDialog;
    /**
     * Scoped to this fragment, so every fragment instance, including each page of the pager, keeps
     * its own query, sort, listing type and list.
     */
    protected CommunityViewModel viewModel;

    private Unbinder unbinder;

    /**
     * Shows the loading state before load, so the spinner is already running when the communities
     * or error observer later calls hideLoading. isNextPage is false from refresh paths and true
     * only from the scroll listener.
     */
    private void requestCommunities(boolean isNextPage) {
        showLoading();

        viewModel.load(isNextPage);
    }

    private void requestNextPage() {
        requestCommunities(true);
    }

    public void showLoading() {
        // The empty-state view is hidden while loading so it does not show alongside the spinner.
        // The null checks cover calls made after unbind has cleared the views.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (progressView != null) {
            progressView.startAnimation();
        }
    }

    protected void requestRefresh() {
        requestCommunities(false);
    }

    /**
     * Codes in the first group go to SortOption.fromCode and those in the second to
     * ListingTypeOption.fromCode. Setting either LiveData fires its observer, which refreshes the
     * list; any other code is ignored.
     */
    protected void handleMenuItemSelected(MenuOption option) {
        switch (option.getType()) {
            case 0:
            case 2:
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
                viewModel.sortType().setValue(SortOption.fromCode(option.getType()));
                break;
            case 98223:
            case 98224:
            case 98225:
                viewModel.listingType().setValue(ListingTypeOption.fromCode(option.getType()));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(CommunityViewModel.class);

        // This is required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_subscriptions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscription_child, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The image loader is tied to this fragment.
        adapter = new ThingAdapter(ImageLoader.with(this));
        adapter.setSubredditLayout(R.layout.subreddit_full_layout);
        adapter.setSubredditListener(new SubredditListener() {
            @Override
            public void onSubredditClick(SubredditModel subreddit) {
                ActivityLauncher.openSubredditActivity(getActivity(), new SubscriptionViewModel(subreddit));
            }

            @Override
            public void onSubredditLongClick(SubredditModel subreddit) {
                SubredditCallbacks.onSubredditUnfollow(this, subreddit);
            }

            @Override
            public void onSubredditSubscribeClick(SubredditModel subreddit) {
                SubredditCallbacks.onSubredditHide(this, subreddit);
            }

            @Override
            public void onSubredditCheckedChanged(int position, SubredditModel subreddit, boolean isChecked) {
                // The checked state is kept in the view model rather than the adapter.
                viewModel.setChecked(position, subreddit, isChecked);
            }

            @Override
            public void onSubredditMenu(SubredditModel subreddit) {
                ActivityLauncher.openSidebarForSubreddit(getActivity(), subreddit);
            }

            @Override
            public void onSubredditStateChanged(int position, SubredditModel subreddit, boolean isChecked) {
                SubredditCallbacks.onSubredditFlagChanged(this, position, subreddit, isChecked);
            }


        });

        // The three observers share one lifecycle, that of the view. A change to the query,
        // listing type or sort restarts loading from the first page through requestRefresh, so
        // pagination never mixes results from different filters.
        viewModel.searchQuery().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                requestRefresh();
            }
        });

        viewModel.listingType().observe(getViewLifecycleOwner(), new Observer<ListingTypeOption>() {
            @Override
            public void onChanged(ListingTypeOption listingTypeOption) {
                requestRefresh();
            }
        });

        viewModel.sortType().observe(getViewLifecycleOwner(), new Observer<SortOption>() {
            @Override
            public void onChanged(SortOption sortOption) {
                requestRefresh();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // When the listener decides more rows are needed, it requests the next page and ignores
        // its own page and count arguments.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                requestNextPage();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // EmptyRecyclerView shows mEmptyView when the adapter has no items; showLoading hides it
        // again during a request.
        recyclerView.setEmptyView(mEmptyView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Swiperefresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.text_link);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        viewModel.communities().observe(getViewLifecycleOwner(), new Observer<List<SubredditModel>>() {
            @Override
            public void onChanged(List<SubredditModel> subredditModels) {
                hideLoading();
                // The adapter gets a new ArrayList copy instead of the model's list.
                adapter.setItems(new ArrayList<>(subredditModels));
            }
        });

        viewModel.error().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                hideLoading();
                // The error text goes straight to the toast, and the list keeps whatever items it
                // already had.
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view observers are removed with the view lifecycle; unbinding nulls the view fields,
        // which is why showLoading and hideLoading check for null.
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_subscriptions) {
            // ServerList.isCurrentInstancePiefed() chooses between the drawer menu and the full
            // subscription menu; both go through showDialogMenu.
            if (ServerList.isCurrentInstancePiefed()) {
                showDialogMenu(MenuOptions.createDrawerMenu(false));
            } else {
                showDialogMenu(MenuOptions.createFullSubscriptionMenu(null, false, false, false, false));
            }
        }
        // The superclass result is returned even when the item was handled here.
        return super.onOptionsItemSelected(item);
    }

    protected void showDialogMenu(List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                handleMenuItemSelected(option);

                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        // The dialog cannot be cancelled, so it closes only when an option is picked and the
        // callback dismisses it through menuDialog.
        menuDialog = new MaterialDialog.Builder(getContext()).customView(menuView, false).cancelable(false).show();
    }

    protected void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            // Stops both kinds of progress indicator, the pull-to-refresh one and the centered
            // spinner, whichever started the request.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (progressView != null) {
            progressView.stopAnimation();
        }
    }
}
