/*
 * ButterKnife binding that assigns CrosspostSubmissionView's submission item container and clears
 * it on unbind; the lookup requires a ViewGroup with that id.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class CrosspostSubmissionView_ViewBinding implements Unbinder {
    private CrosspostSubmissionView target;

    public CrosspostSubmissionView_ViewBinding(CrosspostSubmissionView target, View source) {
        this.target = target;

        target.view = Utils.findRequiredViewAsType(source, R.id.submission_item_view, "field 'view'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CrosspostSubmissionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled first, so a repeated unbind throws.
        this.target = null;

        target.view = null;
    }
}
