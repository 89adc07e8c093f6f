/*
 * Shows an image's author line and its comment body, rendered as Markdown, with a button that
 * opens the comment thread. The constructor inflates the layout, binds the child views and
 * attaches link handlers. setInfo then fills the views from an ImageModel and keeps that model, so
 * a later press of the go-to button can turn the model's context URL into a comment id.
 * ImageModelFragment reaches it only through InfoView: it calls setInfo, hands over a tap listener
 * and adds getView() into its info sheet.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.settings.SettingsUtils;
import com.bumptech.glide.Glide;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.generic.ImageModel;
import com.melvevo.reddit.models.reddit.CommentLinkParser;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.LinkHandler;
import com.melvevo.reddit.ui.customviews.LinkTextView;
import com.melvevo.reddit.ui.customviews.UrlLinkHandler;
import markwon.MarkdownRenderer;
import infoview.InfoView;

public class CommentInfoView extends FrameLayout implements InfoView {

    @BindView(R.id.comment_author)
    TextView authorTv;
    @BindView(R.id.text)
    LinkTextView descTv;

    @BindView(R.id.go_to)
    ImageButton goTo;

    ImageModel model;

    public CommentInfoView(Context context) {
        super(context);
        // The bound fields stay null until initViews binds them, so setInfo and
        // setParentClickListener only work after construction has finished.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.comment_info_view, this);
        // Fills the @BindView fields from the children that were just inflated; the layout must
        // contain comment_author, text and go_to views of the declared types.
        ButterKnife.bind(this);

        // Two separate handlers are installed on the comment text: one receives clicked URLs and
        // the other is set as its link handler, with the flag passed as false.
        descTv.setLinkClickedListener(new UrlLinkHandler(getContext()));
        descTv.setLinkHandler(new LinkHandler(getContext()), false);

        goTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextLink();
            }
        });
    }

    /**
     * Does nothing before setInfo has stored a model, or when the parser reports -1 because no
     * comment id was found; otherwise it opens the comment by its id converted to a string.
     */
    private void openContextLink() {
        if (model != null) {
            CommentLinkParser parser = new CommentLinkParser(model.getContextUrl());
            if (parser.getCommentId() != -1) {
                ActivityLauncher.openCommentById(getContext(), String.valueOf(parser.getCommentId()));
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setInfo(ImageModel model) {
        // Kept so openContextLink can read the context URL when the go-to button is pressed later.
        this.model = model;

        // The model's title is shown as the author line in this view.
        String author = model.getTitle();
        String comment = model.getDescriptionHtml();

        Typeface commentsTypeface = SettingsUtils.getInstance().getCommentsTypeface(getContext());

        // A null or empty author hides the label entirely rather than leaving a blank row.
        authorTv.setVisibility(TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
        authorTv.setText(author);

        descTv.setTypeface(commentsTypeface);

        // Visibility follows the raw comment string, but the renderer below still runs even when
        // the view is hidden.
        descTv.setVisibility(TextUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);

        // A new renderer is built on every setInfo; Glide is scoped to this view for any images
        // inside the Markdown.
        MarkdownRenderer markdownRenderer = new MarkdownRenderer(getContext(), Glide.with(this));
        markdownRenderer.setMarkdown(descTv, comment);

    }


    /**
     * ImageModelFragment passes a listener here that expands or collapses the info sheet when the
     * comment text is tapped.
     */
    @Override
    public void setParentClickListener(OnClickListener listener) {
        descTv.setParentClickListener(listener);
    }
}
