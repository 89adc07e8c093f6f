// Stand-in for RevenueCat (com.revenuecat.purchases.Purchases): no store, no entitlements.
package com.revenuecat.purchases;

public class Purchases {
    private static Purchases sharedInstance;

    private Purchases() {
    }

    /**
     * This does nothing, while RevenueCat's sets the SDK's log level.
     */
    public static void setLogLevel(LogLevel logLevel) {
    }

    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }
}
