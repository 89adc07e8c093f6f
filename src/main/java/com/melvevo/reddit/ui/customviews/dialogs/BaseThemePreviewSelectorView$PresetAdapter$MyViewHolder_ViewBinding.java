/*
 * Butter Knife binding for a theme preset row holder. The constructor fills the title TextView and
 * the content, card1, card2 and pro views from the source view, the last four as plain Views;
 * unbind nulls all five.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseThemePreviewSelectorView$PresetAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private BaseThemePreviewSelectorView.PresetAdapter.MyViewHolder target;

    public BaseThemePreviewSelectorView$PresetAdapter$MyViewHolder_ViewBinding(BaseThemePreviewSelectorView.PresetAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, 2131363425, "field 'title'", TextView.class);
        target.content = Utils.findRequiredView(source, 2131362188, "field 'content'");
        target.card1 = Utils.findRequiredView(source, 2131362137, "field 'card1'");
        target.card2 = Utils.findRequiredView(source, 2131362138, "field 'card2'");
        target.pro = Utils.findRequiredView(source, 2131362965, "field 'pro'");
    }

    @Override
    public void unbind() {
        BaseThemePreviewSelectorView.PresetAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With the target already null, a repeated unbind throws IllegalStateException instead of
        // clearing twice.
        this.target = null;

        target.title = null;
        target.content = null;
        target.card1 = null;
        target.card2 = null;
        target.pro = null;
    }
}
