/*
 * Assigns a GildingsView's three count text views from a source hierarchy by ID, and sets them
 * back to null on unbind. Each lookup throws if the view is missing or of another type. The
 * binding holds the target only until unbind, and a second unbind throws IllegalStateException.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GildingsView_ViewBinding implements Unbinder {
    private GildingsView target;

    public GildingsView_ViewBinding(GildingsView target, View source) {
        this.target = target;

        target.silver = Utils.findRequiredViewAsType(source, R.id.vote_view_silver, "field 'silver'", TextView.class);
        target.gold = Utils.findRequiredViewAsType(source, R.id.vote_view_gold, "field 'gold'", TextView.class);
        target.platinum = Utils.findRequiredViewAsType(source, R.id.vote_view_platinum, "field 'platinum'", TextView.class);
    }

    @Override
    public void unbind() {
        GildingsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.silver = null;
        target.gold = null;
        target.platinum = null;
    }
}
