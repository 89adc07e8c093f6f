/*
 * Assigns the instance row's name, avatar and info views from an inflated hierarchy by ID, and
 * sets them back to null on unbind. Each lookup throws if the view is missing or of the wrong
 * type, so any layout chosen for InstanceView must contain all three. After one unbind the binding
 * holds no target, and a second call throws IllegalStateException.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class InstanceView_ViewBinding implements Unbinder {
    private InstanceView target;

    public InstanceView_ViewBinding(InstanceView target, View source) {
        this.target = target;

        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.item_user_tv, "field 'usernameTv'", TextView.class);
        target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.item_user_avatar_iv, "field 'userAvatarIv'", ImageView.class);
        target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.item_user_info_tv, "field 'userInfoTv'", TextView.class);
    }

    @Override
    public void unbind() {
        InstanceView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameTv = null;
        target.userAvatarIv = null;
        target.userInfoTv = null;
    }
}
