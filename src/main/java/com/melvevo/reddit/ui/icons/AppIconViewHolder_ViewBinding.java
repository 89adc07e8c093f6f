/*
 * Connects AppIconViewHolder's four view fields to the row layout and later clears them. Each
 * lookup uses findOptionalViewAsType, so an id missing from the layout leaves that field null
 * rather than failing.
 */
package com.melvevo.reddit.ui.icons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class AppIconViewHolder_ViewBinding implements Unbinder {
    private AppIconViewHolder target;

    public AppIconViewHolder_ViewBinding(AppIconViewHolder target, View source) {
        this.target = target;

        target.iconText = Utils.findOptionalViewAsType(source, R.id.plugin_text, "field 'iconText'", TextView.class);
        target.iconInfoText = Utils.findOptionalViewAsType(source, R.id.plugin_info_text, "field 'iconInfoText'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.plugin_icon, "field 'icon'", ImageView.class);
        target.pro = Utils.findOptionalViewAsType(source, R.id.plugin_pro, "field 'pro'", TextView.class);
    }

    @Override
    public void unbind() {
        AppIconViewHolder target = this.target;
        // target is set to null on the first unbind, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconText = null;
        target.iconInfoText = null;
        target.icon = null;
        target.pro = null;
    }
}
