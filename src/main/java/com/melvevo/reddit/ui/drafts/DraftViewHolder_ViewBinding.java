/*
 * Connects DraftViewHolder's view fields to views in the row layout and clears them again on
 * unbind. Each lookup is optional, so a view missing from the layout leaves its field null rather
 * than failing, which is why the holder checks every field before use.
 */
package com.melvevo.reddit.ui.drafts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

public class DraftViewHolder_ViewBinding implements Unbinder {
    private DraftViewHolder target;

    public DraftViewHolder_ViewBinding(DraftViewHolder target, View source) {
        this.target = target;

        target.titleTv = Utils.findOptionalViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.infoTv = Utils.findOptionalViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.timeTv = Utils.findOptionalViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.subredditCustomView = Utils.findOptionalViewAsType(source, R.id.subreddit_custom_view, "field 'subredditCustomView'", SubredditCustomView.class);
        target.menuBtn = Utils.findOptionalViewAsType(source, R.id.menu_btn, "field 'menuBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        DraftViewHolder target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.titleTv = null;
        target.infoTv = null;
        target.icon = null;
        target.timeTv = null;
        target.subredditCustomView = null;
        target.menuBtn = null;
    }
}
