/*
 * Adds the reports view lookup on top of the submission binding. The parent constructor binds the
 * inherited fields first, and reportsView is then found as an optional view. unbind nulls
 * reportsView and then hands over to the parent's unbind for the rest. A second unbind throws
 * IllegalStateException.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ReportsView;

public class ModerationSubmissionViewHolder_ViewBinding extends SubmissionViewHolder_ViewBinding {
    private ModerationSubmissionViewHolder target6;

    public ModerationSubmissionViewHolder_ViewBinding(ModerationSubmissionViewHolder target6, View source) {
        super(target6, source);
        this.target6 = target6;

        target6.reportsView = Utils.findOptionalViewAsType(source, R.id.reports_view, "field 'reportsView'", ReportsView.class);
    }

    @Override
    public void unbind() {
        ModerationSubmissionViewHolder target6 = this.target6;
        if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target6 = null;

        target6.reportsView = null;

        super.unbind();
    }
}
