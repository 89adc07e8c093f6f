/*
 * Fills a single-line chip group inside a horizontal scroll view, one chip per listing, in list
 * order. Each call to setTrendingSearches removes the old chips first, so the row shows only the
 * latest list; an empty list leaves it blank. Click handlers read the callback field at tap time,
 * so a callback set after the chips were made still receives their taps.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.melvevo.reddit.models.reddit.SubmissionListing;

import java.util.List;

/**
 * A horizontally scrolling row of chips, one per trending search (labelled with the listing's
 * getAfter value). Tapping a chip reports its listing to the callback.
 */
public class TrendingCarouselView extends HorizontalScrollView {

    private final ChipGroup chipGroup;
    private TrendingSearchCallback callback;

    public interface TrendingSearchCallback {
        void onSearchClicked(SubmissionListing item);
    }

    public TrendingCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        chipGroup = new ChipGroup(context);
        chipGroup.setSingleLine(true);
        // HorizontalScrollView takes only one direct child, so the chips go into this group rather
        // than straight into the view.
        addView(chipGroup);
    }

    public void setCallback(TrendingSearchCallback callback) {
        this.callback = callback;
    }

    public void setTrendingSearches(List<SubmissionListing> items) {
        chipGroup.removeAllViews();
        for (final SubmissionListing item : items) {
            Chip chip = new Chip(getContext());
            chip.setText(item.getAfter());
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSearchClicked(item);
                    }
                }
            });
            chipGroup.addView(chip);
        }
    }
}
