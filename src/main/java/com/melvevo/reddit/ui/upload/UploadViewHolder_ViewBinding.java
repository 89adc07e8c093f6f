/*
 * Looks up the four row views inside the item view, assigns them to the holder's fields, and
 * clears those fields on unbind. Each lookup is optional, so a missing view leaves its field null
 * instead of failing, which is why UploadViewHolder null-checks every view.
 */
package com.melvevo.reddit.ui.upload;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class UploadViewHolder_ViewBinding implements Unbinder {
    private UploadViewHolder target;

    public UploadViewHolder_ViewBinding(UploadViewHolder target, View source) {
        this.target = target;

        target.uploadTextView = Utils.findOptionalViewAsType(source, R.id.entry, "field 'uploadTextView'", BabushkaText.class);
        target.infoTv = Utils.findOptionalViewAsType(source, R.id.text_view_info, "field 'infoTv'", TextView.class);
        target.icon = Utils.findOptionalViewAsType(source, R.id.image_view, "field 'icon'", ImageView.class);
        target.menuBtn = Utils.findOptionalViewAsType(source, R.id.menu_button, "field 'menuBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        UploadViewHolder target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the row views; any later use must
        // go through the null checks in UploadViewHolder.
        target.uploadTextView = null;
        target.infoTv = null;
        target.icon = null;
        target.menuBtn = null;
    }
}
