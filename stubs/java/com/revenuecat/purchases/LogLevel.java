// Stand-in for RevenueCat (com.revenuecat.purchases.LogLevel).
package com.revenuecat.purchases;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
