/*
 * Shows one poll option and switches between two states depending on whether the poll is closed.
 * An open poll shows only the option text on a rounded background. A closed poll shows a result
 * row with the percentage and a progress bar. The winning option is drawn in bold, and the other
 * options get a faded bar.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PollData;
import com.melvevo.reddit.models.reddit.PollOption;

public class PollOptionView extends FrameLayout {

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @BindView(R.id.poll_option)
    TextView optionText;

    @BindView(R.id.poll_option_result)
    TextView optionTextResult;

    @BindView(R.id.poll_percentage)
    TextView percentageTv;

    @BindView(R.id.poll_votes)
    TextView votesTv;

    public PollOptionView(Context context) {
        super(context);

        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.custom_view_poll_option, this);

        ButterKnife.bind(this);
    }

    public void bindOption(PollOption option, PollData data) {
        optionText.setText(option.getText());
        // The rounded background uses the app background color in AMOLED mode and the secondary
        // card color otherwise.
        AppUtils.setRoundedBackground(getContext(), optionText, ThemeUtils.isAmoled() ? ThemeUtils.resolveAttr(R.attr.colorManager_backgroundColor, getContext()) : ThemeUtils.resolveAttr(R.attr.ns_cardView_cardBackgroundColorSecondary, getContext()));
        optionTextResult.setText(option.getText());

        int totalVotes = data.getTotalVotes();
        int winningOptionId = data.getWinningOptionId();

        if (data.isClosed()) {
            // Show the percentage

            if (option.getId() != data.getUserVote()) {
                // Compound drawables from the layout are kept only on the option that matches the
                // user's vote.
                optionTextResult.setCompoundDrawables(null, null, null, null);
            }

            // If no votes were cast, 0 * 100 / 0 gives NaN in float arithmetic, so the next line
            // resets the percentage to 0.
            float percentage = (option.getVotes() * 100F) / totalVotes;
            if (totalVotes == 0) percentage = 0;
            // Formatting rounds while the bar truncates. For example, 1 vote out of 8 gives 12.5,
            // which shows as "13%" while the bar is set to 12.
            String percentageStr = String.format("%.0f", percentage) + "%";

            optionTextResult.setText(option.getText());
            percentageTv.setText(percentageStr);
            votesTv.setText(getResources().getQuantityString(R.plurals.votes, option.getVotes(), option.getVotes()));

            progressBar.setProgress((int) percentage);

            if (option.getId() == winningOptionId) {
                optionTextResult.setTypeface(null, Typeface.BOLD);
                percentageTv.setTypeface(null, Typeface.BOLD);
            } else {
                progressBar.setAlpha(0.65F);
            }

            progressBar.setVisibility(VISIBLE);
            optionTextResult.setVisibility(VISIBLE);
            optionText.setVisibility(GONE);
            percentageTv.setVisibility(VISIBLE);
            votesTv.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            optionTextResult.setVisibility(GONE);
            optionText.setVisibility(VISIBLE);
            percentageTv.setVisibility(GONE);
            votesTv.setVisibility(GONE);
        }
    }

}
