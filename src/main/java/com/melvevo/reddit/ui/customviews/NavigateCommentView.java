/*
 * Shows a single comment, or a chain of comments, in a standalone panel with up, close and down
 * buttons. bind renders one comment and records it with its position for later button clicks to
 * pass to the listener. bindThread instead stacks several comments and hides the button bar. Both
 * paths inflate a fresh comment row, choosing the avatar or plain layout from settings. They empty
 * the row's nested comments container and bind the comment through CommentViewHolder before adding
 * the row to commentHolder.
 */
package com.melvevo.reddit.ui.customviews;

import app.account.ImageLoader;
import app.settings.SettingsUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentModel;
import com.melvevo.reddit.models.reddit.ContributionModel;
import com.melvevo.reddit.ui.adapters.CommentViewHolder;

import java.util.List;

public class NavigateCommentView extends LinearLayout {

    /**
     * Stays null until setNavigationListener is called.
     */
    NavigationListener listener;

    /**
     * Written only by bind. bindThread leaves these as they were, so later clicks still report the
     * last single bound comment.
     */
    int position;
    CommentModel currentComment;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.comment_holder)
    ViewGroup commentHolder;

    @BindView(R.id.up_button)
    ImageButton upButton;

    @BindView(R.id.close_button)
    ImageButton closeButton;

    @BindView(R.id.down_button)
    ImageButton downButton;

    @BindView(R.id.buttons)
    ViewGroup buttons;

    public interface NavigationListener {
        void onParent(CommentModel comment, int position);

        void onChild(CommentModel comment, int position);

        void onClose();
    }

    public NavigateCommentView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.custom_navigate_comment, this);
        ButterKnife.bind(this);

        // The listener receives the comment and position stored by the last bind. Before
        // that call they are null and 0, and clicks are ignored while no listener is set.
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                // Get previous comment
                listener.onParent(currentComment, position);
            }
        });

        downButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                // Get next comment
                listener.onChild(currentComment, position);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                listener.onClose();
            }
        });
    }

    /**
     * A model that is not a CommentModel is ignored completely, leaving the previous content and
     * buttons in place.
     */
    public void bind(ContributionModel model, int position) {
        if (model instanceof CommentModel) {
            CommentModel comment = (CommentModel) model;
            // This changes the model object passed in, not a copy made here.
            comment.setHidden2(false);

            // These are stored before the inflater check, so even if inflation stops early, the
            // buttons already refer to the new comment.
            this.position = position;
            this.currentComment = comment;

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;
            // The row is inflated with a null parent so it can be added to commentHolder below. As
            // a result, layout params declared on the XML root are not applied.
            View root = inflater.inflate(SettingsUtils.getInstance().isCommentsShowAvatar() ? R.layout.comment_avatar_listitem : R.layout.comment_listitem, null);

            ViewGroup commentsContainer = root.findViewById(R.id.comments_container);
            // Any children the row layout places in its nested container are dropped, so only this
            // comment's own content shows.
            if (commentsContainer != null) commentsContainer.removeAllViews();

            CommentViewHolder holder = new CommentViewHolder(root, null, false);
            holder.bindComment(comment, ImageLoader.requestManagerFor(this));

            // The up and close buttons swap on hasCommentNumber. With a comment number, up shows
            // and close is gone; without one, close shows instead. Down is always hidden in this
            // method.
            upButton.setVisibility(comment.hasCommentNumber() ? View.VISIBLE : View.GONE);
            closeButton.setVisibility(comment.hasCommentNumber() ? View.GONE : View.VISIBLE);
            downButton.setVisibility(View.GONE);

            // Clearing first makes this a replacement, so the panel never holds more than the one
            // comment bound here.
            commentHolder.removeAllViews();
            commentHolder.addView(root);
        }
    }

    public void bindThread(List<ContributionModel> models, List<Integer> positions) {
        commentHolder.removeAllViews();

        for (int i = 0; i < models.size(); i++) {
            ContributionModel model = models.get(i);
            // Stops at the first non-comment model. Rows already added stay, and the button hiding
            // and padding reset below are skipped. For example, the models [comment, comment,
            // other] give two rows with the buttons still visible.
            if (!(model instanceof CommentModel)) return;

            CommentModel comment = (CommentModel) model;
            comment.setHidden2(false);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;
            View root = inflater.inflate(SettingsUtils.getInstance().isCommentsShowAvatar() ? R.layout.comment_avatar_listitem : R.layout.comment_listitem, null);

            ViewGroup commentsContainer = root.findViewById(R.id.comments_container);
            if (commentsContainer != null) commentsContainer.removeAllViews();

            CommentViewHolder holder = new CommentViewHolder(root, null, false);
            holder.bindComment(comment, ImageLoader.requestManagerFor(this));

            commentHolder.addView(root);
        }

        // Thread mode has no navigation. The button bar goes away and the scroll view's padding is
        // zeroed.
        buttons.setVisibility(View.GONE);
        scrollView.setPadding(0, 0, 0, 0);
    }

    public void setNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }


}
