/*
 * Card showing a submission's link embed: title, description and the link's host, styled with the
 * theme highlight color. Tapping the host opens the full link.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.ThemeUtils;
import app.avatars.UserTextFormatter;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

public class EmbedView extends FrameLayout {
    @BindView(R.id.embed_title)
    TextView title;
    @BindView(R.id.embed_description)
    TextView description;
    @BindView(R.id.embed_url)
    TextView url;

    public EmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Tint and text color are set once here; setSubmission does not touch them.
     */
    private void init() {
        inflate(getContext(), R.layout.embed_view, this);
        ButterKnife.bind(this);

        int highlightColor = ThemeUtils.getHighlightColor(getContext());
        AppUtils.tintCompoundDrawables(url, highlightColor);

        url.setTextColor(highlightColor);
    }

    public void setSubmission(final SubmissionModel submission) {
        // The embed title is hidden when empty or identical to the post title; for example, a page
        // whose title matches the post shows only its description.
        boolean hasTitle = !TextUtils.isEmpty(submission.getEmbedTitle()) && !TextUtils.equals(submission.getEmbedTitle(), submission.getTitle2());
        boolean hasDescription = !TextUtils.isEmpty(submission.getEmbedDescription());

        title.setText(submission.getEmbedTitle());
        description.setText(submission.getEmbedDescription());

        title.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        description.setVisibility(hasDescription ? View.VISIBLE : View.GONE);

        // Only the host of the permalink is displayed, while a click opens the whole permalink.
        url.setText(UserTextFormatter.getHost(submission.getPermalink2()));
        url.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openLinkFallback(v.getContext(), submission.getPermalink2());
            }
        });
    }
}
