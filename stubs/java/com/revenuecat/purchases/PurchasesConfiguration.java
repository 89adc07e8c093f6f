// Stand-in for RevenueCat (com.revenuecat.purchases.PurchasesConfiguration).
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    private PurchasesConfiguration() {
    }

    public static class Builder {
        /**
         * Both arguments are dropped, unlike in RevenueCat's builder.
         */
        public Builder(Context context, String apiKey) {
        }

        public Builder purchasesAreCompletedBy(PurchasesAreCompletedBy purchasesAreCompletedBy) {
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration();
        }
    }
}
