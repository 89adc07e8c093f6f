/*
 * Finds the four row views of a TrendingTodayViewHolder in its item view and stores them, then
 * nulls them on unbind. Every lookup is optional, so a row layout without one of the ids leaves
 * that field null instead of failing.
 */
package com.melvevo.reddit.ui.sidebar.today;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

public class TrendingTodayAdapter$TrendingTodayViewHolder_ViewBinding implements Unbinder {
  private TrendingTodayAdapter.TrendingTodayViewHolder target;

  public TrendingTodayAdapter$TrendingTodayViewHolder_ViewBinding(
      TrendingTodayAdapter.TrendingTodayViewHolder target, View source) {
    this.target = target;

    // An optional lookup yields null for a missing id, which is why the holder null-checks each of
    // these fields before use.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.infoTv = Utils.findOptionalViewAsType(source, R.id.info, "field 'infoTv'", TextView.class);
    target.subredditCustomView = Utils.findOptionalViewAsType(source, R.id.subreddit_custom_view, "field 'subredditCustomView'", SubredditCustomView.class);
    target.thumbnail = Utils.findOptionalViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendingTodayAdapter.TrendingTodayViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.infoTv = null;
    target.subredditCustomView = null;
    target.thumbnail = null;
  }
}
