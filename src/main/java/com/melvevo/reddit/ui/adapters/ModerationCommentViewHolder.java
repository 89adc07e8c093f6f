/*
 * Shows a reported comment together with its reports in a comment row. bind stores the report
 * model, renders the comment through the inherited bindComment and then renders the reports. The
 * resolve action in the reports view sends the position, the model and the inverse of its current
 * resolved flag to the comment listener. Expansion is fixed: the expandable layout is always
 * collapsed, collapseIfExpanded does nothing, and toggleExpandable returns true without changing
 * anything.
 */
package com.melvevo.reddit.ui.adapters;

import app.listeners.CommentActionListener;
import app.listeners.CommentListener;

import app.util.AppUtils;

import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.CommentReportModel;
import com.melvevo.reddit.models.reddit.ReportModel;
import com.melvevo.reddit.ui.customviews.ReportsView;

public class ModerationCommentViewHolder extends CommentViewHolder {
    /**
     * Set by bind before any view is filled, so the resolve callback always acts on the report
     * currently bound.
     */
    private CommentReportModel reportModel;

    @BindView(R.id.reports_view)
    ReportsView reportsView;

    public ModerationCommentViewHolder(View itemView, CommentListener listener, CommentActionListener actionListener) {
        super(itemView, listener, actionListener);

        if (reportsView != null) {
            AppUtils.setDefaultRoundedBackground(itemView.getContext(), reportsView);
            reportsView.setReportViewListener(new ReportsView.ResolveListener() {
                @Override
                public void onResolve() {
                    CommentListener commentListener = ModerationCommentViewHolder.this.listener;
                    if (commentListener != null) {
                        // The request is for the opposite state: a resolved report (isResolved2
                        // true) asks for false, and an open one asks for true.
                        commentListener.onCommentReportChanged(getBindingAdapterPosition(), reportModel, !reportModel.isResolved2());
                    }
                }
            });
        }

        isExpandable = true;
    }


    private void bindReports(ReportModel comment, RequestManager requestManager) {
        if (reportsView != null) {
            reportsView.bind(comment, requestManager);
        }
    }

    @Override
    protected void updateExpandable() {
        // Forced collapsed whatever its current state.
        if (expandableLayout != null) {
            expandableLayout.setExpanded(false, false);
        }
    }

    @Override
    protected void collapseIfExpanded() {
        // Nothing
    }

    @Override
    protected boolean toggleExpandable() {
        return true;
    }

    /**
     * The model must be stored before the views are bound, because the reports view's resolve
     * callback reads this field.
     */
    public void bind(CommentReportModel reportModel, RequestManager requestManager) {
        this.reportModel = reportModel;
        bindComment(reportModel.getComment(), requestManager);
        bindReports(reportModel, requestManager);
    }
}
