/*
 * Displays the vote list held by the activity-scoped VoteListViewModel in a RecyclerView. Each
 * emission of the LiveData replaces the adapter's items and stops the refresh spinner. Scrolling
 * toward the end asks the view model for more, and a swipe asks it to refresh, so the view model
 * owns all paging and fetching. Tapping a voter opens that user's profile.
 */
package com.melvevo.lemmy.ui.votes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.ImageLoader;
import app.listeners.PersonListener;
import app.util.EndlessScrollListener;
import app.viewmodel.vote.VoteListViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.lemmy.ui.person.PersonModel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.VoteModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import listing.ThingAdapter;

public class VotesFragment extends Fragment {

  private Unbinder unbinder;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  private ThingAdapter adapter;

  private VoteListViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Activity scope rather than fragment scope, so this shares the view model on which
    // VotesActivity already set the id and started the search.
    viewModel = new ViewModelProvider(requireActivity()).get(VoteListViewModel.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_votes, container, false);
    unbinder = ButterKnife.bind(this, v);

    adapter = new ThingAdapter(ImageLoader.with(this));
    adapter.setVoteListener(new PersonListener() {
      @Override
      public void onPersonSelect(PersonModel personModel) {
        ActivityLauncher.openUserProfile(getContext(), personModel);
      }
    });

    // Tied to the view's lifecycle, so no update reaches the adapter or the bound views after
    // onDestroyView.
    viewModel.getVotes().observe(getViewLifecycleOwner(), new Observer<List<VoteModel>>() {
      @Override
      public void onChanged(List<VoteModel> thingModels) {
        // Hands the adapter a fresh copy, so the list it keeps is not the one the view model
        // emitted.
        adapter.setItems(new ArrayList<>(thingModels));
        // Any emission ends the spinner, whether a swipe refresh, loadMore or the first search
        // produced it.
        stopRefreshing();
      }
    });

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The page and count from the listener are ignored because the view model tracks its own
        // position.
        viewModel.loadMore();
      }
    });

    recyclerView.setItemAnimator(new DefaultItemAnimator());

    recyclerView.setAdapter(adapter);

    // refresh
    mSwipeRefreshLayout.setColorSchemeResources(R.color.accent);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        viewModel.refresh();
      }
    });

    return v;
  }

  /**
   * The layout field is null once unbind has run, and the guard makes a late call a no-op.
   */
  private void stopRefreshing() {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields; unbinding a second time throws IllegalStateException.
    unbinder.unbind();
  }

}
