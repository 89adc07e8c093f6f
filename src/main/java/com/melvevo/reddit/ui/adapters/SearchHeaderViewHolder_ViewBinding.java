/*
 * Fills a SearchHeaderViewHolder's three view fields with optional lookups, which leave a field
 * null when its id is absent. unbind clears all three fields and drops the holder reference.
 */
package com.melvevo.reddit.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class SearchHeaderViewHolder_ViewBinding implements Unbinder {
    private SearchHeaderViewHolder target;

    public SearchHeaderViewHolder_ViewBinding(SearchHeaderViewHolder target, View source) {
        this.target = target;

        target.searchTextView = Utils.findOptionalViewAsType(source, R.id.row_search_text, "field 'searchTextView'", BabushkaText.class);
        target.headerButton = Utils.findOptionalViewAsType(source, R.id.row_search_header_button, "field 'headerButton'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.row_icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchHeaderViewHolder target = this.target;
        // The target is cleared on the first unbind, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchTextView = null;
        target.headerButton = null;
        target.icon = null;
    }
}
