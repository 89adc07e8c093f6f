/*
 * Extends the submission row to show a reported post together with its reports, and lets a
 * moderator toggle the report's resolved state. bindReport stores the report, then binds its
 * submission through the inherited bindSubmission, then binds the reports view. The resolve
 * callback reads that stored report, so it relies on bindReport having run. The row's long press,
 * its button container and the expand hooks are switched off.
 */
package com.melvevo.reddit.ui.adapters;

import app.util.AppUtils;

import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import app.listeners.SubmissionListener;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PostReportModel;
import com.melvevo.reddit.models.reddit.ReportModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.customviews.ReportsView;

public class ModerationSubmissionViewHolder extends SubmissionViewHolder {
    @BindView(R.id.reports_view)
    ReportsView reportsView;

    private PostReportModel report;

    public ModerationSubmissionViewHolder(View itemView, SubmissionListener callback, ListLayoutMode layoutMode) {
        super(itemView, callback, layoutMode);

        //noinspection ConstantConditions
        if (reportsView != null) {
            AppUtils.setDefaultRoundedBackground(itemView.getContext(), reportsView);
            reportsView.setReportViewListener(new ReportsView.ResolveListener() {
                @Override
                public void onResolve() {
                    SubmissionListener currentListener = ModerationSubmissionViewHolder.this.callback;
                    if (currentListener != null) {
                        // Sends the opposite of the current resolved state along with the row's
                        // current adapter position. A resolved report therefore asks to be
                        // unresolved, and an unresolved one asks to be resolved.
                        currentListener.onPostReportSent(getBindingAdapterPosition(), report, !report.isResolved2());
                    }
                }
            });
        }

        // Disable long press on the whole item
        itemView.setOnLongClickListener(null);

        // The inherited button container is hidden. Like the other views, it may be absent from
        // the layout.
        if (buttonsContainer != null) {
            buttonsContainer.setVisibility(View.GONE);
        }
    }

    private void bindReports(ReportModel model, RequestManager requestManager) {
        //noinspection ConstantConditions
        if (reportsView != null) {
            reportsView.bind(model, requestManager);
        }
    }

    public void bindReport(PostReportModel report, boolean expandedModel, boolean hideThumbail, boolean hideFlair, RequestManager requestManager) {
        this.report = report;

        bindSubmission(report.getSubmission(), expandedModel, hideThumbail, hideFlair, requestManager);
        bindReports(report, requestManager);
    }

    /**
     * These empty overrides make the base-class hooks do nothing for this row.
     */
    @Override
    protected void collapseExpanded() {
    }

    @Override
    protected void updateExpandable(boolean expandable, boolean animate) {
    }
}
