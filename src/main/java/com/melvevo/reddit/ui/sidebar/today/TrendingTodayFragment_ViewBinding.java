/*
 * Finds the list, progress, search and container views of a TrendingTodayFragment in the given
 * root, assigns them to its fields, and nulls them on unbind. Only progressView is optional, so
 * the fragment null-checks it, while the other five ids must be present.
 */
package com.melvevo.reddit.ui.sidebar.today;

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

public class TrendingTodayFragment_ViewBinding implements Unbinder {
  private TrendingTodayFragment target;

  public TrendingTodayFragment_ViewBinding(TrendingTodayFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw IllegalStateException at bind
    // time, naming the quoted field.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.sidebar_content, "field 'containerView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Left null when the layout has no such id, which is why showProgress and hideProgress check
    // it.
    target.progressView = Utils.findOptionalViewAsType(source, R.id.sidebar_progress_view, "field 'progressView'", ProgressView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
    target.searchOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'searchOptions'", ExpandableLayout.class);
  }

  @Override
  public void unbind() {
    TrendingTodayFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.mRecyclerView = null;
    target.progressView = null;
    target.searchEditText = null;
    target.searchButton = null;
    target.searchOptions = null;
  }
}
