/*
 * ButterKnife binding class for DialogIconTextRow. Its constructor looks up the required dialog
 * icon view as an ImageView, and its unbind always throws IllegalStateException.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class DialogIconTextRow_ViewBinding implements Unbinder {
    public DialogIconTextRow_ViewBinding(final DialogIconTextRow target, View source) {

        Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'iconView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
