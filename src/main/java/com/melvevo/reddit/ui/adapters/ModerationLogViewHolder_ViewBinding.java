/*
 * Looks up the three views of a ModerationLogViewHolder in its item view and later releases them.
 * The lookups are optional, so a missing view leaves a null field, which each bind method of the
 * holder checks before use. After one unbind, a second call throws IllegalStateException.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;
import com.melvevo.reddit.ui.customviews.LinkTextView;

public class ModerationLogViewHolder_ViewBinding implements Unbinder {
    private ModerationLogViewHolder target;

    public ModerationLogViewHolder_ViewBinding(ModerationLogViewHolder target, View source) {
        this.target = target;

        target.infoTop = Utils.findOptionalViewAsType(source, R.id.info_top, "field 'infoTop'", BabushkaText.class);
        target.infoBottom = Utils.findOptionalViewAsType(source, R.id.info_bottom, "field 'infoBottom'", BabushkaText.class);
        target.link = Utils.findOptionalViewAsType(source, R.id.submission_link_tv, "field 'link'", LinkTextView.class);
    }

    @Override
    public void unbind() {
        ModerationLogViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the spent binding cannot be unbound again.
        this.target = null;

        target.infoTop = null;
        target.infoBottom = null;
        target.link = null;
    }
}
