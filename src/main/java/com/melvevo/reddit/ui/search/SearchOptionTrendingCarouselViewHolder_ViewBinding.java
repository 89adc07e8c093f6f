/*
 * Binds the carousel for its holder with an optional lookup, so a layout without it yields null
 * rather than an error. unbind clears the field once and throws on any later call.
 */
package com.melvevo.reddit.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.TrendingCarouselView;

public class SearchOptionTrendingCarouselViewHolder_ViewBinding implements Unbinder {
  private SearchOptionTrendingCarouselViewHolder target;

  public SearchOptionTrendingCarouselViewHolder_ViewBinding(
      SearchOptionTrendingCarouselViewHolder target, View source) {
    this.target = target;

    target.trendingCarouselView = Utils.findOptionalViewAsType(source, R.id.trending_carousel, "field 'trendingCarouselView'", TrendingCarouselView.class);
  }

  @Override
  public void unbind() {
    SearchOptionTrendingCarouselViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trendingCarouselView = null;
  }
}
