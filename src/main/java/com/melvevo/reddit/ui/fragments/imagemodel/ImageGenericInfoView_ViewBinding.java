/*
 * Looks up and clears the title and description views of ImageGenericInfoView in ButterKnife's
 * binder form. The constructor fills both fields, and unbind clears them once, throwing on a
 * repeat call.
 */
package com.melvevo.reddit.ui.fragments.imagemodel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class ImageGenericInfoView_ViewBinding implements Unbinder {
    private ImageGenericInfoView target;

    /**
     * Both lookups throw if the layout lacks a view with that id or the view has another type.
     */
    public ImageGenericInfoView_ViewBinding(ImageGenericInfoView target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'descTv'", LinkTextView.class);
    }

    @Override
    public void unbind() {
        ImageGenericInfoView target = this.target;
        // Clearing the target before nulling the fields makes a second unbind throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.descTv = null;
    }
}
