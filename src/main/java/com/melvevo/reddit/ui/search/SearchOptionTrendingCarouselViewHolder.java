/*
 * Row holder for the trending carousel in the search list. On construction it fills the carousel
 * with AccountDataManager items and, when one is tapped, opens a submission search from the
 * holder's context.
 */
package com.melvevo.reddit.ui.search;

import app.account.AccountDataManager;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionListing;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.TrendingCarouselView;

class SearchOptionTrendingCarouselViewHolder extends RecyclerView.ViewHolder {

    /**
     * Optional binding: a row layout without the carousel leaves this null, and the setup below is
     * skipped.
     */
    @Nullable
    @BindView(R.id.trending_carousel)
    TrendingCarouselView trendingCarouselView;

    public SearchOptionTrendingCarouselViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        if (trendingCarouselView != null) {
            trendingCarouselView.setTrendingSearches(AccountDataManager.peekInstance().getItems());

            trendingCarouselView.setCallback(new TrendingCarouselView.TrendingSearchCallback() {
                @Override
                public void onSearchClicked(SubmissionListing item) {
                    // Passes the item's getAfter() value and a null third argument to
                    // ActivityLauncher.searchSubmissions.
                    ActivityLauncher.searchSubmissions(itemView.getContext(), item.getAfter(), null);
                }
            });
        }
    }
}
