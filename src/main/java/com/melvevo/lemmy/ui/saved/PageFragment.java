/*
 * Shows one tab page of search results. newInstance stores the section number in the fragment's
 * arguments. onCreate reads it into a fragment-scoped SearchViewModel and, on first creation only,
 * starts a post, comment or community search for sections 1, 2 or 3. onCreateView inflates and
 * binds the layout, feeds every result list into a ThingAdapter and asks for the next page as the
 * list nears its end. onDestroyView releases the bindings.
 */
package com.melvevo.lemmy.ui.saved;

import app.account.ImageLoader;

import app.util.EndlessScrollListener;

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

import listing.ThingAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.List;

import app.search.SearchViewModel;

public class PageFragment extends Fragment {

  private SearchViewModel viewModel;
  private ThingAdapter adapter;
  private Unbinder unbinder;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  public PageFragment() {
  }

  /**
   * Returns a new instance of this fragment for the given section number.
   */
  public static PageFragment newInstance(int sectionNumber) {
    // The number travels in the arguments bundle, which Android keeps when it recreates the
    // fragment, unlike a constructor argument.
    PageFragment fragment = new PageFragment();
    Bundle args = new Bundle();
    args.putInt("section_number", sectionNumber);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

    // Without arguments the page is 0. Page 0, or any number outside 1 to 3, sets the page but
    // starts no search.
    final int page = getArguments() != null ? getArguments().getInt("section_number") : 0;
    viewModel.setPage(page);

    // Skipped when state is restored, so the view model kept across a configuration change is not
    // asked to search again.
    if (savedInstanceState == null) {
      if (page == 1) {
        viewModel.searchPosts("watches");
      } else if (page == 2) {
        viewModel.searchComments("lemmy");
      } else if (page == 3) {
        viewModel.searchCommunities("lemmy");
      }
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(2131558582, container, false /* attachToRoot */);

    // Fills recyclerView from this view, and the returned Unbinder is kept for onDestroyView.
    unbinder = ButterKnife.bind(this, rootView /* Injection root */);

    adapter = new ThingAdapter(ImageLoader.getFragmentImageLoader(this));
    // Tied to the view's lifecycle, so the observer added on each onCreateView is removed with
    // that view instead of piling up.
    viewModel.getResults().observe(getViewLifecycleOwner(), new Observer<List<ThingModel>>() {
      @Override
      public void onChanged(List<ThingModel> result) {
        adapter.setItems(result);
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The listener's page and count are ignored, and the view model decides which page comes
        // next.
        viewModel.loadNextPage();
      }
    });

    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);

    return rootView;

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Clears the bound recyclerView once the view is gone. A second unbind on the same Unbinder
    // throws.
    unbinder.unbind();
  }
}
