/*
 * Looks up the holder's two views by id, leaving a field null when its view is absent, and clears
 * them again on unbind.
 */
package com.melvevo.reddit.ui.submit.v2.gallery;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;
import androidx.annotation.Nullable;

public class UploadViewHolder_ViewBinding implements Unbinder {
    private UploadViewHolder target;

    public UploadViewHolder_ViewBinding(UploadViewHolder target, View source) {
        this.target = target;

        // An optional lookup returns null rather than throwing when the id is not in the layout.
        target.icon = Utils.findOptionalViewAsType(source, R.id.upload_icon_sv, "field 'icon'", ImageView.class);
        target.clearBtn = Utils.findOptionalViewAsType(source, R.id.upload_clear_btn, "field 'clearBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        UploadViewHolder target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.clearBtn = null;
    }
}
