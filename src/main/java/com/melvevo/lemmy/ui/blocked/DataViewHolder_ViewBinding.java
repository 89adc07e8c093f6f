/*
 * Connects DataViewHolder's four views using optional lookups, so a field is left null when the
 * row layout lacks that id. This is why the holder checks every field for null. unbind clears all
 * four fields and the target, so a second call throws IllegalStateException.
 */
package com.melvevo.lemmy.ui.blocked;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class DataViewHolder_ViewBinding implements Unbinder {
    private DataViewHolder target;

    public DataViewHolder_ViewBinding(DataViewHolder target, View source) {
        this.target = target;

        // A view found under the id must still be of the given type. Only a missing id is allowed.
        target.uploadTextView = Utils.findOptionalViewAsType(source, R.id.tv_text, "field 'uploadTextView'", BabushkaText.class);
        target.infoTv = Utils.findOptionalViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'icon'", ImageView.class);
        target.menuBtn = Utils.findOptionalViewAsType(source, R.id.iv_menu, "field 'menuBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        DataViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding cleared before the fields are reset.
        this.target = null;

        target.uploadTextView = null;
        target.infoTv = null;
        target.icon = null;
        target.menuBtn = null;
    }
}
