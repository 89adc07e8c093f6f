// Stand-in for RevenueCat (com.revenuecat.purchases.PurchasesAreCompletedBy).
package com.revenuecat.purchases;

public enum PurchasesAreCompletedBy {
    REVENUECAT, MY_APP
}
