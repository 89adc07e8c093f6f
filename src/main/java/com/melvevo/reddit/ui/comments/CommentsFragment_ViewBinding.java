/*
 * Binds CommentsFragment's progress view, list and swipe-to-refresh layout from source, and unbind
 * nulls them again. Calling unbind twice throws IllegalStateException, because target is cleared
 * on the first call.
 */
package com.melvevo.reddit.ui.comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.progress.ProgressView;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    // progressView is looked up as optional, so a layout without that id leaves the field null and
    // fragment code must allow for it. The list and refresh layout are required and throw if
    // absent.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
