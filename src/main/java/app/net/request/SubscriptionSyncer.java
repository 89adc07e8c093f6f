package app.net.request;

/**
 * Starts a subscription sync, cancelling one that is still running.
 */
public class SubscriptionSyncer {

    private SubscriptionSyncTask task;

    public void sync(SubscriptionSyncTask.Callback callback) {
        if (this.task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        task = new SubscriptionSyncTask(callback);
        task.execute();
    }
}
