/*
 * Finds the two price labels in the offer view by id and stores them in its fields; unbind clears
 * them and throws if called a second time.
 */
package com.melvevo.reddit.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvevo.reddit.R;

public class OfferView_ViewBinding implements Unbinder {
  private OfferView target;

  public OfferView_ViewBinding(OfferView target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView throws here, when binding.
    target.offerPrice = Utils.findRequiredViewAsType(source, R.id.offer_price, "field 'offerPrice'", TextView.class);
    target.offerPrice2 = Utils.findRequiredViewAsType(source, R.id.offer_price2, "field 'offerPrice2'", TextView.class);
  }

  @Override
  public void unbind() {
    OfferView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerPrice = null;
    target.offerPrice2 = null;
  }
}
