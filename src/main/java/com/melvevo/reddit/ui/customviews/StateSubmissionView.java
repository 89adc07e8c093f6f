/*
 * Shows a header and a summary explaining why a submission was removed, or hides itself. setState
 * reads the removal reason and checks it against six known codes. Only for those does it pick a
 * title and a message string through two parallel lookups; any other reason, including an empty
 * one, sets the view to GONE.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;

public class StateSubmissionView extends FrameLayout {

    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.summary_text)
    TextView summaryText;

    @BindView(R.id.details_layout)
    ViewGroup view;

    public StateSubmissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private int headerResId(String reason) {
        if ("reddit".equals(reason)) {
            return R.string.submission_removed_reddit_title;
        } else if ("moderator".equals(reason)) {
            return R.string.submission_removed_moderator_title;
        } else if ("anti_evil_ops".equals(reason)) {
            return R.string.submission_removed_anti_evil_title;
        } else if ("author".equals(reason)) {
            return R.string.submission_removed_author_title;
        } else if ("deleted".equals(reason)) {
            return R.string.submission_removed_deleted_title;
        } else if ("copyright_takedown".equals(reason)) {
            return R.string.submission_removed_author_title;
        } else {
            return R.string.empty;
        }
    }

    private int summaryResId(String reason) {
        if ("reddit".equals(reason)) {
            return R.string.submission_removed_reddit_msg;
        } else if ("moderator".equals(reason)) {
            return R.string.submission_removed_moderator_msg;
        } else if ("anti_evil_ops".equals(reason)) {
            return R.string.submission_removed_anti_evil_msg;
        } else if ("author".equals(reason)) {
            return R.string.submission_removed_deleted_msg;
        } else if ("deleted".equals(reason)) {
            return R.string.submission_removed_deleted_msg;
        } else if ("copyright_takedown".equals(reason)) {
            return R.string.submission_removed_deleted_msg;
        } else {
            return R.string.empty;
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.state_submission_view, this);
        // Bind views using ButterKnife
        ButterKnife.bind(this);
    }

    /**
     * Must list the same six codes the two mappers handle, or a code could pass here yet show
     * empty text, or be mapped but stay hidden.
     */
    private boolean isKnownReason(String reason) {
        return "reddit".equals(reason) || "moderator".equals(reason) ||
                "anti_evil_ops".equals(reason) || "author".equals(reason) ||
                "deleted".equals(reason) || "copyright_takedown".equals(reason);
    }

    /**
     * submission must not be null. A reason of moderator, for example, shows the moderator title
     * and message, while a null, empty or unlisted reason hides the whole view.
     */
    public void setState(SubmissionModel submission) {
        String reason = submission.getRemovalReason();
        if (TextUtils.isEmpty(reason) || !isKnownReason(reason)) {
            setVisibility(GONE);
        } else {
            headerText.setText(headerResId(reason));
            summaryText.setText(summaryResId(reason));
            setVisibility(VISIBLE);
        }
    }

}
