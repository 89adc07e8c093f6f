/*
 * Shows a poll as a container of option rows followed by one info line with the total votes and
 * the end time. The owner calls inflateViews first, which inflates the layout into this frame and
 * binds the container and the info text. setPollData then rebuilds every option row from scratch
 * on each call.
 */
package com.melvevo.reddit.ui.customviews;

import app.util.AppUtils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PollData;
import com.melvevo.reddit.models.reddit.PollOption;

/**
 * Custom view to show a Reddit poll
 */
public class PollView extends FrameLayout {
    @BindView(R.id.option_container)
    ViewGroup optionContainer;

    @BindView(R.id.info_tv)
    TextView infoTv;

    public PollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateViews() {
        inflate(getContext(), R.layout.poll_view, this);
        ButterKnife.bind(this);
    }

    /**
     * A closed poll gets the rounded background and keeps its text alignment. An open poll gets
     * centered info text.
     */
    public void setPollData(PollData pollData) {
        // Clear the container
        optionContainer.removeAllViews();
        if (pollData.isClosed()) {
            AppUtils.setDefaultRoundedBackground(getContext(), this);
        }
        for (PollOption option: pollData.getOptions()) {
            PollOptionView view = new PollOptionView(getContext());
            view.bindOption(option, pollData);
            optionContainer.addView(view);
        }
        // The vote count both picks the plural form and fills its placeholder, so a count of 1
        // gives the singular string.
        String totalVotesString = getResources().getQuantityString(R.plurals.poll_votes, pollData.getTotalVotes(), pollData.getTotalVotes());
        // The span is measured to the minute and abbreviated, then lowercased before it goes into
        // the ends-in string.
        CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(pollData.getEndTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        String endsString = getContext().getString(R.string.poll_ends_in, timeSpan.toString().toLowerCase());
        // Once the end time is past, the finished string replaces the ends-in text, and the vote
        // text and this part are joined with a middle dot.
        String finalString = totalVotesString + " \u00b7 " + (pollData.getEndTime() < System.currentTimeMillis() ? getContext().getString(R.string.poll_finished) : endsString);
        infoTv.setText(finalString);

        if (pollData.isClosed()) {
            return;
        }
        // Center the text if we are still able to vote
        infoTv.setTextAlignment(TEXT_ALIGNMENT_CENTER);
    }
}
