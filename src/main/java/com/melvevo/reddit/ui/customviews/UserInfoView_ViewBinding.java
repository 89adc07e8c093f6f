/*
 * ButterKnife binding for UserInfoView. The constructor looks up each annotated child in source by
 * id and assigns it to the matching field; findRequiredViewAsType throws, naming the field, if an
 * id is missing or has the wrong type. unbind sets the same fields back to null, after which the
 * view's null-checking setters skip their work.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class UserInfoView_ViewBinding implements Unbinder {
    private UserInfoView target;

    public UserInfoView_ViewBinding(UserInfoView target, View source) {
        this.target = target;

        target.imagesView = Utils.findRequiredViewAsType(source, R.id.user_info_images, "field 'imagesView'", ViewGroup.class);
        target.bannerIv = Utils.findRequiredViewAsType(source, R.id.user_info_banner, "field 'bannerIv'", ImageView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'iconIv'", ImageView.class);
        target.snooIv = Utils.findRequiredViewAsType(source, R.id.user_info_snoo_icon, "field 'snooIv'", ImageView.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.user_info_username, "field 'usernameTv'", TextView.class);
        target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_display_name, "field 'displayNameTv'", TextView.class);
        target.statsTv = Utils.findRequiredViewAsType(source, R.id.user_info_stats, "field 'statsTv'", TextView.class);
        // Typed as LinkTextView, so the layout must declare that class for this id.
        target.publicDescriptionTv = Utils.findRequiredViewAsType(source, R.id.user_info_public_description, "field 'publicDescriptionTv'", LinkTextView.class);
        target.coinsTv = Utils.findRequiredViewAsType(source, R.id.user_info_coins, "field 'coinsTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of running again.
        this.target = null;

        target.imagesView = null;
        target.bannerIv = null;
        target.iconIv = null;
        target.snooIv = null;
        target.usernameTv = null;
        target.displayNameTv = null;
        target.statsTv = null;
        target.publicDescriptionTv = null;
        target.coinsTv = null;
    }
}
