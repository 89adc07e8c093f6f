/*
 * Lists local images from LocalImagesViewModel in a ThingAdapter and handles actions from each
 * row. refresh and loadNextPage both go through loadMedia, which starts the progress view and asks
 * the view model for the first or an older page. The view model's LiveData then hides the
 * indicators and replaces the adapter's items. Rows call back through MediaActionListener:
 * removing an image requests its delete URL and then refreshes, while showing an album searches
 * submissions by the image URL and offers the matches in a menu that opens comments. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package com.melvevo.lemmy.ui.media;

import app.util.EndlessScrollListener;

import com.afollestad.materialdialogs.MaterialDialog;

import app.data.listing.UrlSearchLoader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.melvevo.reddit.models.reddit.LocalImageModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import localimages.LocalImagesViewModel;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import api.LemmyApi;

import app.account.ImageLoader;

import app.menu.MenuOptions;

import app.search.ResultCallback;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ListMediaFragment extends Fragment implements MediaViewHolder.MediaActionListener {
    private Unbinder unbinder;

    protected ThingAdapter adapter;
    /**
     * Created in onCreate and scoped to this fragment, so it outlives view recreation; each new
     * view observes it again.
     */
    protected LocalImagesViewModel mediaViewModel;

    /**
     * The bound view fields are null between onDestroyView and the next onCreateView, which is why
     * showLoading and hideLoading check them first.
     */
    @BindView(R.id.items_recycler_view)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)

    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_state_view)
    EmptyStateView mEmptyView;
    @BindView(R.id.loading_progress_view)
    ProgressView progressView;

    EndlessScrollListener scrollListener;

    // Dialogs
    private MaterialDialog menuDialog;

    // Apis
    UrlSearchLoader mediaLoader;

    /**
     * Only option type 288865 is acted on, opening comments with the option's value as the
     * submission id; any other type does nothing.
     */
    private void handleMenuItemSelected(MenuOption menuOption) {
        final int type = menuOption.getType();
        switch (type) {
            case 288865:
                ActivityLauncher.openCommentsBySubmissionId(getContext(), menuOption.getValue());
                break;
        }
    }

    /**
     * older true asks for the next page, false for a fresh first load. The progress view started
     * here stops only when the observed image list emits.
     */
    private void loadMedia(boolean older) {
        showLoading();
        mediaViewModel.loadImages(older);
    }

    // Load next page
    private void loadNextPage() {
        loadMedia(true);
    }

    /**
     * The dialog is not cancelable, so it closes only when an option is chosen; each call replaces
     * menuDialog with the new dialog.
     */
    private void showMenuOptions(List<MenuOption> menuOptions) {
        MenuView menuView = new MenuView(getContext());
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption menuOption) {
                handleMenuItemSelected(menuOption);
                if (menuDialog != null) {
                    menuDialog.dismiss();
                }
            }
        });
        menuView.setMenuOptions(menuOptions);

        menuDialog = new MaterialDialog.Builder(getContext())
                .customView(menuView, false)
                .cancelable(false)
                .show();
    }

    /**
     * Hides the empty-state view so it does not show while a load is in progress.
     */
    public void showLoading() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (progressView != null) {
            progressView.startAnimation();
        }
    }


    @Override
    public void onShowAlbum(LocalImageModel image) {
        String url = image.getImageUrl();
        loadAlbum(url);
    }

    protected void refresh() {
        loadMedia(false);
    }

    /**
     * Retrofit calls onResponse for any HTTP reply, error statuses included, so any reply to the
     * delete request triggers a first-page refresh; a network failure is only logged and the list
     * stays as it was.
     */
    @Override
    public void onRemoveImage(LocalImageModel image) {
        //Remove link callback
        Callback<Response<String>> callback = new Callback<Response<String>>() {
            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                Logger.log("Error removing link");
            }

            @Override
            public void onResponse(Call<Response<String>> call, Response<Response<String>> response) {
                Logger.log("Link removed");
                refresh();
            }
        };
        // Remove
        LemmyApi.getInstance().getService().getUrl(image.getDeleteUrl()).enqueue(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaViewModel = new ViewModelProvider(this).get(LocalImagesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_media, container, false);
        unbinder = ButterKnife.bind(this, v);

        adapter = new ThingAdapter(ImageLoader.forFragment(this));
        adapter.setMediaListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //Add infinite scroll support
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setEmptyView(mEmptyView);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.accent_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Observing with the view lifecycle owner drops this observer when the view is destroyed.
        // Every emission replaces the whole item list with a copy, so the adapter never holds the
        // LiveData's own list.
        mediaViewModel.getLocalImages().observe(getViewLifecycleOwner(), new Observer<List<LocalImageModel>>() {
            @Override
            public void onChanged(List<LocalImageModel> list) {
                hideLoading();
                adapter.setItems(new ArrayList<>(list));
            }
        });

        // Runs on every view creation, so returning to this fragment reloads the first page even
        // when the view model already holds images.
        refresh();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields; calling it twice throws IllegalStateException.
        unbinder.unbind();
    }

    // Albums
    public void loadAlbum(String url) {
        // A null or empty URL returns without searching or showing anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The loader is created once and reused; reset and clearResults run first so results from
        // an earlier album search are not mixed into this one.
        if (mediaLoader == null) {
            mediaLoader = new UrlSearchLoader();
        }
        mediaLoader.reset();
        mediaLoader.clearResults();
        mediaLoader.setUrl(url);

        mediaLoader.load(new ResultCallback<SubmissionModel>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onReceived(List<SubmissionModel> data) {
                // A result that arrives after the screen was left is dropped; there is no context
                // to show it in.
                if (!isAdded()) {
                    return;
                }
                // Non-empty results become a submissions menu; null or empty results show a toast
                // reporting 0 posts.
                if (data != null && !data.isEmpty()) {
                    showMenuOptions(MenuOptions.createSubmissionsMenu(getContext(), data, false));
                } else {
                    Toast.makeText(getContext(), getString(R.string.reddit_search_posts_result, 0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    // Finish loading
    protected void hideLoading() {
        // Stops both the swipe-to-refresh spinner and the progress view, whichever of the two
        // started the load.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (progressView != null) {
            progressView.stopAnimation();
        }
    }
}
