/*
 * Assigns SubredditCustomView's bound fields from an inflated layout and clears them on unbind.
 * Only the name view is required; the icon, banner, NSFW, type and info views may be null, and the
 * custom view checks each of them before use.
 */
package com.melvevo.reddit.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SubredditCustomView_ViewBinding implements Unbinder {
  private SubredditCustomView target;

  public SubredditCustomView_ViewBinding(SubredditCustomView target, View view) {
    this.target = target;

    // Throws if the layout lacks name_tv or that view is not a TextView.
    target.nameTv = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.iconIv = Utils.findOptionalViewAsType(view, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.bannerIv = Utils.findOptionalViewAsType(view, R.id.banner_iv, "field 'bannerIv'", ImageView.class);
    target.nsfwTv = Utils.findOptionalViewAsType(view, R.id.nsfw_tv, "field 'nsfwTv'", TextView.class);
    target.typeTv = Utils.findOptionalViewAsType(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.infoTv = Utils.findOptionalViewAsType(view, R.id.info_tv, "field 'infoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubredditCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.nameTv = null;
    target.iconIv = null;
    target.bannerIv = null;
    target.nsfwTv = null;
    target.typeTv = null;
    target.infoTv = null;
  }
}
