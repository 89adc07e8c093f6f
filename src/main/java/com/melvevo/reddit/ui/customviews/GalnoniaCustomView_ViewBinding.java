/*
 * Links a GalnoniaCustomView's fields to views found under the given source view. ButterKnife.bind
 * in the view reaches this class. The name is looked up as required, and the icon, NSFW tag and
 * info line as optional, so those fields stay null when the layout lacks them.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class GalnoniaCustomView_ViewBinding implements Unbinder {
  private GalnoniaCustomView target;

  public GalnoniaCustomView_ViewBinding(GalnoniaCustomView target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.galnonia_name, "field 'nameTv'", TextView.class);
    target.iconIv = Utils.findOptionalViewAsType(source, R.id.galnonia_icon, "field 'iconIv'", ImageView.class);
    target.nsfwTv = Utils.findOptionalViewAsType(source, R.id.galnonia_nsfw, "field 'nsfwTv'", TextView.class);
    target.infoTv = Utils.findOptionalViewAsType(source, R.id.galnonia_info, "field 'infoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GalnoniaCustomView target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.iconIv = null;
    target.nsfwTv = null;
    target.infoTv = null;
  }
}
