/*
 * A frame layout that inflates the offer layout and fills two price labels from a Play Billing
 * subscription offer. bindOffer writes the first pricing phase to the main label and each later
 * phase to the second label.
 */
package com.melvevo.reddit.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.ProductDetails;
import com.melvevo.reddit.R;

import java.util.List;

public class OfferView extends FrameLayout {

    @BindView(R.id.offer_price)
    TextView offerPrice;

    @BindView(R.id.offer_price2)
    TextView offerPrice2;

    public OfferView(Context context) {
        super(context);
        initView();
    }

    /**
     * Maps ISO 8601 billing periods to a label; anything other than one week, month or year, e.g.
     * "P3M", falls back to the per-month label.
     */
    private int getPeriodLabelRes(String periodString) {
        if ("P1W".equals(periodString)) {
            return R.string.per_week;
        } else if ("P1M".equals(periodString)) {
            return R.string.per_month;
        } else if ("P1Y".equals(periodString)) {
            return R.string.per_year;
        } else {
            return R.string.per_month;
        }
    }

    /**
     * Inflation must come before ButterKnife.bind so the price views exist to be found.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_offer_view, this);
        ButterKnife.bind(this);
    }

    public void bindOffer(ProductDetails productDetails, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails) {
        List<ProductDetails.PricingPhase> pricingPhases = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
        for (int i = 0; i < pricingPhases.size(); i++) {
            StringBuilder text = new StringBuilder();
            ProductDetails.PricingPhase pricingPhase = pricingPhases.get(i);
            // Phase 0 is the main price; a free phase reads as the period label followed by the
            // "free" text, a paid one as the formatted price followed by the period label.
            if (i == 0) {
                // Main price
                if (pricingPhase.getPriceAmountMicros() == 0) {
                    text.append(getContext().getText(getPeriodLabelRes(pricingPhase.getBillingPeriod())));
                    text.append(" ");
                    text.append(getContext().getText(R.string.free));
                } else {
                    text.append(pricingPhase.getFormattedPrice());
                    text.append(" ");
                    text.append(getContext().getText(getPeriodLabelRes(pricingPhase.getBillingPeriod())));
                }
                offerPrice.setText(text);
                offerPrice.setVisibility(View.VISIBLE);
            } else {
                // Secondary price
                text.append(getContext().getText(R.string.then));
                text.append(" ");
                text.append(pricingPhase.getFormattedPrice());
                text.append(" ");
                text.append(getContext().getText(getPeriodLabelRes(pricingPhase.getBillingPeriod())));
                offerPrice2.setText(text);
                offerPrice2.setVisibility(View.VISIBLE);
            }
        }
    }
}
