/*
 * Fills the view fields of a Rocket from a source view tree and clears them again. The constructor
 * looks up each id under source and assigns the view to the matching field, and unbind nulls every
 * field the constructor set. Each lookup goes through ButterKnife's required-view helpers, which
 * fail when an id is missing or has the wrong type, naming the quoted field in the failure
 * message.
 */
package com.melvevo.reddit.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class Rocket_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks this binding as already cleared.
   */
  private Rocket target;

  public Rocket_ViewBinding(Rocket target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.bg, "field 'background'", ViewGroup.class);
    target.earth = Utils.findRequiredViewAsType(source, R.id.earth, "field 'earth'", ImageView.class);
    target.rocketBody = Utils.findRequiredViewAsType(source, R.id.rocket_body, "field 'rocketBody'", ImageView.class);
    // rocketGroup and sky are plain View fields, so they use the untyped lookup with no cast.
    target.rocketGroup = Utils.findRequiredView(source, R.id.rocket_group, "field 'rocketGroup'");
    target.rocketFire = Utils.findRequiredViewAsType(source, R.id.rocket_fire, "field 'rocketFire'", ImageView.class);
    target.smallCloud = Utils.findRequiredViewAsType(source, R.id.small_cloud, "field 'smallCloud'", ImageView.class);
    target.bigCloud = Utils.findRequiredViewAsType(source, R.id.big_cloud, "field 'bigCloud'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.rocket_text, "field 'text'", TextView.class);
    target.textMore = Utils.findRequiredViewAsType(source, R.id.rocket_text_more, "field 'textMore'", TextView.class);
    target.sky = Utils.findRequiredView(source, R.id.sky, "field 'sky'");
    // The list is built from the eight lookups in star1-to-star8 order. That order decides which
    // entry of Rocket's delays array each star receives.
    target.stars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star6, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star7, "field 'stars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.star8, "field 'stars'", ImageView.class));
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before the fields are cleared, so a
    // second unbind fails the null check and throws.
    Rocket target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.earth = null;
    target.rocketBody = null;
    target.rocketGroup = null;
    target.rocketFire = null;
    target.smallCloud = null;
    target.bigCloud = null;
    target.text = null;
    target.textMore = null;
    target.sky = null;
    target.stars = null;
  }
}
