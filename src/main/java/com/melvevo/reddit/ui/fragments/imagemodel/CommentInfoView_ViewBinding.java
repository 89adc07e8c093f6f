/*
 * Looks up and clears the three views of CommentInfoView in ButterKnife's binder form. The
 * constructor assigns each field from the source view. unbind nulls the fields and drops the
 * target, so it can run only once.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class CommentInfoView_ViewBinding implements Unbinder {
    private CommentInfoView target;

    /**
     * Each lookup throws if the id is missing or the view has a different type; the quoted string
     * names the field in that error.
     */
    public CommentInfoView_ViewBinding(CommentInfoView target, View source) {
        this.target = target;

        target.authorTv = Utils.findRequiredViewAsType(source, R.id.comment_author, "field 'authorTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'descTv'", LinkTextView.class);
        target.goTo = Utils.findRequiredViewAsType(source, R.id.go_to, "field 'goTo'", ImageButton.class);
    }

    @Override
    public void unbind() {
        CommentInfoView target = this.target;
        // The target is read into a local and then cleared, so a second unbind fails fast with
        // this exception instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authorTv = null;
        target.descTv = null;
        target.goTo = null;
    }
}
