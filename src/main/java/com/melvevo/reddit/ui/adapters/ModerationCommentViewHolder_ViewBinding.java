/*
 * Extends the CommentViewHolder binding with the reports view. The superclass constructor binds
 * the inherited views first, and then reportsView is looked up as an optional view, so it is null
 * in layouts without it. unbind clears reportsView before delegating, and a second call throws
 * IllegalStateException.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;

import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.ReportsView;

public class ModerationCommentViewHolder_ViewBinding extends CommentViewHolder_ViewBinding {
    private ModerationCommentViewHolder target;

    public ModerationCommentViewHolder_ViewBinding(ModerationCommentViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.reportsView = Utils.findOptionalViewAsType(source, R.id.reports_view, "field 'reportsView'", ReportsView.class);
    }

    @Override
    public void unbind() {
        ModerationCommentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportsView = null;

        // The superclass then clears the inherited fields.
        super.unbind();
    }
}
