package com.melvevo.reddit.ui.activities;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.melvevo.reddit.R;

import java.util.List;

/**
 * Paywall for the Pro subscription. Each offer of the subscription is shown as an OfferView and
 * buys that offer when tapped; the purchase button buys the first one. A purchased subscription
 * is written to pref_bp through onProChanged.
 */
public class BillingProActivity extends BillingActivity {

    /**
     * The subscription the store page of ActivityLauncher.openSubscriptionsPurchase manages.
     */
    static final String PRO_SUBSCRIPTION = "YOUR_SUBSCRIPTION_SKU";

    @Override
    protected String getProductId() {
        return PRO_SUBSCRIPTION;
    }

    @Override
    protected String getProductType() {
        return BillingClient.ProductType.SUBS;
    }

    @Override
    protected int getTitleRes() {
        return R.string.billing_pro_title;
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.billing_pro_description;
    }

    @Override
    protected void onEntitlementGranted() {
        onProChanged(true);
    }

    @Override
    protected void showProduct(final ProductDetails details) {
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers == null) {
            return;
        }
        offersView.removeAllViews();
        for (final ProductDetails.SubscriptionOfferDetails offer : offers) {
            OfferView offerView = new OfferView(this);
            offerView.bindOffer(details, offer);
            offerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPurchaseFlow(details, offer.getOfferToken());
                }
            });
            offersView.addView(offerView);
        }
    }

    @Override
    protected void onPurchaseClicked() {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails != null ? productDetails.getSubscriptionOfferDetails() : null;
        if (offers == null || offers.isEmpty()) {
            showToastMessage(R.string.billing_unavailable);
            return;
        }
        launchPurchaseFlow(productDetails, offers.get(0).getOfferToken());
    }
}
