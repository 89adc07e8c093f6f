/*
 * Sells one product through Play Billing and grants it inside the app. onCreate wires the purchase
 * and restore buttons, then connects the BillingClient; once connected, it queries the product and
 * shows its price. A purchase result arrives in purchaseListener, and restore queries the products
 * the account owns. Both pass each purchase to handlePurchase, which acknowledges it if needed,
 * calls onEntitlementGranted and replaces this screen with the thank-you screen. Subclasses change
 * the product, texts and grant through the overridable hooks.
 */
package com.melvevo.reddit.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melvevo.reddit.R;

import java.util.Collections;
import java.util.List;

import logging.Logger;

/**
 * Paywall for the one-off purchase that removes the ads, over Play Billing. The app completes the
 * purchase itself: a purchased product is acknowledged, written to pref_ra through
 * onRemoveAdsChanged and followed by the thank-you screen. Restore looks up the products the
 * account already owns. Subclasses sell another product (BillingProActivity).
 */
public class BillingActivity extends BaseActivity2 {

    /**
     * The product queried from the store and matched in handlePurchase. Subclasses change it by
     * overriding getProductId, not this field.
     */
    static final String REMOVE_ADS_PRODUCT = "YOUR_REMOVE_ADS_SKU";

    /**
     * Built and connected in onCreate and ended in onDestroy; every query and purchase flow goes
     * through it.
     */
    protected BillingClient billingClient;

    /**
     * Null until the store answers the product query, and then the purchase button has nothing
     * to buy.
     */
    protected ProductDetails productDetails;

    protected TextView priceView;
    protected ViewGroup offersView;

    /**
     * Receives the results of the flows that launchPurchaseFlow starts. A user cancel is silent,
     * an already-owned item runs a restore that grants it through handlePurchase, and any other
     * failure shows its response code.
     */
    private final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                restorePurchases();
            } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                showToastMessage(getString(R.string.billing_error, billingResult.getResponseCode()));
            }
        }
    };

    private final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            // The acknowledgement result is only logged; handlePurchase grants the entitlement
            // without waiting for it.
            Logger.log("Acknowledged %d", billingResult.getResponseCode());
        }
    };

    protected String getProductId() {
        return REMOVE_ADS_PRODUCT;
    }

    protected String getProductType() {
        return BillingClient.ProductType.INAPP;
    }

    protected int getTitleRes() {
        return R.string.billing_remove_ads_title;
    }

    protected int getDescriptionRes() {
        return R.string.billing_remove_ads_description;
    }

    /**
     * Writes the entitlement to the flag that turns the ads off.
     */
    protected void onEntitlementGranted() {
        onRemoveAdsChanged(true);
    }

    /**
     * Shows the price of the one-off product.
     */
    protected void showProduct(ProductDetails details) {
        // Reads the one-time offer's price, which matches the INAPP product type. The view becomes
        // visible only once a price is set.
        priceView.setText(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
        priceView.setVisibility(View.VISIBLE);
    }

    /**
     * The purchase button buys the product the store answered with; without one, billing is
     * unavailable.
     */
    protected void onPurchaseClicked() {
        if (productDetails == null) {
            showToastMessage(R.string.billing_unavailable);
            return;
        }
        // A one-time product needs no offer token, so null is passed.
        launchPurchaseFlow(productDetails, null);
    }

    /**
     * The outcome arrives later in purchaseListener. An offer token is needed for subscriptions
     * only.
     */
    protected void launchPurchaseFlow(ProductDetails details, String offerToken) {
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        if (offerToken != null) {
            productParams.setOfferToken(offerToken);
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams.build()))
                .build();

        // The returned code only says whether the purchase sheet could open; a non-OK code is
        // shown as a toast.
        BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            showToastMessage(getString(R.string.billing_error, result.getResponseCode()));
        }
    }

    private void setupBillingClient() {
        // enableOneTimeProducts lets one-time purchases that are still pending reach the listener,
        // where handlePurchase reports them as pending.
        PendingPurchasesParams.Builder params = PendingPurchasesParams.newBuilder();
        params.enableOneTimeProducts();

        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseListener)
                .enablePendingPurchases(params.build())
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The product query waits for a working connection. On any other code, only a log
                // line is written and productDetails stays null, so the purchase button reports
                // billing as unavailable.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                } else {
                    Logger.log("Billing setup %d", billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProduct() {
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(getProductId())
                        .setProductType(getProductType())
                        .build()))
                .build();

        // The callback may run off the main thread.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
                final List<ProductDetails> list = result.getProductDetailsList();
                // Views may be touched only on the UI thread. Only the first product is used; an
                // empty list, or a screen that is finishing, leaves productDetails unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!list.isEmpty() && !isFinishing()) {
                            productDetails = list.get(0);
                            showProduct(productDetails);
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries the account's purchases of this product type and handles them on the UI thread. A
     * failed query shows billing as unavailable. If no purchase grants the product, for example
     * with an empty list or only a pending one, the nothing-to-restore toast appears.
     */
    protected void restorePurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(getProductType())
                .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> purchases) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            showToastMessage(R.string.billing_unavailable);
                            return;
                        }
                        boolean restored = false;
                        for (Purchase purchase : purchases) {
                            // The |= operator still calls handlePurchase for every purchase, even
                            // after one has returned true.
                            restored |= handlePurchase(purchase);
                        }
                        if (!restored) {
                            showToastMessage(R.string.billing_nothing_to_restore);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a purchased copy of this screen's product grants anything. Returns whether it did.
     */
    boolean handlePurchase(Purchase purchase) {
        // Purchases of other products in the same result are skipped; for example, a restore that
        // finds only another product returns false here.
        if (!purchase.getProducts().contains(getProductId())) {
            return false;
        }
        // A pending purchase gets a toast but no entitlement; during a restore, the
        // nothing-to-restore toast then follows it.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            showToastMessage(R.string.billing_pending);
            return false;
        }
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }

        // A purchase that is already acknowledged skips the call and is granted straight away.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }

        onEntitlementGranted();

        // The paywall closes and the thank-you screen takes its place.
        startActivity(new Intent(this, PremiumActivity.class));
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the views below are looked up.
        setContentView(R.layout.activity_billing);

        ((TextView) findViewById(R.id.billing_title)).setText(getTitleRes());
        ((TextView) findViewById(R.id.billing_description)).setText(getDescriptionRes());
        priceView = findViewById(R.id.billing_price);
        offersView = findViewById(R.id.billing_offers);

        Button purchaseButton = findViewById(R.id.billing_purchase);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPurchaseClicked();
            }
        });

        Button restoreButton = findViewById(R.id.billing_restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });

        // Connects last, after priceView is found, since the product callback writes to it.
        setupBillingClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            // Releases the store connection when the screen is destroyed.
            billingClient.endConnection();
        }
    }
}
