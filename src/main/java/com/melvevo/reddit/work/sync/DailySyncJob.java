/*
 * Syncs the logged-in account's subscriptions, does nothing when no one is logged in, and logs
 * rather than rethrows any sync exception.
 */
package com.melvevo.reddit.work.sync;

import app.account.AccountDataManager;
import logging.Logger;

class DailySyncJob {
    static void run() {
        if (!AccountDataManager.peekInstance().isLoggedIn()) {
            return;
        }

        try {
            AccountDataManager.peekInstance().syncSubscriptions();
        } catch (Exception e) {
            Logger.info("Error running sync daily job");
        }
    }
}
