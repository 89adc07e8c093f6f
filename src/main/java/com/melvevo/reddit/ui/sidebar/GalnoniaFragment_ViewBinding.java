/*
 * Binds and unbinds GalnoniaFragment's view fields. The constructor looks up each view by id in
 * the inflated layout and casts it to the field's type, and unbind sets the fields back to null.
 * The fragment's ButterKnife.bind call in onCreateView creates this binding, and onDestroyView
 * calls unbind through the returned Unbinder.
 */
package com.melvevo.reddit.ui.sidebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.GalnoniaCustomView;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Fills GalnoniaFragment's view fields from the inflated layout. Required views throw if the
 * layout lacks them.
 */
public class GalnoniaFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GalnoniaFragment target;

  @UiThread
  public GalnoniaFragment_ViewBinding(GalnoniaFragment target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The only optional lookup: a missing progressView leaves the field null instead of throwing,
    // so the fragment null-checks it.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.galnoniaCustomView = Utils.findRequiredViewAsType(source, R.id.galnoniaView, "field 'galnoniaCustomView'", GalnoniaCustomView.class);
    target.overflowButton = Utils.findRequiredViewAsType(source, R.id.overflowButton, "field 'overflowButton'", ImageButton.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageButton.class);
    target.searchOptions = Utils.findRequiredViewAsType(source, R.id.searchOptions, "field 'searchOptions'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalnoniaFragment target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds a reference to the
    // fragment.
    this.target = null;

    target.containerView = null;
    target.mRecyclerView = null;
    target.progressView = null;
    target.swipeRefreshLayout = null;
    target.galnoniaCustomView = null;
    target.overflowButton = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.searchOptions = null;
  }
}
