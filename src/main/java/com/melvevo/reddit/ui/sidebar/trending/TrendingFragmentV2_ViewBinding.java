/*
 * Connects TrendingFragmentV2's annotated view fields to views found by id under the inflated
 * root, then clears them again. The constructor runs during ButterKnife.bind in onCreateView, and
 * unbind runs from onDestroyView. Only the progress view is looked up as optional, which is why
 * the fragment null-checks it. unbind may be called once per binding.
 */
package com.melvevo.reddit.ui.sidebar.trending;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TrendingFragmentV2_ViewBinding implements Unbinder {
  private TrendingFragmentV2 target;

  public TrendingFragmentV2_ViewBinding(TrendingFragmentV2 target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.fragment_trending_container, "field 'containerView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // An optional lookup yields null instead of throwing when the id is absent.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.fragment_trending_search, "field 'searchEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.fragment_trending_search_button, "field 'searchButton'", ImageButton.class);
    target.searchOptions = Utils.findRequiredViewAsType(source, R.id.fragment_trending_search_options, "field 'searchOptions'", ExpandableLayout.class);
  }

  @Override
  public void unbind() {
    TrendingFragmentV2 target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    target.containerView = null;
    target.mRecyclerView = null;
    target.progressView = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.searchOptions = null;
  }
}
