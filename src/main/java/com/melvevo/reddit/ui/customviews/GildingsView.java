/*
 * Shows up to three counts in separate text views and hides the whole row when none is positive.
 * setGildings feeds the model's downvotes, upvotes and report count into the silver, gold and
 * platinum slots, in that order.
 */
package com.melvevo.reddit.ui.customviews;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;

public class GildingsView extends LinearLayout {
    @BindView(R.id.vote_view_silver)
    TextView silver;
    @BindView(R.id.vote_view_gold)
    TextView gold;
    @BindView(R.id.vote_view_platinum)
    TextView platinum;

    private void updateGildings(int s, int g, int p) {
        setGildingCount(silver, s);
        setGildingCount(gold, g);
        setGildingCount(platinum, p);

        // Zero and negative counts both count as absent, so the row is hidden only when all three
        // are at most zero.
        if (s <= 0 && g <= 0 && p <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void setGildingCount(TextView textView, int count) {
        // Text changes only for positive counts; a zero or negative count hides the view and
        // leaves its old text in place.
        if (count > 0) {
            textView.setText(String.valueOf(count));
        }
        textView.setVisibility(count > 0 ? VISIBLE : GONE);
    }


    public void setGildings(PublicContributionModel contributionModel) {
        updateGildings(contributionModel.getDownvotes(),
                contributionModel.getUpvotes(),
                contributionModel.getReportCount()
        );
    }

    protected GildingsView() {
        super(null);
    }
}
