/*
 * Keeps at most one running ReloadTask; it cancels a previous task that is not yet cancelled
 * before starting a new one.
 */
package app.net.request;

public class ReloadController {

    private ReloadTask task;

    public void reload(ReloadTask.Callback callback) {
        if (this.task != null && !task.isCancelled()) {
            task.cancel(true);
        }

        task = new ReloadTask(callback);
        task.execute();
    }
}
