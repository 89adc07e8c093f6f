/*
 * Runs a screen where the user picks a one-time product and, once it is bought, sees the Rocket
 * launch animation. onCreate binds the layout, builds a RecyclerView with its adapter, and starts
 * a billing connection. When that connection reports OK, three products are queried and the
 * results are pushed into skus on the UI thread, and the adapter shows them inside a dialog.
 * Tapping a row dismisses the dialog and launches the purchase flow, and purchaseListener routes
 * each bought item to handlePurchase. Depending on RemoteConfig.isRocket(), launch either opens
 * that dialog or plays the animation with no purchase.
 */
package com.melvevo.reddit.ui.support;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.common.collect.ImmutableList;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.BaseActivity;

import app.config.RemoteConfig;
import app.util.AppConstants;
import decoration.DividerDecoration;

import logging.Logger;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;

public class SupportActivity extends BaseActivity {

    @BindView(R.id.rocket)
    Rocket rocket;

    @BindView(R.id.intro)
    ViewGroup introView;

    @BindView(R.id.replay_button)
    ImageButton replayButton;

    /**
     * Built in code rather than taken from the layout; this same instance is handed to each dialog
     * that showPurchaseDialog builds.
     */
    RecyclerView recyclerView;
    SkuAdapter adapter;
    /**
     * Holds the most recent dialog; onSkuSelected dismisses it before starting the purchase flow.
     */
    MaterialDialog dialog;

    /**
     * Shared state: updateSkus replaces its contents, and the adapter reads its size and its items
     * by position.
     */
    List<ProductDetails> skus = new ArrayList<>();

    private BillingClient billingClient;
    /**
     * Set by showPurchasedState and saved in onSaveInstanceState, so that onCreate can restore the
     * purchased look after recreation.
     */
    private boolean purchased = false;
    private boolean replayPending = false;

    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Only OK with a non-null list reaches handlePurchase. An OK with a null list falls
            // through to the last branch and is reported like any other code.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logger.log("Item already owned");
                showToastMessage("Item already owned");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Logger.log("User canceled");
                showToastMessage("Canceled");
            } else {
                // Handle any other error codes.
                Logger.log("Error %d", billingResult.getResponseCode());
                showToastMessage("Error " + billingResult.getResponseCode());
            }
        }
    };

    /**
     * Logs the same message whatever result code the acknowledgment returns.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Logger.log("Acknowledged");
        }
    };

    /**
     * The returned result only says whether the flow could start; the outcome of the purchase
     * arrives later through purchaseListener. Codes other than OK and ITEM_ALREADY_OWNED get no
     * handling here.
     */
    private void launchPurchaseFlow(ProductDetails skuDetails) {
        // Specify a productDetailsParams object.
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();


        // Launch the billing flow.
        BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.log("OK");
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Logger.log("Item already owned");
            showToastMessage("Item already owned");
        }
    }

    private void playRocket() {
        rocket.playLaunchAnimation();
    }

    private void onPurchaseComplete() {
        showPurchasedState();
        playRocket();
    }

    /**
     * Clearing before adding makes a repeated query replace the list rather than append to it. The
     * call must run on the UI thread because it notifies the adapter, which is why querySkuDetails
     * posts it with runOnUiThread.
     */
    private void updateSkus(List<ProductDetails> skuDetailsList) {
        skus.clear();
        skus.addAll(skuDetailsList);
        adapter.notifyDataSetChanged();
    }

    private void setupBillingClient() {

        // The client is built once per activity instance; any later call would only start a new
        // connection on the existing client.
        if (billingClient == null) {
            // The client is built with pending one-time purchases enabled, so a one-time purchase
            // can arrive in a state other than PURCHASED.
            PendingPurchasesParams.Builder params = PendingPurchasesParams.newBuilder();
            params.enableOneTimeProducts();

            billingClient = BillingClient.newBuilder(this)
                    .setListener(purchaseListener)
                    .enablePendingPurchases(params.build())
                    .build();
        }

        // Products are queried only after setup reports OK. Any other setup result, and a
        // disconnect, leaves the list empty.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    querySkus(SupportActivity.this);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void querySkuDetails() {

        // Queries three one-time (INAPP) product ids from AppConstants, the same three ids that
        // handlePurchase matches against.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(AppConstants.fuelBoostConsumable1)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(AppConstants.fuelBoostConsumable2)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(AppConstants.fuelBoostConsumable3)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.log("OK");
                }
                // The list is pushed whatever the response code is; the OK check above only logs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SupportActivity.pushSkuDetails(SupportActivity.this, productDetailsList.getProductDetailsList());
                    }
                });
            }
        });
    }

    private void setupAdapter() {
        adapter = new SkuAdapter();

        recyclerView.setAdapter(adapter);
    }

    /**
     * Besides being called after a purchase, this runs when state is restored, where it shows the
     * purchased look without playing the rocket.
     */
    private void showPurchasedState() {
        purchased = true;
        replayButton.setAlpha(0.25f);
        replayButton.setVisibility(View.VISIBLE);
        introView.setVisibility(View.GONE);
    }

    /**
     * Must run before setupAdapter returns, because setupAdapter sets its adapter on the
     * RecyclerView built here.
     */
    private void setupRecyclerView() {
        recyclerView = new RecyclerView(this);

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.ItemDecoration dividerDecoration = new DividerDecoration(this, LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(dividerDecoration);

        setupAdapter();
    }

    /**
     * Passing false means the dialog does not wrap the view in its own scroll container, since the
     * RecyclerView scrolls by itself. The list is empty if no query result has arrived yet.
     */
    private void showPurchaseDialog() {
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.select_fuel_boost)
                .customView(recyclerView, false)
                .negativeText(R.string.cancel)
                .show();
    }

    static void pushSkuDetails(SupportActivity activity, List productDetailsList) {
        activity.updateSkus(productDetailsList);
    }

    static void querySkus(SupportActivity activity) {
        activity.querySkuDetails();
    }

    /**
     * Consuming the token lets the same one-time product be bought again. The response listener
     * logs only on OK.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.log("Consumed");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Only the PURCHASED state is handled; purchases in other states, such as PENDING, are left
     * alone. onPurchaseComplete runs once for each matching product id, so a purchase listing two
     * matching ids would play the rocket twice. A purchase with no matching id falls through to
     * acknowledgment.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            boolean consume = false;
            for (String product : purchase.getProducts()) {
                if (AppConstants.fuelBoostConsumable1.equals(product) ||
                        AppConstants.fuelBoostConsumable2.equals(product) ||
                        AppConstants.fuelBoostConsumable3.equals(product)) {

                    onPurchaseComplete();
                    consume = true;
                }
            }
            if (consume) {
                consumePurchase(purchase);
                // Returning skips acknowledgment, because consuming a purchase also acknowledges
                // it.
                return;
            }


            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                if (billingClient != null) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
            }
        }
    }

    public void onSkuSelected(ProductDetails productDetails) {
        if (dialog != null) {
            dialog.dismiss();
        }
        launchPurchaseFlow(productDetails);
    }

    /**
     * Takes a View so that it fits the signature required by the android:onClick attribute.
     */
    public void launch(View view) {
        if (RemoteConfig.isRocket()) {
            showPurchaseDialog();
        } else {
            showPurchasedState();
            playRocket();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.parseColor("#111825"));

        setContentView(R.layout.activity_support);
        // Binding must follow setContentView, because the lookups search the content view that
        // call inflates.
        ButterKnife.bind(this);

        // Runs before setupBillingClient, so the adapter exists by the time a query result reaches
        // updateSkus.
        setupRecyclerView();
        setupBillingClient();

        // Only the purchased look is restored; the animation is not replayed after recreation.
        if (savedInstanceState != null) {
            purchased = savedInstanceState.getBoolean("purchased");
            if (purchased) {
                showPurchasedState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag before playing makes each pending replay run just once.
        if (replayPending) {
            replayPending = false;
            playRocket();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The "purchased" key must match the one that onCreate reads back.
        outState.putBoolean("purchased", purchased);
        super.onSaveInstanceState(outState);
    }

    public void replay(View view) {
        playRocket();
    }

    /**
     * An inner class, so it reads the activity's skus list directly; each adapter position is an
     * index into that list.
     */
    public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuViewHolder> {

        @Override
        public void onBindViewHolder(SkuAdapter.SkuViewHolder holder, int position) {
            ProductDetails product = skus.get(position);
            holder.bindSku(product);
        }

        @Override
        public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_boost, parent, false);
            return new SkuViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return skus.size();
        }

        public class SkuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.boost_icon_iv)
            ImageView iconIv;

            @BindView(R.id.boost_title_tv)
            TextView titleTv;

            @BindView(R.id.boost_description_tv)
            TextView descTv;

            @BindView(R.id.boost_price_tv)
            TextView priceTv;

            public SkuViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            public void bindSku(ProductDetails skuDetails) {
                int iconRes = getIconResource(skuDetails);
                setIconResource(iconRes);
                setTitle(skuDetails.getTitle());
                setDescription(skuDetails.getDescription());
                setPrice(skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

            /**
             * Returns v_rocket for every product; the argument is never read.
             */
            public int getIconResource(ProductDetails productDetails) {
                int iconRes = R.drawable.v_rocket;
                return iconRes;
            }

            public void setDescription(String description) {
                if (descTv != null) {
                    descTv.setText(description);
                }
            }

            public void setIconResource(int iconRes) {
                if (iconIv != null) {
                    iconIv.setImageResource(iconRes);
                }
            }

            public void setPrice(String price) {
                if (priceTv != null) {
                    priceTv.setText(price);
                }
            }

            public void setTitle(String title) {
                if (titleTv != null) {
                    // Removes that exact suffix, including its leading space, wherever it appears;
                    // titles without it pass through unchanged.
                    titleTv.setText(title.replace(" (Boost for reddit)", ""));
                }
            }

            @Override
            public void onClick(View v) {
                // A row tapped while it has no adapter position reports NO_POSITION (-1).
                // Returning early avoids indexing skus with that value.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ProductDetails skuDetails = skus.get(position);
                onSkuSelected(skuDetails);
            }
        }
    }
}
