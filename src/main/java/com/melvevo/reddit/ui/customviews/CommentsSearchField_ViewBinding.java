/*
 * ButterKnife binding that assigns the search field and count view of CommentsSearchField from its
 * inflated layout and nulls them on unbind.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.melvevo.reddit.R;

public class CommentsSearchField_ViewBinding implements Unbinder {
    private CommentsSearchField target;

    public CommentsSearchField_ViewBinding(CommentsSearchField target, View source) {
        this.target = target;

        // These are required, typed lookups: a missing id or a view of another class fails here
        // rather than at first use.
        target.searchCommentsField = Utils.findRequiredViewAsType(source, R.id.search_comments_edittext, "field 'searchCommentsField'", TextInputEditText.class);
        target.countView = Utils.findRequiredViewAsType(source, R.id.search_comments_count, "field 'countView'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentsSearchField target = this.target;
        // The target reference is cleared first, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchCommentsField = null;
        target.countView = null;
    }
}
