/*
 * Binds the four views of one product row to a SupportActivity.SkuAdapter.SkuViewHolder by looking
 * up each id under the row view. unbind nulls the same four fields and throws if it is called a
 * second time.
 */
package com.melvevo.reddit.ui.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class SupportActivity$SkuAdapter$SkuViewHolder_ViewBinding implements Unbinder {
  private SupportActivity.SkuAdapter.SkuViewHolder target;

  public SupportActivity$SkuAdapter$SkuViewHolder_ViewBinding(
      SupportActivity.SkuAdapter.SkuViewHolder target, View source) {
    this.target = target;

    // All four lookups are required. The holder's setters check for null, which covers the state
    // after unbind, when these fields are null again.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.boost_icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.boost_title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.boost_description_tv, "field 'descTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.boost_price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportActivity.SkuAdapter.SkuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
    target.descTv = null;
    target.priceTv = null;
  }
}
