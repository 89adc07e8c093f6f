/*
 * Shows a row for comments not yet loaded and, when tapped, asks a LoadMoreListener to fetch them.
 * The model's getDepth2 value picks both the label set by bindModel and the callback a tap
 * triggers. Theme and indent settings are read once in the constructor, so a recycled holder keeps
 * the styling it was created with.
 */
package com.melvevo.reddit.ui.adapters;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import comments.CommentTreeParser;

import app.settings.SettingsUtils;
import compat.ResourceUtils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.models.reddit.LoadMoreModel;
import com.melvevo.reddit.ui.customviews.IndentView;

import java.util.Random;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private LoadMoreModel model;
    /**
     * Public and reread at click time, so replacing it later changes where both click handlers
     * report.
     */
    public LoadMoreListener listener;
    private Context context;

    public interface LoadMoreListener {
        void onLoadMoreComments();

        void onLoadMoreSiblings(LoadMoreModel model);

        void onLoadMoreAt(int position, LoadMoreModel model);

        void onLoadFullContext();

        void onLoadFullThread();
    }

    @BindView(2131362557)
    TextView loadMoreTextView;

    @BindView(2131362556)
    TextView loadFullThreadTextView;

    @BindView(2131362555)
    TextView loadFullContextTextView;

    @BindView(2131362974)
    ProgressWheel mProgressWheel;

    @BindView(2131362166)
    TextView quoteTextView;

    @BindView(2131363474)
    View topLine;

    @BindView(2131362527)
    public IndentView indentView;

    public LoadMoreViewHolder(View parent, LoadMoreListener listener) {
        super(parent);

        // Binding must come first: every annotated view field is null until ButterKnife.bind fills
        // it, and each may stay null if the layout lacks that view.
        ButterKnife.bind(this, parent);

        this.listener = listener;

        context = parent.getContext();

        parent.setOnClickListener(this);

        if (loadMoreTextView != null) {
            loadMoreTextView.setTextColor(ThemeUtils.getHighlightColor(context));

            // For indent styles 1 and 2 outside AMOLED, the label gets a replacement background.
            // The cast below requires that drawable to be a GradientDrawable, and its fill comes
            // from a theme attribute.
            if (!ThemeUtils.isAmoled() && (SettingsUtils.getInstance().getIndentStyleInt() == 1 ||
                    SettingsUtils.getInstance().getIndentStyleInt() == 2)) {
                loadMoreTextView.setBackground(ResourceUtils.getDrawable(context, 2131230928));
                GradientDrawable gradientDrawable = (GradientDrawable)
                        loadMoreTextView.getBackground();
                gradientDrawable.setColor(ThemeUtils.resolveAttr(2130968669, context));
            }

        }

        if (topLine != null) {
            // The same two indent styles hide the top divider, whether or not AMOLED is on.
            if (SettingsUtils.getInstance().getIndentStyleInt() == 1 || SettingsUtils.getInstance().getIndentStyleInt() == 2) {
                topLine.setVisibility(View.GONE);
            }
        }

        if (loadFullThreadTextView != null) {
            loadFullThreadTextView.setTextColor(ThemeUtils.getHighlightColor(context));
        }

        if (quoteTextView != null) {
            quoteTextView.setText(pickRandomQuote(context));
        }

        if (loadFullContextTextView != null) {
            loadFullContextTextView.setTextColor(ThemeUtils.getHighlightColor(context));
            // This label has its own handler, so a tap on it asks for full context instead of
            // following the row's getDepth2 switch.
            loadFullContextTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadMoreListener currentListener = LoadMoreViewHolder.this.listener;
                    if (currentListener != null) {
                        currentListener.onLoadFullContext();
                    }
                }
            });
        }
    }

    private String pickRandomQuote(Context context) {
        if (context == null) {
            return "Say something nice!";
        }

        // Splits one string resource on semicolons and picks a piece uniformly. For example, a
        // three-piece string gives nextInt(3), an index from 0 to 2.
        String[] quotes = context.getString(2131951813).split(";");
        Random rgen = new Random();  // Random number generator

        return quotes[rgen.nextInt(quotes.length)];
    }

    private void hideProgress() {
        if (mProgressWheel != null) {
            mProgressWheel.setVisibility(View.GONE);
        }
    }

    private void updateLoadMoreText(LoadMoreModel model) {
        if (loadMoreTextView == null) {
            return;
        }

        // Depth2 0 shows a plural count: getQuantityString picks the form for getCount and formats
        // it with that same count. Depth2 1 uses a fixed label, and any other value leaves the
        // text already on the view.
        if (model.getDepth2() == 0) {
            String more = context.getResources().getQuantityString(2131820552, model.getCount(), model.getCount());

            loadMoreTextView.setText(more);
        }

        if (model.getDepth2() == 1) {
            loadMoreTextView.setText(2131951809);
        }
    }

    private void showProgress() {
        AppUtils.fadeIn(mProgressWheel);
    }

    public void bindModel(LoadMoreModel m) {
        model = m;

        updateLoadMoreText(m);

        // Hides a spinner that showProgress may have left visible for an earlier model on this
        // recycled holder.
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Reads the model set by bindModel. Values outside 0 to 4 do nothing.
            switch (model.getDepth2()) {
                case 0:
                    final int adapterPosition = getBindingAdapterPosition();
                    // -1 means the holder has no adapter position, so the tap is ignored.
                    if (adapterPosition != -1) {
                        // Rows at or past the maximum parsed depth load as siblings with no
                        // spinner. Shallower rows load at their position and keep the spinner
                        // until the next bindModel.
                        if (model.getDepth() >= CommentTreeParser.maxDepth) {
                            listener.onLoadMoreSiblings(model);
                        } else {
                            listener.onLoadMoreAt(adapterPosition, model);
                            showProgress();
                        }
                    }
                    break;
                case 1:
                    listener.onLoadMoreSiblings(model);
                    break;
                case 2:
                    listener.onLoadFullThread();
                    break;
                case 3:
                    listener.onLoadMoreComments();
                    break;
                case 4:
                    listener.onLoadFullContext();
                    break;
            }

        }
    }
}
